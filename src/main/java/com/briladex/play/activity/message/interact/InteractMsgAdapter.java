/*
 * Binds MsgModel entries to rows of lay_interact_msg. onCreateDataViewHolder inflates a row and
 * caches its views in InteractViewHolder. onBindDataViewHolder then casts each item to MsgModel
 * and passes it to bindItem. bindItem fills the avatar, name, content and formatted time, chooses
 * between an image and a text description, and makes the row open ProfileInfoActivity for the
 * model's fuid.
 */
package com.briladex.play.activity.message.interact;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.StringUtils;

import java.text.SimpleDateFormat;

public class InteractMsgAdapter extends RecyclerViewBaseAdapter {

    private Context context;
    /**
     * One formatter serves every row's time, and its pattern puts two spaces between the date and
     * the time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The cast is unchecked, so the list must hold only MsgModel objects, or binding throws
        // ClassCastException.
        bindItem(holder, (MsgModel) data, position);
    }

    public InteractMsgAdapter(Context context) {
        this.context = context;

    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_interact_msg, parent, false);
        return new InteractViewHolder(itemView);
    }

    protected void bindItem(SimpleViewHolder holder, final MsgModel model, int position) {
        // This cast holds because onCreateDataViewHolder only ever creates InteractViewHolder.
        final InteractViewHolder viewHolder = (InteractViewHolder) holder;
        viewHolder.avatar.setUserAvatar(0L,model.avatar);
        viewHolder.nameText.setText(model.nickName);
        viewHolder.contentText.setText(model.content);
        viewHolder.timeText.setText(dateFormat.format(model.time));
        // The image and the description never show together. A non-empty image hides the
        // description even when text is set. Without an image, the description shows only for
        // non-empty text. Each branch sets every visibility because a recycled holder keeps the
        // previous row's state.
        if(!StringUtils.isEmpty(model.image)){
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.descLayout.setVisibility(View.GONE);
            GlideUtils.loadImgFromUrl(context,model.image,viewHolder.image);
        }else{
            viewHolder.image.setVisibility(View.GONE);
            if(!StringUtils.isEmpty(model.text)){
                viewHolder.descLayout.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(model.text);
            }else{
                viewHolder.descLayout.setVisibility(View.GONE);
            }

        }
        // A fresh listener is set on each bind so the click captures this row's model, not the
        // model of whatever row the recycled holder showed before.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfileInfoActivity.class);
                intent.putExtra("uid",model.fuid);
                context.startActivity(intent);
            }
        });


    }

    /**
     * Looks up the row's views once per inflated row, so later binds reuse these references
     * instead of searching the tree again.
     */
    static class InteractViewHolder extends SimpleViewHolder {

        UserHeadView avatar;
        RoundedImageView image;
        TextView contentText;
        TextView nameText;
        TextView descText;
        TextView timeText;
        View mainLayout;
        View descLayout;

        public InteractViewHolder(View itemView) {
            super(itemView);
            avatar = (UserHeadView) itemView.findViewById(R.id.avatar);
            image = (RoundedImageView) itemView.findViewById(R.id.img_pic);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            descLayout = itemView.findViewById(R.id.lay_desc);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            mainLayout = itemView.findViewById(R.id.lay_main);
        }
    }
}
