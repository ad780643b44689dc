/*
 * Shows a horizontal card of skill tabs fetched from the server, with a "more" entry. The
 * constructor inflates the layout, puts the "more" entry behind a login check and sets up a
 * horizontal RecyclerView backed by SkillTabAdapter. bindData starts loadSkillTabs only once per
 * model, using the isStartLoad flag on the model's home_rm_tag, so recycling this view for the
 * same model does not request again. The response then fills the adapter and either shows or hides
 * the whole card.
 */
package com.briladex.play.homerm.view.skill;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.HomePresenter;
import com.briladex.play.corenet.network.respbean.SkillTabListRespBean;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.play.activity.skillmore.SkillMoreActivity;
import com.briladex.play.ui.data.Bindable;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ListUtils;

public class HomeRmSkillView extends LinearLayout implements Bindable {

    private SkillTabAdapter adapter;

    public HomeRmSkillView(Context context) {
        this(context, null);
    }

    public HomeRmSkillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_play_home_card);
        inflate(getContext(), R.layout.home_skill_view, this);
        LinearLayout mSkillMore = findViewById(R.id.skill_more);
        // SkillMoreActivity starts only after LoginGuard lets the callback run.
        mSkillMore.setOnClickListener(v -> LoginGuard.requireLogin(getContext(), () -> {
            Intent intent = new Intent(getContext(), SkillMoreActivity.class);
            getContext().startActivity(intent);
        }));
        
        RecyclerView view = findViewById(R.id.recycler_skill_tab);
        RecyclerViewUtil.asHorizontalList(view, 0);
        adapter = new SkillTabAdapter(context);
        view.setAdapter(adapter);
    }

    public void loadSkillTabs() {
        // The presenter is built on the application context, and the anonymous callback still
        // updates this view and its adapter.
        new HomePresenter(MXApplication.get().getApplicationContext()).getSkillTabList(new HttpCallback<SkillTabListRespBean>() {
            @Override
            public void onSuccess(SkillTabListRespBean data) {
                this.handleSkillTabs(data);
            }

            public void handleSkillTabs(SkillTabListRespBean data) {
                // A null response or a non-zero result code returns without touching visibility,
                // so the card keeps its current state.
                if (data == null || data.getResultCode() != 0) return;
                if (ListUtils.isNotEmpty(data.getData())) {
                    // A non-empty list replaces the adapter data and shows the card, and an empty
                    // list hides it.
                    adapter.dataSetAndNotify(data.getData());
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // A network failure hides the card.
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void bind(Object data) {
        bindData((HomeRmListModel) data);
    }

    public void bindData(HomeRmListModel data) {
        // The flag lives on the model, so every bind of the same model shares it. It is set before
        // the request starts and is never cleared on failure, so a failed load is not tried again
        // when the view is rebound.
        if (!data.home_rm_tag.isStartLoad) {
            data.home_rm_tag.isStartLoad = true;
            this.loadSkillTabs();
        }
    }
}
