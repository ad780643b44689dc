/*
 * Shows a list item's tag name. The title layout is inflated once and its tv_name TextView is
 * cached. bind casts the data to HomeRmListModel and hands it to update.
 */
package com.briladex.play.homerm.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.ui.data.Bindable;

/**
 * 热门推荐的TITLE界面
 */

public class HomeRmTitleView extends LinearLayout implements Bindable {
    @Override
    public void bind(Object data) {
        update((HomeRmListModel) data);
    }

    private TextView nameView;
    public HomeRmTitleView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.home_title_view, this);
        nameView=(TextView)findViewById(R.id.tv_name);
    }

    public void update(HomeRmListModel data){
        // Null data or a missing tag leaves the text shown before unchanged.
        if (data == null || data.home_rm_tag == null) {
            return;
        }
        nameView.setText(data.home_rm_tag.name);
    }
}
