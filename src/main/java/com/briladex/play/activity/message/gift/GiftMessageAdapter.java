/*
 * Binds MsgModel entries into gift-message rows: name, time text, content and an avatar image.
 * Unlike the exercise adapter, it always requests the image and attaches no click handling.
 */
package com.briladex.play.activity.message.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.TimeUtil;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class GiftMessageAdapter extends RecyclerViewBaseAdapter {


    /**
     * Used only as the context for image loading.
     */
    private Context context;

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        fillHolder(holder, (MsgModel) item, position);
    }

    public GiftMessageAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_message_list, parent, false);
        return new GiftMessageHolder(view);
    }

    /**
     * Keeps the row's child views after a single lookup for use at bind time.
     */
    static class GiftMessageHolder extends SimpleViewHolder {
        TextView titleView;
        TextView timeView;
        TextView countView;
        ImageView avatarView;

        public GiftMessageHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            countView = (TextView) view.findViewById(R.id.tv_count);
            avatarView = (ImageView) view.findViewById(R.id.icon_avator);
        }
    }

    /**
     * The cast relies on onCreateDataViewHolder only creating GiftMessageHolder instances.
     */
    protected void fillHolder(SimpleViewHolder viewHolder, final MsgModel model, int position) {
        GiftMessageHolder holder = (GiftMessageHolder) viewHolder;

        holder.titleView.setText(model.title);
        // TimeUtil turns the model's time into the displayed string, and the same flag is passed
        // for every row.
        String timeString = TimeUtil.getTimeShowString(model.time, true);
        holder.timeView.setText(timeString);
        holder.countView.setText(model.content);

        // The image is requested even when the URL is blank, and icon_avatar is passed as the
        // placeholder.
        GlideUtils.loadImgFromUrl(context, model.image, holder.avatarView, R.drawable.icon_avatar);

    }
}
