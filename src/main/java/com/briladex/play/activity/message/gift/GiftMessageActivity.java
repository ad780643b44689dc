/*
 * Shows the gift messages for one item id, taken from the launching intent, and closes at once
 * when there is no usable id. When an id is present, it sets its layout, optionally sets the title
 * bar text, and starts a GiftMessageList with that id. A matching red-dot event reloads the list
 * with the same id.
 */
package com.briladex.play.activity.message.gift;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.TitleBar;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/go/giftMessage")
public class GiftMessageActivity extends BaseActivity {

    @Autowired
    int itemId;
    private GiftMessageList messageList;

    @Override
    protected void init() {
        // Reads the extra directly, so itemId is set even if injection did not run; a missing
        // extra gives 0.
        itemId = getIntent().getIntExtra("itemId", 0);
        String title = getIntent().getStringExtra("title");
        // An id of 0 finishes the activity before any layout is set, so messageList remains null.
        if (itemId == 0) {
            finish();
            return;
        }
        this.setContentView(R.layout.activity_gift_message);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (!StringUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        messageList = (GiftMessageList) findViewById(R.id.list_view);
        // Passing the id into startLoad stores it in the list before the request is built.
        messageList.startLoad(itemId);
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the gift message counter each time the page comes to the foreground.
        UserSettings.getInstance().setMsgGift(0);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event) {
        // Only events with this exact type are handled.
        if (event.getType() == 30012106) {
            // The counter is reset only while the inherited mIsRunning flag is set.
            if (mIsRunning) {
                UserSettings.getInstance().setMsgGift(0);
            }
            // The null check covers an event that arrives after init finished early on a 0 id,
            // when the list was never looked up.
            if (messageList != null)
                messageList.startLoad(itemId);
        }
    }
}
