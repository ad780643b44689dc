/*
 * Banner on another user's profile that shows the chat room they are in and lets the viewer join
 * it. bindRoom hides the banner unless the model belongs to someone else and carries state info
 * with a room id. Otherwise it fills in the text and images and installs a click handler that
 * joins that room.
 */
package com.briladex.play.activity.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.UserDetailModel;
import com.briladex.play.common.model.UserStateModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.event.OriginModel;
import com.briladex.play.view.MarqueeTextView;

public class UserRoomView extends RelativeLayout {

    private RoundedImageView backgroundImage;
    private RoundedImageView roomIconImage;
    private MarqueeTextView roomDescView;

    public UserRoomView(Context context) {
        this(context, null);
    }

    public UserRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_user_room, this);
        backgroundImage = findViewById(R.id.bg_pic);
        roomIconImage = findViewById(R.id.icon_room);
        roomDescView = findViewById(R.id.tv_room_desc);
    }

    public void bindRoom(UserDetailModel model) {
        if (model == null) {
            setVisibility(GONE);
            return;
        }

        // Never shown on the signed-in user's own profile.
        if (model.getUid() == UserSettings.getSettings().getUid()) {
            setVisibility(GONE);
            return;
        }

        UserStateModel userStateInfo = model.getUserStateInfo();
        if (userStateInfo == null) {
            setVisibility(GONE);
            return;
        }

        // Only a null room id hides the banner. Any other id is passed on as is.
        if (userStateInfo.getRoomId() == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // Empty state text is replaced by a default invitation line.
        if (StringUtils.isEmpty(userStateInfo.getText())) {
            roomDescView.setText("我在聊天室聊天，一起来玩呀～");
        } else {
            roomDescView.setText(userStateInfo.getText());
        }
        // The same icon URL is loaded twice. It goes blurred at a small size into the background,
        // with a transparent placeholder and error image, and unblurred into the icon view.
        GlideUtils.loadImgFromUrlBlur(getContext(), ImageLoadConfig.smallSize, userStateInfo.getIcon(), backgroundImage, new RequestOptions().placeholder(R.color.transparent).error(R.color.transparent));
        GlideUtils.loadImgFromUrl(getContext(), userStateInfo.getIcon(), roomIconImage);

        // The listener captures this bind's model and state, so each bind replaces it. Clicks do
        // nothing unless the context is a BaseActivity.
        setOnClickListener((view) -> {
            if (getContext() instanceof BaseActivity) {
                // The origin records the room, the user's uid and nickname, and a fixed attach
                // text.
                OriginModel originModel = new OriginModel();
                originModel.roomId = userStateInfo.getRoomId();
                originModel.uid = model.getUid();
                originModel.nickName = model.getNickName();
                originModel.attach = "的资料进入";
                ((BaseActivity) getContext()).joinRoom(userStateInfo.getRoomId(), originModel);
            }
        });
    }

}
