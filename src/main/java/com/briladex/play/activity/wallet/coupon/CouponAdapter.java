/*
 * Binds CouponModel items into coupon cards for a RecyclerView. onCreateDataViewHolder inflates
 * item_coupon_list into a CouponViewHolder, and onBindDataViewHolder casts each item and hands it
 * to bindCoupon. bindCoupon fills the texts and chooses visibilities and colours from the
 * selectMode flag and the coupon's status.
 */
package com.briladex.play.activity.wallet.coupon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.view.CheckBoxSample;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponAdapter extends RecyclerViewBaseAdapter {
    /**
     * When true, cards show a checkbox instead of the status icon or text; it is read at bind
     * time, so changing it affects rows bound afterwards.
     */
    private boolean selectMode;

    /**
     * Formats the expiry shown on each card.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        CouponModel couponBean = (CouponModel) item;
        bindCoupon(holder, couponBean, position);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon_list, parent, false);
        return new CouponViewHolder(layout);
    }

    /**
     * Caches the card's child views once per inflated layout, so binding does no further lookups.
     */
    static class CouponViewHolder extends SimpleViewHolder {
        View layCoupon;
        TextView titleView;
        TextView titleDesc;
        TextView contentView;
        TextView timeView;
        CheckBoxSample checkUse;
        ImageView statusIcon;
        TextView statusText;

        public CouponViewHolder(View itemView) {
            super(itemView);
            checkUse = itemView.findViewById(R.id.check_use);
            layCoupon = itemView.findViewById(R.id.lay_coupon);
            titleView = itemView.findViewById(R.id.title);
            titleDesc = itemView.findViewById(R.id.title_des);
            contentView = itemView.findViewById(R.id.content);
            statusIcon = itemView.findViewById(R.id.iv_status);
            statusText = itemView.findViewById(R.id.tv_status);
            timeView = itemView.findViewById(R.id.time);
        }
    }

    /**
     * The holder must be a CouponViewHolder, which onCreateDataViewHolder guarantees by always
     * creating one.
     */
    protected void bindCoupon(final SimpleViewHolder holder, CouponModel couponBean, int pos) {
        CouponViewHolder tag = (CouponViewHolder) holder;
        tag.titleView.setText(couponBean.getTitle());
        tag.titleDesc.setText(couponBean.ticketTitle);
        // endTime is treated as epoch milliseconds by new Date(long), then formatted as
        // year.month.day in the device's default time zone.
        tag.timeView.setText("有效期至：" + dateFormat.format(new Date(couponBean.endTime)));
        tag.contentView.setText(couponBean.ticketDesc);

        final boolean isValid = couponBean.isValid();
        // In select mode the checkbox is hidden for coupons whose rules are not met, and both
        // status views are hidden. INVISIBLE keeps their space, so the card layout does not shift.
        if (selectMode) { //选择态
            tag.checkUse.setVisibility(couponBean.isNotAvailable ? View.INVISIBLE : View.VISIBLE);
            tag.checkUse.setChecked(couponBean.isSelect);
            tag.statusIcon.setVisibility(View.INVISIBLE);
            tag.statusText.setVisibility(View.INVISIBLE);

        } else {
            tag.checkUse.setVisibility(View.INVISIBLE);
            // Outside select mode a valid coupon shows the status text and an invalid one shows
            // the status icon, never both.
            tag.statusIcon.setVisibility(isValid ? View.INVISIBLE : View.VISIBLE);
            tag.statusText.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
        }

        // The gold style needs both a valid status and met rules. For example, a coupon with
        // ticketStatus 1 but isNotAvailable true is drawn grey. Outside select mode it still shows
        // the valid status text.
        if (isValid && !couponBean.isNotAvailable) { //1-有效
            tag.layCoupon.setBackgroundResource(R.drawable.bg_coupon_valid);
            tag.titleView.setTextColor(0xFFF4AE00);
            tag.titleDesc.setTextColor(0xFFF4AE00);
            tag.contentView.setTextColor(0xFF232628);
            tag.timeView.setTextColor(0xFF999FA4);

        } else {
            tag.layCoupon.setBackgroundResource(R.drawable.bg_coupon_invalid);
            tag.titleView.setTextColor(0xFFA9A9A9);
            tag.titleDesc.setTextColor(0xFFA9A9A9);
            tag.contentView.setTextColor(0xFFA9A9A9);
            tag.timeView.setTextColor(0xFFA9A9A9);
        }
    }
}
