/*
 * Registry entry built by JsBaseRouter.parseAnnotation that links an action name to its handler
 * class, which is instantiated on each call, and to the reflected method to invoke.
 */
package com.briladex.play.jsbridge;

import java.lang.reflect.Method;

public class PathModel {
    public String path;            // action名
    public Class classPath;         // 反射调用
    public Method method;            // 反射方法

    public PathModel(String path, Class classPath, Method method) {
        this.path = path;
        this.classPath = classPath;
        this.method = method;
    }
}
