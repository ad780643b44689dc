/*
 * Null-safe emptiness test for collections, plus bit-flag helpers that read and rewrite a recent
 * contact's tag.
 */
package com.briladex.play.chatroom.nim.uikit.common;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Collection;

public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isTagSet(RecentContact recent, long tag) {
        // True only when all bits of tag are set. With tag 0b110 and a contact tag of 0b100 it is
        // false, and a tag of 0 always gives true.
        return (recent.getTag() & tag) == tag;
    }

    public static void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    public static void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }
}
