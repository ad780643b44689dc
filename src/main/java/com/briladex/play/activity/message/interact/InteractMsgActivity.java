/*
 * Shows the message list for one item. init reads the item id and an optional title from the
 * launching intent, and finishes at once when the id is missing or 0. Otherwise it sets the layout
 * and hands the id to InteractMsgList to load. A RedDotEvent of the matching type resets the
 * UserSettings msgFinder counter to 0 and reloads the list. Every resume also resets that counter.
 */
package com.briladex.play.activity.message.interact;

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

@Route(path = "/go/interactMessage")
public class InteractMsgActivity extends BaseActivity{

    @Autowired
    int itemId;
    private InteractMsgList list;

    @Override
    protected String pageCode() {
        return null;
    }


    @Override
    protected void init() {

        itemId = getIntent().getIntExtra("itemId",0);
        String title = getIntent().getStringExtra("title");
        // getIntExtra returns 0 when the extra is absent, so a missing id and an explicit 0 both
        // close the screen before any layout exists, which leaves list null.
        if(itemId == 0){
            finish();
            return;
        }
        setContentView(R.layout.activity_interact_message);
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        if(!StringUtils.isEmpty(title)){
            titleBar.setTitle(title);
        }
        list = (InteractMsgList)findViewById(R.id.list_view);
        list.startLoad(itemId);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event) {
        if(event.getType() == 30012108){
            UserSettings.getInstance().setMsgFinder(0);
            // list is still null when init returned early, so the reload is skipped then.
            if(list != null){
                list.startLoad(itemId);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
        UserSettings.getInstance().setMsgFinder(0);

    }
}
