/*
 * Base for the account screens: onCreate inflates the subclass layout, binds its views, reads
 * touch limits, installs the toolbar and only then calls initViews. It gives subclasses error
 * helpers that do nothing once the screen is finishing, and a callback chain that signs in after a
 * password step succeeds. dispatchTouchEvent watches every touch for a fast rightward swipe that
 * closes the screen. The lifecycle methods report each resume, pause, stop and finish to the
 * monitoring and tracking agents.
 */
package com.cyvetec.comic.account;

import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.SignUserInfo;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账户信息页面处理基类
 */
@Instrumented
public abstract class AccountBaseActivity extends ActionBarActivity {
    private Toolbar toolbar;

    /**
     * Private copy of the last down event; it is recycled before each replacement.
     */
    private MotionEvent lastDownEvent;
    /**
     * Created on the first handled touch; recycled after a drag ends or on cancel.
     */
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    /**
     * Set once a move passes the horizontal threshold; cleared on up or cancel.
     */
    boolean dragging = false;
    private int touchSlop;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(getLayoutId());
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        ButterKnife.bind(this);
        initTouchConfig();
        initActionBar();
        initViews();
    }

    protected void initTouchConfig() {
        touchSlop = getResources().getDimensionPixelSize(R.dimen.touch_slop);
        maxFlingVelocity = ViewConfiguration.get(getApplicationContext()).getScaledMaximumFlingVelocity();
    }

    protected void initActionBar() {
        // Called for its side effect: finding the toolbar makes it the support action bar, which
        // the next lines configure.
        getToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getToolbar().setNavigationIcon(R.drawable.ic_account_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true while finishing, so callers stop as if the response were an error and touch no
     * views of a closing screen.
     */
    public boolean handleRetrofitError(View view, Response response) {
        if (isFinishing())
            return true;
        return RetrofitErrorUtil.isResponseError(this, view, response);
    }

    public void handlerError(View view) {
        if (isFinishing())
            return;
        RetrofitErrorUtil.showDefaultError(this, view);
    }

    /**
     * The answer to a step that sets the password of a verified phone (register, reset): once the
     * server took it, the account signs in with that phone and password.
     */
    protected Callback<EmptyDataResponse> signInOnSuccess(final String phone, final String password,
                                                          final View errorView, final View finishBtn) {
        // The caller is expected to have disabled finishBtn. It is enabled again on a failed first
        // step, and on every answer to the sign-in; only a finishing screen leaves it as it is.
        return new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (isFinishing()) {
                    return;
                }
                if (handleRetrofitError(errorView, response)) {
                    finishBtn.setEnabled(true);
                    return;
                }
                KKMHApp.getRestClient().phoneSignin(phone, password, "", new Callback<SignUserInfo>() {
                    @Override
                    public void onResponse(Call<SignUserInfo> call, Response<SignUserInfo> response) {
                        if (isFinishing()) {
                            return;
                        }
                        finishBtn.setEnabled(true);
                        // A missing body ends the flow like an error response, without opening the
                        // sign-in.
                        if (handleRetrofitError(errorView, response) || response.body() == null) {
                            return;
                        }
                        LoginActivity.onSignedIn(AccountBaseActivity.this, response);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SignUserInfo> call, Throwable t) {
                        onStepFailure(errorView, finishBtn);
                    }
                });
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                onStepFailure(errorView, finishBtn);
            }
        };
    }

    private void onStepFailure(View errorView, View finishBtn) {
        if (isFinishing()) {
            return;
        }
        finishBtn.setEnabled(true);
        handlerError(errorView);
    }

    public Toolbar getToolbar() {
        // Only a found toolbar is cached, so a layout without one is searched again on every call.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (canHandleTouch(event)) {
            // The mask drops the pointer index bits, leaving only the action type.
            int action = event.getAction() & MotionEvent.ACTION_MASK;// 获取action
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (lastDownEvent != null) {
                        lastDownEvent.recycle();
                    }
                    lastDownEvent = MotionEvent.obtain(event);
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        VelocityTracker tracker = velocityTracker;
                        // Units of 1000 give pixels per second, capped at the system's maximum
                        // fling speed.
                        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int XVelocity = (int) tracker.getXVelocity();
                        dragging = false;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        // A rightward speed above 700 px/s closes the screen; the up is turned
                        // into a cancel so child views do not treat it as a click.
                        if (XVelocity > 700) {
                            onSwipeBack();
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastDownEvent == null) {
                        lastDownEvent = MotionEvent.obtain(event);
                    }
                    // Horizontal travel counts only rightward moves, while vertical travel is
                    // doubled. With a touchSlop of 8, a move of 30 right and 10 down gives 30 > 24
                    // and 30 > 20, so a drag starts.
                    float MoveXmK = MotionEventCompat.getX(event, 0) - lastDownEvent.getX();
                    float MoveYmK = Math.abs(MotionEventCompat.getY(event, 0) - lastDownEvent.getY()) * 2;
                    if (MoveXmK > touchSlop * 3 && MoveXmK > MoveYmK) {
                        dragging = true;
                        // Turning the move into a cancel before it reaches super stops child views
                        // from tracking the gesture.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.recycle();
                    velocityTracker = null;
                    dragging = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Subclasses return false to leave every touch to the normal dispatch.
     */
    protected boolean canHandleTouch(MotionEvent event) {
        return true;
    }

    protected void onSwipeBack() {
        finish();
    }

    @Override
    protected void onResume() {
        // Agents are told before super.onResume, so the resume is recorded before the screen comes
        // back.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getSimpleName());
        LorvatecMonitorAgent.getInstance().onResume();
        KKTrackAgent.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        LorvatecMonitorAgent.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        KKTrackAgent.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }
}
