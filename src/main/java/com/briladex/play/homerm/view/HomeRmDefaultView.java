/*
 * Inflates the home_default_view layout into a vertical container that starts hidden (GONE).
 * Binding casts the incoming object to HomeRmListModel and forwards it to update, so any other
 * type throws ClassCastException.
 */
package com.briladex.play.homerm.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.ui.data.Bindable;

public class HomeRmDefaultView extends LinearLayout implements Bindable {
    @Override
    public void bind(Object data) {
        update((HomeRmListModel) data);
    }

    public HomeRmDefaultView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.home_default_view, this);

        // Nothing in this class sets the view back to visible.
        setVisibility(GONE);
    }

    public void update(HomeRmListModel data){

    }
}
