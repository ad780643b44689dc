/*
 * Fallback row for unsupported messages. A content id of 0 makes the base class build an empty
 * zero-height view, and this class finds and binds nothing.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Messages of a type the room does not know are kept in the list but take no space.
 */
public class ChatRoomMsgViewHolderUnknown extends ChatRoomMsgViewHolderBase {

    public ChatRoomMsgViewHolderUnknown(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected boolean isShowBubble() {
        // The bubble and head image are off as well, matching the empty row.
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
