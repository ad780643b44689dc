/*
 * Wraps one cached value with its lookup key and an expiry deadline in absolute epoch
 * milliseconds, where -1 means it never expires. CacheSerializer turns the whole object into the
 * blob that CacheDb stores.
 */
package com.briladex.play.cache.db;

import java.io.Serializable;

public class CacheData<T> implements Serializable {
    /**
     * Default lifetime of 60000 ms (1000 × 60 × 1), used by the two-argument constructor.
     */
    private static final long EXPIRATION_TIME = 1000 * 60 * 1;
    //用于识别
    private String key;
    //真正的缓存数据
    private T data;
    //上次数据更新时间
    private long lastUpdated;
    //有效期截止时间  -1 为永久
    private long expiration;

    public CacheData(String key,T data){
        this(key, data, EXPIRATION_TIME);
    }

    public CacheData(String key,T data,long expiration){
        this.key = key;
        // The argument is a duration: any value except -1 becomes now plus that many ms, e.g. 5000
        // at now 1000000 stores 1005000.
        if (expiration==-1)
            this.expiration=-1;
        else
            this.expiration =System.currentTimeMillis() + expiration;
        setData(data);
    }


    public long getExpiration() {
        return expiration;
    }

    /**
     * Uses the same conversion as the constructor, so callers pass a duration while getExpiration
     * returns the absolute deadline.
     */
    public void setExpiration(long expiration) {

        if (expiration==-1)
            this.expiration=-1;
        else
            this.expiration =System.currentTimeMillis() + expiration;
    }

    public boolean isValid(){

        //永久有效
        if(expiration == -1)
            return true;
        // Checked against the clock on each call, and a deadline equal to now already counts as
        // expired.
        return expiration > System.currentTimeMillis();
    }
    public String getKey() {
        return key;
    }
    public T getData() {
        return data;
    }
    public void setData(T data) {
        this.data = data;
        this.lastUpdated = System.currentTimeMillis();
    }
}
