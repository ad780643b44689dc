/*
 * Profile page that shows a user's game skill labels in a vertical list, their skill cards in a
 * horizontal row, and an empty text as a fallback. The constructor inflates the layout and wires
 * both adapters with the same userId. bindData then feeds each adapter and shows or hides the card
 * row and the empty text, depending on whether the page belongs to the UserSettings uid. The Page
 * callbacks do nothing here.
 */
package com.briladex.play.activity.profile.view.game;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

/**
 * 用户档案，游戏页
 */
public class UserGameView extends LinearLayout implements Page{

    private long userId;
    private UserSkillAdapter skillAdapter;
    private SkillCardAdapter cardAdapter;
    private RecyclerView gameList, cardList;
    private View emptyView;

    public UserGameView(Context context, long uid) {
        super(context);
        this.userId = uid;
        // initViews must run before bindData, which relies on cardList and emptyView having been
        // found.
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        inflate(getContext(), R.layout.lay_user_game, this);
        gameList = (RecyclerView) findViewById(R.id.game_list);
        cardList = (RecyclerView) findViewById(R.id.game_card_list);
        emptyView = findViewById(R.id.tv_game_null);

        gameList.setLayoutManager(new LinearLayoutManager(getContext()));
        skillAdapter = new UserSkillAdapter(userId);
        gameList.setAdapter(skillAdapter);

        // The horizontal layout manager makes the cards scroll sideways in a single row.
        cardList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        cardAdapter = new SkillCardAdapter(userId);
        cardList.setAdapter(cardAdapter);
    }

    /**
     * 绑定游戏技能标签和游戏键牌
     * @param labelsModels：标签
     * @param skillCardModels：游戏键牌
     */
    public void bindData(ArrayList<UserSkillLabelsModel> labelsModels, ArrayList<SkillCardModel> skillCardModels) {
        if(skillAdapter != null){
            skillAdapter.setLabels(labelsModels);
        }

        // On the owner's page the card row stays visible even with no cards, so the adapter can
        // still show its create entry.
        if(userId != UserSettings.getInstance().getUid() && ListUtils.isEmpty(skillCardModels)) {// 别人的页面且没有键牌时，不显示游戏键牌
            cardList.setVisibility(GONE);
        }else {
            cardList.setVisibility(VISIBLE);
            if(cardAdapter != null){
                cardAdapter.setCards(skillCardModels);
            }
        }

        // The empty text appears only on another user's page when both labels and cards are empty;
        // on the owner's page it is always hidden.
        if(userId != UserSettings.getInstance().getUid()) {
            if(ListUtils.isEmpty(labelsModels) && ListUtils.isEmpty(skillCardModels)){
                emptyView.setVisibility(VISIBLE);
            }else {
                emptyView.setVisibility(GONE);
            }
        }else {
            emptyView.setVisibility(GONE);
        }
    }

    @Override
    public void onPageInit() {}

    @Override
    public void onPageShow() {}

    @Override
    public void onPageHide() {}
}
