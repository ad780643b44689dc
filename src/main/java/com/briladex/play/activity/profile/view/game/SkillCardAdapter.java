/*
 * Shows a user's skill cards in a list and, when the profile's userId equals the uid from
 * UserSettings and fewer than five cards exist, adds one create entry after them. getItemCount
 * decides whether that extra slot exists, and getItemViewType gives the create type to any
 * position where getCard finds no card. createHolder then builds either a CreateGameHolder or a
 * SkillCardHolder for each position. setCards replaces the whole list and redraws everything, so
 * no card appears until it has been called.
 */
package com.briladex.play.activity.profile.view.game;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.activity.profile.view.game.holder.CreateGameHolder;
import com.briladex.play.activity.profile.view.game.holder.SkillCardHolder;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

/**
 * 游戏键牌Adapter
 */
public class SkillCardAdapter extends RecyclerView.Adapter{

    /**
     * Owner of the cards; it is handed to every SkillCardHolder and compared with the UserSettings
     * uid to decide whether the create entry is offered.
     */
    private long userId;// 用户id
    private ArrayList<SkillCardModel> cards;// 牌数据

    public SkillCardAdapter(long userId) {
        this.userId = userId;
    }

    /**
     * 设置牌完整数据
     */
    public void setCards(ArrayList<SkillCardModel> lists) {
        this.cards = lists;
        notifyDataSetChanged();
    }

    /** ITEM类型 */
    private final int TYPE_CARD = 1;
    /** 创建 */
    private final int TYPE_CREATE = 2;

    @Override
    public int getItemViewType(int position) {
        // A position past the last card yields no card, so the trailing create slot gets
        // TYPE_CREATE.
        if(getCard(position) != null) {
            return TYPE_CARD;
        }else{
            return TYPE_CREATE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SimpleHolder createHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_CREATE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_user_create_game_item, parent, false);
            CreateGameHolder holder = new CreateGameHolder(view);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_user_game_card_item, parent, false);
        SkillCardHolder holder = new SkillCardHolder(view, userId);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SimpleHolder) holder, position);
    }

    public void bindHolder(SimpleHolder<SkillCardModel> holder, int position) {
        // For the create slot this passes a null card, and CreateGameHolder only uses the
        // position.
        holder.bind(getCard(position), position);
    }

    /**
     * 获取牌
     */
    private SkillCardModel getCard(int position) {
        return ListUtils.get(cards, position);
    }

    @Override
    public int getItemCount() {
        int count = ListUtils.size(cards);
        if(userId != UserSettings.getInstance().getUid()) {// 别人的，不加创建
            return count;
        }
        // An owner with 3 cards gives 4 items: positions 0 to 2 are cards and position 3 is the
        // create entry. With 5 cards the count stays 5 and no create entry appears.
        return count < 5 ? count + 1 : count;// 本人的，不足五张时，加创建
    }
}
