package com.briladex.play.activity.message.center;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.message.MsgItemModel;
import com.briladex.play.activity.message.official.OfficialMessageList;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Messages of one message-centre category that has no screen of its own; the category comes as
 * "itemId" (and its title in "MsgItemModel"). A notice for the same category reloads the list.
 */
@Route(path = "/go/messageCenter")
public class CenterMessageActivity extends BaseActivity {

    @Autowired
    int itemId;

    @Autowired(name = "MsgItemModel")
    MsgItemModel itemModel;

    private OfficialMessageList list;

    @Override
    protected void init() {
        itemId = getIntent().getIntExtra("itemId", 0);
        itemModel = getIntent().getParcelableExtra("MsgItemModel");
        if (itemId == 0 && itemModel != null) {
            itemId = itemModel.getItemId();
        }
        if (itemId == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_official_message);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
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
            list.startLoad(itemId);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }
}
