/*
 * Records one blind-date choice on top of a seat's guest data: a chooser's uid, index and avatar,
 * the chosen uid, index and avatar, and a pair value. Equality first requires ChatRoomGuest.equals
 * to pass and then compares the choice fields. The pair field takes part in neither equals nor
 * hashCode.
 */
package com.briladex.play.chatroom.base.model;

/**
 * 相亲选择者
 */
public class BlindDateChoose extends ChatRoomGuest {
    public long uid;
    public int uidIndex;
    public String avatar;
    public long selectUid;
    public int selectedIndex;
    public String selectAvatar;
    public int pair;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        BlindDateChoose that = (BlindDateChoose) o;

        if (uid != that.uid) return false;
        if (uidIndex != that.uidIndex) return false;
        if (selectUid != that.selectUid) return false;
        if (selectedIndex != that.selectedIndex) return false;
        if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) return false;
        return selectAvatar != null ? selectAvatar.equals(that.selectAvatar) : that.selectAvatar == null;

    }

    /**
     * Starts from the guest hash, so objects that are equal under equals also share a hash. Each
     * long is folded to an int by XOR-ing its high and low halves.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        result = 31 * result + uidIndex;
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (int) (selectUid ^ (selectUid >>> 32));
        result = 31 * result + selectedIndex;
        result = 31 * result + (selectAvatar != null ? selectAvatar.hashCode() : 0);
        return result;
    }
}
