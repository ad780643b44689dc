/*
 * Hosts the wallet screen reached by the /go/wallet route. init inflates the layout and finds the
 * WalletView. onResume asks that view to load each time the page comes back to the foreground, and
 * a ChatRoomToggleEvent makes it refresh its info.
 */
package com.briladex.play.activity.wallet;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.wallet.view.WalletView;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/wallet")
public class WalletActivity extends BaseActivity {

    private WalletView walletView;

    @Override
    protected void onResume() {
        super.onResume();
        // findViewById returns null when the layout has no such id, so the load is skipped rather
        // than throwing.
        if (walletView != null) {
            walletView.startLoad();
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_wallet);
        initView();
    }

    private void initView() {
        walletView = findViewById(R.id.lay_wallet);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this event on the main thread, so updateInfo can
     * change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent event) {
        if (walletView != null) {
            walletView.updateInfo();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return "mx78";
    }
}
