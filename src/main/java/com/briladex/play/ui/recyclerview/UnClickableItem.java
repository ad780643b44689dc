package com.briladex.play.ui.recyclerview;

/**
 * 不可点击的Item,子布局，当Item上有可点击的子布局是需要给此类赋值
 */

public interface UnClickableItem {
}
