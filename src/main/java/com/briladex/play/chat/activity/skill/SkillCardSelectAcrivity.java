/*
 * Screen for choosing which skill to create a card for. It shows a three-column grid filled by a
 * service skills request, with a state view covering loading, empty and retry states. The initial
 * load in init and a retry from the state view both go through the same load path. A feedback link
 * opens the feedback screen.
 */
package com.briladex.play.chat.activity.skill;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.feedback.FeedbackActivity;
import com.briladex.play.chat.activity.skill.network.ServiceSkillsRequest;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.ServiceSkillsRespBean;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.ListUtils;

public class SkillCardSelectAcrivity extends BaseActivity {

    private StateView stateView;
    private RecyclerView recyclerView;
    private SkillCardSelectAdapter adapter;

    @Override
    protected String pageCode() {
        return null;
    }


    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_skill_card_select);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        stateView = (StateView) this.findViewById(R.id.stateView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Lays the skill grid out in three columns per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new SkillCardSelectAdapter(mContext);
        recyclerView.setAdapter(adapter);

        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                // A retry shows the loading state again before sending the request again.
                loadSkills(true);
            }
        });

        findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, FeedbackActivity.class);
                startActivity(i);
            }
        });

        loadSkills(true);
    }

    /**
     * With showLoading false, the current content would stay visible while the request runs; both
     * calls shown here pass true.
     */
    private void loadSkills(boolean showLoading) {
        if (showLoading) {
            stateView.showLoading();
        }
        new ServiceSkillsRequest().load(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The result is cast to ServiceSkillsRespBean, so a result of any other type would
                // throw here.
                onSkillsLoaded((ServiceSkillsRespBean) o);
            }

            public void onSkillsLoaded(ServiceSkillsRespBean resp) {
                // There are three outcomes: non-empty data hides the state view and fills the
                // grid, an empty list shows the no-data state, and a null response or null data is
                // treated as a failure and offers a retry.
                if (resp != null && resp.getData() != null) {
                    if (ListUtils.isNotEmpty(resp.getData())) {
                        stateView.hide();
                        adapter.setSkills(resp.getData());
                    } else {
                        stateView.showNoData();
                    }
                } else {
                    stateView.showRetry();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // A network failure offers the same retry as a null response.
                stateView.showRetry();
            }
        });
    }


}
