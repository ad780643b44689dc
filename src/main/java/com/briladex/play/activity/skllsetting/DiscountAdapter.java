/*
 * Presents a fixed set of discount values as selectable text cells in a RecyclerView, with one
 * value selected at a time. Each bind sets a cell's text and selected state from selectedDiscount.
 * A click stores that cell's value and redraws every row, so the previously selected cell loses
 * its highlight. getSelectedDiscount returns the last value clicked, or the initial 10 if no cell
 * was clicked.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.BaseViewHolder2;

public class DiscountAdapter extends RecyclerView.Adapter {

    /**
     * Values are shown in this order, one per position; 10 is also the default selection and
     * renders as the no-discount label.
     */
    private int[] discounts = {10, 8, 6};
    private int selectedDiscount = 10;
    private Context context;

    public DiscountAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedDiscount() {
        return selectedDiscount;
    }

    public BaseViewHolder2 createItem(ViewGroup parent, int viewType) {
        return BaseViewHolder2.create(context, parent, R.layout.lay_select_item);
    }

    /**
     * discountAt returns null for positions past the array end, and those rows get no text, state
     * or listener.
     */
    public void bindItem(BaseViewHolder2 holder, int position) {

        final TextView itemView = (TextView) holder.findView(R.id.item);

        final Integer discount = discountAt(position);

        if (discount != null) {

            // Values below 10 show with the 折 suffix, so 8 becomes "8折"; 10 shows the no-discount
            // label instead.
            if (discount < 10) {
                itemView.setText(discount + "折");
            } else {
                itemView.setText("无折扣");
            }

            if (discount.equals(selectedDiscount)) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDiscount = discount;
                    // A full refresh is used rather than a single-item change, because the old
                    // selected row must also rebind to clear its selected state.
                    notifyDataSetChanged();
                }
            });
        }
    }

    private Integer discountAt(int position) {
        if (position >= discounts.length) {
            return null;
        }
        return discounts[position];
    }

    @Override
    public int getItemCount() {
        return discounts.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }
}
