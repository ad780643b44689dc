/*
 * Callbacks that a ViewPager's fragment pages receive when they are initialised, shown and hidden.
 */
package com.briladex.play.ui.viewpager;

/**
 * 用于自定义ViewPager中的Fragment的相关页面事件回调
 */
public interface Page {

    void onPageInit();

    void onPageShow();

    void onPageHide();

}
