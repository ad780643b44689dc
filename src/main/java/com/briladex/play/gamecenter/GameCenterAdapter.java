/*
 * Adapter for the game center list: it inflates item_game_center rows and fills each with the
 * game's name and an icon that Glide loads from the model.
 */
package com.briladex.play.gamecenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class GameCenterAdapter extends RecyclerViewBaseAdapter{

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The casts hold only while every data item is a GameCenterModel and every holder comes
        // from onCreateDataViewHolder below; anything else throws ClassCastException.
        bindItem((GameCenterViewHolder) holder, (GameCenterModel) data, position);

    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center, parent, false);
        return new GameCenterViewHolder(view);
    }

    protected void bindItem(GameCenterViewHolder holder, GameCenterModel data, int position) {
        holder.titleView.setText(data.getName());

        // The icon is loaded with the image view's own context. The name is set on every bind, so
        // a recycled row never keeps the previous game's title.
        GlideUtils.loadImgFromUrl(holder.avatarView.getContext(), data.getIcon(), holder.avatarView);
    }

    static class GameCenterViewHolder extends SimpleViewHolder {
        TextView titleView;
        ImageView avatarView;

        public GameCenterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        }
    }

}
