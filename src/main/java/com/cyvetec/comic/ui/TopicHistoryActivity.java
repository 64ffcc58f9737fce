/*
 * Hosts a TopicHistoryFragment inside the activity_more layout, below an action bar titled with
 * the view-history string. onCreate binds views with ButterKnife and then calls setupViews, which
 * swaps the fragment into content_main. setupViews also routes the action bar's stub click with id
 * 2 to the fragment's loadMore. When the running instance is handed a new intent, the same
 * fragment is refreshed and its history is reloaded.
 */
package com.cyvetec.comic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.fragment.TopicHistoryFragment;
import com.cyvetec.comic.ui.view.ActionBar;

public class TopicHistoryActivity extends BaseActivity {

    @BindView(R.id.title_actionbar)
    ActionBar mActionBar;

    TopicHistoryFragment historyFragment;

    public static void start(Activity context) {
        Intent intent = new Intent(context, TopicHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);
        // Must come before setupViews, because setupViews dereferences mActionBar.
        ButterKnife.bind(this);

        setupViews();
    }


    private void setupViews() {
        mActionBar.setTitle(R.string.view_history);
        mActionBar.setRightText(R.string.clear);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        historyFragment = new TopicHistoryFragment();
        fragmentTransaction.replace(R.id.content_main, historyFragment).commit();

        mActionBar.setOnStubViewClickListener(new ActionBar.OnStubClickListener() {
            @Override
            public void onStubClick(int viewId) {
                // Only stub id 2 is handled; any other id does nothing.
                switch (viewId){
                    case 2:
                        if(historyFragment != null){
                            historyFragment.loadMore();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows or hides the action bar's right text, which setupViews set to the clear label.
     */
    public void setEditMode(boolean editMode){
        mActionBar.setRightVisible(editMode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // historyFragment stays null until setupViews has run.
        if (null != historyFragment) {
            historyFragment.refresh();
            historyFragment.loadHistory();
        }
    }
}
