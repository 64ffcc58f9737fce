package com.cyvetec.comic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.fragment.MyMsgFragment;
import com.cyvetec.library.ui.view.SlidingTabLayout;

/**
 * 我的消息: comment replies (tab 0) and notifications (tab 1) in MyMsgFragment.
 */
public class MyMsgActivity extends BaseActivity {

    /**
     * Tab 0 is comment replies and tab 1 is notifications; a missing extra opens tab 0.
     */
    public static final String INTENT_EXTRA_TAB = "msg_tab";
    public static final String INTENT_EXTRA_FROM_PUSH = "intent_from_push";

    boolean fromPush;

    /**
     * fromPush: opened from a push or a banner, so back leads to the home screen. A non-Activity
     * context gets NEW_TASK.
     */
    public static void launch(Context context, int tab, boolean fromPush) {
        Intent intent = new Intent(context, MyMsgActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(INTENT_EXTRA_TAB, tab);
        intent.putExtra(INTENT_EXTRA_FROM_PUSH, fromPush);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        fromPush = getIntent().getBooleanExtra(INTENT_EXTRA_FROM_PUSH, false);
        findViewById(R.id.my_msg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so the push case applies to it as
                // well.
                onBackPressed();
            }
        });
        MyMsgFragment fragment = MyMsgFragment.newInstance();
        // Both must be set before the fragment builds its view.
        fragment.setTabLayout((SlidingTabLayout) findViewById(R.id.my_msg_tab_layout));
        fragment.setSelectedTab(getIntent().getIntExtra(INTENT_EXTRA_TAB, 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started first only for a push-opened screen that is alone in its task.
        // Opened from inside the app, back simply returns to the previous screen.
        if (fromPush && isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Always finishes this screen, including after MainActivity is started, so back lands on
        // the home screen.
        super.onBackPressed();
    }
}
