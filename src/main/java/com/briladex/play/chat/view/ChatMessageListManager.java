/*
 * Keeps the in-memory message list for one peer-to-peer chat session and drives the RecyclerView
 * adapter that renders it. Pages of history come from the NIM message service and are filtered by
 * the adapter's type check. Older pages are prepended at the top and live messages are appended at
 * the bottom. A set of uuids records which rows show a timestamp, recomputed against a moving
 * anchor message on each insert or removal. Running-order and order-detail responses are cached in
 * two maps exposed through public getters, and attachment transfer progress is kept per uuid.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.briladex.play.chatroom.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ClipboardUtil;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.corenet.network.respbean.OrderRunListRespBean;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.TaskUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatMessageListManager {

    private Context context;
    private long userId;
    private String sessionId;
    /**
     * Set to true once any loaded or added batch contains a message with direction In; nothing
     * here sets it back to false except the setter.
     */
    private boolean hasIncoming;

    private RecyclerView recyclerView;
    private ChatMessageAdapter adapter;
    /**
     * Rows in display order, so an index here is the adapter position. The load and add paths skip
     * messages the adapter types as 0.
     */
    private List<IMMessage> messages;

    private MsgPromptView promptView;//“回到底部”额外布局

    //需要显示时间的消息uuid
    private Set<String> timeShownUuids;
    /**
     * Stays true until 500 ms after the initial page is shown; while true, onScrollFetchMore
     * ignores scroll events.
     */
    private boolean firstLoad;
    /**
     * Set at the start of loadMoreMessages and cleared 500 ms after a page is merged, so scroll
     * events arriving meanwhile do not start a second page load.
     */
    private boolean fetchingMore;

    /**
     * Number of records asked for in every history query.
     */
    private int pageLimit = 20;

    /**
     * Maps a message uuid to the fraction of its attachment transferred, as computed in
     * onAttachmentProgress.
     */
    private Map<String, Float> progressMap;


    /**
     * The collections and the adapter are all built before loadInitialMessages runs, because its
     * result handler filters through the adapter and writes into the list.
     */
    public ChatMessageListManager(Context context, long userId, String sessionId, RecyclerView recyclerView, MsgPromptView promptView) {
        this.firstLoad = true;
        this.fetchingMore = false;
        this.hasIncoming = false;
        this.context = context;
        this.userId = userId;
        this.sessionId = sessionId;
        this.recyclerView = recyclerView;
        this.promptView = promptView;


        messages = new ArrayList<>();
        timeShownUuids = new HashSet<>();

        progressMap = new HashMap<>();

        orderCenterModelMap = new HashMap<>();
        orderDetailMap = new HashMap<>();
        adapter = new ChatMessageAdapter(context, this);
        recyclerView.setAdapter(adapter);
        loadInitialMessages();
    }

    public void setHasIncoming(boolean hasIncoming) {
        this.hasIncoming = hasIncoming;
    }

    public boolean getHasIncoming() {
        return hasIncoming;

    }

    public long getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Running orders with non-zero pay status, keyed by order id; rebuilt from scratch on every
     * updateOrderList call.
     */
    private Map<Long, OrderCenterModel> orderCenterModelMap;

    /**
     * Order details fetched by loadOrderDetail, stored only for orders absent from
     * orderCenterModelMap.
     */
    private Map<Long, OrderDetailRespBean.DataBean> orderDetailMap;

    /**
     * Receives the kept running orders, or null when the response had none.
     */
    public interface OrderListCallback {
        void onOrderListLoaded(ArrayList<OrderCenterModel> list);
    }

    private OrderListCallback orderListCallback;

    public void setOrderListCallback(OrderListCallback orderListCallback) {
        this.orderListCallback = orderListCallback;
    }

    /**
     * Returns null for any order id not among the kept running orders.
     */
    public OrderCenterModel getOrderCenterModel(long orderId) {
        if (orderCenterModelMap.containsKey(orderId)) {
            return orderCenterModelMap.get(orderId);
        }
        return null;
    }

    public OrderDetailRespBean.DataBean getOrderDetail(long orderId) {
        if (orderDetailMap.containsKey(orderId)) {
            return orderDetailMap.get(orderId);
        }
        return null;
    }

    /**
     * Dropping an entry lets the next loadOrderDetail call request it again, since that method
     * skips ids already present.
     */
    public void removeOrderDetail(long orderId) {
        if (orderDetailMap.containsKey(orderId)) {
            orderDetailMap.remove(orderId);
        }
    }

    //加载当前代打中的订单
    public void loadRunningOrders() {
        OrderPresenter orderPresenter = new OrderPresenter(MXApplication.get());
        orderPresenter.runningList(userId, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleRunningList((OrderRunListRespBean) data);
            }

            void handleRunningList(OrderRunListRespBean ete) {
                ArrayList<OrderCenterModel> dataList = ete.getData();
                updateOrderList(dataList);
            }

            @Override
            public void onFailure(HttpError error) {
                // A failed request is handled like an empty list, so cached running orders are
                // cleared.
                updateOrderList(null);
            }
        });
    }

    /**
     * Replaces the running-order cache, renumbers kept orders from 1, notifies the callback and
     * redraws all rows so order-related items pick up the new data.
     */
    public void updateOrderList(ArrayList<OrderCenterModel> dataList) {
        orderCenterModelMap.clear();
        // The map is already cleared here, so a null or empty list leaves no running orders and
        // the callback gets null.
        if (ListUtils.isEmpty(dataList)) {
            orderListCallback.onOrderListLoaded(null);
            adapter.notifyDataSetChanged();
            return;
        }

        ArrayList<OrderCenterModel> orderCenterModels = new ArrayList<>();
        // Only orders with non-zero pay status are numbered. For example, pay statuses 1, 0, 2
        // give indices 1 and 2, and index ends at 3.
        int index = 1;
        for (OrderCenterModel model : dataList) {
            if (model.getPayStatus() != 0) {
                model.setIndex(index);
                orderCenterModelMap.put(model.getOrderId(), model);
                orderCenterModels.add(model);
                index++;
            }
            // Runs for every order in the response, including those skipped for pay status 0.
            removeOrderDetail(model.getOrderId());//每次刷新订单则重新获取对应订单详情
        }

        // index above 1 means at least one order was kept.
        if (index > 1) {
            pullCustomMessages(orderCenterModels);
        }

        orderListCallback.onOrderListLoaded(orderCenterModels);
        adapter.notifyDataSetChanged();
    }

    public void loadOrderDetail(IMMessage message, long orderId, boolean needRefresh) {
        // An id already in the detail cache is not requested again.
        if (orderDetailMap.containsKey(orderId)) {
            return;
        }
        new OrderPresenter().orderDetail(orderId, needRefresh, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleOrderDetail((OrderDetailRespBean) data);
            }

            void handleOrderDetail(OrderDetailRespBean rete) {
                if (rete != null && rete.getResultCode() == 0 && rete.hasData()) {
                    // The detail is stored only when the order is not a running order, since
                    // running orders are served from orderCenterModelMap. The message row is then
                    // redrawn.
                    if (getOrderCenterModel(orderId) == null) {
                        orderDetailMap.put(orderId, rete.getData());
                        refreshMessage(message);
                    }
                } else {
                    // An unusable response removes the entry so a later call can retry.
                    orderDetailMap.remove(orderId);
                }

            }

            @Override
            public void onFailure(HttpError error) {
                orderDetailMap.remove(orderId);
            }
        });

    }

    /**
     * For each kept order, asks the message service for history near the order's creation time.
     */
    private void pullCustomMessages(ArrayList<OrderCenterModel> orderModels) {
        List<MsgTypeEnum> typeEnums = new ArrayList<>();
        typeEnums.add(MsgTypeEnum.custom);

        for (OrderCenterModel model : orderModels) {
            // An empty message stamped with the order's creation time serves only as the query
            // anchor.
            IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, model.getCreateTime());
            MsgTypeEnum[] enable_msg_type2 = new MsgTypeEnum[]{MsgTypeEnum.custom};
            // Window runs from the creation time to 10 seconds later, at most one record, newer
            // direction, custom messages only.
            NIMClient.getService(MsgService.class).pullMessageHistoryExType(anchor, anchor.getTime() + 10 * 1000, 1, QueryDirectionEnum.QUERY_NEW, enable_msg_type2, true);
        }
    }

    /**
     * Pages older history into the list until the order's custom message is loaded, then scrolls
     * to it.
     */
    public void loadUntilOrderVisible(long orderId) {
        int index = findOrderMessagePosition(orderId);
        if (index != -1) {
            recyclerView.scrollToPosition(index);
            return;
        }
        // The oldest loaded message anchors the query; with an empty list there is nothing to page
        // from.
        IMMessage anchor = ListUtils.get(messages, 0);
        if (anchor == null) {
            return;
        }

        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, pageLimit, true)
            .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                @Override
                public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                    // Here messages is the callback's page, not the field. Anything but code 200,
                    // or any exception, ends the search.
                    if (code != 200 || exception != null) {
                        return;
                    }
                    if (ListUtils.isEmpty(messages)) {
                        return;
                    }

                    List<IMMessage> validMessages = new ArrayList<>();
                    for (IMMessage message : messages) {
                        if (message.getDirect() == MsgDirectionEnum.In) {
                            ChatMessageListManager.this.hasIncoming = true;
                        }
                        if (adapter.getMessageType(message) != 0) {
                            validMessages.add(message);
                        }
                    }
                    if (ListUtils.isEmpty(validMessages)) {
                        return;
                    }
                    // The filtered page goes in front of the current list as returned.
                    ChatMessageListManager.this.messages.addAll(0, validMessages);
                    // Reset but no update: tips are recomputed over the whole list from its top,
                    // while the stored anchor used for appending live messages is kept.
                    updateTimeTips(ChatMessageListManager.this.messages, true, false);
                    adapter.notifyDataSetChanged();
                    // Repeats until the order is found, a query fails, or a page yields no
                    // displayable messages.
                    loadUntilOrderVisible(orderId);
                }
            });
    }

    /**
     * Scans every row and returns the index of the last matching order message, or -1 when none
     * matches.
     */
    public int findOrderMessagePosition(long orderId) {
        int c = ListUtils.size(messages);
        int p = -1;
        for (int i = 0; i < c; ++i) {
            IMMessage message = ListUtils.get(messages, i);
            if (message.getMsgType() == MsgTypeEnum.custom) {
                // The attachment string is parsed as a base model; only type 10022940 is read
                // further, with its data field parsed as a ChatOrderModel.
                BaseCustomMsgModel msgModel = JSON.parseObject(message.getAttachStr(), BaseCustomMsgModel.class);
                if (msgModel != null && msgModel.getType() == 10022940) {
                    ChatOrderModel chatOrderModel = FastJson.parse(msgModel.getData(), ChatOrderModel.class);
                    if (chatOrderModel.getOrderId() == orderId) {
                        p = i;
                    }
                }
            }
        }
        return p;
    }

    /**
     * Does nothing unless the context is a BaseActivity.
     */
    public void hideLoadingDialog() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }

    public void showLoadingDialog() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseLoadingDialog();
        }
    }

    public int getMessageCount() {
        return ListUtils.size(messages);
    }

    public IMMessage getMessage(int index) {
        return ListUtils.get(messages, index);
    }

    /**
     * Replaces the row in place without notifying the adapter.
     */
    public void setMessage(int index, IMMessage message) {
        messages.set(index, message);
    }

    /**
     * Linear search returning the first row with the uuid, or -1.
     */
    public int findMessagePositionByUuid(String uuid) {
        for (int i = 0; i < messages.size(); ++i) {
            if (TextUtils.equals(messages.get(i).getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    public void loadInitialMessages() {
        // With rows present the page continues from the oldest; otherwise an empty anchor is
        // stamped with the time from MXApplication.
        IMMessage anchor = ListUtils.get(messages, 0);
        if (anchor == null) {
            anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, MXApplication.get().getTimeMillis());
        }

        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, pageLimit, true)
            .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                @Override
                public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                    // Anything but code 200, or any exception, ends the load silently.
                    if (code != 200 || exception != null) {
                        return;
                    }
                    if (ListUtils.isEmpty(messages)) {
                        return;
                    }
                    List<IMMessage> validMessages = new ArrayList<>();
                    for (IMMessage message : messages) {
                        if (message.getDirect() == MsgDirectionEnum.In) {
                            ChatMessageListManager.this.hasIncoming = true;
                        }
                        if (adapter.getMessageType(message) != 0) {
                            validMessages.add(message);
                        }
                    }
                    if (ListUtils.isEmpty(validMessages)) {
                        return;
                    }
                    // Only the filtered page is prepended, so the list holds no types the adapter
                    // reports as 0, like the other load paths.
                    ChatMessageListManager.this.messages.addAll(0, validMessages);
                    // Reset and update: the stored anchor becomes the last time-shown message in
                    // the whole list, ready for appended messages.
                    updateTimeTips(ChatMessageListManager.this.messages, true, true);
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                    // The delay keeps scroll events from the first layout at position 0 from
                    // triggering a page load.
                    TaskUtils.runOnMainDelayed(() -> firstLoad = false, 500);
                }
            });
    }

    public void loadMoreMessages() {
        // The flag is set before the empty-list check.
        fetchingMore = true;

        IMMessage anchor = ListUtils.get(messages, 0);
        if (anchor == null) {
            return;
        }
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, pageLimit, true)
            .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                @Override
                public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                    if (code != 200 || exception != null) {
                        return;
                    }
                    if (ListUtils.isEmpty(messages)) {
                        return;
                    }
                    List<IMMessage> validMessages = new ArrayList<>();
                    for (IMMessage message : messages) {
                        if (message.getDirect() == MsgDirectionEnum.In) {
                            ChatMessageListManager.this.hasIncoming = true;
                        }
                        if (adapter.getMessageType(message) != 0) {
                            validMessages.add(message);
                        }
                    }
                    if (ListUtils.isEmpty(validMessages)) {
                        return;
                    }

                    ChatMessageListManager.this.messages.addAll(0, validMessages);
                    // As in the other prepend paths, the stored bottom anchor is left untouched.
                    updateTimeTips(ChatMessageListManager.this.messages, true, false);
                    adapter.notifyDataSetChanged();
                    // messages is the callback's page here, so the position is the raw page size
                    // including filtered records. For example, 20 fetched and 18 kept scrolls to
                    // position 20.
                    ChatMessageListManager.this.recyclerView.scrollToPosition(messages.size());
                    TaskUtils.runOnMainDelayed(() -> fetchingMore = false, 500);
                }
            });
    }

    /**
     * Appends one live message if it belongs to this session and the adapter can display it.
     */
    public void addMessage(IMMessage message) {
        if (sessionId == null) return;
        if (!sessionId.equals(message.getSessionId())) return;
        if (adapter.getMessageType(message) == 0) {
            return;
        }
        List<IMMessage> one = new ArrayList<>(1);
        one.add(message);
        // Tips are computed before the append, against the stored anchor. With the anchor at time
        // T, a message at T plus 6 minutes shows its time and becomes the anchor.
        updateTimeTips(one, false, true);
        messages.add(message);

        // The new row is the last one, at index size minus 1.
        adapter.notifyItemRangeInserted(messages.size() - 1, 1);
        scrollToBottom();
    }

    /**
     * Skips any message whose uuid is already in the list.
     */
    public void addMessageIfAbsent(IMMessage message) {
        if (sessionId == null) {
            return;
        }
        if (message == null) {
            return;
        }
        int index = findMessagePositionByUuid(message.getUuid());
        if (index == -1) {
            addMessage(message);
        }
    }

    protected void refreshMessage(IMMessage message) {
        // update ui
        int index = findMessagePositionByUuid(message.getUuid());
        // A message not in the list has index -1 and is ignored.
        if (index >= 0 && index < messages.size()) {
            refreshItem(index);
        }
    }

    /**
     * Appends a batch of live messages; it scrolls down only when the user was already at the
     * bottom.
     */
    public void addMessages(List<IMMessage> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        List<IMMessage> validMessages = new ArrayList<>();
        for (IMMessage message : list) {
            if (message.getDirect() == MsgDirectionEnum.In) {
                ChatMessageListManager.this.hasIncoming = true;
            }
            if (adapter.getMessageType(message) != 0) {
                validMessages.add(message);
            }
        }
        if (ListUtils.isEmpty(validMessages)) {
            return;
        }
        updateTimeTips(validMessages, false, true);
        // Measured before the list grows, so it tells whether the previous last row was fully
        // visible.
        boolean atBottom = isAtBottom();


        messages.addAll(validMessages);
        adapter.notifyItemRangeInserted(messages.size() - validMessages.size(), validMessages.size());

        if (atBottom) {
            scrollToBottom();
        } else {
            // Otherwise the prompt shows the newest message; tapping it scrolls down and hides the
            // prompt.
            IMMessage last = ListUtils.getLast(validMessages);
            promptView.showTip(last, v -> {
                scrollToBottom();
                promptView.hideTip();
            });
        }
    }

    private boolean isAtBottom() {
        // The layout manager is cast to LinearLayoutManager. With an empty list the threshold is
        // -1, so a no-position result of -1 still counts as at bottom.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() >= getMessageCount() - 1;
    }

    /**
     * Pages older history only when the initial load has settled, rows exist, the top row is
     * visible and no page load is running.
     */
    public void onScrollFetchMore(int firstVisibleItemPosition) {
        if (firstLoad) {
            return;
        }
        if (getMessageCount() == 0) {
            return;
        }
        if (firstVisibleItemPosition != 0) {
            return;
        }
        if (fetchingMore) {
            return;
        }
        LogUtils.logLong("onSuccessMsgSend", "autoRequestFetchMoreData:");
        loadMoreMessages();
    }

    public boolean isTimeShown(IMMessage message) {
        return timeShownUuids.contains(message.getUuid());
    }

    private IMMessage timeAnchorMessage;

    public void updateTimeTips(List<IMMessage> messages, boolean resetAnchor, boolean updateAnchor) {
        // With resetAnchor the first displayable, non-system message always shows its time;
        // otherwise comparison continues from the stored anchor.
        IMMessage preAnchor = resetAnchor ? null : timeAnchorMessage;
        for (IMMessage message : messages) {
            int type = adapter.getMessageType(message);
            // 如果不显示，跳过
            if (type != 0) {
                // A message that shows its time becomes the anchor for the next one.
                if (shouldShowTime(message, preAnchor)) {
                    preAnchor = message;
                }
            }
        }

        // Only when updateAnchor is set does the walk's final anchor replace the stored one.
        if (updateAnchor) {
            timeAnchorMessage = preAnchor;
        }
    }

    /**
     * ***************************** update ui time ************************************
     */

    /**
     * 计算时间显示(与上一条消息间隔超过5分钟，则显示)
     */
    private boolean shouldShowTime(IMMessage current, IMMessage anchor) {
        // Chat room and notification messages never show a time and never become an anchor.
        if (isSystemMessage(current)) {
            setTimeShown(current, false);
            return false;
        }
        // With no anchor the message always shows its time.
        if (anchor == null) {
            setTimeShown(current, true);
            return true;
        }
        long lastTime = anchor.getTime();
        long time = current.getTime();
        // An identical timestamp shows the time and also writes the stored anchor directly, even
        // when the caller passed updateAnchor false.
        if (time - lastTime == 0) {
            setTimeShown(current, true);
            timeAnchorMessage = current;
            return true;
        }
        // Threshold is 300000 ms. A gap of 299999 ms hides the time; a gap of 300000 ms shows it.
        // A negative gap also hides it.
        if (time - lastTime >= 5 * 60 * 1000) {
            setTimeShown(current, true);
            return true;
        } else {
            setTimeShown(current, false);
            return false;
        }
    }

    /**
     * The uuid set is the only record of shown times; isTimeShown reads it for each row.
     */
    private void setTimeShown(IMMessage message, boolean timeShown) {
        if (timeShown) {
            timeShownUuids.add(message.getUuid());
        } else {
            timeShownUuids.remove(message.getUuid());
        }
    }

    public float getProgress(IMMessage message) {
        Float progress = progressMap.get(message.getUuid());
        // Returns 0 when no progress has been recorded for the uuid.
        return progress == null ? 0 : progress;
    }

    public void setProgress(IMMessage message, float progress) {
        progressMap.put(message.getUuid(), progress);
    }

    /**
     * 删除消息后重新设置各消息的时间提示
     */
    private void adjustTimeTipsAfterRemoval(IMMessage delete, int index) {
        // Only a deleted row that showed a time needs its label moved.
        if (!isTimeShown(delete)) {
            return;
        }
        setTimeShown(delete, false);
        if (getMessageCount() > 0) {
            // The row now at index is the one after the deleted row. If the deleted row was last,
            // the previous row is used. For example, removing index 2 of 3 leaves count 2, so row
            // 1 is chosen.
            IMMessage timeMessage = index == getMessageCount() ? getMessage(index - 1) : getMessage(index);
            // A system row cannot carry the label. If the deleted row was the anchor, the anchor
            // becomes the last row that still shows a time, or null if none does.
            if (isSystemMessage(timeMessage)) {
                setTimeShown(timeMessage, false);
                if (timeAnchorMessage == null || !timeAnchorMessage.isTheSame(delete)) {
                    return;
                }
                timeAnchorMessage = null;
                for (int i = getMessageCount() - 1; i >= 0; --i) {
                    IMMessage message = getMessage(i);
                    if (isTimeShown(message)) {
                        timeAnchorMessage = message;
                        break;
                    }
                }
            } else {
                // The neighbour takes over the time label and becomes the anchor when there was
                // none or the deleted row held it.
                setTimeShown(timeMessage, true);
                if (timeAnchorMessage == null || (timeAnchorMessage != null && timeAnchorMessage.isTheSame(delete))) {
                    timeAnchorMessage = timeMessage;
                }
            }
        } else {
            // An empty list leaves no anchor.
            timeAnchorMessage = null;
        }
    }

    private boolean isSystemMessage(IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.ChatRoom) {
            return true;
        }
        // Apart from chat room sessions, only the notification type counts as system.
        switch (message.getMsgType()) {
            case notification:
                return true;
            default:
                return false;
        }
    }

    public void scrollToBottom() {
        // Runs 200 ms later on the main thread and reads the row count then, so rows added in
        // between are included.
        TaskUtils.runOnMainDelayed(() -> recyclerView.scrollToPosition(getMessageCount() - 1), 200);
    }

    public void refreshItem(int index) {
        // Posted to the main thread; negative indexes are ignored.
        TaskUtils.runOnMain(() -> {
            if (index < 0) {
                return;
            }
            adapter.notifyItemChanged(index);
        });
    }

    /**
     * Forwards attachment progress events to onAttachmentProgress.
     */
    private Observer<AttachmentProgress> progressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            onAttachmentProgress(progress);
        }
    };

    public void showRedownloadDialog(final IMMessage message) {
        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                // Only file attachments are downloaded again; cancelling does nothing.
                if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
                    // 重新下载附件
                    NIMClient.getService(MsgService.class).downloadAttachment(message, true);
                }
            }
        };
        EasyAlertDialogHelper.createOkCancelDiolag(context, null, context.getString(R.string.repeat_download_message), true, listener).show();
    }

    public void resendMessage(IMMessage message) {
        // 重置状态为sending并移除原消息
        int index = findMessagePositionByUuid(message.getUuid());
        if (index >= 0 && index < messages.size()) {
            IMMessage item = messages.get(index);
            item.setStatus(MsgStatusEnum.sending);
            removeMessage(item, true);
        }
        // The message passed in is resent, with a callback bound to this manager.
        ChatMessageFactory.resendMessage(message, new MessageSendCallback(this));
    }

    public void removeMessage(IMMessage delete, boolean needAdjustTimeTips) {
        // The local history delete runs even when the message is not in the list.
        NIMClient.getService(MsgService.class).deleteChattingHistory(delete);
        int index = 0;
        for (IMMessage message : messages) {
            if (message.isTheSame(delete)) {
                break;
            }
            index++;
        }
        // index equals the count when no row matched, so nothing is removed.
        if (index < getMessageCount()) {
            messages.remove(index);
            adapter.notifyItemRemoved(index);
            if (needAdjustTimeTips) {
                adjustTimeTipsAfterRemoval(delete, index);
            }
        }
    }

    /**
     * 消息长按菜单
     */
    public void showMessageMenu(final IMMessage item) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(context);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);

        // A copy item is offered only for some types; every message gets a delete item.
        addCopyItem(item, alertDialog, item.getMsgType());
        addDeleteItem(item, alertDialog);
        alertDialog.show();
    }

    private void addCopyItem(final IMMessage item, CustomAlertDialog alertDialog, MsgTypeEnum messageType) {
        boolean isCopy = false;
        switch (messageType) {
            case text:
                isCopy = true;
                break;
            case robot:
                // A robot message is copyable only when its attachment is not robot-sent.
                if (item.getAttachment() != null && !((RobotAttachment) item.getAttachment()).isRobotSend()) {
                    isCopy = true;
                }
                break;
            default:
                break;
        }
        if (isCopy) {
            // The item copies the message's content text to the clipboard.
            alertDialog.addItem("\u590d \u5236", () -> ClipboardUtil.clipboardCopyText(context, item.getContent()));
        }
    }

    private void addDeleteItem(final IMMessage item, CustomAlertDialog alertDialog) {
        // Deletion also moves the time label through the time-tip adjustment.
        alertDialog.addItem("\u5220 \u9664", () -> removeMessage(item, true));
    }

    private void onAttachmentProgress(AttachmentProgress progress) {
        int index = findMessagePositionByUuid(progress.getUuid());
        if (index >= 0 && index < messages.size()) {
            // The fraction is transferred over total. For example, 512 of 2048 gives 0.25.
            setProgress(messages.get(index), (float) progress.getTransferred() / progress.getTotal());
            refreshItem(index);
        }
    }

}
