/*
 * Shows a dialog-style screen where the user types a reply to the comment given by the
 * "comment_id" extra, then posts it through the app's REST client. onCreate sets up the window and
 * a progress dialog that cannot be cancelled, then calls initViews. initViews reads the intent
 * extras and wires the send button, the back key and a 300-character limit. Sending first calls
 * buildTrackData, which turns "trigger_page" into a tracking string that goes with the request. A
 * successful response hands the new comment back to the caller through setResult(RESULT_OK) and
 * closes the screen; the lifecycle overrides forward resume, pause, stop and finish to the
 * reporting agents.
 */
package com.cyvetec.comic.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.LoginActivity;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.rest.model.API.PostCommentResponse;
import com.cyvetec.comic.ui.view.SoftKeyboard;
import com.cyvetec.comic.util.AppBehaviorUtils;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.UserUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ComicCommentReplyModel;
import com.cyvetec.library.tracker.entity.FeedCommentReplyModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.umeng.analytics.MobclickAgent;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Instrumented
public class ReplyActivity extends Activity {

    /**
     * Passed to SoftKeyboard in initViews, together with the input method manager, so the keyboard
     * can be hidden before a post starts.
     */
    @BindView(R.id.reply_dialog_below_ly)
    LinearLayout belowLayout;
    @BindView(R.id.reply_dialog_edittext)
    EmojiconEditText replyEditText;
    @BindView(R.id.reply_dialog_send)
    TextView mSendText;
    @BindView(R.id.parent_layout)
    View mParentLayout;

    /**
     * Created in initViews; onDestroy stops its change thread.
     */
    SoftKeyboard softKeyboard;
    private InputMethodManager inputMethodManager;
    /**
     * Name from the "comment_user_name" extra, used only in the input hint. Names longer than 13
     * characters are cut to 13 and given a trailing "...".
     */
    private String commentUserName;

    /**
     * Shown while a reply is being posted and dismissed in both the success and the failure
     * callback.
     */
    ProgressDialog progressDialog;

    /**
     * Comes from the "trigger_page" extra and defaults to -1. buildTrackData uses it to choose the
     * tracking model, and it returns an empty string for any value it does not handle.
     */
    private int triggerPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // False when the intent is missing or has no "need_full_screen" extra, so the screen keeps
        // the status bar by default.
        boolean need_full = intent != null && intent.getBooleanExtra("need_full_screen", false);
        if (need_full) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_reply);
        // Fills the @BindView fields through ReplyActivity_ViewBinding; this must happen before
        // initViews and the click listener below, which use those views.
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在评论");
        // Not cancellable, so the user cannot dismiss it while a request is in flight; only the
        // callbacks close it.
        progressDialog.setCancelable(false);

        initViews();

        // Tapping the background layout closes the screen. overridePendingTransition right after
        // finish plays the fade-out exit with no enter animation.
        mParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyActivity.this.finish();
                overridePendingTransition(0, R.anim.fading_out);
            }
        });
    }


    private void initViews(){
        Intent intent = getIntent();
        if (intent != null) {
            replyEditText.requestFocus();
            // Defaults to 0 when the extra is absent, and the value is captured as final for the
            // send listener.
            final long commentId = intent.getLongExtra("comment_id", 0);
            commentUserName = intent.getStringExtra("comment_user_name");
            triggerPage = intent.getIntExtra("trigger_page", -1);
            // Example: a 20-character name becomes its first 13 characters plus "...", 16
            // characters in all. A name of 13 characters or fewer is left unchanged.
            if(!TextUtils.isEmpty(commentUserName) && commentUserName.length() > 13){
                commentUserName = TextUtils.substring(commentUserName, 0, 13) + "...";
            }
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            softKeyboard = new SoftKeyboard(belowLayout, inputMethodManager);
            mSendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty only rejects null or zero length, so text made only of
                    // spaces still counts as content and is posted.
                    String replyContent = replyEditText.getText().toString();
                    if (!TextUtils.isEmpty(replyContent)) {
                        if(UserUtil.isLoggedIn(ReplyActivity.this)){
                            // Disabling send blocks a second post while this one runs; both
                            // callbacks enable it again.
                            mSendText.setEnabled(false);
                            softKeyboard.hideKeyboard();
                            progressDialog.show();
                            // buildTrackData runs before the request is made and removes the
                            // tracking model it used, so each tap builds its data anew.
                            KKMHApp.getRestClient().replyComment(commentId, replyContent, buildTrackData(commentId, replyContent), new Callback<PostCommentResponse>() {
                                @Override
                                public void onResponse(Call<PostCommentResponse> call, Response<PostCommentResponse> response) {
                                    // The response may arrive after the screen has gone, so all
                                    // view and dialog work is skipped when isActivityInvalid
                                    // reports true.
                                    if(Utility.isActivityInvalid(ReplyActivity.this)) return;
                                    mSendText.setEnabled(true);
                                    progressDialog.dismiss();
                                    if (response != null) {
                                        PostCommentResponse postComment = response.body();
                                        // When the response counts as an error or has no body, the
                                        // screen stays open with send re-enabled and the typed
                                        // text kept, so the user can retry.
                                        if (!RetrofitErrorUtil.isResponseError(ReplyActivity.this, response) && postComment != null) {
                                            UIUtil.showToast(ReplyActivity.this, "回复成功");
                                            Intent data = new Intent();
                                            // The caller reads the posted comment from the
                                            // "comment" extra in its activity result.
                                            data.putExtra("comment", postComment.getComment());
                                            setResult(RESULT_OK, data);
                                            ReplyActivity.this.finish();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<PostCommentResponse> call, Throwable t) {
                                    // Unlike an error response, a transport failure shows the
                                    // default error and closes the screen, and the typed text is
                                    // discarded.
                                    if(Utility.isActivityInvalid(ReplyActivity.this)) return;
                                    mSendText.setEnabled(true);
                                    progressDialog.dismiss();
                                    RetrofitErrorUtil.showDefaultError(ReplyActivity.this);
                                    ReplyActivity.this.finish();
                                }
                            });
                        }else{
                            // A logged-out user is sent to login while this screen stays
                            // underneath with its text. Nothing is retried on return, so send must
                            // be tapped again.
                            openLogin();
                        }
                    } else {
                        Toast.makeText(ReplyActivity.this, "请输入回复内容", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The hint is formatted with the possibly truncated name. When the extra is missing,
            // the name is null.
            replyEditText.setHint(getResources().getString(R.string.reply_user_name, commentUserName));
            replyEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    // Only the key release is handled, so one back press finishes the screen once.
                    // Returning true keeps the event from going further.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        ReplyActivity.this.finish();
                        result = true;
                        overridePendingTransition(0, R.anim.fading_out);
                    }
                    return result;
                }
            });

            replyEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Starts login without asking for a result; this screen does not react to the outcome.
     */
    final void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }


    /**
     * Created as a field initializer before onCreate runs, but it only touches replyEditText
     * inside callbacks, which come after the views are bound.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = replyEditText.getSelectionStart();
            selectionEnd = replyEditText.getSelectionEnd();
            // Example: typing a 301st character at the end leaves the cursor at 301, so the range
            // 300 to 301 is removed and the length goes back to 300. Deleting from the Editable
            // triggers this watcher again, and that nested call sees 300 and does nothing.
            if (s.length() > 300) {
                UIUtil.showToast(ReplyActivity.this, "回复字数不能超过300字");
                s.delete(selectionStart - 1, selectionEnd);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy and ends the thread SoftKeyboard runs while the screen is
        // alive.
        softKeyboard.stopChangesThread();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The resume report is sent before super.onResume, while onPause below reports before
        // calling super.onPause, so both reports come before the framework's own handling.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getSimpleName());
        super.onResume();
        AppBehaviorUtils.onActivityResumed(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        AppBehaviorUtils.onActivityPaused(this);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        AppBehaviorUtils.onActivityStopped(this);
        super.onStop();
    }

    // trigger page: 0 comic page, 1 all comments of a comic, 3 feed page, 2 all comments of a feed
    final String buildTrackData(long commentId, String replyContent) {

        // Comic branch: the commenting user's id is parsed as a long, or 0 when empty. The visitor
        // id is the signed-in id, or Client.identity when there is none. The model is removed from
        // the agent once the string has been built.
        if(triggerPage == 0 || triggerPage == 1){
            ComicCommentReplyModel comicCommentReplyModel = KKTrackAgent.getInstance().getModel(EventType.ComicCommentReply);
            comicCommentReplyModel.TriggerPage = triggerPage == 0 ? "ComicPage" : "AllCommentsPage";
            comicCommentReplyModel.CommentID = commentId;
            comicCommentReplyModel.CommentLength = replyContent.length();
            String userId = KKAccountManager.getInstance().getSignUserInfo(this).getId();
            comicCommentReplyModel.CommentUserID = TextUtils.isEmpty(userId) ? 0 : Long.valueOf(userId);
            comicCommentReplyModel.CommentUserNickName = KKAccountManager.getInstance().getSignUserInfo(this).getNickname();
            String visitorId = KKAccountManager.getInstance().getSignUserInfo(this).getId();
            visitorId = TextUtils.isEmpty(visitorId) ? Client.identity : visitorId;
            String serverTrackInfo = KKTrackAgent.getInstance().createServerTrackData(comicCommentReplyModel, visitorId, Client.identity);
            KKTrackAgent.getInstance().removeModel(EventType.ComicCommentReply);
            return serverTrackInfo;
        }else if(triggerPage == 3 || triggerPage == 2){
            FeedCommentReplyModel feedCommentReplyModel = KKTrackAgent.getInstance().getModel(EventType.FeedCommentReply);
            feedCommentReplyModel.TriggerPage = triggerPage == 3 ? "FeedPage" : "AllCommentsPage";
            feedCommentReplyModel.ReplyLength = replyContent.length();
            String userId = KKAccountManager.getInstance().getSignUserInfo(this).getId();
            userId = TextUtils.isEmpty(userId) ? Client.identity : userId;
            String serverTrackInfo = KKTrackAgent.getInstance().createServerTrackData(feedCommentReplyModel, userId, Client.identity);
            KKTrackAgent.getInstance().removeModel(EventType.FeedCommentReply);
            return serverTrackInfo;
        }

        // Reached for the default -1 or any page not listed above, so the reply is posted with
        // empty tracking data.
        return "";
    }

    @Override
    public void finish() {
        // Every way of closing the screen ends here, including the outside tap, the back key and
        // both callbacks, so the finish report covers all of them.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

}
