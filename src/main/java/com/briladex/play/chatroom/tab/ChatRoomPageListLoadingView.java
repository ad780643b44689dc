/*
 * Gives the chat room list its own loading, error and empty layouts in place of the defaults. The
 * inflated progress bar is stored in the inherited progress field. The error layout's refresh
 * button routes clicks to this view's own click handling.
 */
package com.briladex.play.chatroom.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.briladex.play.chatroom.R;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.utils.ViewUtils;

public class ChatRoomPageListLoadingView extends DefaultLoadingView {

    public ChatRoomPageListLoadingView(Context context) {
        super(context);
    }

    public ChatRoomPageListLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createLoadingView() {
        View loading = View.inflate(getContext(), R.layout.top_loading_view_state_loading, null);
        progress = (ProgressBar) ViewUtils.findView(loading, android.R.id.progress);
        return loading;
    }

    @Override
    protected View createErrorView() {
        View view =  View.inflate(getContext(), R.layout.top_loading_view_state_error, null);
        View button = view.findViewById(R.id.refresh);
        // The refresh button is optional in the error layout, so a missing one is skipped.
        if(button != null) button.setOnClickListener(this);
        return view;
    }

    @Override
    protected View createEmptyView() {
        return View.inflate(getContext(), R.layout.top_loading_view_state_empty, null);
    }

}
