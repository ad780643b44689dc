/*
 * Forwards app analytics to the Tencent, Umeng and Baidu SDKs through static calls, so callers
 * never touch an SDK directly. Events, timed begin/end pairs, user properties, sign-in, sign-out
 * and push IDs each go to the SDKs that support them, after a shared isTrackingDisabled gate.
 * Payload maps are converted per SDK: Tencent gets Properties, Umeng the raw map, and Baidu a copy
 * with String values. BaseEvent2.onEvent feeds trackEvent.
 */
package com.briladex.play.base.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.MtjConfig;
import com.tencent.stat.StatMultiAccount;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des: 数据事件监测
 */
public class EventTracker {

	/**
	 * Only Baidu's debug flag is changed, and ctx is not used.
	 */
	public static void setDebugMode(Context ctx,boolean isOpen){
		com.baidu.mobstat.StatService.setDebugOn(isOpen);
	}

	public static void setChannel(Context ctx,String channel){
		com.baidu.mobstat.StatService.setAppChannel(ctx.getApplicationContext(),channel,true);
	}

	/**
	 * 事件监控
	 */
	 public static void beginEvent(Context ctx,String eventId,String...labels){
		if( isTrackingDisabled() )return;
		 // 腾讯统计
		 StatService.trackCustomBeginEvent(ctx.getApplicationContext(),eventId,labels);
		 // 百度统计
		 com.baidu.mobstat.StatService.onEventStart(ctx.getApplicationContext(),eventId,null);
	}

	/**
	 * Should follow a beginEvent with the same eventId. Tencent receives the labels, and Baidu
	 * receives a null label.
	 */
	public static void endEvent(Context ctx,String eventId,String...labels){
		if( TextUtils.equals("release", "stable"))return;

		// 腾讯统计
		StatService.trackCustomEndEvent(ctx.getApplicationContext(),eventId,labels);
		// 百度统计
		com.baidu.mobstat.StatService.onEventEnd(ctx.getApplicationContext(),eventId,null);
	}

	/**
	 * A null ctx returns early because every SDK call needs its application context. Example:
	 * {uid=42L, x=null} reaches Umeng unchanged, Tencent as Properties {uid=42}, and Baidu as
	 * {"uid":"42"} with label "track" and count 1.
	 */
	public static void trackEvent(Context ctx, String eventId, HashMap<String,Object> map){
		if( ctx == null )return;
		if( isTrackingDisabled() )return;
		 // 腾讯统计
		 StatService.trackCustomKVEvent(ctx.getApplicationContext(),eventId,toProperties(map));
		 // u-app
		 MobclickAgent.onEventObject(ctx.getApplicationContext(), eventId, map);
		// 百度统计，传值转成string
		com.baidu.mobstat.StatService.onEvent(
				ctx.getApplicationContext(),
				eventId,
				"track",
				1,
				toStringMap(map)
		);
	}

	/**
	 * 自定义属性
	 */
	public static void reportProperty(Context ctx,JSONObject jsonObject){
		// Tencent receives the JSON as it is. Baidu is called only for a non-null object, with
		// each value turned into its String form.
		if( ctx == null )return;
		if( isTrackingDisabled() )return;
		// 腾讯统计
		StatService.reportCustomProperty(ctx.getApplicationContext(),jsonObject);
		// 百度统计
		if( jsonObject != null ){
			// 传值转成string
			com.baidu.mobstat.StatService.setUserProperty(
					ctx.getApplicationContext(),
					jsonToMap(jsonObject)
			);
		}
	}

	/**
	 * 账号登录
	 */
	public static void signIn(Context ctx,String userId){
		if( ctx == null )return;
		if( isTrackingDisabled() )return;
		// The same userId is reported to Tencent as a phone-number account, to Umeng as the
		// profile and to Baidu as the user ID.
		StatMultiAccount account = new StatMultiAccount(StatMultiAccount.AccountType.PHONE_NO,userId);
		 // 腾讯统计
		StatService.reportMultiAccount(ctx.getApplicationContext(),account);
		// u-app
		MobclickAgent.onProfileSignIn(userId);
		// 百度统计
		com.baidu.mobstat.StatService.setUserId(ctx.getApplicationContext(),userId);
	}

	/**
	 * 账号注销
	 */
	public static void signOff(Context ctx){
		// Only Tencent's phone-number account and the Umeng profile are cleared here.
		if( ctx == null )return;
		if( isTrackingDisabled() )return;
		 // 腾讯统计SDK。
		StatService.removeMultiAccount(ctx.getApplicationContext(), StatMultiAccount.AccountType.PHONE_NO);
		// u-app
		MobclickAgent.onProfileSignOff();

	}

	/**
	 * 百度统计：推送注册
	 */
	public static void registerPush(Context ctx,String pushType,String clientId){
		// Push types with no mapping give null, and nothing is reported.
		if( isTrackingDisabled() )return;
		MtjConfig.PushPlatform p = toPushPlatform(pushType);
		if( p != null ){
			com.baidu.mobstat.StatService.setPushId(
					ctx.getApplicationContext(),
					p,
					clientId
			);
		}
	}

	/**
	 * 将 pushType 转成 百度 PushPlatform
	 */
	public static MtjConfig.PushPlatform toPushPlatform(String pushType){
		// Example: "1" gives XIAOMI and "5" gives HUAWEI, while "4" or a null pushType matches no
		// branch and returns null.
		if( TextUtils.equals(pushType,"2") ){
			return MtjConfig.PushPlatform.JIGUANG;
		}else if( TextUtils.equals(pushType,"1")){
			return MtjConfig.PushPlatform.XIAOMI;
		}else if( TextUtils.equals(pushType,"5")){
			return MtjConfig.PushPlatform.HUAWEI;
		}else if( TextUtils.equals(pushType,"3") ){
			return MtjConfig.PushPlatform.OPPO;
		}else if( TextUtils.equals(pushType,"6")){
			return MtjConfig.PushPlatform.MEIZU;
		}
		return null;
	}

	/**
	 * Properties is a Hashtable, which rejects null values, so null entries are skipped instead of
	 * throwing.
	 */
	private static Properties toProperties(HashMap<String,Object> map){
		Properties p = new Properties();
		if( map == null )return p;
		Iterator<String> k = map.keySet().iterator();
		while ( k.hasNext() ){
			String key = k.next();
			Object v = map.get(key);
			if( v != null ){
				p.put(key,v);
			}
		}
		return p;
	}

	/**
	 * Null values are dropped, and others go through String.valueOf: 3 becomes "3" and true
	 * becomes "true".
	 */
	private static HashMap<String,String> toStringMap(HashMap<String,Object> map){
		HashMap<String,String> newMap = new HashMap<>();
		if( map == null )return newMap;
		Iterator<String> k = map.keySet().iterator();
		while ( k.hasNext() ){
			String key = k.next();
			Object v = map.get(key);
			if( v != null ){
				newMap.put(key,String.valueOf(v));
			}
		}
		return newMap;
	}

	/**
	 * A key whose lookup throws JSONException is skipped silently. JSONObject.NULL is non-null, so
	 * it is stored as the string "null".
	 */
	private static HashMap<String,String> jsonToMap(JSONObject jsonObject){
		HashMap<String,String> newMap = new HashMap<>();
		if( jsonObject == null )return newMap;
		Iterator<String> k = jsonObject.keys();
		while ( k.hasNext() ){
			String key = k.next();
			Object v = null;
			try {
				v = jsonObject.get(key);
				if( v != null ){
					newMap.put(key,String.valueOf(v));
				}
			}catch (JSONException e){

			}
		}
		return newMap;
	}

	/**
	 * True when the fixed string equals "stable" or "debug"; every public reporting method except
	 * endEvent returns early on it.
	 */
	private static boolean isTrackingDisabled(){
		return TextUtils.equals("release", "stable")
				|| TextUtils.equals("release","debug");
	}
}
