/*
 * Binds coupon records to rows of the item_coupon_list layout. onCreateDataViewHolder inflates a
 * row and caches its child views in ItemViewHolder. onBindDataViewHolder casts each item to
 * CouponModel and passes it to bindCouponView, which fills the texts and applies one fixed style
 * to every row, whatever the coupon's state.
 */
package com.briladex.play.activity.wallet.couponhistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.view.CheckBoxSample;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponHistoryAdapter extends RecyclerViewBaseAdapter {
    /**
     * Formats endTime as year, month and day separated by dots, in the device's default time zone.
     * One instance is shared by every row the adapter binds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Looks up each row child once, when the row is created, so binding never repeats
     * findViewById.
     */
    static class ItemViewHolder extends SimpleViewHolder {
        CheckBoxSample checkUse;
        View layCoupon;
        ImageView statusIcon;
        TextView statusText;
        TextView time;
        TextView content;
        TextView title;
        TextView titleDes;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.checkUse = (CheckBoxSample) itemView.findViewById(R.id.check_use);
            this.layCoupon = itemView.findViewById(R.id.lay_coupon);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.titleDes = (TextView) itemView.findViewById(R.id.title_des);
            this.content = (TextView) itemView.findViewById(R.id.content);
            this.statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            this.statusText = (TextView) itemView.findViewById(R.id.tv_status);
            this.time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    /**
     * Items are cast to CouponModel, so the adapter's data must hold only CouponModel entries or
     * binding throws ClassCastException.
     */
    protected void onBindDataViewHolder(SimpleViewHolder viewHolder, Object item, int position) {
        bindCouponView(viewHolder, (CouponModel) item, position);
    }

    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still applying the parent's layout params.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_list, parent, false));
    }

    // History entries are always shown in the greyed-out "invalid" style
    protected void bindCouponView(SimpleViewHolder viewHolder, CouponModel item, int position) {
        ItemViewHolder vh = (ItemViewHolder) viewHolder;
        vh.title.setText(item.getTitle());
        vh.titleDes.setText(item.ticketTitle);
        // endTime is read as epoch milliseconds and shown after a fixed validity label.
        vh.time.setText("有效期至：" + this.dateFormat.format(new Date(item.endTime)));
        vh.content.setText(item.ticketDesc);
        // INVISIBLE keeps the status text's space, so the layout does not shift between items.
        vh.statusIcon.setVisibility(View.VISIBLE);
        vh.statusText.setVisibility(View.INVISIBLE);
        vh.layCoupon.setBackgroundResource(R.drawable.bg_coupon_invalid);
        // The same color value is set on all four texts on every bind, so a recycled row never
        // keeps another style.
        vh.title.setTextColor(-5658199);
        vh.titleDes.setTextColor(-5658199);
        vh.content.setTextColor(-5658199);
        vh.time.setTextColor(-5658199);
    }
}
