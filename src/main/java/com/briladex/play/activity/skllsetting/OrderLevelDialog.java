/*
 * A non-cancellable bottom dialog that lets the user pick one order level from a three-column grid
 * and hands it to a listener on save. The caller supplies the levels and the current selection
 * through setLevels and setSelectedLevel, which pass them to the adapter and redraw. Saving with
 * nothing selected shows a prompt and keeps the dialog open. Otherwise the listener, if one is
 * set, receives the adapter's selection and the dialog closes. Cancel closes the dialog without
 * calling the listener.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.model.SkillOrderLevelModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class OrderLevelDialog extends DialogView implements View.OnClickListener {

    private Context context;
    private OnLevelSelectListener listener;
    private RecyclerView recyclerView;
    private OrderLevelAdapter adapter;

    public OrderLevelDialog(Context context, OnLevelSelectListener listener) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_skill_set);

        this.context = context;
        this.listener = listener;

        setAnimation(R.style.BottomToTopAnim);
        // Outside touches and back presses are both blocked, so only the save and cancel buttons
        // can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initViews();
    }

    private void initViews() {
        View view = getView();

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);

        titleView.setText("选择单价");

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // With three columns, levels fill rows of three cells each.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderLevelAdapter(context);
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setSelectedLevel(SkillOrderLevelModel level) {
        adapter.setSelectedLevel(level);
        adapter.notifyDataSetChanged();
    }

    public void setLevels(ArrayList<SkillOrderLevelModel> levels) {

        adapter.setLevels(levels);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cancel:
                dismiss();
                break;
            case R.id.save:

                // Returning here skips dismiss, so the user stays in the dialog to pick a price.
                if (adapter.getSelectedLevel() == null) {

                    ToastUtils.showToast("请选择价格");
                    return;
                }

                if (listener != null) {
                    listener.onLevelSelected(adapter.getSelectedLevel());
                }

                dismiss();
                break;
        }


    }

    public interface OnLevelSelectListener {

        void onLevelSelected(SkillOrderLevelModel level);
    }
}
