/*
 * Left, center or right alignment that a FocusShape stores as its gravity.
 */
package com.briladex.play.guide.shape;

/**
 * 定义组件位置相对应的对齐方式
 * */
public enum FocusGravity {
    LEFT,
    CENTER,
    RIGHT
}
