package com.cyvetec.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.fragment.TopicListFragment;
import com.cyvetec.comic.ui.fragment.TopicStylesFragment;
import com.cyvetec.comic.ui.view.ActionBar;

/**
 * A titled list of topics: a find-page section (type 0) or a search keyword (type 4) in
 * TopicListFragment, or a specially styled section in TopicStylesFragment.
 */
public class TopicListActivity extends BaseActivity {

    /**
     * Read with a default of 0, the find-page section type.
     */
    public static final String INTENT_EXTRA_LIST_TYPE = "list_type";
    public static final String INTENT_EXTRA_TITLE = "title";
    public static final String INTENT_EXTRA_ACTION = "action";
    public static final String INTENT_EXTRA_ITEM_TYPE = "item_type";
    public static final String INTENT_EXTRA_TRACK_TITLE = "track_title";
    /**
     * The flag chooses the fragment. A missing flag gives the plain list.
     */
    public static final String INTENT_EXTRA_SPECIAL_STYLE = "special_style";

    @BindView(R.id.title_actionbar)
    ActionBar mActionBar;

    public static void launch(Context context, int listType, String title, String action, int itemType, String trackTitle) {
        context.startActivity(buildIntent(context, listType, title, action, itemType, trackTitle)
                .putExtra(INTENT_EXTRA_SPECIAL_STYLE, false));
    }

    /**
     * The list type is fixed at 0. TopicStylesFragment never receives it.
     */
    public static void launchSpecialStyle(Context context, String title, String action, int itemType, String trackTitle) {
        context.startActivity(buildIntent(context, 0, title, action, itemType, trackTitle)
                .putExtra(INTENT_EXTRA_SPECIAL_STYLE, true));
    }

    /**
     * These are the shared extras. Each launcher adds SPECIAL_STYLE itself.
     */
    private static Intent buildIntent(Context context, int listType, String title, String action, int itemType, String trackTitle) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra(INTENT_EXTRA_LIST_TYPE, listType);
        intent.putExtra(INTENT_EXTRA_TITLE, title);
        intent.putExtra(INTENT_EXTRA_ACTION, action);
        intent.putExtra(INTENT_EXTRA_ITEM_TYPE, itemType);
        intent.putExtra(INTENT_EXTRA_TRACK_TITLE, trackTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra(INTENT_EXTRA_TITLE);
        String action = intent.getStringExtra(INTENT_EXTRA_ACTION);
        // The value is -1 when the extra is missing.
        int itemType = intent.getIntExtra(INTENT_EXTRA_ITEM_TYPE, -1);
        String trackTitle = intent.getStringExtra(INTENT_EXTRA_TRACK_TITLE);
        // A null title is shown as empty.
        mActionBar.setTitle(title == null ? "" : title);
        mActionBar.setOnNavButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Fragment fragment;
        if (intent.getBooleanExtra(INTENT_EXTRA_SPECIAL_STYLE, false)) {
            fragment = TopicStylesFragment.newInstance(action, title, itemType, trackTitle);
        } else {
            // A missing list type gives 0, a find-page section.
            fragment = TopicListFragment.newInstance(intent.getIntExtra(INTENT_EXTRA_LIST_TYPE, 0),
                    title, action, itemType, trackTitle);
        }
        // This replace runs on every onCreate, recreations included, so a restored fragment gives
        // way to a new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }
}
