/*
 * Static entry points drive a voice chat room: a server "ready" check, loading room details,
 * joining the Zego live room and then the NetEase IM chat room, watching IM online status, and
 * one-shot server calls for closing the session, syncing, host roles and moderating users. The
 * join path runs enterRoom → loginRoom2 → (loginNim when IM is logged out) → enterNimRoom, and the
 * outcome is reported through one StreamListener. Room state is not held here but in the helper
 * ChatRoomManager, ChatRoomStreamManager and LiveRoomManager singletons, plus the single static
 * statusObserver. Each HTTP method builds its own presenter and maps result code 0, any other code
 * and transport failure to separate listener callbacks.
 */
package com.briladex.play.chatroom.base;

import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.base.listener.ActionListener;
import com.briladex.play.chatroom.base.listener.ChatEventListener;
import com.briladex.play.chatroom.base.listener.NoticeListener;
import com.briladex.play.chatroom.base.listener.RoomActionListener;
import com.briladex.play.chatroom.base.listener.RoomEnterListener;
import com.briladex.play.chatroom.base.listener.StreamListener;
import com.briladex.play.chatroom.base.listener.SyncInfoListener;
import com.briladex.play.chatroom.base.listener.TextEventListener;

import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.base.model.ChatRoom;
import com.briladex.play.chatroom.base.model.ChatRoomRespBean;
import com.briladex.play.chatroom.base.model.ReadyModel;
import com.briladex.play.chatroom.base.model.ReadyRespBean;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.model.SyncinfoRespBean;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.service.SeatRequests;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.chatroom.users.RoomUsersPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.utils.event.OriginModel;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间管理
 */
public class ChatRoomManager {

    /**
     * 准备房间
     *
     * @param model    来源信息
     * @param listener 房间准备状态监听
     */
    public static void prepareRoom(Context context,
                                   OriginModel model,
                                   long redPacketId,
                                   RoomActionListener listener) {
        // onEnter fires before the request is sent, so the listener gets a start signal even when
        // the request fails; the matching onExit is sent only on the success path of requestReady.
        if (listener != null) {
            listener.onEnter();
        }
        requestReady(context, model, redPacketId, listener);
    }

    /**
     * 进入房间
     */
    public static void fetchRoomInfo(final Context context,
                                     final long roomId,
                                     String pwd,
                                     final RoomEnterListener listener) {
        // Each call creates its own presenter, so concurrent calls share no request state here;
        // the HTTP callback expects the response object to be a ChatRoomRespBean.
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.joinRoomWithPassword(roomId, pwd, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                ChatRoomRespBean respBean = (ChatRoomRespBean) o;
                // A room is delivered only when both the code is 0 and data is present; a code of
                // 0 with no data falls through to onRoomStatus with code 0.
                if (respBean.getResultCode() == 0
                    && respBean.hasData()) {
                    ChatRoom room = respBean.getData();
                    if (listener != null) {
                        listener.onRoomLoaded(room);
                    }
                } else {
                    if (listener != null) {
                        listener.onRoomStatus(respBean.getMessage(), respBean.getResultCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (listener != null) {
                    // Transport failures reuse onRoomStatus with the fixed code -1 instead of a
                    // server result code.
                    listener.onRoomStatus(error.getMessage(), -1);
                }
            }
        });
    }

    /**
     * 初始化房间
     */
    public static void enterRoom(Context context,
                                 long redPacketId,
                                 ChatRoom room,
                                 StreamListener listener) {
        // room and room.chatRoomInfo are dereferenced without checks, so both must be non-null;
        // the Zego room id, not the IM room id, is what the live-room login uses.
        loginRoom2(context, redPacketId, room, room.chatRoomInfo.zegoRoomId, listener);
    }

    /**
     * 加入房间
     */
    private static void loginRoom2(final Context context,
                                   final long redPacketId,
                                   final ChatRoom room,
                                   String roomId,
                                   final StreamListener listener) {
        // The room is registered with the helper singleton before any login starts, so
        // statusObserver, which reads getChatRoom and getRoomId from it, already sees this room
        // while the logins are pending.
        com.briladex.play.chatroom.base.helper.ChatRoomManager.getInstance().enterRoom(redPacketId, room);
        // The stream callback is installed before loginRoom, so it is in place when the login
        // begins.
        ChatRoomStreamManager.getInstance().setRoomCallback();
        // The custom token is set only when the room carries a non-empty one; otherwise the live
        // room keeps whatever token it already had.
        if (!StringUtils.isEmpty(room.token)) {
            LiveRoomManager.getInstance().getLiveRoom()
                           .setCustomToken(room.token);
        }
        // The Zego user must be set before loginRoom below, which runs the live-room login with
        // this identity.
        LiveRoomManager.getInstance().setZegoUser();
        LiveRoomManager.getInstance().getLiveRoom().loginRoom(String.valueOf(roomId),
                                                              2,
                                                              new IZegoLoginCompletionCallback() {
                                                                  @Override
                                                                  public void onLoginCompletion(
                                                                          int i,
                                                                          ZegoStreamInfo[] zegoStreamInfos) {
                                                                      // i is the login result: 0 stores the returned
                                                                      // stream infos and moves on to the IM step. Any
                                                                      // other value ends the flow with onStreamStatus
                                                                      // carrying the fixed prefix plus the code, e.g. i =
                                                                      // 5 gives code 5 and text ending in "5".
                                                                      if (0 == i) {
                                                                          // 登入成功
                                                                          ChatRoomStreamManager.getInstance()
                                                                                               .setStreamInfos(
                                                                                                       zegoStreamInfos);
                                                                          // A fresh IM login happens only for UNLOGIN; every
                                                                          // other status, including states where a connection
                                                                          // is still being made, goes straight to entering the
                                                                          // IM room.
                                                                          if (NIMClient
                                                                                  .getStatus() == StatusCode.UNLOGIN) {
                                                                              loginNim(context,
                                                                                       zegoStreamInfos,
                                                                                       listener,
                                                                                       room
                                                                              );

                                                                          }else {
                                                                              enterNimRoom(context,
                                                                                       zegoStreamInfos,
                                                                                       listener,
                                                                                       room
                                                                              );
                                                                          }

                                                                      } else {
                                                                          if (listener != null) {
                                                                              listener.onStreamStatus(
                                                                                      "\u52a0\u5165\u623f\u95f4\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" +
                                                                                      i, i);
                                                                          }
                                                                      }
                                                                  }
                                                              }
        );
    }

    private static void loginNim(final Context context, final ZegoStreamInfo[] infos,
                                 final StreamListener listener, final ChatRoom room) {
        // The IM account id and token come from UserSettings, so they must be stored before a room
        // is joined.
        LoginInfo info = new LoginInfo(UserSettings.getInstance().getYxAccid(),
                                       UserSettings.getInstance().getYxToken());

         // All three outcomes continue to enterNimRoom, so a failed IM login never stops the flow
         // here; the failure then surfaces through the enter request's own callback.
         NimUIKitImpl.login(info,
                            new RequestCallback<LoginInfo>() {
                                @Override
                                public void onSuccess(LoginInfo loginInfo) {
                                    enterNimRoom(context, infos, listener, room);
                                }

                                @Override
                                public void onFailed(int i) {
                                    enterNimRoom(context, infos, listener, room);
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    enterNimRoom(context, infos, listener, room);
                                }
                            });
    }



    private static void enterNimRoom(final Context context, final ZegoStreamInfo[] infos,
                                     final StreamListener listener, final ChatRoom room) {

        // The member update carries avatar and nickname, and setNeedSave(true) marks them to be
        // saved; the extension map below adds uid and VIP level.
        ChatRoomMemberUpdate update = new ChatRoomMemberUpdate();
        update.setAvatar(UserSettings.getInstance().getAvatarUrl());
        update.setNeedSave(true);
        update.setNick(UserSettings.getInstance().getNickname());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSettings.getInstance().getUid());
        map.put("vip", MXApplication.get().getVipLevel());

        update.setExtension(map);
        // The same map is passed both as the member extension and as the notify extension. The
        // call's result is not observed, and it is issued before the enter request without waiting
        // for it.
        NIMClient.getService(ChatRoomService.class)
                .updateMyRoomRole(String.valueOf(room.chatRoomInfo.yxRoomId),
                                  update,
                                  true,
                                  map);


        // Entry uses the IM room id (yxRoomId) as a string; this is a different id from the Zego
        // id used in loginRoom2.
        EnterChatRoomData data = new EnterChatRoomData(String.valueOf(room.chatRoomInfo.yxRoomId));
        // 发起聊天室登录请求，注意获取ChatRoomService
        AbortableFuture future = NIMClient.getService(ChatRoomService.class)
                                          .enterChatRoomEx(data, 3);

        // A null future gets the same report as an exception: the generic failure text with code
        // -1.
        if (future == null) {
            if (listener != null) {
                listener.onStreamStatus("进入聊天室失败", -1);
            }
        } else {
            future.setCallback(new RequestCallback<EnterChatRoomResultData>() {
                @Override
                public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                    if (listener != null) {
                        // The listener receives the room together with the Zego stream infos
                        // captured at live-room login, and this happens before NimUIKit is told
                        // that entry succeeded.
                        listener.onStreamsUpdated(room, infos);
                    }
                    NimUIKit.enterChatRoomSuccess(enterChatRoomResultData, false);
                }

                @Override
                public void onFailed(int code) {
                    // Failure codes are matched in order: 13003 and 404 get fixed messages, 1000
                    // while IM is logged out triggers a re-login, and any other code gets the
                    // generic message with the code appended, e.g. 415 gives text ending in "415".
                    if (code == 13003) {
                        // 13003 已被拉入黑名单，不能再进入
                        if (listener != null) {
                            listener.onStreamStatus("你已被拉入黑名单，不能再进入", code);
                        }
                    } else if (code == 404) {
                        // 聊天室不存在
                        if (listener != null) {
                            listener.onStreamStatus("聊天室不存在", code);
                        }
                    } else if (code == 1000 && NIMClient
                            .getStatus() == StatusCode.UNLOGIN) {
                        LoginInfo info = new LoginInfo(UserSettings.getInstance().getYxAccid(),
                                                       UserSettings.getInstance().getYxToken());
                        // The re-login is fire-and-forget with a null callback, and failure is
                        // still reported right after. Nothing here retries entry, so the caller
                        // must start the join again.
                        NimUIKitImpl.login(info, null);
                        if (listener != null) {
                            listener.onStreamStatus("网络不稳定" + code, code);
                        }
                    } else {
                        if (listener != null) {
                            listener.onStreamStatus("网络不稳定" + code, code);
                        }
                    }
                }

                @Override
                public void onException(Throwable throwable) {
                    // Exceptions from the enter request are reported as code -1, the same as a
                    // null future.
                    if (listener != null) {
                        listener.onStreamStatus("进入聊天室失败", -1);
                    }
                }
            });
        }
    }

    /**
     * One observer instance is created lazily and shared by every observeRoomStatus call, so the
     * object that is later unregistered is the same one that was registered.
     */
    private static Observer<ChatRoomStatusChangeData> statusObserver;

    /**
     * observe = true registers the observer and false unregisters it. Calling it twice with true
     * passes the same instance to the SDK again.
     */
    public static void observeRoomStatus(boolean observe) {
        if (statusObserver == null) {
            statusObserver = new Observer<ChatRoomStatusChangeData>() {
                @Override
                public void onEvent(ChatRoomStatusChangeData statusCode) {
                    // 监听云信服务器连接的状态回调，根据错误码来处理
                    if (statusCode.status == StatusCode.UNLOGIN) {

                        ChatRoom room = com.briladex.play.chatroom.base.helper.ChatRoomManager.getInstance().getChatRoom();
                        // When no room or room info is tracked, the enter error code is looked up
                        // with an empty room id.
                        String roomId = room != null && room.chatRoomInfo != null ? room.chatRoomInfo.yxRoomId + "" : "";
                        int errCode = NIMClient
                                .getService(ChatRoomService.class)
                                .getEnterErrorCode(roomId);
                        // Only these six enter error codes make the helper leave the IM chat room;
                        // every other code leaves the room state unchanged.
                        switch (errCode) {
                            case 13001:
                            case 13002:
                            case 13003:
                            case 403:
                            case 404:
                            case 414:
                                com.briladex.play.chatroom.base.helper.ChatRoomManager.getInstance().exitNimChatRoom();
                                break;
                            default:
                                break;
                        }
                    } else if (statusCode.status == StatusCode.LOGINED) {
                        // When the connection is logged in again, a seat is applied for once, but
                        // only if the helper tracks a room id greater than 0; 0 or a negative id
                        // skips this.
                        long rid = com.briladex.play.chatroom.base.helper.ChatRoomManager.getInstance().getRoomId();
                        if (rid > 0) {
                            SeatRequests.applySeatOnce(MXApplication.get(), rid, null);
                        }
                    }

                }

            };
        }
        NIMClient.getService(ChatRoomServiceObserver.class)
                 .observeOnlineStatus(statusObserver, observe);
    }

    /**
     * The "ready" request has three outcomes: code 0 calls onReady and then onExit; any other code
     * calls onFailure with the server message; a transport failure calls onFailure with the error
     * message. onExit is never sent on the failure paths.
     */
    private static void requestReady(Context context,
                                     OriginModel model,
                                     long redPacketId,
                                     final RoomActionListener listener) {
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.prepareRoom(redPacketId, model, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                ReadyRespBean respBean = (ReadyRespBean) o;

                if (respBean.getResultCode() == 0) {
                    // The data is passed on without a null check, so onReady can receive null if
                    // the bean holds no data.
                    ReadyModel model = respBean.getData();
                    if (listener != null) {
                        listener.onReady(model);
                    }
                    if (listener != null) {
                        listener.onExit();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(respBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (listener != null) {
                    listener.onFailure(error.getMessage());
                }
            }
        });
    }

    /**
     * 退出服务器
     */
    public static void exitRoom(Context context, long roomId) {
        // Delegates with a null listener, so the result of closing the session is dropped.
        exitRoom(context, roomId, null);
    }

    /**
     * 退出服务器
     */
    public static void exitRoom(Context context, long roomId, final NoticeListener listener) {
        // Only roomId 0 is skipped: no request is sent and no callback fires. Negative ids still
        // go to the server.
        if (roomId == 0) {
            return;
        }
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.closeRoomSession(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                NoDataRespBean respBean = (NoDataRespBean) o;

                // Code 0 reports through onNotice; any other code, and any transport failure,
                // reports through onWarning with the message from the server or the error.
                if (respBean.getResultCode() == 0) {
                    if (listener != null) {
                        listener.onNotice(respBean.getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onWarning(respBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (listener != null) {
                    listener.onWarning(error.getMessage());
                }
            }
        });
    }

    /**
     * 同步房间信息
     */
    public static void fetchSyncInfo(Context context, long roomId, final SyncInfoListener listener) {
        // Both a server refusal and a transport failure become onSyncInfo(null), so listeners must
        // handle null and cannot tell the two apart.
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.syncRoomInfo(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                SyncinfoRespBean respBean = (SyncinfoRespBean) o;

                if (respBean.getResultCode() == 0) {
                    // With code 0 the data is forwarded as returned and may itself be null.
                    SyncinfoModel model = respBean.getData();
                    if (listener != null) {
                        listener.onSyncInfo(model);
                    }
                } else {
                    if (listener != null) {
                        listener.onSyncInfo(null);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (listener != null) {
                    listener.onSyncInfo(null);
                }
            }
        });
    }

    /**
     * 对用户取消房管
     */
    public static void updateUserRole(Context context,
                                      long uid,
                                      long roomId,
                                      final ActionListener listener) {
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        // updateUserRole sends removeRoomHost. Code 0 calls onClose, and any other code calls
        // onSelect with the server message.
        presenter.removeRoomHost(uid, roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                NoDataRespBean respBean = (NoDataRespBean) o;

                if (respBean.getResultCode() == 0) {
                    if (listener != null) {
                        listener.onClose();
                    }
                } else {
                    if (listener != null) {
                        listener.onSelect(respBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // A null error produces no callback at all, so the listener can be left waiting.
                if (listener != null && error != null) {
                    listener.onSelect(error.getMessage());
                }
            }
        });
    }

    /**
     * 用户作为房管
     */
    public static void removeUserRole(Context context,
                                      long uid,
                                      long roomId,
                                      final ActionListener listener) {
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        // removeUserRole sends setRoomHost and uses the same result mapping as updateUserRole:
        // onClose for code 0, onSelect with the message otherwise.
        presenter.setRoomHost(uid, roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                NoDataRespBean respBean = (NoDataRespBean) o;

                if (respBean.getResultCode() == 0) {
                    if (listener != null) {
                        listener.onClose();
                    }
                } else {
                    if (listener != null) {
                        listener.onSelect(respBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // As in updateUserRole, a null error is dropped silently.
                if (listener != null && error != null) {
                    listener.onSelect(error.getMessage());
                }
            }
        });
    }

    /**
     * 踢用户出房间
     *
     * @param uid     用户ID
     * @param rid     房间ID
     * @param listener 回调listener
     */
    public static void setUserMuted(Context context, long uid, long rid, final TextEventListener listener) {
        RoomUsersPresenter presenter = new RoomUsersPresenter(context);
        // setUserMuted sends kickUser through RoomUsersPresenter. Code 0 calls onNotice with the
        // server message; other codes and transport failures call onWarning.
        presenter.kickUser(uid, rid, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                NoDataRespBean respBean = (NoDataRespBean) o;

                if (respBean.getResultCode() == 0) {
                    if (listener != null) {
                        listener.onNotice(respBean.getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onWarning(respBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (listener != null) {
                    listener.onWarning(error.getMessage());
                }
            }
        });
    }

    /**
     * 禁言用户
     *
     * @param uid     用户ID
     * @param rid     房间ID
     * @param listener 回调
     */
    public static void blockUser(Context context, long uid, long rid, final ChatEventListener listener) {
        RoomUsersPresenter presenter = new RoomUsersPresenter(context);
        // blockUser sends muteUser. Code 0 calls onChatText with the server message; other codes
        // and transport failures call onChatNotice, so the listener tells the outcome by which
        // callback fires, not by the message text.
        presenter.muteUser(uid, rid, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                NoDataRespBean respBean = (NoDataRespBean) o;

                if (respBean.getResultCode() == 0) {
                    if (listener != null) {
                        listener.onChatText(respBean.getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onChatNotice(respBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (listener != null) {
                    listener.onChatNotice(error.getMessage());
                }
            }
        });
    }
}
