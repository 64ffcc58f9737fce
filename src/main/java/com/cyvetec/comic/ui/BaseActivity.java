/*
 * Base for the app's activities. It adds a swipe-right gesture that closes the activity and
 * lifecycle calls into the monitoring, tracking and push agents. dispatchTouchEvent watches
 * touches while shouldInterceptTouch allows it. A move that goes right more than three touch
 * slops, and more than twice its vertical distance, sets swiping and turns that event into a
 * cancel for the views below. When the finger lifts with a rightward speed above 700 px/s,
 * swipeBack runs, which finishes by default. setContentView also looks up and installs the
 * toolbar.
 */
package com.cyvetec.comic.ui;

import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.cyvetec.comic.R;
import com.cyvetec.comic.util.AppBehaviorUtils;
import com.cyvetec.library.push.manager.KKPushManager;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

@Instrumented
public class BaseActivity extends ActionBarActivity {

    private Toolbar toolbar;
    /**
     * Upper bound passed to computeCurrentVelocity, so a very fast fling is capped.
     */
    private int maxFlingVelocity;
    private int touchSlop;
    /**
     * A private copy of the latest down event, since the framework reuses the event it dispatches;
     * old copies are recycled.
     */
    private MotionEvent downEvent;
    private VelocityTracker velocityTracker;

    /**
     * Stays true from a qualifying move until the next up or cancel.
     */
    boolean swiping = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        touchSlop = getResources().getDimensionPixelSize(R.dimen.touch_slop);
        maxFlingVelocity = ViewConfiguration.get(getApplicationContext())
                .getScaledMaximumFlingVelocity();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getToolbar();
    }

    /**
     * Looks the toolbar up once and makes it the support action bar; for a layout without one it
     * returns null and searches again on the next call.
     */
    public Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (shouldInterceptTouch(ev)) {
            // The mask strips the pointer-index bits, so multi-touch actions still match the cases
            // below.
            final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    downEvent = MotionEvent.obtain(ev);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // The tracker is released; the next intercepted event obtains a fresh one.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    swiping = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // The speed is checked only after a detected swipe; a quick release without
                    // one passes through unchanged.
                    if (swiping) {
                        VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int velocityX = (int) velocityTracker.getXVelocity();
                        swiping = false;
                        if (this.velocityTracker != null) {
                            this.velocityTracker.recycle();
                            this.velocityTracker = null;
                        }
                        // For example, 1000 px/s closes the activity, while 500 px/s ends the
                        // gesture with nothing closed, since the views below already got a cancel.
                        if (velocityX > 700) {
                            swipeBack();
                            // Rewritten so the views below do not treat the release as a tap.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A move with no recorded down, for example when the down came while
                    // interception was off, becomes its own start point.
                    if (downEvent == null) {
                        downEvent = MotionEvent.obtain(ev);
                    }
                    float deltaX = MotionEventCompat.getX(ev, 0) - downEvent.getX();
                    float deltaY = Math.abs(MotionEventCompat.getY(ev, 0) - downEvent.getY()) * 2;
                    // With a touchSlop of 8, dx must exceed 24 and twice |dy|; dx 30 with dy 10
                    // gives 30 > 24 and 30 > 20, so it counts as a swipe.
                    if (deltaX > touchSlop * 3 && deltaX > deltaY) {
                        swiping = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                }
            }
        }
        // Every event is still passed on, possibly rewritten to a cancel.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Subclasses return false to turn off the swipe-back check for the current touch.
     */
    protected boolean shouldInterceptTouch(MotionEvent ev) {
        return true;
    }

    protected void swipeBack() {
        finish();
    }

    @Override
    protected void onResume() {
        // The agents are told before the framework's resume, and AppBehaviorUtils after it.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getSimpleName());
        LorvatecMonitorAgent.getInstance().onResume();
        KKTrackAgent.getInstance().onResume(this);
        KKPushManager.getInstance().onActivityResume(this);
        super.onResume();
        AppBehaviorUtils.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        AppBehaviorUtils.onActivityPaused(this);
        LorvatecMonitorAgent.getInstance().onPause();
        KKPushManager.getInstance().onActivityPause(this);
        super.onPause();

    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        AppBehaviorUtils.onActivityStopped(this);
        KKTrackAgent.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after the framework finish, so every close path, swipeBack included, is
        // recorded.
        ActivityInfo.finishActivity(getClass().getName());
    }
}
