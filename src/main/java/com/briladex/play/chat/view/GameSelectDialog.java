/*
 * Shows a full-width bottom dialog with a three-row, non-looping wheel of plans, opened on the
 * plan whose id matches the one passed in. Turning the wheel updates the current choice, and
 * confirming closes the dialog and passes that plan to the listener.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.skllsetting.network.PlanModel;
import com.briladex.play.adapter.PlanAdapter;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class GameSelectDialog {
    private AlertDialog dialog;
    private PlanModel selectedPlan;
    private PlanPriceSelectListener listener;

    public interface PlanPriceSelectListener{
        void onSelectedGame(PlanModel plan);
    }

    public void setListener(PlanPriceSelectListener listener) {
        this.listener = listener;
    }

    public GameSelectDialog(Context context, ArrayList<PlanModel> planList, PlanModel selected) {
        this.selectedPlan = selected;
        // The dialog is created and shown in the constructor, so building the object puts it on
        // screen right away.
        dialog = new AlertDialog.Builder(context, R.style.pop_dialog).create();
        // The dialog is shown before its window is changed, so the width, gravity and content view
        // set below replace what show() installed.
        show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(R.layout.layout_game_select);
        final Window window = dialog.getWindow();
        final WheelView mainTitleWheel = (WheelView) window.findViewById(R.id.game_select);
        final TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
        final TextView sure = (TextView) window.findViewById(R.id.tv_sure);

        mainTitleWheel.setSkin(WheelView.Skin.Holo);
        mainTitleWheel.setWheelAdapter(new PlanAdapter(context));
        mainTitleWheel.setWheelData(planList);

        // Plans are matched by planId, not by reference. For ids [5, 7, 9] and a selected plan
        // with id 7, the index is 1; when nothing matches or no plan was passed in, the wheel
        // opens on index 0.
        int defindex = 0;
        if (selectedPlan != null) {
            for (int i = 0, size = ListUtils.size(planList); i < size; i++) {
                PlanModel item = planList.get(i);
                if (item.getPlanId() == selectedPlan.getPlanId()) {
                    defindex = i;
                    break;
                }
            }
        }
        mainTitleWheel.setSelection(defindex);
        mainTitleWheel.setWheelSize(3);
        mainTitleWheel.setLoop(false);

        cancel.setOnClickListener(v -> dialog.dismiss());
        // The dialog closes first; the listener is then called only when a plan has been chosen,
        // either passed in or picked on the wheel.
        sure.setOnClickListener(v -> {
            dialog.dismiss();
            if (selectedPlan == null) {
                return;
            }
            if (listener != null) {
                listener.onSelectedGame(selectedPlan);
            }
        });

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = context.getResources().getColor(R.color.transparent);
        mainTitleWheel.setStyle(style);
        // Each wheel change replaces selectedPlan with the plan at the new position, so confirming
        // reports the last plan the wheel stopped on.
        mainTitleWheel.setOnWheelItemSelectedListener((position, o) ->
                selectedPlan = planList.get(position));
    }

    public void show() {
        dialog.show();
    }

}
