/*
 * Shows a non-cancellable bottom dialog with a three-column grid of units and returns the chosen
 * unit through a callback. The constructor builds the dialog, sets its animation and turns off
 * dismissal by back press and outside touch. It then wires the grid adapter and the save and
 * cancel buttons, so only those buttons close the dialog. selectUnit can preset the choice before
 * showing.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.skllsetting.network.UnitModel;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class UnitSelectDialog extends DialogView implements View.OnClickListener {

    private Context context;
    private OnUnitSelectListener listener;
    private UnitAdapter adapter;
    private ArrayList<UnitModel> units;
    private ArrayList<Integer> selectedUnitIds;
    private RecyclerView recyclerView;

    public UnitSelectDialog(Context context, ArrayList<UnitModel> units, ArrayList<Integer> selectedUnitIds, OnUnitSelectListener listener) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_skill_set);
        this.context = context;
        this.listener = listener;
        this.units = units;
        this.selectedUnitIds = selectedUnitIds;
        setAnimation(R.style.BottomToTopAnim);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Runs last because it reads the units and ids assigned above when building the adapter.
        initViews();
    }

    private void initViews() {
        View view = getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UnitAdapter(context, units, selectedUnitIds);
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * Sets the highlighted unit and rebinds the grid. The preset counts as the choice if save is
     * pressed without a tap.
     */
    public void selectUnit(UnitModel unitModel) {
        adapter.setSelectedUnit(unitModel);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Saving with nothing chosen shows a prompt and keeps the dialog open. Otherwise
                // the listener, if set, gets the unit and the dialog closes.
                if (adapter.getSelectedUnit() == null) {
                    ToastUtils.showToast("请选择单位");
                    return;
                }
                if (listener != null) {
                    listener.onUnitSelected(adapter.getSelectedUnit());
                }
                dismiss();
                break;
            case R.id.cancel:
                // Cancel closes the dialog without calling the listener.
                dismiss();
                break;
        }
    }

    public interface OnUnitSelectListener {

        void onUnitSelected(UnitModel unitModel);

    }
}
