/*
 * Resolves the category id from the intent, finishes at once when none is found, and otherwise
 * hands the id to OfficialMessageList, which does the loading. The activity and its event handler
 * share itemId and list. list stays null if init finished early, so handleRedDotEvent then ignores
 * every event. clearUnread maps the id onto one of the counters kept in UserSettings.
 */
package com.briladex.play.activity.message.center;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.message.MsgItemModel;
import com.briladex.play.activity.message.official.OfficialMessageList;
import com.briladex.play.base.UserSettings;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Messages of one message-centre category that has no screen of its own; the category comes as
 * "itemId" (and its title in "MsgItemModel"). A notice for the same category reloads the list;
 * the category's red dot is cleared while the page is shown.
 */
@Route(path = "/go/messageCenter")
public class CenterMessageActivity extends BaseActivity {

    /**
     * Both fields carry routing annotations, but init reads the same extras from the intent itself
     * and overwrites them.
     */
    @Autowired
    int itemId;

    @Autowired(name = "MsgItemModel")
    MsgItemModel itemModel;

    private OfficialMessageList list;

    @Override
    protected void init() {
        itemId = getIntent().getIntExtra("itemId", 0);
        itemModel = getIntent().getParcelableExtra("MsgItemModel");
        // The "itemId" extra wins; the model's id is used only when that extra is absent or 0,
        // e.g. no extra and a model with itemId 7 gives 7.
        if (itemId == 0 && itemModel != null) {
            itemId = itemModel.getItemId();
        }
        // 0 means no category; finishing before setContentView leaves list null.
        if (itemId == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_official_message);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Without a model, or with an empty title, the layout's own title stays.
        if (itemModel != null && !StringUtils.isEmpty(itemModel.getTitle())) {
            titleBar.setTitle(itemModel.getTitle());
        }
        list = (OfficialMessageList) findViewById(R.id.list_view);
        list.startLoad(itemId);
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event) {
        if (list != null && event.getItemId() == itemId) {
            // When mIsRunning is false the list still reloads, but the counter is left for
            // onResume to clear.
            if (mIsRunning) {
                clearUnread();
            }
            list.startLoad(itemId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the category's unread counter each time the page comes to the front.
        clearUnread();
    }

    /** The counter the notices of this category count up (see CustomMessageDispatcher). */
    private void clearUnread() {
        UserSettings settings = UserSettings.getInstance();
        // The id is compared with each configured category id in this order and only the first
        // match is reset; an id that matches none leaves every counter unchanged.
        if (itemId == settings.getMsgOrderId()) {
            settings.setMsgOrder(0);
        } else if (itemId == settings.getMsgGiftId()) {
            settings.setMsgGift(0);
        } else if (itemId == settings.getMsgOfficialId()) {
            settings.setMsgOfficial(0);
        } else if (itemId == settings.getMsgFinderId()) {
            settings.setMsgFinder(0);
        } else if (itemId == settings.getMsgActivityId()) {
            settings.setMsgActivity(0);
        } else if (itemId == settings.getMsgSystemId()) {
            settings.setMsgSystem(0);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }
}
