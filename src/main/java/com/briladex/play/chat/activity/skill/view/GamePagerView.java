/*
 * Shows the current user's skill cards as a horizontal list by overriding the SimpleDataView
 * hooks. createDataMiner supplies the card-list request and createLoadingView the placeholder.
 * bindView takes the loaded list, sets up the RecyclerView with a new CardListAdapter and gives
 * that adapter the cards.
 */
package com.briladex.play.chat.activity.skill.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.skill.network.SkillCardPresenter;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;

import java.util.ArrayList;

import rx.Observable;

public class GamePagerView extends SimpleDataView<ArrayList<SkillCardModel>> {
    private RecyclerView game_list;
    private CardListAdapter adapter;

    public GamePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // Requests the card list for the uid stored in UserSettings, passing null as targetType.
        return new SkillCardPresenter().fetchCardList(UserSettings.getInstance().getUid(), null);
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.view_game_pager, null);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    protected void bindView(View view, ArrayList<SkillCardModel> data) {
        // initView must run first because initData uses the adapter it creates. Both run on each
        // bind, so every bind replaces the adapter with a new one.
        initView(view);
        initData(data);
    }

    private void initView(View view) {
        game_list = view.findViewById(R.id.game_list);
        game_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new CardListAdapter(getContext());
        game_list.setAdapter(adapter);
    }

    private void initData(ArrayList<SkillCardModel> skills) {
        adapter.setCards(skills);
    }
}
