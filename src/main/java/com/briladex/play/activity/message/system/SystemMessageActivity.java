/*
 * Shows system messages for one item id. init reads the id and an optional title from the Intent,
 * closes when the id is 0, and hands the id to SystemMessageList, which does the querying. Red-dot
 * events of two types reload that list. Each resume clears the stored system-message counter.
 */
package com.briladex.play.activity.message.system;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.view.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/systemMessage")
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

    private SystemMessageList messageList;

    @Autowired
    int itemId;

    @Override
    protected void init() {
        itemId = getIntent().getIntExtra("itemId", 0);
        String title = getIntent().getStringExtra("title");
        if (itemId == 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_system_message);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (!StringUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        messageList = (SystemMessageList) findViewById(R.id.list_view);
        messageList.startLoad(itemId);
    }

    @Override
    protected String pageCode() {
        return "mx14";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the counter on every resume, not only once in init, also resets it when the
        // user comes back from a screen this one opened.
        UserSettings.getInstance().setMsgSystem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event) {
        if (event.getType() == 30012100
                || event.getType() == 30022100) {
            UserSettings.getInstance().setMsgSystem(0);
            // messageList is null when init finished early for a missing id, so the reload is
            // skipped in that case.
            if (messageList != null) {
                messageList.startLoad(itemId);
            }
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    public void onClick(View v) {

    }
}
