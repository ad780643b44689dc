/*
 * Screen routed at "/go/godList" that lists the gods for one target user and skill. init reads
 * both ids from the intent and closes at once if either is 0. Otherwise it builds the layout and
 * hands the ids to a GodRecyclerView before starting its load. Because it registers on the event
 * bus, it closes itself when an order is committed.
 */
package com.briladex.play.activity.godlist;

import android.support.v7.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.sdk.event.OrderCommitOrderEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/go/godList")
public class ActivityGodList extends BaseActivity {

    @Autowired
    long toUid;


    @Autowired
    int skillId;

    private GodRecyclerView recyclerView;

    @Override
    protected void init() {

        toUid = getIntent().getLongExtra("toUid", 0);
        skillId = getIntent().getIntExtra("skillId", 0);

        // The list request needs both ids, so a 0 from a missing extra ends the screen before any
        // layout is set.
        if (toUid == 0 || skillId == 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_godlist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        initRecyclerView();
        loadGods();
    }


    private void initRecyclerView() {
        recyclerView = (GodRecyclerView) findViewById(R.id.list_view);

    }


    private void loadGods() {
        recyclerView.setSkillId(skillId);
        recyclerView.setToUid(toUid);
        recyclerView.startLoad();
    }


    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderCommitOrderEvent(OrderCommitOrderEvent event) {
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx53";
    }
}
