/*
 * Fragment that builds a FendMainView in onCreateView, hands it any event chosen earlier and
 * starts its loading. Resume, pause and hidden-state changes are passed on to the view, which is
 * resumed only while the fragment is visible. selectEvent goes straight to the view once it exists
 * and is otherwise held in pendingEvent until onCreateView. Before onCreateView, every forwarding
 * method does nothing.
 */
package com.briladex.play.fend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.common.event.FendEvent;
import com.briladex.play.fragment.BaseFragment;

public class FendFragment extends BaseFragment {

    private FendMainView mainView;
    private boolean hidden;
    private FendEvent pendingEvent;

    @Override
    public void onResume() {
        super.onResume();
        // The view is not resumed while hidden; onHiddenChanged resumes it once the fragment is
        // shown again.
        if (!hidden && mainView != null)
            mainView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainView != null)
            mainView.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This is kept so that a later onResume knows whether the view should be resumed.
        this.hidden = hidden;
        if (!hidden) {
            if (mainView != null)
                mainView.onResume();
        } else {
            if (mainView != null)
                mainView.onPause();
        }
    }

    public void selectEvent(FendEvent event) {
        if (mainView != null)
            mainView.selectFendEvent(event);
        else
            pendingEvent = event;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = new FendMainView(getActivity());
        // pendingEvent is null if selectEvent was never called before the view existed, and it is
        // passed on unchanged.
        mainView.selectFendEvent(pendingEvent);
        mainView.startLoad();
        return mainView;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "mx108";
    }

    /**
     * This calls the view's backToTop and does nothing while the view has not been created.
     */
    public void initHandler() {
        if (mainView != null)
            mainView.backToTop();
    }
}
