/*
 * Base for fragments that inflate the layout from getLayoutResId, bind its views, track whether
 * the view currently exists, and report pause, resume and stop to ActivityInfo by class name. In
 * onCreate it also asks the subclass once for a HIGH or LOW Priority, which getPriority returns
 * afterwards.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onCreate runs.
     */
    private Priority priority;

    /**
     * Starts true, so isViewDestroyed reports true before the first onCreateView.
     */
    private boolean viewDestroyed = true;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per onCreate, so determinePriority must not depend on the view, which does not
        // exist yet.
        priority = determinePriority();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // The binding is kept so that onDestroyView can release the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        viewDestroyed = false;
        return view;
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override
    public void onDestroyView() {
        // Set before the superclass call, so isViewDestroyed is already true while the view is
        // torn down.
        viewDestroyed = true;
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public abstract int getLayoutResId();

    public enum Priority {
        HIGH,
        LOW
    }

    public Priority getPriority() {
        return priority;
    }


    public abstract Priority determinePriority();

    @Override
    public void onPause() {
        String localClassName = getClass().getName();
        ActivityInfo.pauseActivity(localClassName);
        super.onPause();
    }

    @Override
    public void onResume() {
        String localClassName = getClass().getName();
        String simpleClassName = getClass().getSimpleName();
        // Resume passes both the full and the simple class name, while pause passes only the full
        // name.
        ActivityInfo.resumeActivity(localClassName,simpleClassName);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
