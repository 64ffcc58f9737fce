package com.cyvetec.comic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.fragment.FeedAddFragment;

/**
 * 发布动态: hosts FeedAddFragment (text, photos, a linked comic or game).
 */
public class EditFeedActivity extends BaseActivity {

    FeedAddFragment feedAddFragment;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, EditFeedActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_feed);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up rather than added a second time.
        if (savedInstanceState == null) {
            feedAddFragment = FeedAddFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, feedAddFragment).commit();
        } else {
            feedAddFragment = (FeedAddFragment) getSupportFragmentManager().findFragmentById(R.id.content_main);
        }
    }

    /**
     * AlbumActivity answers this activity (request 10003); the photos go to the compose
     * fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes stop here. If the lookup after recreation found no fragment, the
        // photo result is dropped.
        if (requestCode == FeedAddFragment.REQUEST_SELECT_PHOTO && feedAddFragment != null) {
            feedAddFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
