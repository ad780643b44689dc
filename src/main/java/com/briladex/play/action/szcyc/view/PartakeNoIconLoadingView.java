/*
 * Loading view for the participation records whose empty state keeps the parent's layout but
 * replaces the title with a prompt inviting the user to take part.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.view.NoIconLoadingView;

public class PartakeNoIconLoadingView extends NoIconLoadingView {

    public PartakeNoIconLoadingView(Context context) {
        this(context,null);
    }

    public PartakeNoIconLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected View createEmptyView() {
        View view = super.createEmptyView();
        // Relies on the parent's empty view containing this title id; the view is returned with
        // only the text changed.
        TextView titleTextView = (TextView) view.findViewById(R.id.default_loading_view_state_empty_title);
        titleTextView.setText("您还未参与过，赶快去猜一猜吧～");
        return view;
    }
}
