/*
 * Shows the messages for one item id, taken from the launching intent. It closes at once when
 * there is no usable id. When an id is present, it inflates its layout, optionally sets the title
 * bar text, and hands the id to an ExeMessageList, which runs the query. While registered on the
 * event bus, it reloads that list whenever a matching red-dot event arrives.
 */
package com.briladex.play.activity.message.exercise;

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

@Route(path = "/go/exeMessage")
public class ExeMessageActivity extends BaseActivity {
    @Autowired
    int itemId;
    private ExeMessageList messageList;

    @Override
    protected void init() {
        // Reads the extra directly, so itemId is set here whether or not injection ran first; a
        // missing extra gives 0.
        itemId = getIntent().getIntExtra("itemId", 0);
        String title = getIntent().getStringExtra("title");
        // An id of 0 means there is nothing to show, so the activity finishes before any layout is
        // set and messageList stays unassigned.
        if (itemId == 0) {
            finish();
            return;
        }
        this.setContentView(R.layout.activity_exe_message);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (!StringUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        messageList = (ExeMessageList) findViewById(R.id.list_view);
        // The id must be set before startLoad, because the list reads itemId when it builds its
        // query.
        messageList.setItemId(itemId);
        messageList.startLoad();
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
        // Clears this stored message counter each time the page returns to the foreground.
        UserSettings.getInstance().setMsgActivity(0);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event) {
        // Only events whose type equals this constant trigger a reload; all others are ignored.
        if (event.getType() == 30012105) {
            // Resets the counter only while the inherited mIsRunning flag is set, but the list
            // reloads either way.
            if (mIsRunning) {
                UserSettings.getInstance().setMsgActivity(0);
            }
            messageList.startLoad();
        }
    }
}
