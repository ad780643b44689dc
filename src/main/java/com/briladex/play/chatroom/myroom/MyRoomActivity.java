/*
 * Hosts the my-room screen reached through the ARouter path and hands the injected roomId to
 * MyRoomView to load. It is also the target of the record-audio permission flow: MyRoomView's join
 * button goes through MyRoomPermissionHelper, which calls back enterChatroom, showNeverAskAgain or
 * showDenied here.
 */
package com.briladex.play.chatroom.myroom;

import android.support.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;

@Route(path = "/go/chatroom/mychatroom")
public class MyRoomActivity extends BaseActivity {
    /**
     * Set from the "roomId" intent extra by ARouter injection and stays 0 if the extra is absent.
     */
    @Autowired
    long roomId;

    /**
     * Reads roomId, so injection must already have run or 0 is loaded; the layout must contain a
     * MyRoomView with id myroom.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_myroom);
        MyRoomView myRoom = (MyRoomView) findViewById(R.id.myroom);
        myRoom.startLoad(roomId);
    }

    public void enterChatroom(){
        BaseChatroomActivity.enterRoom(this,roomId,false);
    }

    /**
     * The permanently denied case and the plain denial both show the same dialog.
     */
    void showNeverAskAgain(){
        ChatRoomNavigator.showPermissionDeniedDialog(this);
    }

    void showDenied(){
        ChatRoomNavigator.showPermissionDeniedDialog(this);
    }

    /**
     * The helper ignores any request code other than its own, so other permission results reach
     * only super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        MyRoomPermissionHelper.onRecordAudioPermissionResult(this,requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx89";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
