/*
 * Lists one-to-one conversations from the NIM SDK. onActivityCreated registers change and delete
 * observers and loads the current list. Every path then runs sortAndShow, which orders recents by
 * time and refreshes the adapter and the empty view. The observers are removed in onDestroyView.
 * RecentHolder binds each row and routes taps to onItemClick, which tells the callback and, in
 * TYPE_OPEN only, opens the private session.
 */
package com.briladex.play.chatroom.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.chatroom.nim.uikit.business.uinfo.UserInfoHelper;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The one-to-one conversations, newest first, kept current while shown.
 * Type 0 opens the tapped conversation; type 1 is picking a contact (sharing): the row only shows
 * who it is, and the tap goes to the RecentItemClickCallback alone.
 */
public class RecentContactsFragment extends Fragment {

    /** Open the conversation on tap. */
    public static final int TYPE_OPEN = 0;
    /** Pick a contact for the caller. */
    public static final int TYPE_PICK = 1;

    /**
     * Read at bind and click time, so set it before rows are shown.
     */
    private int type = TYPE_OPEN;
    /**
     * Optional; when it is null, taps are not reported.
     */
    private RecentItemClickCallback recentItemClickCallback;

    /**
     * Holds only P2P contacts and is reordered newest first by every sortAndShow.
     */
    private final ArrayList<RecentContact> recents = new ArrayList<>();
    private final RecentAdapter adapter = new RecentAdapter();
    /**
     * Null until onCreateView runs, hence the check in sortAndShow.
     */
    private View emptyView;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            // Only changed contacts arrive here. Each P2P one replaces the entry with the same
            // contact id or is appended, and then the whole list is resorted.
            for (RecentContact contact : changed) {
                if (contact.getSessionType() != SessionTypeEnum.P2P) {
                    continue;
                }
                int index = indexOf(contact.getContactId());
                if (index >= 0) {
                    recents.set(index, contact);
                } else {
                    recents.add(contact);
                }
            }
            sortAndShow();
        }
    };

    /**
     * A null contact is taken as all conversations deleted and clears the list; otherwise the
     * matching entry, if there is one, is removed.
     */
    private final Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact deleted) {
            if (deleted == null) {
                recents.clear();
            } else {
                int index = indexOf(deleted.getContactId());
                if (index >= 0) {
                    recents.remove(index);
                }
            }
            sortAndShow();
        }
    };

    public void setType(int type) {
        this.type = type;
    }

    public void setRecentItemClickCallback(RecentItemClickCallback recentItemClickCallback) {
        this.recentItemClickCallback = recentItemClickCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain recycler_recent and tv_recent_empty; a missing recycler fails at
        // setLayoutManager.
        View view = inflater.inflate(R.layout.nim_recent_contacts, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_recent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.tv_recent_empty);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroyView, so the observers live only while the view
        // does.
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeRecentContact(recentObserver, true);
        observe.observeRecentContactDeleted(deleteObserver, true);
        // Loads after registering; the query result replaces the list wholesale rather than
        // merging into it.
        loadRecents();
    }

    @Override
    public void onDestroyView() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeRecentContact(recentObserver, false);
        observe.observeRecentContactDeleted(deleteObserver, false);
        super.onDestroyView();
    }

    private void loadRecents() {
        // The callback runs on success and failure alike; when result is null, the list stays
        // empty and the empty view shows.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                recents.clear();
                if (result != null) {
                    for (RecentContact contact : result) {
                        if (contact.getSessionType() == SessionTypeEnum.P2P) {
                            recents.add(contact);
                        }
                    }
                }
                sortAndShow();
            }
        });
    }

    private int indexOf(String contactId) {
        for (int i = 0; i < recents.size(); i++) {
            // Contact ids are compared with equals; the method returns -1 when no entry matches.
            if (recents.get(i).getContactId().equals(contactId)) {
                return i;
            }
        }
        return -1;
    }

    private void sortAndShow() {
        Collections.sort(recents, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact o1, RecentContact o2) {
                // Sorts descending by time, so times 200 and 100 sort with 200 first. Long.compare
                // avoids the overflow that a subtraction cast to int could give.
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
        // A whole-list refresh, since sorting can move any row.
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(recents.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void onItemClick(RecentContact contact) {
        // The callback is told in both modes, before any session is opened.
        if (recentItemClickCallback != null) {
            recentItemClickCallback.onContactItemClick(contact);
        }
        // getActivity is null once the fragment is detached, so a late tap opens nothing.
        if (type == TYPE_OPEN && getActivity() != null) {
            NimUIKit.startP2PSession(getActivity(), contact.getContactId());
        }
    }

    private class RecentHolder extends RecyclerView.ViewHolder {
        final HeadImageView head;
        final TextView nickname;
        final TextView message;
        final TextView time;

        RecentHolder(View view) {
            super(view);
            head = (HeadImageView) view.findViewById(R.id.img_head);
            nickname = (TextView) view.findViewById(R.id.tv_nickname);
            message = (TextView) view.findViewById(R.id.tv_message);
            time = (TextView) view.findViewById(R.id.tv_date_time);
        }

        void bind(final RecentContact contact) {
            // The avatar and title are looked up by contact id; the title also uses the session
            // type.
            head.loadBuddyAvatar(contact.getContactId());
            nickname.setText(UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType()));
            // A picker shows only who the contact is; the last message and its time are for the
            // conversation list.
            if (type == TYPE_PICK) {
                message.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
            } else {
                message.setVisibility(View.VISIBLE);
                // Rows are recycled, so visibility is set in both branches rather than left over
                // from the previous bind.
                time.setVisibility(View.VISIBLE);
                message.setText(contact.getContent());
                time.setText(TimeUtil.getTimeShowString(contact.getTime(), true));
            }
            // A new listener on each bind captures this row's contact, so a recycled row never
            // reports an old contact.
            itemView.setOnClickListener(v -> onItemClick(contact));
        }
    }

    private class RecentAdapter extends RecyclerView.Adapter<RecentHolder> {

        @Override
        public RecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecentHolder holder, int position) {
            // Reads recents directly, so the adapter shows whatever order the last sortAndShow
            // left.
            holder.bind(recents.get(position));
        }

        @Override
        public int getItemCount() {
            return recents.size();
        }
    }
}
