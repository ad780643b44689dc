/*
 * Three-valued setting that a FocusShape stores as its focus level.
 */
package com.briladex.play.guide.shape;

/**
 * 定义聚焦区域的范围级别
 */

public enum Focus {
    MINIMUM,
    NORMAL,
    ALL
}
