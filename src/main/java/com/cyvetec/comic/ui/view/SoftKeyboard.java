/*
 * Infers whether the soft keyboard is showing by watching the root view's on-screen bottom edge.
 * The constructor makes the root focusable, registers itself as focus listener on every nested
 * EditText and starts a monitor thread. When an EditText gains focus, the listener records the
 * current bottom and wakes the thread. The thread polls until the bottom moves (opened), then
 * until it returns to the recorded value (closed), and finally posts a message that clears the
 * focused view's focus. stopChangesThread ends the thread.
 */
package com.cyvetec.comic.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoftKeyboard implements View.OnFocusChangeListener {
    /**
     * Bottom edge in screen pixels, captured at focus time. For example, a root at y 50 with
     * height 1800 gives 1850; a resize to height 1000 gives 1050, which counts as opened;
     * returning to 1850 counts as closed.
     */
    private int bottomOnFocus;

    public interface SoftKeyboardChanged{
        void onKeyboardOpened();
        void onKeyboardClosed();
    }

    /**
     * Set when focus starts a watch cycle and cleared by the thread or by hideKeyboard. While it
     * is true, further focus gains neither re-record the bottom nor wake the thread.
     */
    private boolean keyboardShown;

    View focusedView;

    private List<EditText> editTexts;

    private onFocusChangedListener focusChangedListener;
    /**
     * Created with no Looper argument, so it runs on the thread that constructs SoftKeyboard,
     * which must have a Looper. Messages from the monitor thread therefore clear focus on that
     * thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if(focusedView!=null){
                        focusedView.clearFocus();
                        focusedView = null;
                    }
                }
                break;
            }
        }
    };

    public interface onFocusChangedListener {
        void onFocusChanged(View editText, boolean hasFocus);
    }

    /**
     * Helper to hide keyboard
     */
    public void hideKeyboard() {
        // The toggle is skipped when no keyboard is believed shown, since toggling a hidden
        // keyboard would show it.
        if (keyboardShown)
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

        keyboardShown = false;
    }

    private final InputMethodManager inputMethodManager;

    private int[] location;

    private SoftKeyboardChangesThread changesThread;
    private ViewGroup rootView;

    /**
     * Call this when you close your activity. Will stop the Thread.
     */
    public void stopChangesThread() {
        changesThread.stopThread();
    }

    public SoftKeyboard(ViewGroup rootView, InputMethodManager inputMethodManager) {
        this.rootView = rootView;
        makeFocusable();
        registerEditTexts(rootView);
        this.inputMethodManager = inputMethodManager;
        this.location = new int[2];
        this.keyboardShown = false;
        this.changesThread = new SoftKeyboardChangesThread();
        // The thread starts parked in wait() and does nothing until an EditText gains focus.
        this.changesThread.start();
    }

    private int getVisibleBottom() {
        rootView.getLocationOnScreen(location);
        // The screen y of the root's top plus its height; this is the value compared against
        // bottomOnFocus.
        return location[1] + rootView.getHeight();
    }

    // Make rootView focusable so it can take focus away from an EditText
    private void makeFocusable(){
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
    }

    /**
     * Depth-first walk. Each EditText found gets this object as its focus listener, replacing any
     * it had, and is added to editTexts.
     */
    private void registerEditTexts(ViewGroup container) {
        if(editTexts == null){
            editTexts = new ArrayList<EditText>();
        }

        int count = container.getChildCount();

        for (int i = 0; i <= count - 1; i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                registerEditTexts((ViewGroup) child);
            }
            if (child instanceof EditText) {
                final EditText editText = (EditText) child;
                editText.setOnFocusChangeListener(this);
                editText.setCursorVisible(true);
                editTexts.add(editText);
            }
        }
    }

    /**
     * Thread to monitor rootview visible bottom changes
     * to infer the soft keyboard show/hide
     * This monitor thread is woken up when an EditText gets focused
     */
    private class SoftKeyboardChangesThread extends Thread {
        /**
         * Interface to track Keyboard changes. Will be on a different Thread than the main!
         */
        private SoftKeyboardChanged listener;
        private AtomicBoolean running = new AtomicBoolean(true);


        public SoftKeyboardChangesThread() {

        }

        @Override
        public void run() {
            while (running.get()) {
                // reduce cpu cycle
                synchronized (this) {
                    try {
                        // Parked here between cycles until wakeUp or stopThread notifies.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                int currentBottomLocation = getVisibleBottom();
                // Busy-polls until the bottom differs from the focus-time value, which is taken as
                // the keyboard opening.
                while (currentBottomLocation == bottomOnFocus
                        && running.get()) {
                    currentBottomLocation = getVisibleBottom();
                }

                // OK, we got the current visible available bottom location
                // Report it on keyboard show
                if(running.get() && listener != null){
                    listener.onKeyboardOpened();
                }

                // After keyboard show, wait for keyboard hide
                // We have to use polling approach
                while (currentBottomLocation >= bottomOnFocus && running.get()) {
                    currentBottomLocation = getVisibleBottom();
                }

                // Poll until the visible bottom is back at its value from focus time
                while ((currentBottomLocation != bottomOnFocus)
                        && running.get()) {

                    synchronized (this) {
                        try {
                            // Polls every 500 ms instead of spinning while waiting for the bottom
                            // to return to its focus-time value.
                            wait(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    currentBottomLocation = getVisibleBottom();
                }

                // After detect change in visible bottom, report it
                if(running.get() && listener != null){
                    listener.onKeyboardClosed();
                }

                if (keyboardShown && running.get())
                    keyboardShown = false;

                // Clearing focus goes through the handler so the view is touched on its own
                // thread. Once focus is cleared, the next focus gain on an EditText starts a new
                // cycle.
                if(running.get())
                    handler.obtainMessage(0).sendToTarget();
            }
        }

        public void wakeUp() {
            synchronized (this) {
                this.notify();
            }
        }

        public void stopThread() {
            synchronized (this) {
                // The flag is set and notify is called under the lock, which releases a thread
                // parked in wait(). The polling loops also check the flag, so each one exits.
                running.set(false);
                this.notify();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(focusChangedListener != null){
            focusChangedListener.onFocusChanged(v, hasFocus);
        }

        // Only a gain of focus starts a watch; a loss is passed to focusChangedListener but
        // otherwise ignored.
        if (hasFocus) {
            focusedView = v;
            if (!keyboardShown) {
                bottomOnFocus = getVisibleBottom();
                changesThread.wakeUp();
                keyboardShown = true;
            }
        }
    }
}
