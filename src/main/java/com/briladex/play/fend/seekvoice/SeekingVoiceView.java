/*
 * Shows a swipeable stack of voice cards fetched from the server and reacts to each swipe.
 * loadSeekVoices() fills both seekVoices and the SeekVoiceAdapter with the same list, and runs
 * again when the panel reports the stack exhausted; swipe positions index into that list. A right
 * swipe on another user's card records the choice and sends that user a text greeting plus a
 * custom voice message over the IM SDK. A left swipe only records a dislike. The page callbacks
 * start loading, resume playback on show and stop the shared SoundPlayer on hide.
 */
package com.briladex.play.fend.seekvoice;

import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.event.ShowGuideNotificationEvent;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.SeekingAudioDataModel;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.seekvoice.network.SeekVoiceListRespBean;
import com.briladex.play.fend.seekvoice.network.SeekVoiceModel;
import com.briladex.play.fend.seekvoice.network.SeekVoicePresenter;
import com.briladex.play.fend.seekvoice.view.CardSlidePanel;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.SayHiUtils;
import com.briladex.play.utils.ListUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 寻麦首页
 */
public class SeekingVoiceView extends LinearLayout implements CardSlidePanel.CardSwitchListener, Page {

    private BaseActivity activity;

    private CardSlidePanel cardPanel;
    /**
     * Replaced wholesale by each successful non-empty load; an empty or failed response keeps the
     * previous list.
     */
    private ArrayList<SeekVoiceModel> seekVoices;
    private SeekVoiceAdapter cardAdapter;

    @Override
    public void onPageInit() {
        loadSeekVoices();
        checkSeekingGuide();
    }

    @Override
    public void onPageShow() {
        if(cardAdapter != null){
            cardAdapter.resumePlaying();
        }
    }

    @Override
    public void onPageHide() {
        // Stops the SoundPlayer singleton so audio does not keep playing from a hidden page.
        SoundPlayer.getInstance().stop();
    }

    public SeekingVoiceView(BaseActivity context) {
        super(context);
        activity = context;
        inflate(context, R.layout.fragment_seeking_voice,this);
        initCardPanel();
    }

    private void initCardPanel() {
        cardPanel = findViewById(R.id.image_slide_panel);
        cardPanel.setCardSwitchListener(this);
        cardAdapter = new SeekVoiceAdapter(activity,this);
        cardPanel.setAdapter(cardAdapter);
    }

    protected void scrollToCard(final int position) {
        // The scroll is handed to LoginGuard.requireLogin as its callback rather than run
        // directly.
        LoginGuard.requireLogin(activity, new LoginGuard.VoidCallback() {
            @Override
            public void call() {
                cardPanel.scrollToCard(position);
            }
        });
    }

    protected void checkSeekingGuide() {
        // The first-seeking flag is set to false before the animation call, and the animation is
        // requested only when the host is MainActivity.
        if(AppSettings.getInstance().isFristSeeking()){
            AppSettings.getInstance().setFristSeeking(false);
            if(this.activity instanceof MainActivity){
                ((MainActivity)this.activity).showSeekingAnimation(false);
            }
        }
    }

    public void loadSeekVoices() {
        new SeekVoicePresenter().fetchRandomList(new HttpCallback<SeekVoiceListRespBean>() {
            @Override
            public void onSuccess(SeekVoiceListRespBean respBean) {
                if(respBean != null && respBean.getResultCode() == 0){
                    seekVoices = respBean.getData();
                    if(ListUtils.isNotEmpty(seekVoices)){
                        cardAdapter.setModels(seekVoices);
                        // refreshCards() runs inside a try, so any exception it throws stays
                        // inside this callback and the models already set remain.
                        try {
                            cardAdapter.refreshCards();
                        }catch (Exception e){
                        }
                    }

                }
            }
            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    private void sendVoiceMessage(String yxAccid, String nickName, long uid, int vipLevel, String voiceUrl, long millis) {
        SeekingAudioDataModel customMsgModel = new SeekingAudioDataModel();
        customMsgModel.setNickname(nickName);
        customMsgModel.setUid(uid);
        customMsgModel.setVipLevel(vipLevel);
        customMsgModel.setVoiceUrl(voiceUrl);
        customMsgModel.setVoiceDuration(millis);

        BaseCustomMsgModel baseCustomMsgModel = new BaseCustomMsgModel();
        // The voice details travel as a JSON string in the data field of a wrapper tagged with a
        // fixed custom type code.
        baseCustomMsgModel.setType(30000001);
        baseCustomMsgModel.setData(FastJson.toJSONString(customMsgModel));

        IMMessage customMessage = MessageBuilder.createCustomMessage(yxAccid, SessionTypeEnum.P2P, "", baseCustomMsgModel, new CustomMessageConfig());
        NIMClient.getService(MsgService.class).sendMessage(customMessage, false);
        // Each send posts ShowGuideNotificationEvent, so a right swipe posts it twice: once for
        // the greeting and once for the voice message.
        EventBus.getDefault().post(new ShowGuideNotificationEvent());
    }

    private void sendGreetingMessage(SeekVoiceModel model, String text) {
        IMMessage message = MessageBuilder.createTextMessage(model.getYxAccid(), SessionTypeEnum.P2P, text);
        CustomMessageConfig config = new CustomMessageConfig();
        // Push is enabled and the push text is the greeting itself, so the recipient's
        // notification shows the same words.
        config.enablePush = true;
        message.setConfig(config);
        message.setPushContent(text);//设置推送文案
        Map<String, Object> payload = new HashMap<>();
        payload.put("channel_id","pre84");
        // The push payload's action is built from the current user's uid and IM account,
        // identifying the sender rather than the card owner.
        payload.put("action","briladex://app/go/p2pChat?uid="+ UserSettings.getInstance().getUid()+"&account="+UserSettings.getInstance().getYxAccid());
        message.setPushPayload(payload);//设置push消息体
        NIMClient.getService(MsgService.class).sendMessage(message,false);
        EventBus.getDefault().post(new ShowGuideNotificationEvent());
    }

    private void sendFeedback(long dynamicId, int unlike) {
        // Both callbacks are empty, so the result of this feedback call is not used.
        new SeekVoicePresenter().likeLess(dynamicId, unlike, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean noDataRespBean) {
            }
            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    @Override
    public void onCardShown(final View view,final int position) {
        cardAdapter.setupItem(view,position);
    }

    @Override
    public void onCardsExhausted() {
        // An exhausted stack triggers a fresh fetch, which replaces the list and refreshes the
        // cards.
        loadSeekVoices();
    }

    @Override
    public void onCardSwiped(final int position,final int orientation) {
        // All swipe handling is passed to LoginGuard.requireLogin as a callback, and position is
        // checked against the current list before use.
        LoginGuard.requireLogin(activity, new LoginGuard.VoidCallback() {
            @Override
            public void call() {
                if(seekVoices != null && seekVoices.size() > position){
                    SeekVoiceModel model = seekVoices.get(position);
                    if(orientation == CardSlidePanel.VANISH_TYPE_RIGHT){
                        // A right swipe on the current user's own card sends nothing.
                        if(UserSettings.getInstance().getUid() != model.getUid()){
                            // The stored unlike value gates the actions. For example, unlike null
                            // or 1 sends feedback 0 and both messages, while unlike 0 sends
                            // nothing, so a card already marked 0 is not greeted again.
                            if(model.getUnlike() == null || model.getUnlike() != 0){
                                sendFeedback(model.getDynamicId(),0);
                                sendGreetingMessage(model, SayHiUtils.getSayHiText());
                                sendVoiceMessage(model.getYxAccid(),model.getNickName(), model.getUid(), model.getVipLevel(), model.getVoiceUrl(), model.getMillis());
                            }
                        }
                    }else if(orientation == CardSlidePanel.VANISH_TYPE_LEFT){
                        // In the same way, a left swipe sends feedback 1 unless unlike is already
                        // 1, and it never sends messages.
                        if(model.getUnlike() == null || model.getUnlike() != 1){
                            sendFeedback(model.getDynamicId(),1);
                        }
                    }
                }
            }
        });

    }


}
