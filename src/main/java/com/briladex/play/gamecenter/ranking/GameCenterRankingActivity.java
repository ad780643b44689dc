/*
 * Ranking screen: it inflates activity_game_center_ranking, keeps the display awake, and gives
 * BaseActivity a white status bar, its own page code and event bus registration.
 */
package com.briladex.play.gamecenter.ranking;

import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/gamecenterranking")
public class GameCenterRankingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set on the window before the base onCreate, as in GameCenterActivity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_game_center_ranking);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx105";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

}
