package com.cyvetec.comic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.fragment.CommentTabListFragment;
import com.cyvetec.comic.ui.view.ActionBar;

/**
 * 全部评论 of a comic (type 0) or a feed (type 1): newest and hottest tabs with an input bar,
 * in CommentTabListFragment.
 */
public class CommentListActivity extends BaseActivity {

    public static final String INTENT_EXTRA_TARGET_ID = "target_id";
    public static final String INTENT_EXTRA_TYPE = "comment_type";
    public static final String INTENT_EXTRA_OWNER_UID = "owner_uid";

    @BindView(R.id.title_actionbar)
    ActionBar mActionBar;

    public static void start(Context context, long targetId, int type) {
        start(context, targetId, type, 0);
    }

    /**
     * authorUserId is the feed's author, who may delete comments; 0 for a comic.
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
        ButterKnife.bind(this);
        mActionBar.setOnNavButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        CommentTabListFragment fragment = CommentTabListFragment.newInstance(
                intent.getLongExtra(INTENT_EXTRA_TARGET_ID, 0),
                intent.getIntExtra(INTENT_EXTRA_TYPE, 0),
                intent.getLongExtra(INTENT_EXTRA_OWNER_UID, 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }
}
