/*
 * Shows a chat room's messages in a RecyclerView. The caller pushes batches through
 * onIncomingMessage, which appends them to the shared items list, trims the list and refreshes the
 * adapter. MsgAdapter picks a row holder class per message from ChatRoomMsgViewHolderFactory and
 * builds it by reflection; RowHolder keeps that instance for every later bind. Taps on row
 * children go to the OnMessageClickListener, while raw presses on the list pass through a
 * GestureDetector to the OnPressedListener.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.module;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder.ChatRoomMsgViewHolderBase;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder.ChatRoomMsgViewHolderFactory;
import com.briladex.play.chatroom.nim.uikit.business.session.module.Container;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.listener.OnPressedListener;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat room: a RecyclerView found in the given root view, holding at most
 * MESSAGE_CAPACITY messages (the oldest are dropped), following new messages while the last one
 * is visible.
 */
public class ChatRoomMsgListPanel {

    /**
     * Called with the message whose row child was clicked; it is never called with null.
     */
    public interface OnMessageClickListener {
        void OnMessageClick(ChatRoomMessage message);
    }

    private static final int MESSAGE_CAPACITY = 500;

    /**
     * Not final because reload swaps in a new container.
     */
    private Container container;
    private final String sessionId;
    private final RecyclerView messageListView;
    /**
     * The same list instance is handed to MsgAdapter, so a change here shows only after a notify
     * call.
     */
    private final List<ChatRoomMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;
    private OnMessageClickListener onMessageClickListener;
    private OnPressedListener onPressedListener;

    public ChatRoomMsgListPanel(Container container, View rootView, int recyclerViewId, String sessionId) {
        this.container = container;
        this.sessionId = sessionId;
        messageListView = (RecyclerView) rootView.findViewById(recyclerViewId);
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        // With no item animator, notifyDataSetChanged redraws rows at once without change
        // animations.
        messageListView.setItemAnimator(null);
        adapter = new MsgAdapter(messageListView, items);
        adapter.setOnItemChildClickListener(new BaseMultiItemFetchLoadAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseMultiItemFetchLoadAdapter a, View view, int position) {
                // The message is looked up by position; a null result is not passed on.
                ChatRoomMessage message = adapter.getItem(position);
                if (onMessageClickListener != null && message != null) {
                    onMessageClickListener.OnMessageClick(message);
                }
            }
        });
        messageListView.setAdapter(adapter);
        // The listener fields are read at each event, so a listener set after construction still
        // gets presses.
        final GestureDetector detector = new GestureDetector(container.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return onPressedListener != null && onPressedListener.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onPressedListener != null && onPressedListener.onSingleTapUp(e);
            }
        });
        messageListView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The detector only watches; returning false leaves the event to the list, so
                // scrolling and child clicks keep working.
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    /**
     * Empties the list for a new container but keeps the session id, the adapter and the
     * listeners.
     */
    public void reload(Container container) {
        this.container = container;
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.onMessageClickListener = listener;
    }

    public void setOnPressedListener(OnPressedListener listener) {
        this.onPressedListener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        items.clear();
    }

    /**
     * Appends the messages; follows them to the bottom only if the last message was visible
     * before.
     */
    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Checked before adding, because after the append the old last row would no longer count
        // as near the end.
        boolean follow = isLastMessageVisible();
        items.addAll(messages);
        // For example, 498 held plus 5 new gives 503, an overflow of 3, so the three oldest go and
        // 500 remain.
        int overflow = items.size() - MESSAGE_CAPACITY;
        if (overflow > 0) {
            // Clearing the subList removes that range from items itself.
            items.subList(0, overflow).clear();
        }
        adapter.notifyDataSetChanged();
        if (follow) {
            scrollToBottom();
        }
    }

    public boolean isLastMessageVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) messageListView.getLayoutManager();
        int last = layoutManager.findLastVisibleItemPosition();
        // True when nothing is laid out yet (-1) or the last visible row is one of the final two;
        // with 100 items, row 98 counts and row 97 does not.
        return last < 0 || last >= adapter.getItemCount() - 2;
    }

    public void scrollToBottom() {
        int count = adapter.getItemCount();
        if (count > 0) {
            // Jumps to the last row without animation; an empty list is left alone.
            messageListView.scrollToPosition(count - 1);
        }
    }

    /**
     * View types are the positions of the holder classes in the factory's list.
     */
    private static class MsgAdapter extends BaseMultiItemFetchLoadAdapter<ChatRoomMessage, BaseViewHolder> {

        /**
         * The order of this list defines the view type ints, so it must stay fixed while the
         * adapter lives.
         */
        private final List<Class<? extends ChatRoomMsgViewHolderBase>> holderClasses = ChatRoomMsgViewHolderFactory.getAllViewHolders();

        MsgAdapter(RecyclerView recyclerView, List<ChatRoomMessage> data) {
            super(recyclerView, data);
        }

        @Override
        protected int getViewType(ChatRoomMessage item) {
            Class<? extends ChatRoomMsgViewHolderBase> clazz;
            try {
                // An exception from the factory is treated like an unlisted class and falls back
                // to the unknown holder.
                clazz = ChatRoomMsgViewHolderFactory.getViewHolderByType(item);
            } catch (Exception e) {
                clazz = null;
            }
            int type = holderClasses.indexOf(clazz);
            // indexOf compares Class objects, so only classes in the factory's list get their own
            // view type.
            return type < 0 ? holderClasses.indexOf(com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder.ChatRoomMsgViewHolderUnknown.class) : type;
        }

        @Override
        protected BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            ChatRoomMsgViewHolderBase itemHolder;
            try {
                // Each holder class needs a public constructor taking the adapter, since
                // getConstructor finds only public constructors.
                Constructor<? extends ChatRoomMsgViewHolderBase> c = holderClasses.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class);
                itemHolder = c.newInstance(this);
            } catch (Exception e) {
                // Any reflection failure is rethrown unchecked, with the class named and the cause
                // attached.
                throw new IllegalStateException("cannot create chat room holder " + holderClasses.get(viewType), e);
            }
            // One holder instance is created per row view and reused for every message later bound
            // to that row.
            return new RowHolder(itemHolder.createView(parent), itemHolder);
        }

        /**
         * The cast holds because createHolder only ever returns RowHolder.
         */
        @Override
        protected void convert(BaseViewHolder holder, ChatRoomMessage item, int position) {
            ((RowHolder) holder).itemHolder.convert(holder, item, position);
        }
    }

    private static class RowHolder extends BaseViewHolder {

        final ChatRoomMsgViewHolderBase itemHolder;

        RowHolder(View view, ChatRoomMsgViewHolderBase itemHolder) {
            super(view);
            this.itemHolder = itemHolder;
        }
    }
}
