/*
 * Shows the avatars of at most the first three gift-ranking entries in a row, with each one after
 * the first pulled 3dp left so they overlap. setItems replaces the list and rebinds everything,
 * and each holder reads its model back from the adapter by position.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

public class GiftRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GiftRankListModel> items;
    /**
     * The inflater is fetched once from the constructor's context and reused for every holder.
     */
    private LayoutInflater inflater;

    public GiftRankAdapter(Context context){
        this.inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList<GiftRankListModel> items){
        this.items=items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftRankHolder(inflater.inflate(R.layout.lay_room_rank_user_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GiftRankHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        int size=ListUtils.size(items);
        // The row is capped at three; with five ranked users, only positions 0 to 2 are shown.
        return size>3?3:size;
    }

    public GiftRankListModel getItem(int position){
        return ListUtils.get(items,position);
    }

    class GiftRankHolder extends RecyclerView.ViewHolder {

        View mainLayout;
        RoundedImageView avatar;

        public GiftRankHolder(View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.lay_main);
            avatar= (RoundedImageView) itemView.findViewById(R.id.avatar);
        }

        public void bindPosition(int position) {
            ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
            // Both branches set the margin so that a recycled holder moved to position 0 loses its
            // negative offset.
            if(position==0){
                layoutParams.leftMargin=0;
            }else{
                // The negative margin makes each avatar overlap the one before it by 3dp.
                layoutParams.leftMargin=- ScreenUtils.dpToPx(avatar.getContext(),3f);
            }
            mainLayout.setLayoutParams(layoutParams);
            GiftRankListModel model=getItem(position);
            // A null model skips loading the image.
            if(model!=null){
                GlideUtils.loadImgFromUrl(avatar.getContext(),model.getAvatarUrl(),avatar);
            }
        }
    }

}
