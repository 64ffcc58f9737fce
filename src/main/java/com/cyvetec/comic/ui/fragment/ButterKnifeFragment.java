/*
 * Does the same view and lifecycle work as BaseFragment without Priority: it inflates
 * getLayoutResId, binds views, tracks whether the view exists, and reports pause, resume and stop
 * to ActivityInfo.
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
public abstract class ButterKnifeFragment extends Fragment {

    /**
     * Starts true, so a fragment whose view was never created reports it as destroyed.
     */
    private boolean viewDestroyed = true;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        viewDestroyed = false;
        return view;
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();

        if (unbinder != null) {
            // Unbinding sets the bound view fields to null, so subclass methods called after this
            // must check those fields before use.
            unbinder.unbind();
        }
    }


    /**
     * Subclasses return the layout resource inflated in onCreateView.
     */
    public abstract int getLayoutResId();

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
        ActivityInfo.resumeActivity(localClassName,simpleClassName);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
