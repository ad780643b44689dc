package com.briladex.play.chatroom.base.helper;

import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.audio.MediaPlayerManager;
import com.briladex.play.chatroom.base.model.ChatRoomGuest;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.utils.setting.SettingStore;
import com.briladex.play.utils.text.StringUtil;
import com.zego.zegoavkit2.automixstream.IZegoAutoMixStreamCallback;
import com.zego.zegoavkit2.automixstream.ZegoAutoMixStream;
import com.zego.zegoavkit2.automixstream.ZegoAutoMixStreamConfig;
import com.zego.zegoavkit2.automixstream.ZegoAutoMixStreamOutput;
import com.zego.zegoavkit2.automixstream.ZegoAutoMixStreamOutputTarget;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Description: 推拉流管理
 */
public class ChatRoomStreamManager {
    /**
     * Created lazily by getInstance; the stream state itself lives in static fields, so it is
     * shared no matter which instance is used.
     */
    private static ChatRoomStreamManager instance;
    /**
     * Checks for null once without the lock and again inside a lock on the class, so threads
     * racing past the first check still create a single instance.
     */
    public static ChatRoomStreamManager getInstance(){
        if(instance == null){
            synchronized (ChatRoomStreamManager.class){
                if(instance == null){
                    instance = new ChatRoomStreamManager();
                }
            }
        }
        return instance;
    }

    /**
     * True after a startPublishing call reported success. It is cleared by stopPublishing,
     * restartStream, a disconnect, every anchor-mode stream update, seat changes while on seat,
     * and a mix that could not be started; each of these lets publishStream or publishWithRetry
     * try again.
     */
    private static volatile boolean publishing = false;          //是否正在推流
    /**
     * Created on the first manual mix and reused for later ones.
     */
    private static ZegoStreamMixer streamMixer;
    /**
     * The local user's own stream ID, set by updateRemoteStreams when a seat entry carries the
     * user's uid; it is the ID published under and an accepted input of the manual mix.
     */
    private static String currentStreamId;
    /**
     * Selects the refresh path in refreshStream and how onStreamUpdated reacts; set from an int by
     * setAnchorMode.
     */
    private static boolean anchorMode;
    private static boolean microphoneMuted;
    private static boolean speakerOn;
    /**
     * Array form of the room's stream list, walked by stopPlayingAllStreams and playOtherStreams;
     * setStreamInfos sets it directly, and onStreamUpdated rebuilds it from streamInfoMap in the
     * default mode.
     */
    private static ZegoStreamInfo[] streamInfos;
    /**
     * Streams reported by the room, keyed by stream ID; the manual mix only takes seat streams
     * that are also present here, plus the user's own.
     */
    private static volatile HashMap<String,ZegoStreamInfo> streamInfoMap = new HashMap<>(); //流HashMap
    /**
     * Seat streams keyed by stream ID, rebuilt on each updateRemoteStreams call and used to pick
     * the manual mix inputs.
     */
    private static volatile HashMap<String,ChatRoomUser> userStreamMap = new HashMap<>();

    /**
     * Created on the first automatic mix and reused; unlike the other state, this field belongs to
     * the instance.
     */
    private ZegoAutoMixStream autoMixStream;

    /**
     * Only the value 3 turns anchor mode off; any other value, including 0, turns it on.
     */
    public void setAnchorMode(int anchorMode){
        if(anchorMode == 3){
            ChatRoomStreamManager.anchorMode = false;
        } else{
            ChatRoomStreamManager.anchorMode = true;
        }
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setSpeakerOn(boolean speakerOn) {
        ChatRoomStreamManager.speakerOn = speakerOn;
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    /**
     * Replaces both the array and the map. Null entries stay in the array but are left out of the
     * map, and a null array leaves the map empty. It is synchronized on the instance, like
     * updateRemoteStreams and startMixStream, so these do not run at the same time on the
     * singleton.
     */
    public synchronized void setStreamInfos(ZegoStreamInfo[] streamInfos) {
        ChatRoomStreamManager.streamInfos = streamInfos;
        ChatRoomStreamManager.streamInfoMap.clear();
        if(streamInfos != null) {
            for (int i = 0; i < streamInfos.length; i++) {
                if (streamInfos[i] != null) {
                    ChatRoomStreamManager.streamInfoMap.put(streamInfos[i].streamID, streamInfos[i]);
                }
            }
        }
    }

    /**
     * Stops every listed stream and then the mix stream; an exception is printed and swallowed, so
     * a failure in the first step skips the second.
     */
    public void stopPlaying(){
        try{
            stopPlayingAllStreams();
            stopPlayingCurrentStream();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void stopPlayingAllStreams() {
        ZegoLiveRoom liveRoom = LiveRoomManager.getInstance().getLiveRoom();
        // Does nothing when the live room is absent or no stream list is known.
        if(liveRoom != null && streamInfos != null && streamInfos.length > 0){
            for (ZegoStreamInfo streamInfo : streamInfos) {
                liveRoom.stopPlayingStream(streamInfo.streamID);
            }
        }
    }

    private void stopPlayingCurrentStream(){
        ZegoLiveRoom liveRoom = LiveRoomManager.getInstance().getLiveRoom();
        // Stops the room's mix stream ID taken from ChatRoomManager, not currentStreamId, and only
        // when such an ID is set.
        if(liveRoom != null && !StringUtil.isEmpty(ChatRoomManager.getInstance().getMixStreamId())){
            liveRoom.stopPlayingStream(ChatRoomManager.getInstance().getMixStreamId());
        }
    }
    /**
     * 停止推流
     */
    public void stopPublishing(){
        try{
            // The flag is cleared before the live room calls, so it already reads false if they
            // fail.
            publishing = false;
            ZegoLiveRoom liveRoom = LiveRoomManager.getInstance().getLiveRoom();
            if(liveRoom != null){
                liveRoom.stopPublishing();
            }
            // Stops the media player together with publishing.
            MediaPlayerManager.getInstance().stop();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * 设置当前流ID
     */
    public void setCurrentStreamId(String streamId) {
        currentStreamId = streamId;
    }

    /**
     * 获取当前流ID
     */
    public String getCurrentStreamId() {
        return currentStreamId;
    }

    /**
     * 由房间数据封装流信息
     */
    public synchronized void updateRemoteStreams(ChatRoomUser streams, ArrayList<ChatRoomGuest> guests) {
        // Rebuilds userStreamMap from the seat data, compares it with a clone of the old map, and
        // stops streams that are no longer on a seat. Example: old {a, b}, new {b, c} for another
        // user on seat: c and b are started (b again), a is stopped, and publishing is cleared.
        // Any Throwable, for example from a missing live room, is printed and ends the update at
        // that point, leaving the map partly filled.
        try {
            //1.备份旧的map
            HashMap<String, ChatRoomUser> oldUserStreamMap = (HashMap<String, ChatRoomUser>) userStreamMap.clone();

            //2.清除原来的列表
            userStreamMap.clear();

            //3.控麦组加入列表
            if (streams != null && !StringUtil.isEmpty(streams.streamId)) {
                // The user's own stream is never played back; it becomes the ID to publish under.
                if (streams.uid != UserSettings.getInstance().getUid()) {
                    LiveRoomManager.getInstance().getLiveRoom().startPlayingStream(streams.streamId, null);
                } else {
                    setCurrentStreamId(streams.streamId);
                }

                if (!StringUtil.isEmpty(streams.streamId)){
                    userStreamMap.put(streams.streamId, streams);
                }
            }

            //4.嘉宾加入列表
            if(guests != null && !guests.isEmpty()){
                for(int z = 0;z<guests.size();z++) {
                    ChatRoomGuest blacklistUser = guests.get(z);
                    if(blacklistUser != null && blacklistUser.user != null && !StringUtil.isEmpty(blacklistUser.user.streamId)) {
                        if (blacklistUser.user.uid != UserSettings.getInstance().getUid()) {
                            LiveRoomManager.getInstance().getLiveRoom().startPlayingStream(blacklistUser.user.streamId, null);
                        } else {
                            setCurrentStreamId(blacklistUser.user.streamId);
                        }

                        if (!StringUtil.isEmpty(blacklistUser.user.streamId)){
                            userStreamMap.put(blacklistUser.user.streamId, blacklistUser.user);
                        }
                    }
                }
            }

            //5.做对比操作，不再map中的stop
            int newSize = userStreamMap.size();
            int oldSize = oldUserStreamMap.size();
            if (newSize == 0) {
                if (oldUserStreamMap.size() > 0) {
                    // While on seat, a change in the seat streams clears the flag so the next
                    // refresh publishes again.
                    if (ChatRoomManager.getInstance().isOnSeat()) {
                        publishing = false;
                    }
                    // With no seat streams left, every key of the old map is stopped.
                    Iterator iterator = oldUserStreamMap.keySet().iterator();
                    String key = null;
                    while (iterator.hasNext()) {
                        key = (String) iterator.next();
                        LiveRoomManager.getInstance().getLiveRoom().stopPlayingStream(key);
                    }
                }
            } else {
                // Otherwise only old keys missing from the new map are stopped.
                Iterator iterator = oldUserStreamMap.keySet().iterator();
                String key = null;

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    if (!userStreamMap.containsKey(key)) {
                        if (ChatRoomManager.getInstance().isOnSeat()) {
                            publishing = false;
                        }
                        LiveRoomManager.getInstance().getLiveRoom().stopPlayingStream(key);
                    }
                }
            }
            // Publishing is also cleared when the seat count changed or differs from the
            // room-reported count plus one. Example: with an unchanged count of 3 seat streams, 2
            // reported streams keep the flag, while 3 reported streams clear it.
            if (newSize != oldSize || (newSize != streamInfoMap.size() + 1)) {
                if (ChatRoomManager.getInstance().isOnSeat()) {
                    publishing = false;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置麦克风静音
     * @param mute true:静音
     */
    public void setMicrophoneMuted(boolean mute){
        try{
            // The muted flag is stored even when the live room is absent, so isMicrophoneMuted
            // reflects the request.
            microphoneMuted = mute;
            ZegoLiveRoom liveRoom = LiveRoomManager.getInstance().getLiveRoom();
            if(liveRoom != null){
                // Unmuting restores the volume saved under the line ID plus
                // "KEY_MICROPHONE_VOLUME", defaulting to 100; muting sets both capture and
                // loopback volume to 0.
                int value = SettingStore.getInt(UserSettings.getInstance().getLineId() + "KEY_MICROPHONE_VOLUME", 100);
                liveRoom.setCaptureVolume(mute ? 0 : value);
                liveRoom.setLoopbackVolume(mute ? 0 : value);
            }
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * 设置双向通信代理回调
     */
    public void setRoomCallback(){
        // Installs a new room callback on the live room; only disconnects and stream updates
        // change state here.
        LiveRoomManager.getInstance().getLiveRoom()
                .setZegoRoomCallback(new IZegoRoomCallback() {
                    @Override
                    public void onKickOut(int i, String s, String s1) {
                    }

                    @Override
                    public void onDisconnect(int i, String s) {
                        // Clearing the flag lets the next publishStream call publish again after a
                        // disconnect.
                        publishing = false;
                    }

                    @Override
                    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
                    }

                    @Override
                    public void onReconnect(int i, String s) {
                    }

                    @Override
                    public void onTempBroken(int i, String s) {
                    }

                    @Override
                    public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

                    }
                    @Override
                    public void onStreamUpdated(int type, ZegoStreamInfo[] streams, String s) {
                            //记录不同类型的流，以及推流和拉流的流是否同一个
                            if(!anchorMode){
                                // In the default mode, each update first stops all playing streams
                                // and publishing, then adds (2001) or removes (2002) the reported
                                // streams in the map. Nothing here starts playing or publishing
                                // again; refreshStream does that.
                                stopPlayingAllStreams();
                                stopPublishing();
                                if (streams != null) {
                                    for (int i = 0; i < streams.length; i++) {
                                        if (streams[i] != null) {
                                            if (2001 == type) {
                                                ChatRoomStreamManager.streamInfoMap.put(streams[i].streamID, streams[i]);
                                            } else if (2002 == type) {
                                                ChatRoomStreamManager.streamInfoMap.remove(streams[i].streamID);
                                            }
                                        }
                                    }
                                }
                                // The array is rebuilt from the map values, so its order follows
                                // the HashMap, not the order the room reported.
                                ChatRoomStreamManager.streamInfos = ChatRoomStreamManager.streamInfoMap.values().toArray(new ZegoStreamInfo[0]);
                            }else{
                                // 2001: 新增流，2002: 删除流
                                if (2001 == type) {
                                    if(streams != null) {
                                        for (int i = 0; i < streams.length; i++) {
                                            if (streams[i] != null) {
                                                ChatRoomStreamManager.streamInfoMap.put(streams[i].streamID, streams[i]);
                                            }
                                        }
                                    }
                                } else if (2002 == type) {
                                    for (int i = 0; i < streams.length; i++) {
                                        if (streams[i] != null) {
                                            ChatRoomStreamManager.streamInfoMap.remove(streams[i].streamID);
                                        }
                                    }
                                }
                                // In anchor mode the map is updated without stopping anything, and
                                // the flag is cleared on every update so the next publishStream
                                // publishes and remixes.
                                publishing = false;
                            }
                        }

                });
    }

    /**
     * 重新刷新推拉流
     */
    public void refreshStream() {
        // Anchor mode publishes or plays the mix stream; the default mode plays every stream in
        // streamInfos and publishes the user's own.
        if(anchorMode){
            startPlayingAnchor();
        }else{
            playOtherStreams();
        }
    }

    /**
     * 自由模式拉流
     */
    private void playOtherStreams() {
        //开始推拉流
        if(streamInfos == null || streamInfos.length == 0){
            // Until the room's stream list is known, nothing is played or published, even for a
            // user on seat.
            return;
        }
        ZegoStreamInfo streamInfo;
        int length = streamInfos.length;

        //遍历拉流
        for(int i = 0; i < length; i++){
            streamInfo = streamInfos[i];
            if(streamInfo != null){
                // An entry is the user's own when its userID equals the account ID as text; that
                // entry triggers publishing instead of playback.
                if(!streamInfo.userID.equals(String.valueOf(UserSettings.getInstance().getZegoAccount()))){
                    LiveRoomManager.getInstance().getLiveRoom().startPlayingStream(streamInfo.streamID, null);
                }else {
                    //推流
                    publishWithRetry();
                }
            }
        }
    }

    /**
     * 主持人模式拉流
     */
    private void startPlayingAnchor() {
        //在麦上：停止拉混流并推自己的流；不在麦上：拉混流
        if (ChatRoomManager.getInstance().isOnSeat()) {
            // Stopping the mix stream comes first; publishStream then publishes and, for the host,
            // starts the mix.
            stopPlayingCurrentStream();
            publishStream();
        }else{
            if(!StringUtil.isEmpty(ChatRoomManager.getInstance().getMixStreamId())) {
                // Up to three attempts to play the mix stream, stopping at the first one the live
                // room reports as started.
                for (int i = 0; i < 3; i++) {
                    if( startPlayingMainStream()){
                        break;
                    };
                }
            }
        }
    }

    private boolean startPlayingMainStream(){
        return LiveRoomManager.getInstance().getLiveRoom().startPlayingStream(ChatRoomManager.getInstance().getMixStreamId(), null);
    }

    private void publishWithRetry(){
        // Publishes only when on seat and not already publishing, with up to three tries. It
        // always passes the default-mode value, whatever anchorMode is, and never mixes.
        if(ChatRoomManager.getInstance().isOnSeat()){
            if(!publishing) {
                for (int j = 0; j < 3; j++) {
                    publishing = startPublishingDefault();
                    if (publishing) {
                        return;
                    }
                }
            }
        }
    }

    private boolean startPublishingDefault(){
        // Publishes under currentStreamId with an empty second argument and the value 4, and
        // returns the live room's success result.
        return LiveRoomManager.getInstance().getLiveRoom().startPublishing(getCurrentStreamId(), "", 4);
    }

    public boolean isAnchorMode(){
        return anchorMode;
    }

    private boolean startPublishingByMode(){
        // Same as startPublishingDefault, except that anchor mode passes 2.
        return LiveRoomManager.getInstance().getLiveRoom().startPublishing(getCurrentStreamId(), "", anchorMode ? 2 : 4);
    }



    /**
     * 重新推拉流
     */
    public void restartStream() {
        // Clearing the flag first is what lets the refresh publish again; otherwise publishStream
        // and publishWithRetry skip a user already marked as publishing.
        publishing = false;
        refreshStream();
    }

    /**
     * 推流 并推主流
     */
    public void publishStream(){
        // Skipped entirely when off seat or already publishing. With no currentStreamId nothing is
        // published, but anchor mode still stops the mix stream.
        if(ChatRoomManager.getInstance().isOnSeat() && !publishing) {
            if(!StringUtil.isEmpty(getCurrentStreamId())){
                // Up to three tries. The flag holds the last result, so three failures leave it
                // false.
                for (int i = 0;i<3;i++) {
                    if(anchorMode){
                        publishing = startPublishingByMode();
                    }else{
                        publishing = startPublishingDefault();
                    }
                    if (publishing) {
                        break;
                    }
                }
            }
            if (anchorMode) {
                if (ChatRoomManager.getInstance().isOnSeat()){
                    stopPlayingCurrentStream();
                }
                //如果是麦上/主播推混流并且还在麦上
                if (ChatRoomManager.getInstance().isHost() && publishing) {
                    // Mixing starts only after the user's own publish succeeded, and only for the
                    // host.
                    startMixStream();
                }
            }
        }
    }

    private synchronized void startMixStream(){
        //主播推送混流
        if(ChatRoomManager.getInstance().isHost()){
            // A flag value of 0 selects a manual mix of explicit inputs; any other value starts an
            // automatic mix for the whole room. Either path targets the room's mix stream ID.
            if(SettingsManager.getInstance().getAutoMixFlag() == 0) {
                HashMap<String, String> tempStreamInfos = new HashMap<>();
                for (String streamKey : userStreamMap.keySet()) {
                    // Takes seat streams that the room has also reported, plus the user's own
                    // stream matched ignoring case even if absent from streamInfoMap. Example:
                    // seats {a, b, own} with reported {a} give inputs a and own.
                    if (streamInfoMap.containsKey(streamKey) || (streamKey != null && streamKey.equalsIgnoreCase(currentStreamId))) {
                        tempStreamInfos.put(streamKey, streamKey);
                    }
                }
                ZegoMixStreamInfo[] mInputList = new ZegoMixStreamInfo[tempStreamInfos.size()];
                int index = 0;
                for (String keyStr : tempStreamInfos.keySet()) {
                    if (!StringUtil.isEmpty(keyStr)) {
                        // Every input gets the same layout values and content setting; only the
                        // stream ID differs.
                        ZegoMixStreamInfo mStream22 = new ZegoMixStreamInfo();
                        mStream22.top = 0;
                        mStream22.left = 0;
                        mStream22.bottom = 1;
                        mStream22.right = 1;
                        mStream22.contentControl = 1;
                        mStream22.streamID = keyStr;

                        mInputList[index] = mStream22;
                        index += 1;
                    }
                }

                ZegoMixStreamConfig config = new ZegoMixStreamConfig();
                config.outputFps = 1;
                config.outputBitrate = 1;
                config.outputWidth = 1;
                config.outputHeight = 1;
                config.inputStreamList = mInputList;

                ZegoMixStreamOutput[] mOutputList = new ZegoMixStreamOutput[1];
                ZegoMixStreamOutput mStream33 = new ZegoMixStreamOutput();
                mStream33.isUrl = false;
                /** 输出流可以是 cdn 或者另一个流 id。 */
                mStream33.target = ChatRoomManager.getInstance().getMixStreamId();
                mOutputList[0] = mStream33;
                config.outputList = mOutputList;

                if (streamMixer == null) {
                    streamMixer = new ZegoStreamMixer();
                }
                int mixStreamExReturn = streamMixer.mixStreamEx(config, ChatRoomManager.getInstance().getMixStreamId()); // 返回值 > 0 表示请求成功
                // A return of 0 or less clears publishing, so the next publishStream publishes and
                // tries the mix again.
                if (mixStreamExReturn <= 0) {
                    publishing = false;
                }
                // The callback is set after the request and ignores results, so only the immediate
                // return value is checked.
                streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
                    @Override
                    public void onMixStreamExConfigUpdate(int i, String s, ZegoMixStreamResultEx zegoMixStreamResultEx) {

                    }
                });
            }else{
                if(autoMixStream == null){
                    autoMixStream = new ZegoAutoMixStream();
                }
                // The callback is replaced on every call and ignores both results.
                autoMixStream.setCallback(new IZegoAutoMixStreamCallback() {
                    @Override
                    public void onStartAutoMixStream(int i, long l) {

                    }

                    @Override
                    public void onStopAutoMixStream(int i, long l) {

                    }
                });
                ZegoAutoMixStreamOutputTarget[] targeht = new ZegoAutoMixStreamOutputTarget[1];
                ZegoAutoMixStreamOutputTarget zegoAutoMixStreamOutputTarget22 = new ZegoAutoMixStreamOutputTarget();
                zegoAutoMixStreamOutputTarget22.isUrl = false;
                zegoAutoMixStreamOutputTarget22.target = ChatRoomManager.getInstance().getMixStreamId();
                targeht[0] = zegoAutoMixStreamOutputTarget22;

                ZegoAutoMixStreamOutput output = new ZegoAutoMixStreamOutput();
                output.targets = targeht;
                output.fps = 1;
                output.bitrate = 1;
                output.videoOutHeight = 1;
                output.videoOutWidth = 1;
                output.audioBitrate = 100000;
                ZegoAutoMixStreamConfig zegoAutoMixStreamConfig = new ZegoAutoMixStreamConfig();
                zegoAutoMixStreamConfig.withSoundLevel = 1;
                zegoAutoMixStreamConfig.mixSource = "";
                zegoAutoMixStreamConfig.output = output;
                // Without a room ID, the automatic mix is not started and publishing is cleared.
                if(StringUtil.isEmpty(ChatRoomManager.getInstance().getZegoRoomId())){
                    publishing = false;
                    return;
                }
                // The same room ID is passed as both of the first two arguments, and the return
                // value is not checked.
                autoMixStream.startAutoMixStream(ChatRoomManager.getInstance().getZegoRoomId(), ChatRoomManager.getInstance().getZegoRoomId(), zegoAutoMixStreamConfig);
            }
        }
    }
}
