// Stand-in for the NetEase NIM SDK (com.netease.nimlib): the profile object behind NimUserInfo.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserInfoImpl implements NimUserInfo {

    private final String account;
    private String name;
    private String avatar;
    private String signature;
    private GenderEnum gender = GenderEnum.UNKNOWN;
    private String email;
    private String birthday;
    private String mobile;
    private String extension;

    UserInfoImpl(String account) {
        this.account = account;
    }

    void update(Map<UserInfoFieldEnum, Object> fields) {
        for (Map.Entry<UserInfoFieldEnum, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            String text = value == null ? null : String.valueOf(value);
            switch (entry.getKey()) {
                case Name:
                    name = text;
                    break;
                case AVATAR:
                    avatar = text;
                    break;
                case SIGNATURE:
                    signature = text;
                    break;
                case GENDER:
                    gender = toGender(value);
                    break;
                case EMAIL:
                    email = text;
                    break;
                case BIRTHDAY:
                    birthday = text;
                    break;
                case MOBILE:
                    mobile = text;
                    break;
                case EXTEND:
                    extension = text;
                    break;
                default:
                    break;
            }
        }
    }

    private static GenderEnum toGender(Object value) {
        if (value instanceof GenderEnum) {
            return (GenderEnum) value;
        }
        if (value instanceof Number) {
            int v = ((Number) value).intValue();
            for (GenderEnum g : GenderEnum.values()) {
                if (g.getValue() == v) {
                    return g;
                }
            }
        }
        return GenderEnum.UNKNOWN;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public GenderEnum getGenderEnum() {
        return gender;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public Map<String, Object> getExtensionMap() {
        if (extension == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(extension);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
