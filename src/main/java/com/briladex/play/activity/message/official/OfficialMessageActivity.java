/*
 * Shows the official message list for one item. init takes the item id and an optional title from
 * the intent, finishes when the id is missing or 0, and otherwise starts OfficialMessageList
 * loading. A RedDotEvent of the matching type reloads the list, and it clears the UserSettings
 * official counter only while mIsRunning is set. onResume also clears that counter whenever it is
 * above 0. The status bar color comes from the getStatusBarColor override.
 */
package com.briladex.play.activity.message.official;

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

@Route(path = "/go/officialMessage")
public class OfficialMessageActivity extends BaseActivity{

    @Autowired
    int itemId;

    private OfficialMessageList list;
    @Override
    protected String pageCode() {
        return null;
    }


    @Override
    protected void init() {
        itemId = getIntent().getIntExtra("itemId",0);
        String title = getIntent().getStringExtra("title");
        // The getIntExtra default is 0, so an absent extra and an explicit 0 both close the screen
        // before setContentView, which leaves list null.
        if(itemId == 0){
            finish();
            return;
        }
        setContentView(R.layout.activity_official_message);
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        if(!StringUtils.isEmpty(title)){
            titleBar.setTitle(title);
        }
        list = (OfficialMessageList)findViewById(R.id.list_view);
        list.startLoad(itemId);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotEvent(RedDotEvent event) {
        if(event.getType() == 30012107){
            if(mIsRunning){
                UserSettings.getInstance().setMsgOfficial(0);
            }
            // list is null when init returned early, so the reload is skipped.
            if(list != null){
                list.startLoad(itemId);
            }
        }

    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(UserSettings.getInstance().getMsgOfficial() > 0){
            UserSettings.getInstance().setMsgOfficial(0);
        }
    }
}
