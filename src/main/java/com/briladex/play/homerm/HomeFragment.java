/*
 * Hosts the home screen view: onCreateView builds a new HomeRmView, hands it any tab chosen
 * earlier and starts loading. selectEvent goes straight to the view once it exists; before that,
 * it is parked in pendingEvent. Permission results are passed to HomeRmPermissions, which calls
 * back into onRecordAudioNeverAskAgain or onRefreshFinished. Both of those show the chat room
 * permission-denied screen.
 */
package com.briladex.play.homerm;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.event.HomeEvent;
import com.briladex.play.fragment.BaseFragment;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    private HomeRmView homeView;
    /**
     * Holds a tab chosen before the view exists; it is applied once the view is created.
     */
    private HomeEvent pendingEvent;

    @Override
    protected String getPageName() {
        return "mx2";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dismissLoading();
        // A new view is built each time the fragment's view is created, replacing the earlier one.
        homeView = new HomeRmView(getContext());
        // This may be null when nothing was chosen beforehand.
        homeView.selectHomeEvent(pendingEvent);
        // The event is handed over before loading starts, so the view already holds it when its
        // tabs are bound.
        homeView.startLoad();
        return homeView;
    }

    /**
     * Scrolls the current home page to the top, and does nothing before onCreateView has run.
     */
    public void initHandler() {
        if (homeView != null) {
            homeView.backToTop();
        }
    }

    /**
     * Only the last event sent before the view exists is kept. pendingEvent is never cleared, so a
     * recreated view receives it again.
     */
    public void selectEvent(HomeEvent event) {
        if (homeView != null)
            homeView.selectHomeEvent(event);
        else
            pendingEvent = event;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    private void dismissLoading() {
    }

    public void onRecordAudioNeverAskAgain() {
        ChatRoomNavigator.showPermissionDenied(getContext());
    }

    public void onRefreshFinished() {
        ChatRoomNavigator.showPermissionDenied(getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission callbacks are dispatched before the call to super.
        HomeRmPermissions.handlePermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
