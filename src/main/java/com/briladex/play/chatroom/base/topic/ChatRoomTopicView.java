/*
 * Shows the room's current topic as a card with the starter's avatar, name and text, and can
 * shrink it to a single icon. bindTopic fills the card and decides whether it shows at all. Expand
 * and collapse swap between two scenes built on this layout, one holding the full card and one
 * holding only the icon. The close action, offered only to the room host, asks the server to end
 * the topic for the room stored by the last bind and hides the view on success.
 */
package com.briladex.play.chatroom.base.topic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.transition.ChangeBounds;
import android.support.transition.Fade;
import android.support.transition.Scene;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.szcyc.network.TopicRespBean;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.ResultEntity;
import com.briladex.play.utils.ToastUtils;

/**
 * 房间聊天话题
 **/
public class ChatRoomTopicView extends LinearLayout {
    private TextView contentView, closeTextView, nameView;
    private UserHeadView userHeadView;
    private ImageView closeIcon, topicIcon;
    private long roomId;
    private View mainLayout;
    /**
     * Both scenes use this view as their root, so entering one replaces this view's children with
     * that scene's single view.
     */
    private Scene iconScene, mainScene;

    public ChatRoomTopicView(Context context) {
        this(context, null);
    }

    public ChatRoomTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_topic, this);
        initViews();
    }

    private void initViews() {
        mainLayout = findViewById(R.id.lay_main);
        userHeadView = (UserHeadView) findViewById(R.id.v_user_head);
        contentView = (TextView) findViewById(R.id.tv_topic_content);
        closeTextView = (TextView) findViewById(R.id.tv_topic_close);
        nameView = (TextView) findViewById(R.id.tv_user_name);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        topicIcon = (ImageView) findViewById(R.id.iv_topic_icon);

        iconScene = new Scene(this, topicIcon);
        mainScene = new Scene(this, mainLayout);
        closeTextView.setOnClickListener(v -> closeTopic());
        closeIcon.setOnClickListener(v -> collapse());
        topicIcon.setOnClickListener(v -> expand());
    }

    public void bindTopic(long roomId, boolean signal, boolean isRoomHost, TopicRespBean topicRespBean) {
        // Hides the whole view when there is no topic or signal is true, and returns before roomId
        // is updated, so a later close still uses the previous room.
        if (topicRespBean == null || signal) {
            setVisibility(GONE);
            return;
        }
        this.roomId = roomId;
        // The close text is the only trigger for closeTopic, so only a room host can end the topic
        // from here.
        closeTextView.setVisibility(isRoomHost ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        userHeadView.setUserAvatar(topicRespBean.getUid(), topicRespBean.getAvatarUrl());
        nameView.setText(topicRespBean.getNickname() + "发起的话题");
        contentView.setText(topicRespBean.getTopicContent());
    }

    public void expand() {
        TransitionManager.go(mainScene, new ChangeBounds());
        if (topicIcon != null) {
            topicIcon.setVisibility(GONE);
        }
    }

    public void collapse() {
        // The fade-in runs for 700 ms while the fade-out and bounds change keep their default
        // durations; the set runs all three together by default.
        Fade fadeIn = new Fade(Fade.IN);
        fadeIn.setDuration(700);
        TransitionSet set = new TransitionSet()
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new ChangeBounds())
                .addTransition(fadeIn);
        TransitionManager.go(iconScene, set);
        if (topicIcon != null) {
            topicIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Sends a close for the stored room; a success hides the view, and the server's message is
     * toasted on any non-null reply.
     */
    private void closeTopic() {
        new ChatRoomTopicPresenter(getContext()).closeTopic(roomId, new HttpCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity respBean) {
                handleResult(respBean);
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showToast(error.getMessage());
            }

            public void handleResult(ResultEntity respBean) {
                if (respBean != null) {
                    if (respBean.isSuccess()) {
                        setVisibility(View.GONE);
                    }
                    ToastUtils.showToast(respBean.getMessage());
                }
            }
        });
    }
}
