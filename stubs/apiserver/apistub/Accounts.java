// Part of the API stand-in (ApiServer): the users and their accounts. The users are the one list "users" (the
// seed "items" of /app/base/user/1/detail), each uid one person wherever a user's detail is read: their
// detail, their own info (/app/base/user/1/info: their user with their phone, user type and the counts of
// their follow and fan lists), their card in a room (getUserCard, with whether the room muted them), the
// header of their medal page, and the IM replacement's profile of their IM account (stubs/nim), which the
// server registers at start and updates when a user changes their nickname, gender, age or avatar.
// Sign-in and registration by phone: the accounts the server starts with are the "accounts" of the code
// sign-in's seed rule. A phone seen for the first time gets a new uid and is a new user (the answer that
// sends the app to profile setup, with a registration token) until the profile is set up with that token;
// the same phone later is the same user. A password sign-in, and a password change, need the account's
// password (the SHA-1 the app sends); registering, resetting and changing the password set it. A nickname
// exists when another user has it. An account's session token (authToken, sent back in each request's
// "authentication" header) is "auth-" and its uid.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

final class Accounts {

    private static final String CODE = "/app/business/login/1/code";
    /** User types (UserSettings.getGodStatus): an ordinary user, and a companion who takes orders. */
    private static final int ORDINARY = 10;
    /** The user's fields an account repeats, by the account's name for them. */
    private static final Map<String, String> ACCOUNT_FIELDS = new HashMap<>();

    static {
        ACCOUNT_FIELDS.put("nickName", "nickname");
        ACCOUNT_FIELDS.put("avatar", "avatarUrl");
        ACCOUNT_FIELDS.put("gender", "gender");
        ACCOUNT_FIELDS.put("birthday", "birthday");
    }

    private final ApiServer server;
    private final Map<String, JSONObject> byPhone = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JSONObject> byToken = new HashMap<>();
    private long nextUid = 30002;

    Accounts(ApiServer server) {
        this.server = server;
        for (Object account : server.rule(CODE).getJSONArray("accounts")) {
            JSONObject seeded = (JSONObject) ((JSONObject) account).clone();
            String password = (String) seeded.remove("password");
            byPhone.put(seeded.getString("phoneNumber"), seeded);
            if (password != null) {
                passwords.put(seeded.getString("phoneNumber"), password);
            }
        }
        server.action(CODE, this::code);
        server.action("/app/business/login/1/password", this::password);
        server.action("/app/business/login/1/register", this::register);
        server.action("/app/business/login/1/resetPassword", this::resetPassword);
        server.action("/app/base/user/1/registerUpload", this::registerUpload);
        server.action("/app/base/user/1/info", this::info);
        server.action("/app/base/user/1/detail", this::detail);
        server.action("/app/chatRoom/info/1/getUserCard", this::card);
        server.action("/app/base/user/1/nicknameExist", this::nicknameExist);
        server.action("/app/business/login/1/passwordModify", this::passwordModify);
        server.action("/app/base/user/1/modifyNickName", (request, answer, caller) -> modify(answer, caller, "nickName", request.getString("nickName")));
        server.action("/app/base/user/1/modifyGender", (request, answer, caller) -> modify(answer, caller, "gender", request.getIntValue("gender")));
        server.action("/app/base/user/1/modifyAge", this::modifyAge);
        server.action("/app/base/user/1/modifyAvatar", (request, answer, caller) -> modify(answer, caller, "avatar", request.getString("avatarUrl")));
        server.action("/app/medal/1/userMedal", this::userMedal);
        for (Object user : server.list("users")) {
            ((JSONObject) user).putIfAbsent("userType", ORDINARY);
            toIm((JSONObject) user);
        }
    }

    /** A known phone signs in; a new one becomes a new user, sent to profile setup until it is done. */
    private void code(JSONObject request, JSONObject answer, long caller) {
        String phone = request.getString("phoneNumber");
        JSONObject account = byPhone.get(phone);
        if (account == null) {
            account = create(phone, request.getIntValue("gender"), "");
            byToken.put("reg-" + account.getLongValue("uid"), account);
        }
        JSONObject data = new JSONObject();
        data.put("uid", account.get("uid"));
        String token = "reg-" + account.getLongValue("uid");
        if (byToken.containsKey(token)) {
            data.put("newed", true);
            data.put("token", token);
        } else {
            data.put("newed", false);
            data.put("token", "");
            data.put("info", account);
        }
        answer.put("data", data);
    }

    private void password(JSONObject request, JSONObject answer, long caller) {
        String phone = request.getString("phoneNumber");
        if (!byPhone.containsKey(phone)) {
            refuse(answer, "该手机号未注册");
        } else if (!request.getString("password").equals(passwords.get(phone))) {
            refuse(answer, "密码错误");
        } else {
            answer.put("data", byPhone.get(phone));
        }
    }

    private void register(JSONObject request, JSONObject answer, long caller) {
        String phone = request.getString("phoneNumber");
        if (byPhone.containsKey(phone)) {
            refuse(answer, "该手机号已注册");
            return;
        }
        JSONObject account = create(phone, request.getIntValue("gender"), null);
        account.put("birthday", request.get("birthday"));
        user(account.getLongValue("uid")).put("birthday", request.get("birthday"));
        passwords.put(phone, request.getString("password"));
        answer.put("data", account);
    }

    private void resetPassword(JSONObject request, JSONObject answer, long caller) {
        String phone = request.getString("phoneNumber");
        if (!byPhone.containsKey(phone)) {
            refuse(answer, "该手机号未注册");
        } else {
            passwords.put(phone, request.getString("newPassword"));
            answer.put("data", byPhone.get(phone));
        }
    }

    /** Profile setup with the registration token finishes the new user. */
    private void registerUpload(JSONObject request, JSONObject answer, long caller) {
        JSONObject account = byToken.remove(request.getString("token"));
        if (account == null) {
            refuse(answer, "注册已失效，请重新登录");
            return;
        }
        account.put("nickname", request.getString("nickname"));
        if (request.containsKey("avatar")) {
            account.put("avatarUrl", request.getString("avatar"));
        }
        account.put("gender", request.getIntValue("gender"));
        JSONObject user = user(account.getLongValue("uid"));
        user.put("nickName", account.get("nickname"));
        user.put("avatar", account.get("avatarUrl"));
        user.put("gender", account.get("gender"));
        toIm(user);
        JSONArray tags = request.getJSONArray("tagIds");
        for (Object group : server.rule("/app/base/user/1/interestTags").getJSONArray("data")) {
            for (Object tag : ((JSONObject) group).getJSONArray("tagList")) {
                if (tags != null && tags.contains(((JSONObject) tag).getInteger("tagId"))) {
                    user.getJSONArray("interestTags").add(tag);
                }
            }
        }
        answer.put("data", account);
    }

    /** A new account and its user; nickname null gives the default one. */
    private JSONObject create(String phone, int gender, String nickname) {
        long uid = nextUid++;
        JSONObject account = new JSONObject();
        account.put("uid", uid);
        account.put("phoneNumber", phone);
        account.put("nickname", nickname == null ? "新朋友" + uid : nickname);
        account.put("avatarUrl", "https://img.example/avatar/default.png");
        account.put("gender", gender);
        account.put("vipLevel", 0);
        account.put("idcardState", 0);
        account.put("authToken", "auth-" + uid);
        account.put("yxAccid", "yx" + uid);
        account.put("yxToken", "yxtoken-" + uid);
        account.put("zegoAccount", "zego" + uid);
        byPhone.put(phone, account);
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("nickName", account.get("nickname"));
        user.put("avatar", account.get("avatarUrl"));
        user.put("gender", gender);
        user.put("yxAccid", account.get("yxAccid"));
        user.put("userType", ORDINARY);
        for (String list : new String[]{"officialTags", "interestTags", "vividUrls", "skillCards", "userSkillLabels", "medalList"}) {
            user.put(list, new JSONArray());
        }
        server.list("users").add(user);
        toIm(user);
        return account;
    }

    private JSONObject user(long uid) {
        JSONObject user = find(uid);
        if (user == null) {
            throw new IllegalStateException("no user " + uid);
        }
        return user;
    }

    /** The caller's own info: their user, phone and user type, and the counts of the lists their follows and fans open. */
    private void info(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = find(caller);
        if (user == null) {
            refuse(answer, "用户不存在");
            return;
        }
        JSONObject data = answer.getJSONObject("data") == null ? new JSONObject() : (JSONObject) answer.getJSONObject("data").clone();
        for (String field : new String[]{"uid", "lineId", "nickName", "avatar", "gender", "birthday", "starSign", "userSign", "userType"}) {
            data.put(field, user.get(field));
        }
        JSONObject account = account(caller);
        data.put("phoneNumber", account == null ? null : account.get("phoneNumber"));
        data.put("careCount", server.list("cares").size());
        data.put("funCount", server.list("fans").size());
        answer.put("data", data);
    }

    /** The caller's own detail carries the counts of the lists their follows and fans open. */
    private void detail(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = answer.getJSONObject("data");
        if (user != null && user.getLongValue("uid") == caller) {
            user = (JSONObject) user.clone();
            user.put("careCount", server.list("cares").size());
            user.put("funCount", server.list("fans").size());
            answer.put("data", user);
        }
    }

    /** The card of the user asked for, in the room asked about: muted there if the room muted them. */
    private void card(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = find(request.getLongValue("uid"));
        if (user == null) {
            refuse(answer, "用户不存在");
            return;
        }
        JSONObject card = new JSONObject();
        for (String field : new String[]{"uid", "yxAccid", "lineId", "gender", "birthday", "followState", "userSign"}) {
            card.put(field, user.get(field));
        }
        card.put("nickname", user.get("nickName"));
        card.put("avatarUrl", user.get("avatar"));
        boolean muted = false;
        for (JSONObject mute : server.posted("/app/chatRoom/1/muteUser")) {
            muted |= mute.getLongValue("roomId") == request.getLongValue("roomId") && mute.getLongValue("uid") == user.getLongValue("uid");
        }
        card.put("muteState", muted);
        answer.put("data", card);
    }

    /** Whether a user other than the caller has the nickname. */
    private void nicknameExist(JSONObject request, JSONObject answer, long caller) {
        boolean taken = false;
        for (Object user : server.list("users")) {
            taken |= ((JSONObject) user).getLongValue("uid") != caller && request.getString("nickname").equals(((JSONObject) user).getString("nickName"));
        }
        answer.put("data", taken);
    }

    /** The caller's password changes only with their present one. */
    private void passwordModify(JSONObject request, JSONObject answer, long caller) {
        JSONObject account = account(caller);
        if (account == null || !request.getString("oldPassword").equals(passwords.get(account.getString("phoneNumber")))) {
            refuse(answer, "原密码错误");
        } else {
            passwords.put(account.getString("phoneNumber"), request.getString("newPassword"));
        }
    }

    private void modifyAge(JSONObject request, JSONObject answer, long caller) {
        modify(answer, caller, "starSign", request.getString("starSign"));
        modify(answer, caller, "birthday", request.getString("birthday"));
        if (answer.containsKey("data")) {
            answer.getJSONObject("data").put("birtyday", request.getString("birthday"));
        }
    }

    /** Sets a field of the caller's user (and account, and IM profile) and answers it, as the app reads it. */
    private void modify(JSONObject answer, long caller, String field, Object value) {
        JSONObject user = find(caller);
        if (user == null) {
            refuse(answer, "用户不存在");
            return;
        }
        user.put(field, value);
        JSONObject account = account(caller);
        if (account != null && ACCOUNT_FIELDS.containsKey(field)) {
            account.put(ACCOUNT_FIELDS.get(field), value);
        }
        toIm(user);
        JSONObject data = answer.getJSONObject("data") == null ? new JSONObject() : (JSONObject) answer.getJSONObject("data").clone();
        data.put(field.equals("avatar") ? "avatarUrl" : field, value);
        answer.put("data", data);
    }

    /** The medal page's header is the user asked for. */
    private void userMedal(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = find(request.getLongValue("targetUid"));
        if (user != null && answer.getJSONObject("data") != null) {
            JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
            data.put("nickName", user.get("nickName"));
            data.put("avatarUrl", user.get("avatar"));
            answer.put("data", data);
        }
    }

    /** The IM replacement's profile of the user's IM account, as the server registers it there. */
    private static void toIm(JSONObject user) {
        Map<UserInfoFieldEnum, Object> fields = new EnumMap<>(UserInfoFieldEnum.class);
        fields.put(UserInfoFieldEnum.Name, user.getString("nickName"));
        fields.put(UserInfoFieldEnum.AVATAR, user.getString("avatar"));
        fields.put(UserInfoFieldEnum.GENDER, user.getIntValue("gender"));
        fields.put(UserInfoFieldEnum.BIRTHDAY, user.getString("birthday"));
        fields.put(UserInfoFieldEnum.SIGNATURE, user.getString("userSign"));
        NimCore.get().saveUserInfo(user.getString("yxAccid"), fields);
    }

    /** The user of the uid, or null. */
    private JSONObject find(long uid) {
        for (Object user : server.list("users")) {
            if (((JSONObject) user).getLongValue("uid") == uid) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    /** The account of the uid, or null for a user who signs in nowhere. */
    private JSONObject account(long uid) {
        for (JSONObject account : byPhone.values()) {
            if (account.getLongValue("uid") == uid) {
                return account;
            }
        }
        return null;
    }

    /** The uid a session token was issued for, 0 for a token the server didn't issue (an unknown caller). */
    static long caller(String token) {
        return token != null && token.matches("auth-[0-9]+") ? Long.parseLong(token.substring("auth-".length())) : 0;
    }

    private static void refuse(JSONObject answer, String message) {
        answer.put("resultCode", 1);
        answer.put("message", message);
        answer.remove("data");
    }
}
