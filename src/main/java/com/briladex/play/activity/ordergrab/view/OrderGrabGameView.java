/*
 * Lists skill cards for one game. startLoad stores the GameInfoModel and calls the inherited
 * cleanAndReload. The fetch comes from createDataMiner, which asks for the current user's cards
 * for that skill, and results arrive in bindView. bindView creates a new RecyclerView setup and
 * SkillCardAdapter each time, then initData hands the list and the model to the adapter.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.skill.network.GameInfoModel;
import com.briladex.play.chat.activity.skill.network.SkillCardPresenter;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class OrderGrabGameView extends SimpleDataView<ArrayList<SkillCardModel>> {
    private RecyclerView game_list;
    private SkillCardAdapter adapter;

    private GameInfoModel model;

    public OrderGrabGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        SkillCardPresenter presenter = new SkillCardPresenter();
        // Before startLoad has supplied a model, the query uses skill id 0.
        int skillId = model == null ? 0 : model.getSkillId();
        return presenter.fetchCardList(UserSettings.getInstance().getUid(), skillId);
    }

    public void startLoad(GameInfoModel model) {
        // The model is stored before the reload, so createDataMiner reads the new skill id.
        this.model = model;
        this.cleanAndReload();
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.view_order_grab_game, null);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    protected void bindView(View view, ArrayList<SkillCardModel> data) {
        initView(view);
        initData(data);
    }

    private void initView(View view) {
        game_list = (RecyclerView) view.findViewById(R.id.game_list);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        game_list.setLayoutManager(manager);
        adapter = new SkillCardAdapter(getContext());
        game_list.setAdapter(adapter);
    }

    private void initData(ArrayList<SkillCardModel> list) {
        SkillCardModel card = ListUtils.get(list, 0);
        // ignore results that belong to a previously selected skill
        if (card!=null&&model.getSkillId() != card.getSkillId()) {
            return;
        }
        adapter.setData(list, model);
    }
}
