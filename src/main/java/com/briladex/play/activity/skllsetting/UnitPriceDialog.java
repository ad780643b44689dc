/*
 * A non-cancellable bottom dialog for choosing one of the fixed discount values in a three-column
 * grid. Save passes the adapter's current value to the listener, if one is set, and closes; cancel
 * closes without calling it. There is no empty-selection check, because DiscountAdapter starts
 * with a value already selected, so saving without a tap reports that default.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class UnitPriceDialog extends DialogView implements View.OnClickListener {

    private Context context;
    private OnPriceSelectListener listener;
    private RecyclerView recyclerView;
    private DiscountAdapter adapter;

    public UnitPriceDialog(Context context, OnPriceSelectListener listener) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_skill_set);

        this.context = context;
        this.listener = listener;

        setAnimation(R.style.BottomToTopAnim);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initViews();
    }

    private void initViews() {
        View view = getView();

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);

        titleView.setText("选择单价");

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DiscountAdapter(context);
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.cancel:
                dismiss();
                break;
            case R.id.save:
                if (listener != null) {
                    // The number passed is the discount value held by DiscountAdapter: 8 after
                    // tapping the 8折 cell, or 10 if no cell was tapped.
                    listener.onPriceSelected(adapter.getSelectedDiscount());
                }
                dismiss();
                break;
        }

        
    }

    public interface OnPriceSelectListener {

        void onPriceSelected(int price);
    }
}
