/*
 * Lets the sender pick gift recipients in one of two panels: a single panel showing one target, or
 * an all-seat panel where each seat user in a horizontal list can be toggled. Users arrive through
 * setUsers or refreshUsers, which carry over the previous selection, fill the GiftUserAdapter and
 * pick the panel. Taps on rows, on the select-all text or on the show-all button change the
 * isSelect flags of the ChatRoomUser objects themselves, and after each tap-driven change the
 * recipients from getAllSelect are pushed to the UserListCallback. In the list panel the current
 * user is skipped both when selecting and when collecting recipients.
 */
package com.briladex.play.chatroom.base.view.giftmenu.userselect;

import android.content.Context;
import android.support.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.AppSession;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.chatroom.base.view.giftmenu.listener.UserListCallback;
import com.briladex.play.chatroom.base.view.usercard.UserCardDialog;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.request.room.ActionRequest500027;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.MRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.MarqueeTextView;

import java.util.ArrayList;

/**
 * 麦位用户选择
 */
public class GiftUserSelectView extends LinearLayout {

    /**
     * Holds the last list given to refreshUsers; its size bounds isAllSelected and an empty list
     * blocks the select-all tap.
     */
    public ArrayList<ChatRoomUser> users;
    /**
     * Holds the target of the single panel, taken from the first entry of the previous selection
     * in refreshUsers; while the single panel is visible it is the only recipient getAllSelect
     * returns.
     */
    public ChatRoomUser singleUser;
    private View singleLayout;
    private View singleInfoLayout;
    private UserListCallback changeListener;
    private MarqueeTextView singleName;
    private UserHeadView singleHead;
    private TextView allUserText;
    private MRecyclerView userList;
    private ImageView moreButton;
    private GiftUserAdapter adapter;
    private TextView allUserShow;
    /**
     * Tracks which panel is shown; setUsers passes it back in, so a data refresh keeps the current
     * panel.
     */
    private boolean allWheatMode;
    /**
     * Is passed to the user card dialog opened from the single panel.
     */
    private long roomId;
    private View allLayout;

    public String getPageCode() {
        if (getContext() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) getContext()).pageCode();
        }
        return "";
    }

    public String getExtSourceId() {
        if (getContext() instanceof ChatRoomActivity) {
            ((ChatRoomActivity) getContext()).extSourceId();
        }
        return "";
    }

    public void setRoomId(long roomId){
        this.roomId = roomId;
    }

    public void setChangeListener(UserListCallback listener) {
        this.changeListener = listener;
    }

    public GiftUserSelectView(Context context) {
        this(context, null);
    }

    public GiftUserSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // initViews must run after this inflate, because every findViewById depends on the
        // inflated layout.
        inflate(getContext(), R.layout.view_gift_user, this);
        initViews();
    }

    private void initViews() {
        allUserShow = findViewById(R.id.all_user_show);
        singleInfoLayout = findViewById(R.id.lay_single_info);
        singleName = findViewById(R.id.single_name);
        singleHead = findViewById(R.id.single_head);
        singleHead.setResize(ImageLoadConfig.thumbnailSize);
        allLayout = findViewById(R.id.lay_all);
        singleLayout = findViewById(R.id.lay_single);
        userList = findViewById(R.id.wheat_list);
        allUserText = findViewById(R.id.all_user);
        moreButton = findViewById(R.id.iv_more);
        singleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The info area and the avatar open the same user card for singleUser; before a single
        // user is set, tapping them does nothing.
        singleInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(singleUser!=null){
                    new UserCardDialog(v.getContext(), singleUser.uid, roomId, BaseChatroomActivity.isAudioRoomType(singleUser.identity)).show();
                }
            }
        });
        singleHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(singleUser!=null){
                    new UserCardDialog(v.getContext(), singleUser.uid, roomId, BaseChatroomActivity.isAudioRoomType(singleUser.identity)).show();
                }
            }
        });
        // Reports a click stat, with failures swallowed so they cannot block the switch, then
        // sends a request event, and switches to the list panel only if it is not already visible.
        allUserShow.setOnClickListener(v -> {
            try {
                StatReporter.getInstance().onClick(getExtSourceId(),getPageCode(), "mx106_1", "mx106_1_14", "", 0, null);
            } catch (Exception ignore) {
            }
            new ActionRequest500027().onEvent(getContext());
            boolean gone = allLayout.getVisibility()==VISIBLE;
            if (!gone) {
                setAllWheatStatus(true);
            }
        });
        // Scrolls toward the end of the list, using the data count as the target position.
        moreButton.setOnClickListener(v -> {
            if (userList != null && adapter != null) {
                userList.smoothScrollToPosition(adapter.getDataCount());
            }
        });
        RecyclerViewUtil.asHorizontalList(userList, 0);
        adapter = new GiftUserAdapter();
        adapter.setItemBgSelector(0);
        // Tapping a row flips that user's flag in place, except for the current user, who gets a
        // toast instead. Afterwards the select-all text is re-evaluated, the rows are redrawn and
        // the new recipients are sent out.
        adapter.setOnItemClickListener((adapter, item, position) -> {
            ChatRoomUser data = (ChatRoomUser) item;
            if (isSelfUser(data)) {
                ToastUtils.showToast("不能送给自己哟~");
                return;
            }
            data.isSelect = !data.isSelect;
            if (allUserText != null) {
                allUserText.setSelected(isAllSelected());
            }
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            if (changeListener != null) {
                changeListener.onUsersUpdated(getAllSelect());
            }
        });
        userList.setAdapter(adapter);
        // Toggles its own selected state and applies the new state to every row except the current
        // user's; with no users it does nothing.
        allUserText.setOnClickListener(v -> {
            if (ListUtils.isEmpty(users)) return;
            boolean selected = v.isSelected();
            v.setSelected(!selected);
            selectAll(!selected);
            if (changeListener != null) {
                changeListener.onUsersUpdated(getAllSelect());
            }
        });
    }

    /**
     * Fills the avatar, with its frame, and the name of the single panel; null hides the info
     * area.
     */
    private void setSingleUser(ChatRoomUser singleUser) {
        this.singleUser = singleUser;
        if (singleUser != null) {
            singleInfoLayout.setVisibility(View.VISIBLE);
            singleHead.setUserAvatarSvga(0,singleUser.avatarUrl,singleUser.headFrame);
            singleName.setText(singleUser.nickname);
        } else {
            singleInfoLayout.setVisibility(View.GONE);
        }
    }

    private boolean isSelfUser(ChatRoomUser user) {
        if (user == null) return false;
        return isSelfUid(user.uid);
    }

    /**
     * A uid of zero or below never counts as self, so an unset uid cannot match the session.
     */
    private boolean isSelfUid(long uid){
        if(uid<=0) return false;
        return uid == AppSession.getInstance().getUid();
    }

    /**
     * 判断当前用户是否处于全选
     */
    public boolean isAllSelected() {
        // Returns true when every non-null row other than the current user's is selected. For
        // example, rows me, B (selected) and C (unselected) give false, and a list holding only
        // the current user gives true.
        if (adapter == null) return false;
        int size = ListUtils.size(users);
        if (size <= 0) return false;
        long mUid = AppSession.getInstance().getUid();

        ArrayList<ChatRoomUser> users = adapter.dataGetAll();
        for (int i = 0; i < size; i++) {
            ChatRoomUser user = users.get(i);
            if (user == null) continue;
            if (mUid == user.uid) continue;
            if (!user.isSelect) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取当前选择的用户
     */
    public ArrayList<ChatRoomUser> getAllSelect() {
        ArrayList<ChatRoomUser> selectedList = new ArrayList<>();
        // The visible panel decides the source: the single panel yields at most singleUser, and
        // the list panel yields every flagged row except the current user's.
        if (singleLayout.getVisibility() == VISIBLE) {
            if (singleUser != null) {
                selectedList.add(singleUser);
            }
        } else {
            if (adapter != null) {
                final ArrayList<ChatRoomUser> userList = adapter.dataGetAll();
                int size = ListUtils.size(userList);
                for (int i = 0; i < size; i++) {
                    final ChatRoomUser user = userList.get(i);
                    if (user.isSelect && !isSelfUser(user)) {
                        selectedList.add(user);
                    }
                }
            }
        }
        return selectedList;
    }

    /**
     * 设置用户
     */
    public void setUsers(ArrayList<ChatRoomUser> users) {
        // Takes a snapshot of the current selection before the list is replaced, so that
        // refreshUsers can carry it over.
        ArrayList<ChatRoomUser> allSelect = getAllSelect();
        refreshUsers(allSelect, users, allWheatMode);
    }

    /**
     * 更新下用户
     */
    public void refreshUsers(ArrayList<ChatRoomUser> oldUsers,
                             ArrayList<ChatRoomUser> users, boolean forceAllWheat) {
        this.allWheatMode = forceAllWheat;
        this.users = users;
        int userSize = ListUtils.size(oldUsers);
        int size = ListUtils.size(users);
        // Each new user starts unselected and is marked selected if it matches, by
        // ChatRoomUser.equals, any old selected user who is not the current user. For example, an
        // old selection of [B] and a new list of [A, B, C] leaves only B selected.
        for (int i = 0; i < size; i++) {
            final ChatRoomUser user = users.get(i);
            user.isSelect = false;
            for (int j = 0; j < userSize; j++) {
                ChatRoomUser userField = oldUsers.get(j);
                if (!isSelfUser(userField) && userField.equals(user)) {
                    user.isSelect = true;
                }
            }
        }
        if (adapter != null) {
            adapter.dataSetAndNotify(users);
        }
        if (allUserText != null) {
            allUserText.setSelected(isAllSelected());
        }
        // The first previously selected user becomes the target of the single panel; an empty
        // selection clears it.
        if (userSize > 0) {
            setSingleUser(oldUsers.get(0));
        } else {
            setSingleUser(null);
        }
        setAllWheatStatus(forceAllWheat);
    }

    public void setAllWheatStatus(boolean isAllWheat) {
        // beginDelayedTransition has to come before the visibility changes so that the swap
        // between panels is animated.
        TransitionManager.beginDelayedTransition(this);
        this.allWheatMode = isAllWheat;
        if (isAllWheat) {
            allLayout.setVisibility(VISIBLE);
            singleLayout.setVisibility(GONE);
        } else {
            allLayout.setVisibility(GONE);
            singleLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置是否全选
     */
    public void selectAll(boolean isSelect) {
        // A uid of 0 means every row in setUsersSelected.
        setUsersSelected(isSelect, 0);
    }

    /**
     * 设置指定用户选择状态
     *
     * @param isSelect 是否选择
     * @param uid      uid。 传0时表示全选
     */
    public void setUsersSelected(boolean isSelect, long uid) {
        // A positive uid changes only the matching rows, while zero or below changes every row;
        // the current user's row is left alone either way. All rows are redrawn, but the
        // select-all text and the listener are not updated here.
        if (adapter != null) {
            int size = ListUtils.size(adapter.dataGetAll());
            for (int i = 0; i < size; i++) {
                long usersUid = ((ChatRoomUser) adapter.dataGet(i)).uid;
                if (uid > 0) {
                    if (usersUid == uid && !isSelfUid(usersUid)) {
                        ((ChatRoomUser) adapter.dataGet(i)).isSelect = isSelect;
                    }
                } else {
                    if (!isSelfUid(usersUid)) {
                        ((ChatRoomUser) adapter.dataGet(i)).isSelect = isSelect;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

}
