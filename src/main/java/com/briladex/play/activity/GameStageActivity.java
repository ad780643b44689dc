/*
 * Fetches the stage list for one skill and shows it in a list. A tap on any row ends the page,
 * returning the picked stage in its result. While the list loads a blocking dialog is shown. When
 * loading fails, a toast explains why and the page stays open with an empty list, so the user can
 * only go back.
 */
package com.briladex.play.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.briladex.play.R;
import com.briladex.play.adapter.CareerAdapter2;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NameIdRespBean;
import com.briladex.play.model.NameIdModel;
import com.briladex.play.utils.ToastUtils;

/**
 * Lets a companion pick the stage (rank) of a game skill from the server's list for the "skillId"
 * extra. The chosen stage goes back as the serializable "briladex.intent.extra.NAMEID_DATA"
 * extra with RESULT_OK as soon as one is tapped; back leaves the caller's stage as it was.
 */
public class GameStageActivity extends BaseActivity {
    /**
     * Callers read the result under this same key, so it must not change independently of them.
     */
    public static final String EXTRA_STAGE = "briladex.intent.extra.NAMEID_DATA";

    private ListView listView;
    private int skillId;

    @Override
    public void initDataFromIntent(Intent intent) {
        // Defaults to 0 when absent; the request is still sent, as the string "0".
        skillId = intent.getIntExtra("skillId", 0);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_game_stage);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("选择段位");
        listView = (ListView) findViewById(R.id.listview);
        loadStages();
    }

    private void loadStages() {
        showBaseLoadingDialog();
        new UserPresenter(this).getGameStage(String.valueOf(skillId), new HttpCallback<NameIdRespBean>() {
            @Override
            public void onSuccess(NameIdRespBean resp) {
                dismissBaseLoadingDialog();
                // A null data list counts as failure, so the adapter is never built from null.
                if (resp != null && resp.getResultCode() == 0 && resp.getData() != null) {
                    CareerAdapter2 adapter = new CareerAdapter2(GameStageActivity.this, resp.getData());
                    adapter.setOnCareerSelectListener(new CareerAdapter2.OnCareerSelectListener() {
                        @Override
                        public void onSelected(NameIdModel stage) {
                            returnStage(stage);
                        }
                    });
                    listView.setAdapter(adapter);
                } else if (resp != null && resp.getMessage() != null) {
                    ToastUtils.showToast(resp.getMessage());
                } else {
                    ToastUtils.showToast("获取段位列表失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("获取段位列表失败");
                }
            }
        });
    }

    /**
     * Setting the result before finish is required; a result set later would not reach the caller.
     */
    private void returnStage(NameIdModel stage) {
        Intent data = new Intent();
        data.putExtra(EXTRA_STAGE, stage);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected String pageCode() {
        return "";
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }
}
