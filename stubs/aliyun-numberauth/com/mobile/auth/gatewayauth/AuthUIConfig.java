// Stand-in for Aliyun number auth (com.mobile.auth.gatewayauth.AuthUIConfig): the look of the
// one-key login page. The page never opens here (see PhoneNumberAuthHelper), so the settings are
// only kept.
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {

    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {

        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder set(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setLogBtnText(String text) {
            return set("logBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return set("logBtnTextColor", color);
        }

        public Builder setLogBtnTextSize(int size) {
            return set("logBtnTextSize", size);
        }

        public Builder setLogBtnHeight(int height) {
            return set("logBtnHeight", height);
        }

        public Builder setLogBtnMarginLeftAndRight(int margin) {
            return set("logBtnMarginLeftAndRight", margin);
        }

        public Builder setLogBtnBackgroundPath(String path) {
            return set("logBtnBackgroundPath", path);
        }

        public Builder setWebNavTextColor(int color) {
            return set("webNavTextColor", color);
        }

        public Builder setWebNavColor(int color) {
            return set("webNavColor", color);
        }

        public Builder setWebViewStatusBarColor(int color) {
            return set("webViewStatusBarColor", color);
        }

        public Builder setWebNavReturnImgPath(String path) {
            return set("webNavReturnImgPath", path);
        }

        public Builder setNavReturnImgPath(String path) {
            return set("navReturnImgPath", path);
        }

        public Builder setNavColor(int color) {
            return set("navColor", color);
        }

        public Builder setNumberSize(int size) {
            return set("numberSize", size);
        }

        public Builder setNumberColor(int color) {
            return set("numberColor", color);
        }

        public Builder setSloganText(String text) {
            return set("sloganText", text);
        }

        public Builder setSloganTextSize(int size) {
            return set("sloganTextSize", size);
        }

        public Builder setSloganTextColor(int color) {
            return set("sloganTextColor", color);
        }

        public Builder setLogoImgPath(String path) {
            return set("logoImgPath", path);
        }

        public Builder setLogoWidth(int width) {
            return set("logoWidth", width);
        }

        public Builder setLogoHeight(int height) {
            return set("logoHeight", height);
        }

        public Builder setPrivacyBefore(String text) {
            return set("privacyBefore", text);
        }

        public Builder setSwitchAccText(String text) {
            return set("switchAccText", text);
        }

        /**
         * The name and the link are only kept under two keys here; the SDK instead shows the name
         * as a linked clause in the privacy line of its login page.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            set("appPrivacyOneName", name);
            return set("appPrivacyOneUrl", url);
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            set("appPrivacyTwoName", name);
            return set("appPrivacyTwoUrl", url);
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            set("appPrivacyBaseColor", baseColor);
            return set("appPrivacyProtocolColor", protocolColor);
        }

        public Builder setPrivacyMargin(int margin) {
            return set("privacyMargin", margin);
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return set("privacyOffsetY_B", offset);
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            return set("vendorPrivacyPrefix", prefix);
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            return set("vendorPrivacySuffix", suffix);
        }

        public Builder setCheckboxHidden(boolean hidden) {
            return set("checkboxHidden", hidden);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}
