/*
 * Screen listing a user's skill cards. On init it sets up the list, passes it the uid and account
 * received through routing, and starts loading, and a button opens the creation dialog. It listens
 * on the event bus: create, modify and remove events reload the list, and a sent custom message
 * closes the screen.
 */
package com.briladex.play.chat.activity.skill;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chat.activity.skill.network.CreateEvent;
import com.briladex.play.chat.activity.skill.network.ModifyEvent;
import com.briladex.play.chat.activity.skill.network.RemoveEvent;
import com.briladex.play.chatroom.event.SendCustomMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/skillcardlist")
public class SkillCardListActivity extends BaseActivity {

    private SkillCardList list;

    /**
     * Filled from the Intent extra "uid" by the routing injector; it is 0 when that extra is
     * missing.
     */
    @Autowired
    long uid;

    /**
     * Target chat account from the Intent extra "account"; it is null when not passed.
     */
    @Autowired
    String account;

    @Override
    protected String pageCode() {
        return null;
    }


    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_skill_card_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        list = (SkillCardList) findViewById(R.id.list);
        // uid and account are set on the list before loading starts.
        list.setUid(uid);
        list.setAccount(account);
        list.startLoad();

        findViewById(R.id.tv_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes itself after a card is created; the refresh arrives separately
                // through CreateEvent.
                new SkillCardCreateDialog(mContext).show();
            }
        });
    }


    /**
     * Fires once a chosen card has been posted as a chat message, so sending a card also ends this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendSkillCardEvent(SendCustomMessageEvent event) {
        finish();
    }

    /**
     * Each change event reloads the whole list instead of patching a single row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoveEvent(RemoveEvent event) {
        list.startLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleModifyEvent(ModifyEvent event) {
        list.startLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCreateEvent(CreateEvent event) {
        list.startLoad();
    }


}
