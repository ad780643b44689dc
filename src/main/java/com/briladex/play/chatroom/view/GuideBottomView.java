/*
 * A bottom banner that, when first shown, asks ChatRoomPresenter for a home room list and picks
 * what to advertise. If any listed room has a close time of zero, one such room is chosen at
 * random, and tapping the banner enters it through LoginGuard.requireLogin. Otherwise, or if the
 * request fails, the banner offers online matching instead. Either way the banner hides itself
 * after the tap, animating the change on its parent through TransitionManager. isLoading keeps
 * overlapping show() calls from sending more than one request.
 */
package com.briladex.play.chatroom.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.service.ChatRoomService;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.common.model.ChatRoomListModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.PresenterHelper;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;

import java.util.ArrayList;
import java.util.Random;

public class GuideBottomView extends LinearLayout {

    private TextView tv_bottom_tip;
    /**
     * True from the request's start until its success or failure callback; it guards show()
     * against duplicate requests.
     */
    private boolean isLoading;

    public GuideBottomView(Context context) {
        this(context, null);
    }

    public GuideBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_guide_bottom, this);
        init();
    }

    private void init() {
        tv_bottom_tip = (TextView) findViewById(R.id.tv_bottom_tip);
    }

    public void show() {
        // Only a GONE banner triggers a load; a visible or INVISIBLE one is left as it is, so
        // repeated calls after it appears do nothing.
        if (getVisibility() == GONE) {
            if (isLoading) {
                return;
            } else {
                isLoading = true;
            }
            ChatRoomPresenter presenter = new ChatRoomPresenter(MXApplication.get().getApplicationContext());
            PresenterHelper.toSubscribe(presenter.homeRoomListObservable(1, 6))
                   .subscribe(new HttpCallback<ChatRoomService.HomePageEntity>() {
                       @Override
                       public void onSuccess(ChatRoomService.HomePageEntity entity) {
                           // Cleared first so a later show() can retry even when the reply is
                           // empty or unsuccessful; in that case the banner stays GONE.
                           isLoading = false;
                           if (entity == null || !entity.isSuccess())
                               return;
                           BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta> data = entity.getData();
                           final ArrayList<ChatRoomListModel> list = data == null ? null : data.getList();
                           int size = ListUtils.size(list);
                           // 只保留未关闭的房间
                           ArrayList<ChatRoomListModel> openList = new ArrayList<>();
                           for (int i = 0; i < size; i++) {
                               ChatRoomListModel room = list.get(i);
                               // A close time of zero marks a room as open; rooms with any other
                               // value are dropped.
                               if (room.getCloseTime() == 0) {
                                   openList.add(room);
                               }
                           }
                           int size1 = ListUtils.size(openList);
                           if (size1 > 0) {
                               // Picks a random index in [0, size1). Example: with three open
                               // rooms, nextInt(3) returns 0, 1 or 2, each with equal chance.
                               final ChatRoomListModel model = openList.get(new Random().nextInt(size1));
                               // Animates the banner's appearance inside its parent, which must be
                               // a ViewGroup.
                               TransitionManager.beginDelayedTransition((ViewGroup) getParent());
                               tv_bottom_tip.setText("大神难找？官方派单厅声优姐姐帮你选");
                               setVisibility(VISIBLE);
                               setOnClickListener(new OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       // Entering the room and hiding the banner both run inside
                                       // the Runnable handed to LoginGuard.requireLogin.
                                       LoginGuard.requireLogin(view.getContext(), new Runnable() {
                                           @Override
                                           public void run() {
                                               BaseChatroomActivity.enterRoom(getContext(), model.getRoomId(),model.isHasPassword());
                                               hide();
                                           }
                                       });
                                   }
                               });
                           } else {
                               TransitionManager.beginDelayedTransition((ViewGroup) getParent());
                               tv_bottom_tip.setText("大神难找？试试在线匹配缘分大神");
                               setVisibility(VISIBLE);
                               setOnClickListener(new OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       RouterHelper.openMatchFuser();
                                       hide();
                                   }
                               });
                           }
                       }

                       @Override
                       public void onFailure(HttpError e) {
                           // A failed request falls back to the same matching banner as an empty
                           // room list. It also clears isLoading, so a later show() can try again
                           // once the banner is hidden.
                           isLoading = false;
                           TransitionManager.beginDelayedTransition((ViewGroup) getParent());
                           tv_bottom_tip.setText("大神难找？试试在线匹配缘分大神");
                           setVisibility(VISIBLE);
                           setOnClickListener(new OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   RouterHelper.openMatchFuser();
                                   hide();
                               }
                           });
                       }
                   });
        }
    }

    private void hide() {
        // Hiding an already hidden banner is skipped, which avoids an empty transition.
        if (getVisibility() == VISIBLE) {
            TransitionManager.beginDelayedTransition((ViewGroup) getParent());
            setVisibility(GONE);
        }
    }
}
