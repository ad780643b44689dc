/*
 * Wraps chat-room seat and order-queue HTTP calls in static helpers that relay each outcome to a
 * ResultCallback. Each helper calls onStart, builds a fresh ChatRoomPresenter,
 * OrderQueuePresenter, ApplySeatPresenter or ChatRoomCheckPresenter from the given Context, and
 * hands one presenter method an anonymous HttpCallback. That callback calls onFinish first. It
 * then calls onSuccess when the parsed bean's result code is 0, and onError with the bean's
 * message otherwise. Transport failures produce onFinish and then onError with the HttpError
 * message. The static inFlight flag is the only shared state; it lets applySeatOnce drop calls
 * while its previous request is pending.
 */
package com.briladex.play.chatroom.base.service;

import android.content.Context;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.listener.ResultCallback;
import com.briladex.play.chatroom.base.view.orderqueue.service.ApplySeatEntity;
import com.briladex.play.chatroom.base.view.orderqueue.service.ApplySeatPresenter;
import com.briladex.play.chatroom.base.view.orderqueue.service.ChatRoomCheckPresenter;
import com.briladex.play.chatroom.base.view.orderqueue.service.OrderQueueService;
import com.briladex.play.chatroom.base.view.orderqueue.service.OrderQueuePresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

/**
 * 聊天室麦位相关请求
 */
public class SeatRequests {

    /**
     * applySeatOnce 请求进行中时为 true，用于忽略重复调用。
     */
    private static boolean inFlight = false;

    // ============================================================
    // ★ 锁定麦位
    // ============================================================
    public static void postSeatAction(Context context, long roomId, int seatNo,
                                      final ResultCallback<NoDataRespBean> callback) {
        // onStart is reported before the request is handed to the presenter, so it comes before
        // onFinish even if the presenter answers synchronously. This helper sends the room id and
        // seat number unchanged to ChatRoomPresenter.lockSeat. Every callback call is
        // null-guarded, so passing a null ResultCallback just means nobody is notified.
        if (callback != null) callback.onStart();
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.lockSeat(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                // The entity is cast directly to NoDataRespBean, so the presenter must deliver
                // that type. Any other type throws ClassCastException before handleResult runs,
                // and no callback is notified.
                handleResult((NoDataRespBean) entity);
            }
            // Common ending for a parsed response: onFinish first, then exactly one of onSuccess
            // or onError. A result code of 0 gives onSuccess with the bean. Any other code, for
            // example 1 or -1, gives onError with the server message. The bean is dereferenced
            // without a null check, so a non-null entity is required here.
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                // Transport failures never reach handleResult. They report onFinish and then
                // onError with the HttpError's message, so callers see the same order as for a
                // non-zero result code and need only one error path.
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 解锁麦位
    // ============================================================
    public static void cancelSeatAction(Context context, long roomId, int seatNo,
                                        final ResultCallback<NoDataRespBean> callback) {
        // Same start, finish and result sequence as the other seat helpers, with the request going
        // to ChatRoomPresenter.unlockSeat with the given room id and seat number.
        if (callback != null) callback.onStart();
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.unlockSeat(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                // Cast to NoDataRespBean as in the other seat helpers. The result is judged only
                // by its result code, and the bean itself is passed to onSuccess.
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 禁麦
    // ============================================================
    public static void lockSeatAction(Context context, long roomId, int seatNo,
                                      final ResultCallback<NoDataRespBean> callback) {
        // Sends the room id and seat number to ChatRoomPresenter.muteSeat. The result and failure
        // handling below match the other NoDataRespBean helpers.
        if (callback != null) callback.onStart();
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.muteSeat(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 申请坐席请求（老板）
    // ============================================================
    public static void applySeat(Context context, long roomId,
                                 final ResultCallback<ApplySeatEntity> callback) {
        // Calls OrderQueuePresenter.applyBossSeat with the room id only; no seat number is sent. A
        // successful response is delivered as an ApplySeatEntity, and its result code decides
        // between onSuccess and onError.
        if (callback != null) callback.onStart();
        OrderQueuePresenter presenter = new OrderQueuePresenter(context);
        presenter.applyBossSeat(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                // The presenter must deliver an ApplySeatEntity here, not a NoDataRespBean,
                // because the callback is typed to ApplySeatEntity.
                handleResult((ApplySeatEntity) entity);
            }
            private void handleResult(ApplySeatEntity bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 申请坐席请求（嘉宾），完成后关闭 BaseActivity 的加载框
    // ============================================================
    public static void cancelApplySeat(final Context context, long roomId,
                                       final ResultCallback<ApplySeatEntity> callback) {
        // The context parameter is final because the anonymous callback keeps it until the
        // response arrives, so it can close the loading dialog then. The request goes to
        // OrderQueuePresenter.applyGuestSeat with the room id only.
        if (callback != null) callback.onStart();
        OrderQueuePresenter presenter = new OrderQueuePresenter(context);
        presenter.applyGuestSeat(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((ApplySeatEntity) entity);
            }
            private void handleResult(ApplySeatEntity bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
                // The loading dialog is closed after a response has been handled, whether its
                // code was 0 or an error. This happens after the callback has been notified.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissBaseLoadingDialog();
                }
            }
            @Override
            public void onFailure(HttpError error) {
                // The transport-failure path also closes the BaseActivity loading dialog, after
                // the callback has been notified.
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
                // The instanceof check lets any Context be passed. For a Context that is not a
                // BaseActivity, such as an application context, the callback is still notified,
                // but no dialog is dismissed.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissBaseLoadingDialog();
                }
            }
        });
    }

    // ============================================================
    // ★ actionType 为 1 时释放麦位用户，否则占用麦位
    // ============================================================
    public static void sendSeatOrder(Context context, long roomId, long uid, int seatNo, int deviceType,
                                     int actionType, final ResultCallback<NoDataRespBean> callback) {
        // One HttpCallback is built before the branch, so both possible endpoints share the same
        // finish, success and error handling. uid and deviceType are passed through unchanged.
        if (callback != null) callback.onStart();
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        HttpCallback serviceCallback = new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        };
        // Only the exact value 1 selects releaseSeatUser. Any other value, such as 0, 2 or -1,
        // falls through to occupySeat. Both endpoints receive room id, uid, seat number and device
        // type in the same order.
        if (1 == actionType) {
            presenter.releaseSeatUser(roomId, uid, seatNo, deviceType, serviceCallback);
        } else {
            presenter.occupySeat(roomId, uid, seatNo, deviceType, serviceCallback);
        }
    }

    // ============================================================
    // ★ 踢出麦位用户
    // ============================================================
    public static void updateSeatOrder(Context context, long roomId, long uid, int seatNo, int deviceType,
                                       final ResultCallback<NoDataRespBean> callback) {
        // Sends room id, target uid, seat number and device type to
        // ChatRoomPresenter.kickSeatUser. Result handling is the standard
        // onFinish-then-onSuccess/onError sequence.
        if (callback != null) callback.onStart();
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.kickSeatUser(roomId, uid, seatNo, deviceType, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 打开麦位
    // ============================================================
    public static void unlockSeatAction(Context context, long roomId, int seatNo,
                                        final ResultCallback<NoDataRespBean> callback) {
        // Sends the room id and seat number to ChatRoomPresenter.openSeat. No user id is involved,
        // so the request targets the seat itself.
        if (callback != null) callback.onStart();
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.openSeat(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 关闭麦位
    // ============================================================
    public static void kickFromSeat(Context context, long roomId, int seatNo,
                                    final ResultCallback<NoDataRespBean> callback) {
        // Sends only the room id and seat number to ChatRoomPresenter.closeSeat. Unlike
        // updateSeatOrder, no uid or device type is supplied.
        if (callback != null) callback.onStart();
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.closeSeat(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 设置麦位类型
    // ============================================================
    public static void requestSeatLeave(Context context, long roomId, int seatNo,
                                        final ResultCallback<NoDataRespBean> callback) {
        // Calls ChatRoomPresenter.setSeatType with room id and seat number. No type value is
        // passed from here, so the seat type sent is whatever that presenter method supplies.
        if (callback != null) callback.onStart();
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        presenter.setSeatType(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 查询自己的排麦信息
    // ============================================================
    public static void loadOwnQueue(Context context, long roomId, int seatNo,
                                    final ResultCallback<OrderQueueService.OwnQueueEntity> callback) {
        // Queries OrderQueuePresenter.loadOwnQueue for the given room and seat. On result code 0,
        // the callback receives the parsed OrderQueueService.OwnQueueEntity itself.
        if (callback != null) callback.onStart();
        OrderQueuePresenter presenter = new OrderQueuePresenter(context);
        presenter.loadOwnQueue(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                // Casts to the nested OwnQueueEntity type. A response parsed as any other class
                // fails here before onFinish is called.
                handleResult((OrderQueueService.OwnQueueEntity) entity);
            }
            private void handleResult(OrderQueueService.OwnQueueEntity bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 申请麦位，回调先收到结果码和消息，再收到成功或错误
    // ============================================================
    public static void fetchSeatStatus(Context context, long roomId, int seatNo,
                                       final ResultCallback<ApplySeatEntity> callback) {
        // Calls ApplySeatPresenter.applySeat with room id and seat number. The handler below
        // differs from the others by reporting the raw code through onFailure before the usual
        // success or error call.
        if (callback != null) callback.onStart();
        ApplySeatPresenter applySeatPresenter = new ApplySeatPresenter(context);
        applySeatPresenter.applySeat(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((ApplySeatEntity) entity);
            }
            private void handleResult(ApplySeatEntity bean) {
                if (callback != null) callback.onFinish();
                // This handler checks for a null entity; the others call getResultCode on it
                // directly. A null bean becomes result code -1 with an empty message, so it takes
                // the onError path instead of throwing.
                int resultCode = bean == null ? -1 : bean.getResultCode();
                String message = bean == null ? "" : bean.getMessage();
                // onFailure(int, String) is called for every parsed response, including code 0.
                // For example, a bean with code 0 and message m produces onFinish, onFailure(0,
                // m), then onSuccess(bean). A null bean produces onFinish, onFailure(-1, empty),
                // then onError(empty).
                if (callback != null) callback.onFailure(resultCode, message);
                if (resultCode == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(message);
                }
            }
            @Override
            public void onFailure(HttpError error) {
                // A transport failure skips onFailure(int, String) and reports only onFinish and
                // onError. Callers that rely on the raw code must also handle onError.
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 更新身价可见状态
    // ============================================================
    public static void releaseSeat(Context context, long roomId, int seatNo,
                                   final ResultCallback<NoDataRespBean> callback) {
        // Sends room id and seat number to ApplySeatPresenter.updateWorthVisible. No visibility
        // value is passed from here, and the answer is a NoDataRespBean judged only by its result
        // code.
        if (callback != null) callback.onStart();
        ApplySeatPresenter applySeatPresenter = new ApplySeatPresenter(context);
        applySeatPresenter.updateWorthVisible(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 拒绝上麦，附带说明
    // ============================================================
    public static void submitSeatNote(Context context, long roomId, long uid, String note,
                                      final ResultCallback<NoDataRespBean> callback) {
        // Calls ApplySeatPresenter.refuseUp with the room id, the refused user's uid and the note
        // text exactly as given. Null or empty notes are not checked here.
        if (callback != null) callback.onStart();
        ApplySeatPresenter applySeatPresenter = new ApplySeatPresenter(context);
        applySeatPresenter.refuseUp(roomId, uid, note, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 同意上麦
    //   成功且 callback 非空时，先调用 ChatRoomManager.getInstance().resumeRoom()
    // ============================================================
    public static void submitSeatDetail(Context context, long roomId, long uid,
                                        int seatNo, int size, String requirement,
                                        final ResultCallback<NoDataRespBean> callback) {
        // Calls ApplySeatPresenter.agreeUp with room id, uid, seat number, size and requirement,
        // forwarded unchanged in that order.
        if (callback != null) callback.onStart();
        ApplySeatPresenter applySeatPresenter = new ApplySeatPresenter(context);
        applySeatPresenter.agreeUp(roomId, uid, seatNo, size, requirement, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    // resumeRoom runs after onFinish and before onSuccess, so the success handler
                    // already sees the room resumed. A non-zero result code or a transport failure
                    // never calls resumeRoom.
                    if (callback != null) {
                        ChatRoomManager.getInstance().resumeRoom();
                        callback.onSuccess(bean);
                    }
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 开始派单
    // ============================================================
    public static void changeSeatState(Context context, long roomId, int seatNo,
                                       final ResultCallback<NoDataRespBean> callback) {
        // Sends room id and seat number to OrderQueuePresenter.startDispatch, with the standard
        // finish-then-result callback sequence.
        if (callback != null) callback.onStart();
        OrderQueuePresenter presenter = new OrderQueuePresenter(context);
        presenter.startDispatch(roomId, seatNo, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    // ============================================================
    // ★ 按名称推荐派单
    // ============================================================
    public static void requestSeatByName(Context context, long roomId, String name,
                                         final ResultCallback<NoDataRespBean> callback) {
        // Sends the room id and the name string unchanged to OrderQueuePresenter.suggestDispatch.
        // The result is reported as a NoDataRespBean.
        if (callback != null) callback.onStart();
        OrderQueuePresenter presenter = new OrderQueuePresenter(context);
        presenter.suggestDispatch(roomId, name, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }

    /**
     * 调用 ChatRoomCheckPresenter.resumeRoom；上一次请求未结束时直接返回，
     * 请求成功或失败后解除 inFlight。
     */
    public static void applySeatOnce(Context context, long roomId,
                                     final ResultCallback<NoDataRespBean> callback) {
        // A call made while inFlight is true returns at once without onStart or any later
        // callback, so that caller is never notified. The flag is static and not keyed by room or
        // Context, so a pending request for one room also drops calls for any other room.
        if (inFlight) {
            return;
        }
        if (callback != null) callback.onStart();
        // The flag is raised before the request is issued. A response delivered synchronously
        // therefore still finds it set and clears it, and the flag is not left stuck at true.
        inFlight = true;
        ChatRoomCheckPresenter chatRoomCheckPresenter = new ChatRoomCheckPresenter(context);
        chatRoomCheckPresenter.resumeRoom(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                handleResult((NoDataRespBean) entity);
            }
            private void handleResult(NoDataRespBean bean) {
                // The flag is cleared before any callback runs. A ResultCallback that calls
                // applySeatOnce again from onFinish, onSuccess or onError therefore starts a new
                // request instead of being dropped.
                inFlight = false;
                if (callback != null) callback.onFinish();
                if (bean.getResultCode() == 0) {
                    if (callback != null) callback.onSuccess(bean);
                } else {
                    if (callback != null) callback.onError(bean.getMessage());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                // The failure path clears the flag in the same position as handleResult, so a
                // transport error unblocks the next applySeatOnce call just as a parsed response
                // does.
                inFlight = false;
                if (callback != null) callback.onFinish();
                if (callback != null) callback.onError(error.getMessage());
            }
        });
    }
}
