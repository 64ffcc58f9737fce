package com.cyvetec.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.fragment.FavTopicAndAuthorFragment;
import com.cyvetec.comic.ui.view.ActionBar;
import com.cyvetec.library.ui.view.SlidingTabLayout;

/**
 * Hosts one fragment, named by class in the intent, under a titled action bar on activity_more:
 * the profile tab's settings (MoreFragment) with their feedback (FeedbackFragment) and pay types
 * (PayTypeFragment), favourite comics (FavComicListFragment) and followed topics and authors
 * (FavTopicAndAuthorFragment).
 */
public class MoreActivity extends BaseActivity {

    static final String INTENT_EXTRA_FRAGMENT = "fragment";
    static final String INTENT_EXTRA_TITLE = "title";

    /**
     * The fragment is passed by class name and built by reflection with no arguments, so it needs
     * a public no-argument constructor. titleResId must be a string resource.
     */
    public static void start(Context context, Class<? extends Fragment> fragment, int titleResId) {
        Intent intent = new Intent(context, MoreActivity.class);
        intent.putExtra(INTENT_EXTRA_FRAGMENT, fragment.getName());
        intent.putExtra(INTENT_EXTRA_TITLE, titleResId);
        // No NEW_TASK flag is added here, so the context is expected to be an Activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ((ActionBar) findViewById(R.id.title_actionbar)).setTitle(getIntent().getIntExtra(INTENT_EXTRA_TITLE, R.string.settings));
        // After recreation this is the restored fragment. Only a fresh start builds a new one, and
        // the tab wiring below runs in both cases.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (savedInstanceState == null) {
            fragment = Fragment.instantiate(this, getIntent().getStringExtra(INTENT_EXTRA_FRAGMENT));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
        }
        // The followed topics and authors take their tabs from the host.
        if (fragment instanceof FavTopicAndAuthorFragment) {
            SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.more_tab_layout);
            tabs.setVisibility(View.VISIBLE);
            ((FavTopicAndAuthorFragment) fragment).setTabLayout(tabs);
        }
    }
}
