/*
 * Shows or hides the section title of a recommendation group; the TextView is found once, and each
 * bind sets its text and visibility from the RecommendModel.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.tab.view.network.RecommendModel;
import com.briladex.play.ui.recyclerview.SimpleHolder;

public class RecommendTitleHolder extends SimpleHolder {
    private TextView titleText;

    public RecommendTitleHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void bind(Object data, int position) {
        fillData((RecommendModel) data, position);
    }

    public void fillData(RecommendModel model, int position) {
        // Only a showName of exactly 1 shows the type name; 0 or any other value hides the title.
        if (model.getShowName() == 1) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(model.getTypeName());
        } else {
            titleText.setVisibility(View.GONE);
        }
    }
}
