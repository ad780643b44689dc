/*
 * Hosts the today's-gift list for one chat room: it keeps the screen on, inflates
 * activity_todaygift and hands the injected roomId to TodayGiftList, which starts paging.
 */
package com.briladex.play.chatroom.gift;

import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;

@Route(path = "/go/chatroom/todaygift")
public class TodayGiftActivity extends BaseActivity {
    @Autowired
    long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_todaygift);
        TodayGiftList todayGiftList = (TodayGiftList) findViewById(com.briladex.play.chatroom.R.id.list);
        // roomId is 0 when the intent carried no "roomId" extra, and the list sends that value as
        // it stands.
        todayGiftList.startLoad(roomId);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "mx85";
    }
}
