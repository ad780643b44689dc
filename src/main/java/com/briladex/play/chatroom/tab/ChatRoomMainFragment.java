/*
 * Hosts the chat room main view. The view is created and begins loading as soon as the fragment
 * builds its view. initHandler() forwards to it only once it exists, and "mx3" matches the page id
 * used by the list's statistics.
 */
package com.briladex.play.chatroom.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.chatroom.tab.view.ChatRoomMainView;
import com.briladex.play.fragment.BaseFragment;

public class ChatRoomMainFragment extends BaseFragment {

    private ChatRoomMainView mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = new ChatRoomMainView(getActivity());
        mainView.startLoad();
        return mainView;
    }

    public void initHandler() {
        if (mainView != null) {
            mainView.setCurrentItem();
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "mx3";
    }
}
