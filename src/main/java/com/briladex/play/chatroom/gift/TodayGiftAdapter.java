/*
 * Binds TodayGiftModel items into item_todaygift rows: each row shows a sentence naming sender,
 * receiver, gift and count with both nicknames highlighted, plus the date and time.
 */
package com.briladex.play.chatroom.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.HighlightUtils;

public class TodayGiftAdapter  extends RecyclerViewBaseAdapter {

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The cast assumes every item in the adapter's data is a TodayGiftModel.
        bindItem(holder, (TodayGiftModel) data, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todaygift, parent, false);
        return new TodayGiftViewHolder(view);
    }


    protected void bindItem(SimpleViewHolder holder, TodayGiftModel data, int position) {
        TodayGiftViewHolder realHolder = (TodayGiftViewHolder) holder;
        // For fromNickName "A", toNickName "B", giftName "Rose" and giftNum "3" this builds "A 打赏
        // B Rose*3".
        String text = data.fromNickName + " 打赏 " + data.toNickName + " " + data.giftName + "*" + data.giftNum;
        // The two nicknames are the keywords HighlightUtils marks in the text, using the two color
        // ints given.
        realHolder.titleView.setText(HighlightUtils.highlightKeywordsFull(text, -741888, -16579837, false, false, new String[]{data.fromNickName, data.toNickName}));
        realHolder.timeView.setText(data.giftDate + "  " + data.giftTime);
    }


    /**
     * Holds the title and time views, looked up once per inflated row.
     */
    static class TodayGiftViewHolder extends SimpleViewHolder {
        TextView titleView;
        TextView timeView;

        public TodayGiftViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(com.briladex.play.chatroom.R.id.time);
        }
    }
}
