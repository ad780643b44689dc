/*
 * Bundles the values an app sends at start-up: an auth token, the package name, signature and
 * version code, a time value, a platform type, device id and device info with a backup copy, a
 * channel id, clipboard text and a list of local game ids. Unlike most of its sibling beans it
 * does not extend BaseReqBean and implements Serializable directly. As a result it carries only
 * the fields declared here.
 */
package com.briladex.play.corenet.network.reqbean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInitReqBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization working across builds while the field
	 * changes stay compatible. Changing this value makes older serialized copies fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1400415575192686075L;
	
	private String authToken;

	private String packageName;

	private String packageSign;

	private int versionCode;

	/**
	 * time is a plain long with no unit enforced here, and it is zero until setTime runs.
	 */
	private long time;

	private int platformType;

	/** 设备唯一标识 */
	private String deviceId;

	/** 设备信息 */
	private String deviceInfo;

	/** 安装包渠道号 */
	private String channelId;

	/** 备份的deviceInfo */
	private String backupDeviceInfo;

	/** 剪贴板内容 */
	private String clipboard;

	/**
	 * ArrayList is itself Serializable, so this field keeps the whole object serializable. The
	 * setter stores the caller's list by reference.
	 */
	private ArrayList<Integer> localGames;


	public ArrayList<Integer> getLocalGames() {
		return localGames;
	}

	public void setLocalGames(ArrayList<Integer> localGames) {
		this.localGames = localGames;
	}

	public String getBackupDeviceInfo() {
		return backupDeviceInfo;
	}

	public void setBackupDeviceInfo(String backupDeviceInfo) {
		this.backupDeviceInfo = backupDeviceInfo;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageSign() {
		return packageSign;
	}

	public void setPackageSign(String packageSign) {
		this.packageSign = packageSign;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getClipboard() {
		return clipboard;
	}

	public void setClipboard(String clipboard) {
		this.clipboard = clipboard;
	}

}
