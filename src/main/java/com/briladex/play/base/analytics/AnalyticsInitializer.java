/*
 * Starts three analytics SDKs (Umeng, Tencent stats with its device-ID service, and Baidu stats),
 * which EventTracker later reports to. isTest turns on each SDK's debug logging and selects the
 * Tencent app key, while channel tags the Tencent and Baidu installs.
 */
package com.briladex.play.base.analytics;

import android.app.Application;
import android.content.Context;

import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.utils.LogUtils;
import com.tencent.mid.api.MidCallback;
import com.tencent.mid.api.MidService;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Des: 数据统计初始化
 */
public class AnalyticsInitializer {

	public static void init(Application application,boolean isTest,String channel){
		// u-app 统计
		UMConfigure.init(application, "5cf945053fc195f351001245", SdkConfig.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
	    UMConfigure.setProcessEvent(true);
        UMConfigure.setLogEnabled(isTest);// 测试环境下，开启日志
        // Umeng is told not to capture uncaught exceptions, so crashes are left to other handlers.
        MobclickAgent.setCatchUncaughtExceptions(false);
		StatConfig.setDebugEnable(isTest);
		StatConfig.setInstallChannel(application, channel);
        StatConfig.setAppKey(application,isTest ? "ANEP65LU4Y9I" : "AP2J7T9C6TPG");
		StatService.registerActivityLifecycleCallbacks(application);
		// The device ID request runs asynchronously; both outcomes are only logged.
		MidService.requestMid(application, new MidCallback() {
			@Override
			public void onSuccess(Object o) {
				LogUtils.logLong("ANALYTICS_MID","success to get mid:" + o);
			}

			@Override
			public void onFail(int errCode, String msg) {
				LogUtils.logLong("ANALYTICS_MID","failed to get mid, errCode:"+errCode+",msg:" + msg);
			}
		});
		configureBaiduStat(application,channel,isTest);
	}

	public static void initBaiduStat(Context context){
		com.baidu.mobstat.StatService.start(context.getApplicationContext());
	}

	/**
	 * In test mode Baidu also logs a test device ID before starting.
	 */
	private static void configureBaiduStat(final Context context, String channel, final boolean isTest){
		// 百度统计基础配置
		com.baidu.mobstat.StatService.setAppChannel(context, channel, true);
		if( isTest ){
			com.baidu.mobstat.StatService.setDebugOn(true);
			LogUtils.logLong("BaiduMobStat", "Test DeviceId : " + com.baidu.mobstat.StatService.getTestDeviceId(context));
	    }
		com.baidu.mobstat.StatService.start(context);

	}

}
