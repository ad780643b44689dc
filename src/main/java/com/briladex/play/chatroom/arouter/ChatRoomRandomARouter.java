/*
 * Picks a random chat room from the first page of the home room list and opens it once the user is
 * logged in. joinRandomRoom sets a static isJoining flag and then requests page 1 for the given
 * isPublicRoom value. Both the success and failure callbacks clear that flag, and any call made
 * while it is set returns at once. On success the rooms are filtered if asked, one is drawn at
 * random, and entry goes through LoginGuard. The activity overrides do no work of their own.
 */
package com.briladex.play.chatroom.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.activity.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Route(path = "/go/chatroomrandom")
public class ChatRoomRandomARouter extends BaseActivity{

    //随机加入房间锁，防止同时触发多次加入房间
    private static boolean isJoining;

    /**
     * isExclusionRoomLock keeps only rooms whose close time is 0. isPublicRoom is passed straight
     * into the list request, and fromRandom and fromText are handed unchanged to enterRoom. The
     * method returns before the request finishes, and the room is entered later from the callback.
     */
    public static void joinRandomRoom(final Context context,
                                         final boolean isExclusionRoomLock,
                                         final int isPublicRoom,
                                         final boolean fromRandom,
                                         final String fromText) {
        if (isJoining) {
            return;
        }
        // Set before the request goes out, so a second call during the round trip hits the early
        // return above.
        isJoining = true;
        PresenterHelper.toSubscribe(new ChatRoomPresenter(MXApplication.get().getApplicationContext()).homeRoomListObservable(1, isPublicRoom))
                .subscribe(new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ChatRoomService.HomePageEntity response = (ChatRoomService.HomePageEntity) data;
                        handleHomePage(response);
                    }

                    public void handleHomePage(final ChatRoomService.HomePageEntity response) {
                        // Cleared first, so every early return below still lets the next call
                        // through.
                        isJoining = false;
                        if (response == null || !response.isSuccess()) {
                            return;
                        }

                        final BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta> entity = response.getData();
                        List<ChatRoomListModel> lst = entity == null ? null : entity.getList();
                        List<ChatRoomListModel> list = new ArrayList<>();
                        // sizeOf counts a null list as 0, so a missing list or an empty page ends
                        // here and no room is entered.
                        int count = ListUtils.sizeOf(lst);
                        if (count <= 0) {
                            return;
                        }

                        if (isExclusionRoomLock) {
                            for (int i = 0; i < count; i++) {
                                ChatRoomListModel model = lst.get(i);
                                // Only rooms with close time 0 pass. For example, close times [0,
                                // 5, 0] leave the first and third rooms as candidates.
                                if (model.getCloseTime() == 0) {
                                    list.add(model);
                                }
                            }
                        } else {
                            list.addAll(lst);
                        }

                        int index = ListUtils.sizeOf(list);
                        if (index > 0) {
                            //随机获取一个
                            Random random = new Random();
                            // nextInt(n) returns 0 to n-1 with equal chance, so with 2 candidates
                            // index is 0 or 1. n is known to be above 0 from the check just made.
                            index = random.nextInt(index);
                            final ChatRoomListModel model = list.get(index);
                            // The room is opened from the guard's runnable, so entering depends on
                            // the login check rather than running directly.
                            LoginGuard.requireLogin(context, new Runnable() {
                                @Override
                                public void run() {
                                    BaseChatroomActivity.enterRoom(context, model.getRoomId(), model.isHasPassword(), fromRandom, fromText);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // A failed request only releases the lock; nothing is shown to the user.
                        isJoining = false;
                    }
                });
    }



    @Override
    protected void init() {

    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected String pageCode() {
        return null;
    }
}
