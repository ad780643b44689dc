/*
 * Renders lottery records in a RecyclerView, one item per LotteryRecordModel.
 * onCreateDataViewHolder inflates the item layout and wraps it in a LotteryRecordViewHolder.
 * onBindDataViewHolder casts each data object and passes it to bindItem. bindItem sizes the
 * picture, sets the zodiac icon chosen by the model's index and loads the multiple image from its
 * URL.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.action.szcyc.ZodiacRes;
import com.briladex.play.action.szcyc.network.LotteryRecordModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ScreenUtils;

public class LotteryRecordAdapter extends RecyclerViewBaseAdapter {
    /**
     * Kept for the screen measurements and the Glide image loading in bindItem.
     */
    private Context context;

    public LotteryRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Because the root is null, the item layout's own layout_ attributes are not applied to
        // the inflated view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_szcyc_record_item, null, false);
        LotteryRecordViewHolder holder = new LotteryRecordViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The cast throws ClassCastException if the adapter holds anything other than
        // LotteryRecordModel items.
        bindItem(holder, (LotteryRecordModel) data, position);
    }

    protected void bindItem(SimpleViewHolder holder, final LotteryRecordModel itemData, int position) {
        // This cast works because every holder this adapter binds was created by
        // onCreateDataViewHolder as a LotteryRecordViewHolder.
        LotteryRecordViewHolder recordViewHolder = (LotteryRecordViewHolder) holder;
        // For example, on a 1080 px wide screen at density 3, 70dp is 210 px, so the width becomes
        // (1080 - 210) / 5 = 174 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recordViewHolder.ivPic.getLayoutParams();
        // The image width is set on every bind to one fifth of the screen width minus 70dp, because
        // the view is inflated without a parent and gets no width from one.
        layoutParams.width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 70)) / 5;
        recordViewHolder.ivPic
                .setLayoutParams(layoutParams);
        recordViewHolder.ivPic.setImageResource(ZodiacRes.getZodiacRecordIcon(itemData.getIndex()));
        GlideUtils.loadImgFromUrl(context, itemData.getMultipleImg(), recordViewHolder.ivMultiple);
    }

    /**
     * Finds the two image views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    static class LotteryRecordViewHolder extends SimpleViewHolder {
        ImageView ivPic;
        ImageView ivMultiple;

        public LotteryRecordViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.img_pic);
            ivMultiple = (ImageView) itemView.findViewById(R.id.img_multiple);

        }
    }
}
