/*
 * Shows the message-centre categories and the recent IM conversations in one RecyclerView. It
 * holds two lists, items and recents; adapter positions below items.size() map to categories and
 * the rest to recents, shifted by that size. startLoad fires two independent async loads, one from
 * the server and one from the IM service. The screen then pushes live changes through
 * onRecentContactChanged, onMsgStatusChanged, onMsgDeleteChanged and notifyMsgDot. After every
 * change to recents it is re-sorted, pinned first and then newest first.
 */
package com.briladex.play.chat.recent;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.message.MessagePresenter;
import com.briladex.play.activity.message.MessageService;
import com.briladex.play.activity.message.MsgItemModel;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.TimeUtil;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The message page list: the message-centre categories from the server first, each with a dot
 * while it has unread notices, then the recent conversations, pinned ones (tag bit 1) first and
 * otherwise newest first.
 */
public class RecentContactList extends FrameLayout {

    /**
     * Only the lowest tag bit is read as the pinned flag; other tag bits don't affect order.
     */
    private static final long TAG_STICKY = 1L;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_RECENT = 2;

    private final RecyclerView recyclerView;
    /**
     * Both lists belong to this view, and the adapter reads them directly, so each change must be
     * followed by a notify call.
     */
    private final ArrayList<MsgItemModel> items = new ArrayList<>();
    private final ArrayList<RecentContact> recents = new ArrayList<>();
    private final RecentAdapter adapter = new RecentAdapter();

    public RecentContactList(Context context) {
        this(context, null);
    }

    public RecentContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The two loads run independently and may finish in either order; each one notifies the
     * adapter itself.
     */
    public void startLoad() {
        queryItemList();
        refreshMessages(true);
    }

    /**
     * Reloads the message-centre categories; a failed load keeps the current ones.
     */
    public void queryItemList() {
        new MessagePresenter().queryItemList(new HttpCallback<MessageService.ItemListEntity>() {
            @Override
            public void onSuccess(MessageService.ItemListEntity entity) {
                // A result code of 0 with non-null data is required, so an error response keeps
                // the categories already shown.
                if (entity != null && entity.getResultCode() == 0 && entity.getData() != null) {
                    items.clear();
                    items.addAll(entity.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    /**
     * Reloads the conversations from the IM service.
     */
    public void refreshMessages(final boolean unreadChanged) {
        // The callback replaces the whole conversation list; a null result leaves the current one.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result == null) {
                    return;
                }
                recents.clear();
                recents.addAll(result);
                sortRecents();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Merges by contact id: a known conversation is replaced in place and an unknown one is
     * appended, then all are re-sorted. If one batch holds the same id twice, the second replaces
     * the first, because indexOf finds the copy just appended.
     */
    public void onRecentContactChanged(List<RecentContact> changed) {
        if (changed == null) {
            return;
        }
        for (RecentContact contact : changed) {
            int index = indexOf(contact.getContactId());
            if (index >= 0) {
                recents.set(index, contact);
            } else {
                recents.add(contact);
            }
        }
        sortRecents();
        adapter.notifyDataSetChanged();
    }

    public void onMsgStatusChanged(IMMessage message) {
        int index = indexOf(message.getSessionId());
        // The status is copied only when the message is the conversation's latest one, matched by
        // uuid. The adapter position adds the category count, e.g. 3 categories and index 2 give
        // position 5. The list isn't re-sorted, because a status change doesn't alter the order.
        if (index >= 0 && message.getUuid() != null && message.getUuid().equals(recents.get(index).getRecentMessageId())) {
            recents.get(index).setMsgStatus(message.getStatus());
            adapter.notifyItemChanged(items.size() + index);
        }
    }

    /**
     * Drops the conversation; null means every conversation was deleted.
     */
    public void onMsgDeleteChanged(RecentContact deleted) {
        // Without re-sorting, since removing rows keeps the rest in order.
        if (deleted == null) {
            recents.clear();
        } else {
            int index = indexOf(deleted.getContactId());
            if (index >= 0) {
                recents.remove(index);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws the category dots from the unread counters the notices keep in UserSettings.
     */
    public void notifyMsgDot() {
        if (!items.isEmpty()) {
            // Only the category rows are rebound; each rebind reads its unread count again through
            // unreadOf.
            adapter.notifyItemRangeChanged(0, items.size());
        }
    }

    /**
     * Linear scan where the first match wins, giving -1 when the id is absent.
     */
    private int indexOf(String contactId) {
        for (int i = 0; i < recents.size(); i++) {
            if (StringUtils.equalsNullable(recents.get(i).getContactId(), contactId)) {
                return i;
            }
        }
        return -1;
    }

    private void sortRecents() {
        Collections.sort(recents, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact o1, RecentContact o2) {
                // Each side of the subtraction is 0 or 1, so the difference is -1, 0 or 1. When
                // only o2 is pinned it is 1, and returning 1 sorts o2 first. When both or neither
                // are pinned, the later time comes first through the reversed Long.compare.
                // Collections.sort is stable, so equal entries keep their previous order.
                long sticky = (o2.getTag() & TAG_STICKY) - (o1.getTag() & TAG_STICKY);
                if (sticky != 0) {
                    return sticky > 0 ? 1 : -1;
                }
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
    }

    /**
     * The category id is matched against the ids kept in UserSettings in a fixed order, and the
     * first match picks its counter. An id that matches none gets 0, which hides the dot.
     */
    private static int unreadOf(MsgItemModel item) {
        UserSettings settings = UserSettings.getInstance();
        int id = item.getItemId();
        if (id == settings.getMsgOrderId()) {
            return settings.getMsgOrder();
        } else if (id == settings.getMsgGiftId()) {
            return settings.getMsgGift();
        } else if (id == settings.getMsgOfficialId()) {
            return settings.getMsgOfficial();
        } else if (id == settings.getMsgFinderId()) {
            return settings.getMsgFinder();
        } else if (id == settings.getMsgActivityId()) {
            return settings.getMsgActivity();
        } else if (id == settings.getMsgSystemId()) {
            return settings.getMsgSystem();
        }
        return 0;
    }

    /**
     * Opens the category's own screen when the server names one, the generic list otherwise.
     */
    private void openItem(MsgItemModel item) {
        // A non-empty action is opened as a route URL. Otherwise the generic message-centre screen
        // gets the item id and the whole model as a parcelable.
        if (!StringUtils.isEmpty(item.getAction())) {
            RouterHelper.openUrl(getContext(), item.getAction());
        } else {
            ARouter.getInstance().build("/go/messageCenter").withInt("itemId", item.getItemId())
                    .withParcelable("MsgItemModel", item).navigation();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;
        final TextView content;
        final TextView time;
        final View dot;

        ItemHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_head);
            title = (TextView) view.findViewById(R.id.tv_nickname);
            content = (TextView) view.findViewById(R.id.tv_message);
            time = (TextView) view.findViewById(R.id.tv_date_time);
            dot = view.findViewById(R.id.unread_dot);
        }

        void bind(final MsgItemModel item) {
            // The default avatar shows while the icon loads, and stays if the load fails.
            GlideUtils.loadImgFromUrl(getContext(), item.getIcon(), icon, R.drawable.icon_avatar);
            title.setText(item.getTitle());
            content.setText(item.getContent());
            // A time of 0 or less shows blank instead of a formatted time.
            time.setText(item.getTime() > 0 ? TimeUtil.getTimeShowString(item.getTime(), true) : "");
            dot.setVisibility(unreadOf(item) > 0 ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(item);
                }
            });
        }
    }

    private class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The categories always come before the conversations, so the category count is the
            // boundary between the two view types.
            return position < items.size() ? TYPE_ITEM : TYPE_RECENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_ITEM) {
                return new ItemHolder(inflater.inflate(R.layout.item_msg_center_category, parent, false));
            }
            // The conversation holder gets null when the view's context is not a BaseActivity.
            BaseActivity activity = getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null;
            return new RecentContactViewHolder(activity, RecentContactList.this,
                    inflater.inflate(R.layout.item_recent_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                ((ItemHolder) holder).bind(items.get(position));
            } else {
                ((RecentContactViewHolder) holder).bind(new RecentModel(recents.get(position - items.size())));
            }
        }

        @Override
        public int getItemCount() {
            // The two lists together make up every row.
            return items.size() + recents.size();
        }
    }
}
