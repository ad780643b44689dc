/*
 * Method annotation kept at runtime, whose value is the action name that JsBaseRouter maps to the
 * annotated method through reflection.
 */
package com.briladex.play.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  H5回调js,js的api方法
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Action {
    String value();
}
