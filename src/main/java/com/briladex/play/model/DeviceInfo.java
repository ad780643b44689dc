/*
 * Holds a snapshot of device details in plain fields: build strings, the SDK level as both an int
 * and a name, two ABI strings, screen density and size, a country code, several id strings, four
 * boolean flags and a list of strings. No method gathers or checks anything. Each setter stores
 * what it gets and each getter returns it, so whatever fills the object decides every value.
 * Because the class is Serializable, Java serialization writes each field under its own name,
 * underscores included.
 */
package com.briladex.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * Device description sent at app start: build, hardware, ids and installed packages.
 */
public class DeviceInfo implements Serializable {

    /**
     * Changing this number makes previously serialized DeviceInfo objects fail to load with
     * InvalidClassException. Keeping it lets fields be added without breaking that.
     */
    private static final long serialVersionUID = 6580089414505238938L;

    private String brand;
    private String manufacturer;
    private String model;
    private String fingerprint;
    /**
     * From here on the fields keep underscores, and their accessors repeat them (getBuild_id,
     * setBuild_id), so renaming a field means renaming both accessors to match.
     */
    private String build_id;
    private String build_display;
    private String build_product;
    private String build_device;
    private String build_serial;
    /**
     * This is an int, unlike build_sdk_name, so levels can be compared numerically, for example
     * getBuild_sdk_int() >= 23; it is 0 until set.
     */
    private int build_sdk_int;
    private String build_sdk_name;
    /**
     * abi and abi2 are independent strings, and either may be null when it was not set.
     */
    private String abi;
    private String abi2;
    /**
     * A float, so a fractional density is kept as given; screen_w and screen_h below are whole
     * ints with no unit fixed by this class.
     */
    private float dpi;
    private int screen_w;
    private int screen_h;
    private String country_code;
    private String android_id;
    /**
     * Three separate imei strings are kept side by side; the class does not pick between them or
     * check that they differ.
     */
    private String imei;
    private String imei1;
    private String imei2;
    private String imsi;
    private String mac;
    /**
     * The four booleans default to false, so a flag that was never set reads the same as one
     * reported as false.
     */
    private boolean root;
    private boolean lite;
    private boolean has_bluetooth;
    private boolean has_lightsensor;
    /**
     * This is declared as List rather than ArrayList, so serializing the model only succeeds when
     * the list object given to the setter is itself Serializable.
     */
    private List<String> app_list;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getBuild_id() {
        return build_id;
    }

    public void setBuild_id(String build_id) {
        this.build_id = build_id;
    }

    public String getBuild_display() {
        return build_display;
    }

    public void setBuild_display(String build_display) {
        this.build_display = build_display;
    }

    public String getBuild_product() {
        return build_product;
    }

    public void setBuild_product(String build_product) {
        this.build_product = build_product;
    }

    public String getBuild_device() {
        return build_device;
    }

    public void setBuild_device(String build_device) {
        this.build_device = build_device;
    }

    public String getBuild_serial() {
        return build_serial;
    }

    public void setBuild_serial(String build_serial) {
        this.build_serial = build_serial;
    }

    public int getBuild_sdk_int() {
        return build_sdk_int;
    }

    public void setBuild_sdk_int(int build_sdk_int) {
        this.build_sdk_int = build_sdk_int;
    }

    public String getBuild_sdk_name() {
        return build_sdk_name;
    }

    public void setBuild_sdk_name(String build_sdk_name) {
        this.build_sdk_name = build_sdk_name;
    }

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getAbi2() {
        return abi2;
    }

    public void setAbi2(String abi2) {
        this.abi2 = abi2;
    }

    public float getDpi() {
        return dpi;
    }

    public void setDpi(float dpi) {
        this.dpi = dpi;
    }

    public int getScreen_w() {
        return screen_w;
    }

    public void setScreen_w(int screen_w) {
        this.screen_w = screen_w;
    }

    public int getScreen_h() {
        return screen_h;
    }

    public void setScreen_h(int screen_h) {
        this.screen_h = screen_h;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei1() {
        return imei1;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isLite() {
        return lite;
    }

    public void setLite(boolean lite) {
        this.lite = lite;
    }

    public boolean isHas_bluetooth() {
        return has_bluetooth;
    }

    public void setHas_bluetooth(boolean has_bluetooth) {
        this.has_bluetooth = has_bluetooth;
    }

    public boolean isHas_lightsensor() {
        return has_lightsensor;
    }

    public void setHas_lightsensor(boolean has_lightsensor) {
        this.has_lightsensor = has_lightsensor;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this object.
     */
    public List<String> getApp_list() {
        return app_list;
    }

    public void setApp_list(List<String> app_list) {
        this.app_list = app_list;
    }
}
