/*
 * syncUserInfo reads UserSettings at call time, builds the field map and hands it to the NIM
 * UserService, then posts UpdateUserDetailEvent on the default EventBus. Whatever updateUserInfo
 * returns is ignored, so the event is posted as soon as that call returns, whatever the outcome.
 */
package com.briladex.play.utils;

import com.alibaba.fastjson.JSON;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.cmd.model.UpdateUserDetailEvent;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.greenrobot.eventbus.EventBus;

import java.util.EnumMap;
import java.util.Map;

/**
 * Sends the user's own profile, as UserSettings holds it, to their IM account (name, avatar, birthday and the
 * YxExtendModel extension with the pyp text, which sign-in reads back), and tells the screens that show the
 * user's own profile that the stored profile changed.
 */
public class UserInfoUpdater {

    /**
     * Created eagerly; the instance holds no fields, so every call works only from the current
     * UserSettings.
     */
    private static final UserInfoUpdater INSTANCE = new UserInfoUpdater();

    public static UserInfoUpdater getInstance() {
        return INSTANCE;
    }

    public void syncUserInfo() {
        UserSettings settings = UserSettings.getInstance();
        YxExtendModel extend = new YxExtendModel();
        extend.setUid(settings.getUid());
        extend.setLineId(settings.getLineId());
        extend.setVipLevel(settings.getVipLevel());
        extend.setPypValue(settings.getPypConfig());
        // EnumMap keeps one entry per field, keyed by the NIM field enum.
        Map<UserInfoFieldEnum, Object> fields = new EnumMap<>(UserInfoFieldEnum.class);
        // EXTEND carries one JSON string, so uid, line id, VIP level and pyp value are replaced
        // together on every sync.
        fields.put(UserInfoFieldEnum.EXTEND, JSON.toJSONString(extend));
        fields.put(UserInfoFieldEnum.Name, settings.getNickname());
        fields.put(UserInfoFieldEnum.AVATAR, settings.getAvatarUrl());
        fields.put(UserInfoFieldEnum.BIRTHDAY, settings.getBirthday());
        NIMClient.getService(UserService.class).updateUserInfo(fields);
        EventBus.getDefault().post(new UpdateUserDetailEvent());
    }
}
