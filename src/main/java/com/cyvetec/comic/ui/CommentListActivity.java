package com.cyvetec.comic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.fragment.CommentTabListFragment;
import com.cyvetec.library.ui.view.SlidingTabLayout;

/**
 * 全部评论 of a comic (type 0) or a feed (type 1): newest and hottest tabs with an input bar,
 * in CommentTabListFragment; the tab strip in the top bar drives the fragment's pager.
 */
public class CommentListActivity extends BaseActivity {

    public static final String INTENT_EXTRA_TARGET_ID = "target_id";
    public static final String INTENT_EXTRA_TYPE = "comment_type";
    public static final String INTENT_EXTRA_OWNER_UID = "owner_uid";

    /**
     * For a comic or any target with no owner; the owner uid goes as 0, so no one gets delete
     * rights.
     */
    public static void start(Context context, long targetId, int type) {
        start(context, targetId, type, 0);
    }

    /**
     * authorUserId is the feed's author, who may delete comments; 0 for a comic. A non-Activity
     * context gets NEW_TASK.
     */
    public static void start(Context context, long targetId, int type, long authorUserId) {
        Intent intent = new Intent(context, CommentListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_TARGET_ID, targetId);
        intent.putExtra(INTENT_EXTRA_TYPE, type);
        intent.putExtra(INTENT_EXTRA_OWNER_UID, authorUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        findViewById(R.id.comment_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Missing extras read as 0, so an intent without them opens type 0 (a comic) with target
        // 0.
        CommentTabListFragment fragment = CommentTabListFragment.newInstance(
                intent.getLongExtra(INTENT_EXTRA_TARGET_ID, 0),
                intent.getIntExtra(INTENT_EXTRA_TYPE, 0),
                intent.getLongExtra(INTENT_EXTRA_OWNER_UID, 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
        // Runs the commit now instead of later, so the fragment's view and its pager exist by
        // onPostCreate, where the tab strip is bound.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's pager exists once its view is built.
        CommentTabListFragment fragment =
                (CommentTabListFragment) getSupportFragmentManager().findFragmentById(R.id.content_main);
        // If the fragment or its pager is missing, the tab strip is left unbound and shows no
        // tabs.
        if (fragment != null && fragment.getViewPager() != null) {
            ((SlidingTabLayout) findViewById(R.id.comment_list_tab_layout)).setViewPager(fragment.getViewPager());
        }
    }
}
