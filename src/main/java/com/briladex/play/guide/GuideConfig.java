package com.briladex.play.guide;

/**
 * @define 引导默认配置
 */
public class GuideConfig {

    /**
     * ARGB with alpha 0x80, about half transparent black.
     */
    public static int overlayColorDefault =0x80000000;//默认颜色
    public static long lastShownTime=0;
    public static long animationDuration =700;//效果动画持续时间
    public static int focusPadding =10;//画布空白
    public static int shadowColor=0xFF000000;//阴影颜色        #000000  0元素透明   #FF000000   255元素不透明
    public static int alpha = 55;
}
