/*
 * Maps each event type to the integer code that StatReporter stores as a report's type when it
 * builds a statistics model.
 */
package com.briladex.play.stat;

/**
 * 事件类型：用户浏览事件、用户曝光事件、用户点击事件、用户自定义事件
 */
public enum StatEventType {
    /**
     * 用户浏览事件
     */
    BROWSE_EVENT(0),
    /**
     * 用户曝光事件
     */
    SHOW_EVENT(1),
    /**
     * 用户点击事件
     */
    CLICK_EVENT(2),
    /**
     * 用户自定义事件
     */
    CUSTOM_EVENT(3);
    private int value;

    StatEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
