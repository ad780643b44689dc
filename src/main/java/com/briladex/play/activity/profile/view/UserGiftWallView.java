/*
 * Profile tile that summarises a user's gift wall: a total gift count and up to three avatars
 * fetched through GiftWallPresenter. loadGiftWall starts the request and makes the whole tile open
 * the full gift wall for the same uid. bindGiftWall draws the response. Failed requests change
 * nothing, so the tile keeps whatever it showed before.
 */
package com.briladex.play.activity.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.giftwall.GiftWallPresenter;
import com.briladex.play.activity.giftwall.UserGiftWallRespBean;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.event.skill.Event210209;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;

public class UserGiftWallView extends RelativeLayout {

    private TextView numView;
    private UserHeadView firstAvatarView;
    private UserHeadView secondAvatarView;
    private UserHeadView thirdAvatarView;

    public UserGiftWallView(Context context) {
        super(context);
    }

    public UserGiftWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    private void initViews() {
        inflate(getContext(), R.layout.lay_user_gift, this);
        numView = findViewById(R.id.tv_num);
        // Field order is the reverse of the layout ids: the first field is avatar3 and the third
        // is avatar1.
        firstAvatarView = findViewById(R.id.avatar3);
        secondAvatarView = findViewById(R.id.avatar2);
        thirdAvatarView = findViewById(R.id.avatar1);
    }

    public void loadGiftWall(long uid) {
        // The request uses the application context rather than this view's context.
        new GiftWallPresenter(MXApplication.get().getApplicationContext()).requestUserGiftWall(uid, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleGiftWallResponse((UserGiftWallRespBean) object);
            }

            public void handleGiftWallResponse(UserGiftWallRespBean resp) {
                bindGiftWall(resp);
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });

        // Registered on every call, replacing the previous listener. A click logs Event210209 with
        // uid and opens the gift wall for it.
        setOnClickListener((view) -> {
            //打开礼物墙
            Event210209 event = new Event210209();
            event.setUid(uid);
            event.onEvent(getContext());
            RouterHelper.openGiftWall(uid);
        });
    }

    private void bindGiftWall(UserGiftWallRespBean resp) {
        // A null response or null data leaves the current count and avatars untouched.
        if (resp == null) {
            return;
        }

        if (resp.getData() == null) {
            return;
        }

        // The gift count is embedded in a fixed label template.
        numView.setText("共" + resp.getData().getGiftNum() + "份礼物");

        // Avatars are laid out in reverse across the visible views, so list item 0 always sits on
        // the last visible view. Items past the third are ignored.
        int num = ListUtils.size(resp.getData().getAvatars());
        if (num == 1) {
            firstAvatarView.setVisibility(VISIBLE);
            secondAvatarView.setVisibility(GONE);
            thirdAvatarView.setVisibility(GONE);

            String avatar = ListUtils.get(resp.getData().getAvatars(), 0);
            firstAvatarView.setUserAvatar(0, avatar);
        } else if (num == 2) {
            firstAvatarView.setVisibility(VISIBLE);
            secondAvatarView.setVisibility(VISIBLE);
            thirdAvatarView.setVisibility(GONE);

            // With two avatars, item 1 goes on the first view and item 0 on the second.
            String avatar = ListUtils.get(resp.getData().getAvatars(), 1);
            firstAvatarView.setUserAvatar(0, avatar);
            avatar = ListUtils.get(resp.getData().getAvatars(), 0);
            secondAvatarView.setUserAvatar(0, avatar);
        } else if (num >= 3) {
            firstAvatarView.setVisibility(VISIBLE);
            secondAvatarView.setVisibility(VISIBLE);
            thirdAvatarView.setVisibility(VISIBLE);

            // With three or more, items 2, 1 and 0 go on the first, second and third views.
            String avatar = ListUtils.get(resp.getData().getAvatars(), 2);
            firstAvatarView.setUserAvatar(0, avatar);
            avatar = ListUtils.get(resp.getData().getAvatars(), 1);
            secondAvatarView.setUserAvatar(0, avatar);
            avatar = ListUtils.get(resp.getData().getAvatars(), 0);
            thirdAvatarView.setUserAvatar(0, avatar);
        } else {
            // A count below one hides all three avatar views, while the count text still shows.
            firstAvatarView.setVisibility(GONE);
            secondAvatarView.setVisibility(GONE);
            thirdAvatarView.setVisibility(GONE);
        }

    }

}
