package com.briladex.play.base.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * @描述: 事件基类
 */
public class BaseEvent2 {

    /**
     * Used both as the event id and, in onEvent, as the "action" parameter. Subclasses must set it
     * before onEvent.
     */
    protected String action;
    protected HashMap<String, Object> param;

    /**
     * Creates an empty parameter map for extras to be added.
     */
    public BaseEvent2(){
        param = new HashMap<>();
    }


    /**
     * Public callers can add only String values. Object values go through the protected overload
     * for subclasses.
     */
    public void putExtra(String key, String value){
        param.put(key,value);
    }

    protected void putExtra(String key, Object value){
        param.put(key,value);
    }

    /**
     * The user the event is about, under the extra "uid".
     */
    public void setUid(long uid){
        putExtra("uid", uid);
    }

    /**
     * 上传数据统计
     * @param context
     */
    public void onEvent(Context context){
        param.put("action", action);
        EventTracker.trackEvent(context,action,param);
    }
}
