// Part of the API stand-in (ApiServer): sign-in and registration by phone. The accounts the server starts
// with are the "accounts" of the code sign-in's seed rule. A phone seen for the first time gets a new uid
// and is a new user (the answer that sends the app to profile setup, with a registration token) until
// the profile is set up with that token; the same phone later is the same user. A password sign-in needs
// an account with that password (the SHA-1 the app sends); registering and resetting the password set it.
// Each account is also a user whose detail (/app/base/user/1/detail) answers for its uid. An account's session
// token (authToken, sent back in each request's "authentication" header) is "auth-" and its uid.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class Accounts {

    private static final String CODE = "/app/business/login/1/code";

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
        for (String list : new String[]{"officialTags", "interestTags", "vividUrls", "skillCards", "userSkillLabels", "medalList"}) {
            user.put(list, new JSONArray());
        }
        server.list("users").add(user);
        return account;
    }

    private JSONObject user(long uid) {
        for (Object user : server.list("users")) {
            if (((JSONObject) user).getLongValue("uid") == uid) {
                return (JSONObject) user;
            }
        }
        throw new IllegalStateException("no user " + uid);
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
