/*
 * Bottom-sheet "more" menu for a chat room. The host sets feature flags through the setters and
 * then calls buildMenu, which reads those flags, the current speakerphone state and AppSettings
 * switches to build the MoreModel list for the grid adapter. A tapped item is dispatched by its id
 * to a handler. The handler either flips audio routing, opens a screen or dialog through
 * ChatRoomActivity, or asks ChatRoomMorePresenter to open or close guard or blind date on the
 * server. The setters do not redraw anything, so the grid shows new flag values only after
 * buildMenu runs again. Most handlers dismiss the dialog; sound settings and favour leave it open.
 */
package com.briladex.play.chatroom.base.dialog.more;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.sayhi.ChatSayHiDialog;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.chatroom.base.topic.ChatRoomTopicDialog;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.ResultEntity;
import com.briladex.play.request.room.TypeRequest500301;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.AudioRouteUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

public class ChatRoomMoreDialog extends DialogView {

    /**
     * Enabled flags decide whether an item appears. On flags pick the item's icon and label, and
     * for guard and blind date they also decide whether a tap closes or opens. fleetSelected only
     * picks the fleet icon, and movie needs both movieSupported and movieEnabled.
     */
    private boolean blindDateEnabled;
    private boolean blindDateOn;
    private boolean guardEnabled;
    private boolean guardOn;
    private boolean topicEnabled;
    private boolean favourEnabled;
    private boolean soundEnabled;
    private boolean fleetEnabled;
    private boolean askGiftEnabled;
    private boolean sayHiEnabled;
    private boolean movieSupported;
    private boolean fleetSelected;
    private boolean movieEnabled;
    private boolean movieOn;
    private boolean broadcastOn;
    private boolean broadcastEnabled;
    private RecyclerView recyclerView;
    private ChatRoomMoreAdapter adapter;
    /**
     * Each id is used both as a MoreModel id and as a case label in the click switch, so the ids
     * must stay distinct constants. Grid order comes from the order of adds in buildMenu, not from
     * these values.
     */
    private final int speakerId = 1;
    private final int soundId = 2;
    private final int favourId = 3;
    private final int redPacketId = 4;
    private final int mixerId = 5;
    private final int picWallId = 6;
    private final int fleetId = 7;
    private final int askGiftId = 8;
    private final int guardId = 9;
    private final int topicId = 10;
    private final int blindDateId = 11;
    private final int sayHiId = 12;
    private final int movieId = 13;
    private final int broadcastId = 14;
    /**
     * One list is reused: buildMenu clears and refills it, and the adapter holds the same
     * instance.
     */
    private ArrayList<MoreModel> models=new ArrayList<>();
    /**
     * Kept as ChatRoomActivity for the room id and the screens the handlers open. The context used
     * elsewhere is inherited from DialogView.
     */
    private ChatRoomActivity activity;

    /**
     * initViews runs after the animation and gravity are set. The grid stays empty until buildMenu
     * is called.
     */
    public ChatRoomMoreDialog(ChatRoomActivity context) {
        super(context, com.briladex.play.chatroom.R.style.DialogThemeDefalut, R.layout.dialog_chatroom_more);
        this.activity=context;
        setAnimation(com.briladex.play.chatroom.R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    public void setBlindDateEnabled(boolean blindDateEnabled) {
        this.blindDateEnabled = blindDateEnabled;
    }

    public void setBlindDateOn(boolean blindDateOn) {
        this.blindDateOn = blindDateOn;
    }

    public void setGuardOn(boolean guardOn) {
        this.guardOn = guardOn;
    }

    public void setGuardEnabled(boolean guardEnabled) {
        this.guardEnabled = guardEnabled;
    }


    public void setTopicEnabled(boolean topicEnabled) {
        this.topicEnabled = topicEnabled;
    }


    public void setFavourEnabled(boolean favourEnabled) {
        this.favourEnabled = favourEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setFleetEnabled(boolean fleetEnabled) {
        this.fleetEnabled = fleetEnabled;
    }

    public void setAskGiftEnabled(boolean askGiftEnabled) {
        this.askGiftEnabled = askGiftEnabled;
    }

    public void setSayHiEnabled(boolean sayHiEnabled) {
        this.sayHiEnabled = sayHiEnabled;
    }

    public void setMovieSupported(boolean movieSupported) {
        this.movieSupported = movieSupported;
    }

    public void setFleetSelected(boolean fleetSelected) {
        this.fleetSelected = fleetSelected;
    }

    public void setMovieEnabled(boolean movieEnabled) {
        this.movieEnabled = movieEnabled;
    }

    public void setMovieOn(boolean movieOn) {
        this.movieOn = movieOn;
    }

    public void setBroadcastOn(boolean broadcastOn) {
        this.broadcastOn = broadcastOn;
    }

    public void setBroadcastEnabled(boolean broadcastEnabled) {
        this.broadcastEnabled = broadcastEnabled;
    }

    private void initViews() {
        final View view = getView();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Four columns, so the fourteen possible items fill at most four rows (4+4+4+2).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ChatRoomMoreAdapter(context);
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setListener(new ChatRoomMoreAdapter.MoreItemListener() {
            @Override
            public void onItemClick(MoreModel item) {
                // An id with no matching case does nothing, and the dialog stays open.
                switch (item.getId()) {
                    case speakerId:
                        toggleSpeaker(item);
                        break;
                    case soundId:
                        showSoundSettings();
                        break;
                    case favourId:
                        showFavour();
                        break;
                    case redPacketId:
                        showRedPacket();
                        break;
                    case mixerId:
                        showMixer();
                        break;
                    case picWallId:
                        showPicWall();
                        break;
                    case fleetId:
                        toggleFleet();
                        break;
                    case askGiftId:
                        showAskGift();
                        break;
                    case guardId:
                        toggleGuard();
                        break;
                    case topicId:
                        showTopic();
                        break;
                    case blindDateId:
                        toggleBlindDate();
                        break;
                    case sayHiId:
                        showSayHi();
                        break;
                    case movieId:
                        toggleMovie();
                        break;
                    case broadcastId:
                        toggleBroadcast();
                        break;
                }
            }
        });
    }

    /**
     * Reads the speakerphone state at tap time, records a statistics event, then changes the
     * tapped model's icon in place to match the new state, shows a toast and switches the route.
     */
    private void toggleSpeaker(MoreModel item) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean speaker = audioManager.isSpeakerphoneOn();

        //统计
        TypeRequest500301 type=new TypeRequest500301();
        // Records 1 when the speaker was on before the tap and 2 when it was off.
        type.setType(speaker?1:2);
        type.onEvent(context);

        //更换icon
        item.setIcon(!speaker?R.mipmap.icon_chatroom_more_speaker: R.mipmap.icon_chatroom_more_speaker_close);
        ToastUtils.showToast(!speaker ? "已开启扬声器" : "已关闭扬声器");
        // Any exception from switching the route is caught, so the grid still refreshes and the
        // dialog still closes.
        try{
            AudioRouteUtils.setSpeakerMode(context,audioManager, !speaker);
        }catch (Exception e){

        }
        // The model was changed in place, so a full refresh is needed to redraw its icon.
        adapter.notifyDataSetChanged();
        dismiss();
    }


    /**
     * Unlike most handlers, this one leaves the menu open.
     */
    private void showSoundSettings() {
        activity.showChatRoomView();
    }

    private void showFavour() {
        activity.showEmotionQueue();
    }

    private void showRedPacket() {
        activity.showRedPacketDialog();
        dismiss();
    }

    private void showMixer() {
        activity.showDialogOne();
        dismiss();

    }

    private void showPicWall() {
        activity.showPicDialog();
        dismiss();
    }

    private void toggleFleet() {
        activity.toggleGameTeam();
        dismiss();
    }


    private void showAskGift() {
        activity.showGiftList();
        dismiss();
    }

    /**
     * A new presenter is made for each tap. guardOn chooses the request: when it is true,
     * closeProtect is sent, otherwise openProtect. The dialog closes only when the server reports
     * success. A non-null result's message is shown as a toast either way, and a transport failure
     * shows the error message. guardOn itself is not changed here, so the label only changes after
     * the host calls setGuardOn and buildMenu again.
     */
    private void toggleGuard() {
        ChatRoomMorePresenter morePresenter=new ChatRoomMorePresenter(context);
        HttpCallback httpCallback=new HttpCallback() {
            @Override
            public void onSuccess(Object resultEntity) {
                // The callback is a raw HttpCallback, so the result arrives as Object and is cast.
                handleResult((ResultEntity) resultEntity);
            }

            public void handleResult(ResultEntity resultEntity){
                if(resultEntity!=null){
                    if(resultEntity.isSuccess()){
                        dismiss();
                    }
                    ToastUtils.showToast(resultEntity.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                ToastUtils.showToast(httpError.getMessage());
            }
        };
        if(guardOn){
            morePresenter.closeProtect(activity.getRoomId(),httpCallback);
        }else{
            morePresenter.openProtect(activity.getRoomId(),httpCallback);
        }

    }

    private void showTopic() {
        // show2 builds the topic dialog, which is shown before this menu closes.
        ChatRoomTopicDialog.show2(activity,activity.getRoomId()).show();
        dismiss();
    }

    /**
     * Works the same way as toggleGuard, with blindDateOn choosing closeBlindDate or
     * openBlindDate. The dialog closes only on a successful result.
     */
    private void toggleBlindDate() {
        ChatRoomMorePresenter morePresenter=new ChatRoomMorePresenter(context);
        HttpCallback httpCallback=new HttpCallback() {
            @Override
            public void onSuccess(Object resultEntity) {
                handleResult((ResultEntity) resultEntity);
            }

            public void handleResult(ResultEntity resultEntity){
                if(resultEntity!=null){
                    if(resultEntity.isSuccess()){
                        dismiss();
                    }
                    ToastUtils.showToast(resultEntity.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                ToastUtils.showToast(httpError.getMessage());
            }
        };
        if(blindDateOn){
            morePresenter.closeBlindDate(activity.getRoomId(),httpCallback);
        }else{
            morePresenter.openBlindDate(activity.getRoomId(),httpCallback);
        }

    }

    private void showSayHi() {
        // The say-hi dialog is shown for the current room before this menu is dismissed.
        ChatSayHiDialog.newInstance(activity, activity.getRoomId()).show();
        dismiss();
    }


    private void toggleMovie() {
        activity.toggleMovie();
        dismiss();
    }


    private void toggleBroadcast() {
        activity.toggleHostVoice();
        dismiss();
    }

    /**
     * Rebuilds the whole menu in a fixed order. Speaker, mixer and picture wall are always added,
     * and every other item is gated. For example, with every flag false and no AppSettings switch
     * at 1, only those three items appear, filling one row of four columns.
     */
    public void buildMenu() {
        models.clear();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean speaker = audioManager.isSpeakerphoneOn();

        // The icon shows the current route: the speaker icon when the speakerphone is on, the
        // closed icon when it is off.
        models.add(new MoreModel(speakerId, speaker? R.mipmap.icon_chatroom_more_speaker: R.mipmap.icon_chatroom_more_speaker_close, "扬声器", 0));

        if(soundEnabled){
            models.add(new MoreModel(soundId, R.mipmap.icon_chatroom_more_sound, "声音设置", 0));
        }
        if(favourEnabled){
            models.add(new MoreModel(favourId, R.mipmap.icon_chatroom_more_favour, "暖心值", 0));
        }
        // AppSettings switches are compared against 1, so any other value hides the item. Red
        // packet depends only on this server switch.
        if (AppSettings.getInstance().getChatRedPackSwitch() == 1) {
            models.add(new MoreModel(redPacketId, R.mipmap.icon_chatroom_more_red_packet, "红包", 0));
        }
        models.add(new MoreModel(mixerId, R.mipmap.icon_chatroom_more_mixer, "调音台", 0));
        models.add(new MoreModel(picWallId, R.mipmap.icon_chatroom_more_pic, "图片墙", 0));

        // Fleet needs both the server switch and fleetEnabled.
        if(AppSettings.getInstance().getGameTeamSwitch() == 1&&fleetEnabled){
            if(fleetSelected){
                models.add(new MoreModel(fleetId, R.mipmap.icon_chatroom_more_fleet_select, "开黑车队", 0));
            }else {
                models.add(new MoreModel(fleetId, R.mipmap.icon_chatroom_more_fleet_no_select, "开黑车队", 0));
            }

        }

        if (askGiftEnabled&&AppSettings.getInstance().getDemandSwitch() == 1) {
            models.add(new MoreModel(askGiftId, R.drawable.icon_chatroom_more_ask_gift, "求打赏", 0));
        }

        // The label and icon follow guardOn, in the same way that toggleGuard chooses close when
        // guardOn is true.
        if(guardEnabled){
            int guardIcon=guardOn? R.mipmap.ic_chatroom_more_guard_pro:R.mipmap.ic_chatroom_more_guard_nor;
            String guardText=guardOn?"关闭守护":"开启守护";
            models.add(new MoreModel(guardId, guardIcon, guardText, 0));
        }
        if(topicEnabled){
            models.add(new MoreModel(topicId, R.mipmap.ic_chatroom_more_topic, "话题", 0));
        }
        if(blindDateEnabled){
            int blindIcon=blindDateOn? R.mipmap.ic_chatroom_more_blinddate_pre:R.mipmap.ic_chatroom_more_blinddate_nor;
            String blindText=blindDateOn?"关闭相亲":"开启相亲";
            models.add(new MoreModel(blindDateId, blindIcon, blindText, 0));
        }
        // Say-hi needs both its server switch and sayHiEnabled.
        if(AppSettings.getInstance().getChatSayHiSwitch()==1&&sayHiEnabled){
            models.add(new MoreModel(sayHiId, R.mipmap.icon_chatroom_more_say_hi, "打招呼", 0));
        }
        if(movieEnabled&&movieSupported){
            int movieIcon=movieOn?R.mipmap.icon_chatroom_more_movie_pre:R.mipmap.icon_chatroom_more_movie;
            String movieText = movieOn?"关闭看电影":"开启看电影";
            models.add(new MoreModel(movieId, movieIcon, movieText, 0));
        }
        if(broadcastEnabled){
            int voiceIcon=broadcastOn?R.mipmap.icon_chatroom_more_audio_pre:R.mipmap.icon_chatroom_more_audio;
            String voiceText = broadcastOn?"关闭播报":"语音播报";
            models.add(new MoreModel(broadcastId, voiceIcon, voiceText, 0));
        }

        adapter.setItems(models);
        // setItems does not refresh the grid, so this notify is what redraws it.
        adapter.notifyDataSetChanged();
    }
}
