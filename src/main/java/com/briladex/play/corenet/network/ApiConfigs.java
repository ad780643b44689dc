/*
 * Timeout constants in milliseconds; TIMEOUT sets HttpClient's connect timeout.
 */
package com.briladex.play.corenet.network;

public interface ApiConfigs {
    int TIMEOUT = 30000; //超时
    int SERVICE_TIMEOUT = 60000;  //系统服务
}
