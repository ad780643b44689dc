/*
 * Shows up to four god avatars from the list set through setGods as an overlapping strip. Every
 * item after the first is pulled left by 10dp so it overlaps its neighbour. setGods replaces the
 * list and redraws, and each bind reads its entry through ListUtils.get.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.activity.ordergrab.network.OrderGodModel;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class GodAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<OrderGodModel> gods;

    public GodAvatarAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setGods(ArrayList<OrderGodModel> gods) {
        this.gods = gods;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        return new GodAvatarViewHolder(inflater.inflate(R.layout.lay_order_god_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        GodAvatarViewHolder skillViewHolder = (GodAvatarViewHolder) holder;
        skillViewHolder.bind(pos);
    }

    @Override
    public int getItemCount() {
        // The count is capped at four: seven gods show four avatars, three gods show three.
        int len = ListUtils.size(gods);
        if(len>4) {
            return 4;
        }
        return len;
    }

    public OrderGodModel getGod(int pos) {
        return ListUtils.get(gods, pos);
    }

    class GodAvatarViewHolder extends RecyclerView.ViewHolder {

        View mainLayout;
        UserHeadView avatarView;

        public GodAvatarViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.lay_main);
            avatarView = (UserHeadView) itemView.findViewById(R.id.avatar);
        }

        public void bind(final int pos) {
            // The cast needs the parent of lay_main to use margin layout params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
            // The margin is reset on every bind because a recycled holder may have been drawn at a
            // different position.
            if(pos==0) {
                params.leftMargin = 0;
            } else {
                // The margin is negative, so at a density of 3 it is -30px and each avatar slides
                // under the one before it.
                params.leftMargin = -ScreenUtils.dpToPx(avatarView.getContext(), 10.0F);
            }
            mainLayout.setLayoutParams(params);

            OrderGodModel god = getGod(pos);

            // When getGod returns null, the avatar keeps whatever the recycled row showed before.
            if(god!=null) {
                avatarView.setAvatar(0L, god.getAvatarUrl());
            }
        }
    }
}
