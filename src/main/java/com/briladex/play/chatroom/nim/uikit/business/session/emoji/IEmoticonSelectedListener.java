/*
 * Receives the panel's picks: an emoticon as its "[name]" tag, or the delete key.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.emoji;

/**
 * Picks from the emoticon panel. The delete key arrives as onEmojiSelected("/DEL").
 */
public interface IEmoticonSelectedListener {

    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
