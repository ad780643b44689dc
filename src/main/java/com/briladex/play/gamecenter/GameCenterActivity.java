/*
 * Game center screen: it inflates the game center layout and labels the title bar's right menu.
 * Tapping that menu logs a Request200425 event and then calls RouterHelper.openGameCenterRanking.
 * The overrides give BaseActivity a white status bar, a page code and event bus registration.
 */
package com.briladex.play.gamecenter;

import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.event.common.Request200425;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.view.TitleBar;

@Route(path = "/go/gamecenter")
public class GameCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the display awake while this screen shows; the flag is added before the base
        // onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {

        setContentView(R.layout.activity_game_center);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setRightMenuTitle("榜单");
        titleBar.setRightMenuOnClick(v -> {
            new Request200425().onEvent(v.getContext());
            RouterHelper.openGameCenterRanking();
        });
    }


    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx104";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
