/*
 * Hosts the dynamic feed list as a page. The data area is pushed down by topMargin, and the
 * toolbar is hidden when that margin is 0. Tapping a room in a feed item joins that room only
 * after LoginGuard confirms login, passing an OriginModel that records whose item led there. The
 * page starts loading the list in onPageInit and stops the shared SoundPlayer when hidden.
 */
package com.briladex.play.fend.dynamic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.fend.dynamic.network.DynamicModel;
import com.briladex.play.ui.viewpager.PageRecyclerView;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.event.OriginModel;

public class DynamicView extends LinearLayout implements PageRecyclerView {

    private BaseActivity activity;

    private DynamicList dynamicList;

    private View dataLayout;
    private View toolbarLayout;

    private int topMargin;

    public DynamicView(BaseActivity context, int topMargin) {
        super(context);
        activity = context;
        this.topMargin = topMargin;

        inflate(context, R.layout.fragment_dynamic, this);
        initViews();
    }

    private void initViews() {

        dynamicList = (DynamicList)findViewById(R.id.list_view);
        dataLayout = findViewById(R.id.lay_data);
        toolbarLayout = findViewById(R.id.lay_title_toolbaer);

        // The cast expects dataLayout to sit inside a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dataLayout.getLayoutParams();
        params.topMargin = this.topMargin;

        dataLayout.setLayoutParams(params);

        if(topMargin == 0){
            toolbarLayout.setVisibility(View.GONE);
        }

        dynamicList.setOnRoomClickListener(new DynamicListAdapter.RoomClickListener() {
            @Override
            public void onRoomClick(final DynamicModel model) {

                // The room is joined only through LoginGuard. The origin carries the room id, the
                // item author's uid and nickname, and a fixed suffix text.
                LoginGuard.requireLogin(activity, new Runnable() {
                    @Override
                    public void run() {
                        OriginModel origin = new OriginModel();
                        origin.roomId = model.getRoomId();
                        origin.uid = model.getUid();
                        origin.nickName = model.getNickname();
                        origin.attach = "的动态进入";
                        activity.joinRoom(model.getRoomId(), origin);
                    }
                });
            }
        });
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageInit() {
        dynamicList.startLoad();
    }

    @Override
    public void onPageHide() {
        // Stops shared audio when the page is hidden, so playback started from the feed does not
        // keep running.
        SoundPlayer.getInstance().stop();
    }

    public void scrollToTop(){
        RecyclerView recyclerView = dynamicList.getRecyclerView();
        if(recyclerView != null){
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public RecyclerView getPageRecyclerView() {
        // Returns null when the list view was not bound.
        if(dynamicList != null) {
            return dynamicList.getRecyclerView();
        }
        return null;
    }
}
