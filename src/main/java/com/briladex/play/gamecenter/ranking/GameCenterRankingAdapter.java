/*
 * Adapter for ranking rows: each row inflates item_game_center_ranking and shows the game name,
 * its icon, a row of player avatars and a rank text. Every field is set on every bind, including
 * the empty cases, so a recycled row never shows the previous game's data.
 */
package com.briladex.play.gamecenter.ranking;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ListUtils;

public class GameCenterRankingAdapter extends RecyclerViewBaseAdapter{

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // Both casts rely on the list supplying GameCenterRankingModel items and on holders coming
        // from onCreateDataViewHolder.
        bindItem((GameCenterRankingViewHolder) holder, (GameCenterRankingModel) data, position);

    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_center_ranking, parent, false);
        return new GameCenterRankingViewHolder(view);
    }

    protected void bindItem(GameCenterRankingViewHolder holder, GameCenterRankingModel data, int position) {
        holder.titleView.setText(data.getName());

        // setUsers is called even for an empty list because it first removes the avatars left from
        // the last bind. The view is then hidden when there are no users.
        holder.userListView.setUsers(data.getUsers());
        holder.userListView.setVisibility(ListUtils.isEmpty(data.getUsers()) ? View.GONE : View.VISIBLE);

        // An empty description falls back to a fixed placeholder text instead of leaving the old
        // rank showing.
        holder.rankingView.setText(TextUtils.isEmpty(data.getDes()) ? "我的排名 - - " : data.getDes());
        GlideUtils.loadImgFromUrl(holder.avatarView.getContext(), data.getIcon(), holder.avatarView);
    }

    static class GameCenterRankingViewHolder extends SimpleViewHolder {
        TextView titleView;
        ImageView avatarView;
        TextView rankingView;
        GameCenterRankingUserListView userListView;
        public GameCenterRankingViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            rankingView = (TextView) itemView.findViewById(R.id.ranking);
            userListView = itemView.findViewById(R.id.user_list);
        }
    }

}
