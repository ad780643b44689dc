/*
 * Horizontal strip of up to four overlapping avatar thumbnails, used by the visitor teaser.
 * setUsers replaces the list and refreshes the whole strip. getItemCount caps the number of items
 * at four. Each item after the first gets a negative left margin so neighbouring avatars overlap
 * by 10dp. Images load through the GlideUtils mosaic loader with transparent placeholder and error
 * images.
 */
package com.briladex.play.activity.vister.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.vister.network.VisitUserModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class VisterAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<VisitUserModel> users;
    private LayoutInflater inflater;

    public VisterAvatarAdapter(Context context) {
        super();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setUsers(ArrayList<VisitUserModel> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(inflater.inflate(R.layout.lay_vister_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AvatarViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {

        int count = ListUtils.size(users);
        // Only the first four users ever show: 7 users give 4 items, and 2 users give 2.
        return count > 4 ? 4 : count;
    }

    public VisitUserModel getUser(int position) {
        return ListUtils.get(users, position);
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {
        View mainLayout;
        RoundedImageView avatarView;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.lay_main);
            avatarView = itemView.findViewById(R.id.avatar);
        }

        public void bind(int position) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
            // The margin is set in both branches because holders are recycled. A holder moved to
            // position 0 must get its margin back to 0.
            if (position == 0) {
                params.leftMargin = 0;
            } else {
                // Each avatar after the first shifts left by 10dp, so it overlaps its left
                // neighbour.
                params.leftMargin = -ScreenUtils.dpToPx(avatarView.getContext(), 10.0F);
            }
            mainLayout.setLayoutParams(params);
            VisitUserModel user = getUser(position);
            if (null != user) {
                GlideUtils.loadImgFromUrlMosaic(avatarView.getContext(), ImageLoadConfig.smallSize, user.getAvatarUrl(), avatarView, new RequestOptions().placeholder(R.color.transparent).error(R.color.transparent));
            }
        }
    }

}
