/*
 * Renders the user's participation records in a RecyclerView, one item per PartakeRecordModel.
 * onCreateDataViewHolder inflates the item layout and wraps it in a PartakeRecordViewHolder.
 * onBindDataViewHolder casts each data object and hands it to bindItem. bindItem fills in the
 * time, the gift icon and count, the zodiac icon, the multiple text and a result image.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.szcyc.ZodiacRes;
import com.briladex.play.action.szcyc.network.PartakeRecordModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;

public class PartakeRecordAdapter extends RecyclerViewBaseAdapter {
    private Context context;

    public PartakeRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Because the root is null, the item layout's own layout_ attributes are ignored.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lay_szcyc_partake_item, null, false);
        PartakeRecordViewHolder holder = new PartakeRecordViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The cast throws ClassCastException if the adapter holds anything other than
        // PartakeRecordModel items.
        bindItem(holder, (PartakeRecordModel) data, position);
    }

    protected void bindItem(SimpleViewHolder holder, final PartakeRecordModel partakeRecordModel, int position) {
        // This cast works because every holder here comes from onCreateDataViewHolder as a
        // PartakeRecordViewHolder.
        PartakeRecordViewHolder partakeRecordViewHolder = (PartakeRecordViewHolder) holder;
        // Shows only month-day and hour:minute of the participation time, so the year and seconds
        // are dropped.
        partakeRecordViewHolder.tvTime.setText(DateUtils.formatDate(partakeRecordModel.getPartTime(),"MM-dd HH:mm"));
        GlideUtils.loadImgFromUrl(context,partakeRecordModel.getItemIcon(),partakeRecordViewHolder.ivGift);
        // Concatenating with an empty string passes text to setText, because TextView.setText(int)
        // would instead look up a string resource with that id.
        partakeRecordViewHolder.tvGiftNum.setText(partakeRecordModel.getItemNum()+"");
        // The icon is chosen by ZodiacRes from the record's index.
        partakeRecordViewHolder.ivMultipleIcon.setImageResource(ZodiacRes.getZodiacPartakeIcon(partakeRecordModel.getIndex()));
        // For example, a multiple of 3 is shown as "x3倍".
        partakeRecordViewHolder.tvMultiple.setText("x"+partakeRecordModel.getMultiple()+"倍");
        // Both branches set an image, so a recycled holder never keeps the result image of the
        // record it showed before.
        if(partakeRecordModel.getRight()) {
            partakeRecordViewHolder.ivResult.setImageResource(R.drawable.szcyc_partake_guess);
        }else {
            partakeRecordViewHolder.ivResult.setImageResource(R.drawable.szcyc_partake_not_guess);

        }
    }

    /**
     * Finds all six child views once, when the holder is created, so each bind only sets values on
     * them.
     */
    static class PartakeRecordViewHolder extends SimpleViewHolder {
        TextView tvTime;
        ImageView ivGift;
        TextView tvGiftNum;
        ImageView ivMultipleIcon;
        TextView tvMultiple;
        ImageView ivResult;

        public PartakeRecordViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivGift = (ImageView) itemView.findViewById(R.id.icon_gift);
            tvGiftNum = (TextView) itemView.findViewById(R.id.tv_gift_num);
            ivMultipleIcon = (ImageView) itemView.findViewById(R.id.icon_szcyc_multiple);
            tvMultiple = (TextView) itemView.findViewById(R.id.tv_szcyc_multiple);
            ivResult = (ImageView) itemView.findViewById(R.id.szcyc_partake_result);
        }
    }
}
