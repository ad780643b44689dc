/*
 * Loads the list of games or skills through SkillCardPresenter.fetchGamesInfo and shows them in a
 * cover-flow carousel. The selected item's name goes into tv_name, and the item is passed to the
 * nested OrderGrabGameView, which reloads the cards for that skill. The first item is selected on
 * bind, and each carousel selection repeats the same update. An empty result shows the loading
 * view in an error state instead of the content. handleCreateEvent reloads the card list when a
 * CreateEvent matches the selected skill.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.activity.skill.network.CreateEvent;
import com.briladex.play.chat.activity.skill.network.GameInfoModel;
import com.briladex.play.chat.activity.skill.network.SkillCardPresenter;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.DataView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class OrderGrabCreateView extends SimpleDataView<ArrayList<GameInfoModel>> {
    private MRecyclerCoverFlow list;
    private TextView tv_name;
    private OrderGrabGameView lay_game;

    private GameInfoModel model;
    private ArrayList<GameInfoModel> skillModels;

    public OrderGrabCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnDataListener(new DataView.OnDataListener<ArrayList<GameInfoModel>>() {
            @Override
            public void onDataLoaded(ArrayList<GameInfoModel> data) {
                // An empty or null list shows the loading view in an error state built from a
                // blank HttpError and hides the content. A failed fetch gets no extra handling
                // here.
                if (ListUtils.isEmpty(data)) {
                    ((View) loadingView).setVisibility(VISIBLE);
                    HttpError error = new HttpError();
                    loadingView.setErrorState(error);
                    contentView.setVisibility(GONE);
                } else {
                    contentView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onDataFailed(HttpError error) {

            }
        });
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        // The callback argument is not used. Only the Observable from fetchGamesInfo is returned.
        return new SkillCardPresenter().fetchGamesInfo();
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.view_order_grab_create, null);
    }

    @Override
    protected void bindView(View view, ArrayList<GameInfoModel> data) {
        this.skillModels = data;
        initView(view, data);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    private void initView(View view, ArrayList<GameInfoModel> data) {
        list = (MRecyclerCoverFlow) view.findViewById(R.id.list);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        lay_game = (OrderGrabGameView) view.findViewById(R.id.lay_game);

        // The carousel is set up and told its target view id before its adapter is attached.
        list.initCoverFlow();
        list.setTargetView(true, R.id.icon_avator);
        list.setAdapter(new SkillPicAdapter(getContext(), data));

        // The first item is selected initially. A null result, for example from an empty list,
        // skips the name and the card load.
        model = ListUtils.get(data, 0);
        if (null != model) {
            tv_name.setText(model.getSkillName());
            lay_game.startLoad(model);
        }

        // Each carousel selection replaces model, so handleCreateEvent always compares against the
        // latest selection.
        list.setOnItemSelectedListener(pos -> {
            model = ListUtils.get(data, pos);
            if (null != model) {
                tv_name.setText(model.getSkillName());
                lay_game.startLoad(model);
            }
        });
    }

    public void handleCreateEvent(CreateEvent e) {
        if (model == null || e == null) return;
        // Reloads only when the event's skill id equals the selected one, e.g. an event for skill
        // 7 while skill 3 is selected is ignored.
        if (model.getSkillId() == e.getSkillId())
            lay_game.startLoad(model);
    }
}
