/*
 * Adapter for the order message list. It inflates one row layout per item and fills the holder's
 * icon, time, title, content, price and status views from a MsgModel. The base adapter's create
 * and bind hooks forward to typed helpers, and those helpers do the casting.
 */
package com.briladex.play.activity.message.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.chatroom.imp.Bindable;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderMessageAdapter extends RecyclerViewBaseAdapter {

    /**
     * This context is used for image loading and is held for the adapter's whole life.
     */
    private Activity activity;

    public OrderMessageAdapter(Activity activity) {
        this.activity = activity;
    }


    protected void bindItem(OrderMessageViewHolder holder, MsgModel model, int position) {
        holder.bindMessage(model);
        holder.position = position;
    }

    protected OrderMessageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout parameters on its XML root are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.item_order_message, null);
        return new OrderMessageViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder simpleViewHolder, Object data, int position) {
        bindItem((OrderMessageViewHolder) simpleViewHolder, (MsgModel) data, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parant, int viewType) {
        return createItemHolder(parant, viewType);
    }

    class OrderMessageViewHolder extends SimpleViewHolder implements Bindable {

        CircleImageView icon;
        TextView time;
        TextView gameTitle;
        TextView priceTitle;
        TextView price;
        TextView pushStatus;
        int position;

        OrderMessageViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.game_icon);
            time = (TextView) itemView.findViewById(R.id.time);
            gameTitle = (TextView) itemView.findViewById(R.id.game_title);
            priceTitle = (TextView) itemView.findViewById(R.id.price_title);
            price = (TextView) itemView.findViewById(R.id.price);
            pushStatus = (TextView) itemView.findViewById(R.id.push_status);
        }


        @Override
        public void bind(Object data) {
            bindMessage((MsgModel) data);
        }

        public void bindMessage(MsgModel model) {
            GlideUtils.loadImgFromUrl(activity, model.skillIcon, icon, R.drawable.icon_avatar);
            // A new formatter is built on each bind. A pushTime of 5 March at 14:30 renders as
            // "03月05日  14:30", with two spaces before the hour.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日  HH:mm");
            // The Date constructor takes pushTime as epoch milliseconds.
            String timeString = format.format(new Date(model.pushTime));
            time.setText(timeString);
            GlideUtils.loadImgFromUrl(activity,model.skillImg, icon);
            pushStatus.setText(model.pushStatus);
            gameTitle.setText(model.skillName);
            priceTitle.setText(model.content);
            // The price is turned into text and the unit is appended with no separator, so a price
            // of 30 with unit U shows as "30U".
            price.setText(String.valueOf(model.price) + model.unit);
        }
    }
}
