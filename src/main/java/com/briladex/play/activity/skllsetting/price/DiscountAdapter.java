/*
 * Grid of fixed discount choices for EditPriceDialog, with single selection. Cells come from a
 * constant array, and binding labels each cell and highlights the one equal to selectedDiscount. A
 * tap stores that value and rebinds every cell so the highlight moves. The dialog seeds the
 * selection from the plan and reads it back on save.
 */
package com.briladex.play.activity.skllsetting.price;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;

public class DiscountAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Fixed choices. 10 is labelled as no discount; the others get a 折 suffix, so 8 shows "8折".
     */
    private int[] discounts = {10, 8, 6};
    /**
     * Used when nothing is seeded. A seeded value outside the array highlights no cell, but
     * getSelectedDiscount still returns it until the user taps a cell.
     */
    private int selectedDiscount = 10;
    public DiscountAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedDiscount() {
        return selectedDiscount;
    }

    public void setSelectedDiscount(int selectedDiscount) {
        this.selectedDiscount = selectedDiscount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder2) holder, position);
    }

    public BaseViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_select_price_item);
    }

    public void bindViewHolder(BaseViewHolder2 holder, final int position) {
        TextView itemView = (TextView) holder.findView(R.id.item);
        final Integer discount = getDiscountAt(position);
        if (discount != null) {
            if (discount < 10) {
                itemView.setText(discount + "折");
            } else {
                itemView.setText("无折扣");
            }
            // Integer.equals autoboxes selectedDiscount, so this compares values, not references.
            if (discount.equals(selectedDiscount)) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDiscount = discount;
                    // The full rebind clears the old highlight as well as setting the new one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    private Integer getDiscountAt(int position) {
        if (position >= discounts.length) {
            return null;
        }
        return discounts[position];
    }

    @Override
    public int getItemCount() {
        return discounts.length;
    }
}
