// Part of the API stand-in (ApiServer): the users and their accounts. The users are the one list "users" (the
// seed "items" of /app/base/user/1/detail), each uid one person wherever a user's detail is read: their
// detail, their own info (/app/base/user/1/info: their user with their phone, user type and the counts of
// their follow and fan lists, their dispatch-order and grab switches (Skills)), their card in a room (getUserCard, with whether the room muted them),
// their card at the head of a private chat (userCard: with their official tags, CP declaration and the room whose online list has them), the
// header of their medal page, and the IM replacement's profile of their IM account (stubs/nim), which the
// server registers at start and updates when a user changes their nickname, gender, age or avatar (a user's
// signature, photos (vividUrls), career and interest tags, which their detail carries, change with the
// profile's edits); its extension is the user's YxExtendModel JSON: the server's uid, lineId and vipLevel, which the
// app reads the uid from, over the pyp text the user's own app sends there.
// Each user's own real-name state (idcardState: the account's seed, else 0), set to "in review" (1) by the
// real-name form, with the name and ID number sent, which the caller's own info carries, as it carries
// whether the avatar and nickname were changed from a new account's and the frame worn. Follows are the list "follows" of {uid, followUid} (seeded by the follow list's rule): a
// follow, its undo and a one-key follow change it, and the follow and fan lists, the counts and the
// followState of a detail or card (1 they follow the caller, 2 the caller follows them, 3 both) come from
// it, per caller. Each caller's visitors (the list "visitors", by "visitedUid"), the visits they paid
// ("visits", by "visitorUid"; a detail asked for another user is a visit, on both lists) and their clearing; the area
// each user shows (provinceV2, cityV2, from the location report) and the one invite code they bound (their info's boundState; its welcome gift goes to their backpack; a second is refused, and so is their check of an invitation); the medals each user wears on their medal page (their own list "medalGroups") and each
// medal's detail from there (a bond medal's with its two users: the owner and the other of its pair, bondUids); the
// props each user wears (one per item type) and the backpack's useStatus from them; the user search (by
// nickname, uid or lineId), a room blacklist's search (by nickname or uid), the share card of the user
// asked for, and each user's CP declaration (the list "cpDeclarations", by uid; else their entry in the CP
// square's list "cps").
// Sign-in and registration by phone: the accounts the server starts with are the "accounts" of the code
// sign-in's seed rule. A phone seen for the first time gets a new uid and is a new user (the answer that
// sends the app to profile setup, with a registration token) until the profile is set up with that token;
// the same phone later is the same user. A password sign-in, and a password change, need the account's
// password (the SHA-1 the app sends); registering, resetting and changing the password set it. A nickname
// exists when another user has it. An account's session token (authToken, sent back in each request's
// "authentication" header) is "auth-" and its uid.
package apistub;

import static apistub.ApiServer.paged;
import static apistub.ApiServer.refuse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

    private static final String CODE = "/app/business/login/1/code";
    /** User types (UserSettings.getGodStatus): an ordinary user, and a companion who takes orders. */
    private static final int ORDINARY = 10;
    /** What a new account starts with until its profile is set up: the default avatar and nickname. */
    private static final String DEFAULT_AVATAR = "@store/avatar/default.png";
    private static final String DEFAULT_NICKNAME = "新朋友";
    /** The prop type of avatar frames. */
    private static final int FRAMES = 300;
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
    /** The prop each user wears, by item type. */
    private final Map<Long, Map<Integer, Long>> worn = new HashMap<>();

    Accounts(ApiServer server) {
        this.server = server;
        for (Object account : server.rule(CODE).getJSONArray("accounts")) {
            JSONObject seeded = (JSONObject) ((JSONObject) account).clone();
            String password = (String) seeded.remove("password");
            byPhone.put(seeded.getString("phoneNumber"), seeded);
            if (password != null) {
                passwords.put(seeded.getString("phoneNumber"), password);
            }
            JSONObject user = find(seeded.getLongValue("uid"));
            if (user != null) {
                user.put("idcardState", seeded.getIntValue("idcardState"));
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
        server.action("/app/base/user/1/userCard", this::chatCard);
        server.action("/app/base/user/1/nicknameExist", this::nicknameExist);
        server.action("/app/business/login/1/passwordModify", this::passwordModify);
        server.action("/app/base/user/1/modifyNickName", (request, answer, caller) -> modify(answer, caller, "nickName", request.getString("nickName")));
        server.action("/app/base/user/1/modifyGender", (request, answer, caller) -> modify(answer, caller, "gender", request.getIntValue("gender")));
        server.action("/app/base/user/1/modifyAge", this::modifyAge);
        server.action("/app/base/user/1/modifyAvatar", (request, answer, caller) -> modify(answer, caller, "avatar", request.getString("avatarUrl")));
        server.action("/app/medal/1/userMedal", this::userMedal);
        server.action("/app/base/user/1/identity", this::identity);
        server.action("/app/base/care/1/care", (request, answer, caller) -> follow(answer, caller, request.getLongValue("followUid")));
        server.action("/app/base/care/1/oneKeyCare", this::oneKeyCare);
        server.action("/app/base/care/1/cancelCare", this::unfollow);
        server.action("/app/base/care/1/listCare", (request, answer, caller) -> answer.put("data", paged(request, relations(caller, "uid", "followUid"))));
        server.action("/app/base/care/1/listCareMe", (request, answer, caller) -> answer.put("data", paged(request, relations(caller, "followUid", "uid"))));
        server.action("/app/base/visit/1/listVisitors", this::visitors);
        server.action("/app/base/visit/1/clearVisitors", this::clearVisitors);
        server.action("/app/disguised/1/propDetail", this::propDetail);
        server.action("/app/disguised/1/useProp", this::useProp);
        server.action("/app/disguised/1/cancelUseProp", this::cancelUseProp);
        server.action("/app/base/user/1/search", this::search);
        server.action("/app/chatRoom/blackList/1/searchBlackUsers", this::searchBlackUsers);
        server.action("/app/share/1/common", this::share);
        server.action("/app/cp/1/declar", this::declareCp);
        server.action("/app/cp/1/user", this::cpUser);
        server.action("/app/base/user/1/modifyUserSign", (request, answer, caller) -> modify(answer, caller, "userSign", request.getString("userSign")));
        server.action("/app/base/user/1/addVividPic", this::addPhoto);
        server.action("/app/base/user/1/modifyVividPic", this::modifyPhoto);
        server.action("/app/base/user/1/removeVividPic", (request, answer, caller) -> user(caller).getJSONArray("vividUrls")
                .removeIf(photo -> ((JSONObject) photo).getIntValue("id") == request.getIntValue("imageId")));
        server.action("/app/base/user/1/modifyCareer", this::modifyCareer);
        server.action("/app/base/user/1/chooseInterestTag", (request, answer, caller) -> user(caller).put("interestTags", interestTags(request.getJSONArray("tagIds"))));
        server.action("/app/medal/1/dressUp", (request, answer, caller) -> dress(caller, request.getLongValue("medalId"), true));
        server.action("/app/medal/1/dressDown", (request, answer, caller) -> dress(caller, request.getLongValue("medalId"), false));
        server.action("/app/medal/1/detail", this::medalDetail);
        server.action("/app/base/visit/1/listVisits", (request, answer, caller) -> answer.put("data", paged(request, visits(caller))));
        server.action("/app/base/visit/1/clearVisits", (request, answer, caller) -> server.list("visits").removeAll(visits(caller)));
        server.action("/app/base/user/1/reportDl", this::reportDl);
        server.action("/app/base/bound/1/userBound", this::bound);
        server.action("/app/base/bound/1/checkCode", this::checkCode);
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
        user.getJSONArray("interestTags").addAll(interestTags(request.getJSONArray("tagIds")));
        answer.put("data", account);
    }

    /** The interest tags of the ids, as the tag list names them. */
    private JSONArray interestTags(JSONArray ids) {
        JSONArray tags = new JSONArray();
        for (Object group : server.rule("/app/base/user/1/interestTags").getJSONArray("data")) {
            for (Object tag : ((JSONObject) group).getJSONArray("tagList")) {
                if (ids != null && ids.contains(((JSONObject) tag).getInteger("tagId"))) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    /** A photo the caller adds goes after their others, under a new id, and is answered as the app keeps it. */
    private void addPhoto(JSONObject request, JSONObject answer, long caller) {
        JSONArray photos = user(caller).getJSONArray("vividUrls");
        int id = 1;
        for (Object photo : photos) {
            id = Math.max(id, ((JSONObject) photo).getIntValue("id") + 1);
        }
        JSONObject photo = new JSONObject();
        photo.put("id", id);
        photo.put("url", request.getString("vividUrl"));
        photos.add(photo);
        answer.put("data", photo);
    }

    /** The caller's photo of the id shows the new picture. */
    private void modifyPhoto(JSONObject request, JSONObject answer, long caller) {
        for (Object photo : user(caller).getJSONArray("vividUrls")) {
            if (((JSONObject) photo).getIntValue("id") == request.getIntValue("imageId")) {
                ((JSONObject) photo).put("url", request.getString("vividUrl"));
                answer.put("data", photo);
                return;
            }
        }
        refuse(answer, "照片不存在");
    }

    /** The caller's career is the one of the career list with the id chosen. */
    private void modifyCareer(JSONObject request, JSONObject answer, long caller) {
        for (Object career : server.rule("/app/base/user/1/careers").getJSONArray("data")) {
            if (((JSONObject) career).getIntValue("id") == request.getIntValue("career")) {
                user(caller).put("career", career);
                return;
            }
        }
        refuse(answer, "职业不存在");
    }

    /** Puts a medal of the caller's medal page's groups on or takes it off. */
    private void dress(long caller, long medalId, boolean on) {
        for (Object group : server.list("medalGroups", caller)) {
            for (Object medal : ((JSONObject) group).getJSONArray("medalList")) {
                if (((JSONObject) medal).getLongValue("medalId") == medalId) {
                    ((JSONObject) medal).put("dressUp", on);
                }
            }
        }
    }

    /**
     * A medal's detail, from the medal page's list of the user asked for (else the caller's): the medal of that id
     * (in the group asked for, if one is); a bond medal's (bondUids, the pair) extra names its two users, the owner and
     * the other of the pair.
     */
    private void medalDetail(JSONObject request, JSONObject answer, long caller) {
        long owner = request.getLongValue("targetUid") != 0 ? request.getLongValue("targetUid") : caller;
        long groupId = request.getLongValue("groupId");
        for (Object group : server.list("medalGroups", owner)) {
            if (groupId != 0 && ((JSONObject) group).getLongValue("groupId") != groupId) {
                continue;
            }
            for (Object item : ((JSONObject) group).getJSONArray("medalList")) {
                JSONObject medal = (JSONObject) item;
                if (medal.getLongValue("medalId") != request.getLongValue("medalId")) {
                    continue;
                }
                JSONObject detail = new JSONObject();
                for (String field : new String[]{"medalId", "subject", "content", "index", "createTime", "endTime"}) {
                    detail.put(field, medal.get(field));
                }
                detail.put("title", medal.get("medalName"));
                detail.put("icon", medal.get("medalIcon"));
                detail.put("groupId", ((JSONObject) group).get("groupId"));
                JSONArray pair = medal.getJSONArray("bondUids");
                JSONObject from = find(owner), to = pair == null ? null : find(pair.getLongValue(pair.getLongValue(0) == owner ? 1 : 0));
                JSONObject bond = new JSONObject();
                if (from != null && to != null) {
                    bond.put("fromUser", row(from, "uid", "nickName"));
                    bond.put("targetUser", row(to, "uid", "nickName"));
                }
                detail.put("extra", bond.isEmpty() ? "" : bond.toJSONString());
                answer.put("data", detail);
                return;
            }
        }
        refuse(answer, "勋章不存在");
    }

    /** The visits the caller paid, newest first. */
    private List<Object> visits(long caller) {
        List<Object> mine = new ArrayList<>();
        for (Object visit : server.list("visits")) {
            if (((JSONObject) visit).getLongValue("visitorUid") == caller) {
                mine.add(visit);
            }
        }
        return mine;
    }

    /** A new account and its user; nickname null gives the default one. */
    private JSONObject create(String phone, int gender, String nickname) {
        long uid = nextUid++;
        JSONObject account = new JSONObject();
        account.put("uid", uid);
        account.put("phoneNumber", phone);
        account.put("nickname", nickname == null ? DEFAULT_NICKNAME + uid : nickname);
        account.put("avatarUrl", DEFAULT_AVATAR);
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
        user.put("lineId", 900000 + uid);
        user.put("userType", ORDINARY);
        user.put("idcardState", 0);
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
        for (String field : new String[]{"uid", "lineId", "nickName", "avatar", "gender", "birthday", "starSign", "userSign", "userType",
                "dispatchOrderStatus", "grabSwitch"}) {
            data.put(field, user.get(field));
        }
        JSONObject account = account(caller);
        data.put("phoneNumber", account == null ? null : account.get("phoneNumber"));
        data.put("careCount", relations(caller, "uid", "followUid").size());
        data.put("funCount", relations(caller, "followUid", "uid").size());
        data.put("avatarChanged", user.getString("avatar") != null && !user.getString("avatar").isEmpty() && !DEFAULT_AVATAR.equals(user.getString("avatar")));
        data.put("nickNameChanged", !user.getString("nickName").startsWith(DEFAULT_NICKNAME));
        data.put("realName", user.get("realName"));
        data.put("idcard", user.get("idcard"));
        data.put("headFrame", headFrame(caller));
        data.put("boundState", user.containsKey("boundCode") ? 1 : 0);
        answer.put("data", data);
    }

    /** The area the caller shows (sfShow, sqShow) is their province and city; a bare location report changes neither. */
    private void reportDl(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = find(caller);
        if (user != null && request.getString("sfShow") != null && request.getString("sqShow") != null) {
            user.put("provinceV2", request.getString("sfShow"));
            user.put("cityV2", request.getString("sqShow"));
        }
    }

    /**
     * The caller binds an invite code, kept on them, and its welcome gift (the check's rewards) joins their
     * backpack (Wallet); one who has bound a code is refused another.
     */
    private void bound(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = find(caller);
        if (user == null) {
            refuse(answer, "用户不存在");
        } else if (user.containsKey("boundCode")) {
            refuse(answer, "已绑定过邀请码");
        } else {
            user.put("boundCode", request.getString("code"));
            server.wallet().toBackpack(caller, server.rule("/app/base/bound/1/checkCode").getJSONObject("data").getJSONArray("rewards"),
                    "rewardName", "rewardCount");
        }
    }

    /** A signed-in caller who has bound a code is refused an invitation's check, as they are a second code. */
    private void checkCode(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = find(caller);
        if (user != null && user.containsKey("boundCode")) {
            refuse(answer, "已绑定过邀请码");
        }
    }

    /** The icon of the frame (item type 300) the user wears, or null. */
    String headFrame(long uid) {
        Long frame = worn.containsKey(uid) ? worn.get(uid).get(FRAMES) : null;
        for (Object prop : server.list("props")) {
            if (frame != null && ((JSONObject) prop).getIntValue("itemType") == FRAMES && ((JSONObject) prop).getLongValue("itemId") == frame) {
                return ((JSONObject) prop).getString("icon");
            }
        }
        return null;
    }

    /** A user's detail carries the counts of their follows and fans, and whom the caller follows of them. */
    private void detail(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = answer.getJSONObject("data");
        if (user != null) {
            user = (JSONObject) user.clone();
            user.put("careCount", relations(user.getLongValue("uid"), "uid", "followUid").size());
            user.put("funCount", relations(user.getLongValue("uid"), "followUid", "uid").size());
            user.put("followState", followState(caller, user.getLongValue("uid")));
            answer.put("data", user);
            if (find(caller) != null && caller != user.getLongValue("uid")) {
                visit(find(caller), user);
            }
        }
    }

    /** The caller's visit to the user, first on the user's visitors and on the caller's visits, one row a pair. */
    private void visit(JSONObject visitor, JSONObject visited) {
        long time = System.currentTimeMillis();
        JSONObject seen = row(visitor, "uid", "lineId", "nickName");
        seen.put("visitedUid", visited.get("uid"));
        seen.put("time", time);
        first("visitors", seen, "visitedUid");
        JSONObject paid = row(visited, "uid", "lineId", "nickName", "gender", "birthday");
        paid.put("vipLevel", visited.getIntValue("vipLevel"));
        paid.put("visitorUid", visitor.get("uid"));
        paid.put("time", time);
        first("visits", paid, "visitorUid");
    }

    /** Puts the row first on the list, in place of the row of the same pair (its "uid" and "key"). */
    private void first(String list, JSONObject row, String key) {
        server.list(list).removeIf(old -> ((JSONObject) old).getLongValue("uid") == row.getLongValue("uid")
                && ((JSONObject) old).getLongValue(key) == row.getLongValue(key));
        server.list(list).add(0, row);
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
        // the user's own skills, which the card's order button orders from
        card.put("skills", user.get("userSkillLabels"));
        boolean muted = false;
        for (JSONObject mute : server.posted("/app/chatRoom/1/muteUser")) {
            muted |= mute.getLongValue("roomId") == request.getLongValue("roomId") && mute.getLongValue("uid") == user.getLongValue("uid");
        }
        card.put("muteState", muted);
        card.put("followState", followState(caller, user.getLongValue("uid")));
        answer.put("data", card);
    }

    /** The card of the user asked for at the head of a private chat, with the room they are in (0: none). */
    private void chatCard(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = find(request.getLongValue("uid"));
        if (user == null) {
            refuse(answer, "用户不存在");
            return;
        }
        JSONObject card = row(user, "uid", "lineId", "nickName", "yxAccid", "birthday");
        card.put("funCount", relations(user.getLongValue("uid"), "followUid", "uid").size());
        JSONArray tags = new JSONArray();
        for (Object tag : user.getJSONArray("officialTags") == null ? new JSONArray() : user.getJSONArray("officialTags")) {
            JSONObject badge = new JSONObject();
            badge.put("url", ((JSONObject) tag).get("img"));
            tags.add(badge);
        }
        card.put("showTags", tags);
        JSONObject asked = new JSONObject();
        asked.put("visitUid", user.get("uid"));
        JSONObject cp = server.answer("/app/cp/1/user", asked, caller).getJSONObject("data");
        if (cp != null) {
            card.put("cpText", cp.get("content"));
            card.put("cpVoiceUrl", cp.get("voiceUrl"));
            card.put("cpVoiceDur", cp.get("voiceDuration"));
        }
        card.put("roomId", roomOf(user.getLongValue("uid")));
        answer.put("data", card);
    }

    /** The room whose online list (RoomMembers) has the user, or 0. */
    private long roomOf(long uid) {
        for (Object room : server.list("rooms")) {
            long roomId = ((JSONObject) room).getLongValue("roomId");
            for (Object member : RoomMembers.members(server, roomId)) {
                if (((JSONObject) member).getLongValue("uid") == uid) {
                    return roomId;
                }
            }
        }
        return 0;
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

    /** The real-name form puts the caller's identity in review, as the server does until it is checked. */
    private void identity(JSONObject request, JSONObject answer, long caller) {
        JSONObject user = find(caller);
        if (user == null) {
            refuse(answer, "用户不存在");
            return;
        }
        user.put("idcardState", 1);
        user.put("realName", request.getString("realName"));
        user.put("idcard", request.getString("idcard"));
        JSONObject account = account(caller);
        if (account != null) {
            account.put("idcardState", 1);
        }
    }

    /** 0 neither follows the other, 1 the user follows the caller, 2 the caller follows the user, 3 both. */
    private int followState(long caller, long uid) {
        int state = 0;
        for (Object edge : server.list("follows")) {
            JSONObject follow = (JSONObject) edge;
            if (follow.getLongValue("uid") == uid && follow.getLongValue("followUid") == caller) {
                state |= 1;
            }
            if (follow.getLongValue("uid") == caller && follow.getLongValue("followUid") == uid) {
                state |= 2;
            }
        }
        return state;
    }

    /** The caller follows the user (once); an unknown user or the caller themself is refused. */
    private void follow(JSONObject answer, long caller, long uid) {
        if (find(uid) == null || uid == caller) {
            refuse(answer, "用户不存在");
        } else if ((followState(caller, uid) & 2) == 0) {
            JSONObject follow = new JSONObject();
            follow.put("uid", caller);
            follow.put("followUid", uid);
            server.list("follows").add(0, follow);
        }
    }

    private void oneKeyCare(JSONObject request, JSONObject answer, long caller) {
        JSONArray uids = request.getJSONArray("followUidList");
        for (int i = 0; uids != null && i < uids.size(); i++) {
            if (find(uids.getLongValue(i)) != null && uids.getLongValue(i) != caller) {
                follow(answer, caller, uids.getLongValue(i));
            }
        }
    }

    private void unfollow(JSONObject request, JSONObject answer, long caller) {
        List<Object> follows = server.list("follows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JSONObject follow = (JSONObject) follows.get(i);
            if (follow.getLongValue("uid") == caller && follow.getLongValue("followUid") == request.getLongValue("followUid")) {
                follows.remove(i);
            }
        }
    }

    /**
     * The rows of the users the caller's follows name, newest first: with "uid", "followUid" the users
     * the caller follows, with "followUid", "uid" the users who follow the caller.
     */
    private List<Object> relations(long caller, String self, String other) {
        List<Object> rows = new ArrayList<>();
        for (Object edge : server.list("follows")) {
            JSONObject user = ((JSONObject) edge).getLongValue(self) == caller ? find(((JSONObject) edge).getLongValue(other)) : null;
            if (user != null) {
                JSONObject row = row(user, "uid", "nickName", "yxAccid", "onlineState", "stateTime");
                row.put("followState", followState(caller, user.getLongValue("uid")));
                rows.add(row);
            }
        }
        return rows;
    }

    /** A list row of the user: the fields named, and the avatar as a row carries it. */
    private static JSONObject row(JSONObject user, String... fields) {
        JSONObject row = new JSONObject();
        for (String field : fields) {
            row.put(field, user.get(field));
        }
        row.put("avatarUrl", user.get("avatar"));
        return row;
    }

    /** The caller's visitors, newest first. */
    private void visitors(JSONObject request, JSONObject answer, long caller) {
        List<Object> mine = new ArrayList<>();
        for (Object visit : server.list("visitors")) {
            if (((JSONObject) visit).getLongValue("visitedUid") == caller) {
                mine.add(visit);
            }
        }
        answer.put("data", paged(request, mine));
    }

    private void clearVisitors(JSONObject request, JSONObject answer, long caller) {
        server.list("visitors").removeIf(visit -> ((JSONObject) visit).getLongValue("visitedUid") == caller);
    }

    /** The props of the type asked for, worn (useStatus 1) if the caller wears them. */
    private void propDetail(JSONObject request, JSONObject answer, long caller) {
        JSONArray props = answer.getJSONArray("data");
        if (props == null) {
            return;
        }
        Long wearing = worn.containsKey(caller) ? worn.get(caller).get(request.getIntValue("itemType")) : null;
        JSONArray data = new JSONArray();
        for (Object prop : props) {
            JSONObject shown = (JSONObject) ((JSONObject) prop).clone();
            shown.put("useStatus", wearing != null && wearing == shown.getLongValue("itemId") ? 1 : 0);
            data.add(shown);
        }
        answer.put("data", data);
    }

    /** The caller wears an unlocked prop of theirs, in place of the one of its type worn before. */
    private void useProp(JSONObject request, JSONObject answer, long caller) {
        JSONObject prop = null;
        for (Object item : server.list("props")) {
            if (((JSONObject) item).getLongValue("itemId") == request.getLongValue("itemId")
                    && ((JSONObject) item).getIntValue("itemType") == request.getIntValue("itemType")) {
                prop = (JSONObject) item;
            }
        }
        if (prop == null || prop.getIntValue("lockStatus") == 0) {
            refuse(answer, "道具未解锁");
            return;
        }
        worn.computeIfAbsent(caller, uid -> new HashMap<>()).put(request.getIntValue("itemType"), request.getLongValue("itemId"));
    }

    /** The caller takes the prop off if it is the one they wear. */
    private void cancelUseProp(JSONObject request, JSONObject answer, long caller) {
        Map<Integer, Long> mine = worn.get(caller);
        if (mine != null && Long.valueOf(request.getLongValue("itemId")).equals(mine.get(request.getIntValue("itemType")))) {
            mine.remove(request.getIntValue("itemType"));
        }
    }

    /** The users whose nickname holds the word typed, or whose uid or lineId is it. */
    private void search(JSONObject request, JSONObject answer, long caller) {
        String word = request.getString("searchData") == null ? "" : request.getString("searchData").trim();
        List<Object> hits = new ArrayList<>();
        for (Object item : server.list("users")) {
            JSONObject user = (JSONObject) item;
            if (!word.isEmpty() && (user.getString("nickName").toLowerCase().contains(word.toLowerCase())
                    || word.equals(user.getString("uid")) || word.equals(user.getString("lineId")))) {
                JSONObject row = row(user, "uid", "lineId", "nickName", "gender", "birthday");
                row.put("vipLevel", user.getIntValue("vipLevel"));
                hits.add(row);
            }
        }
        answer.put("data", paged(request, hits));
    }

    /** The room's blacklisted users whose nickname holds the word typed, or whose uid is it. */
    private void searchBlackUsers(JSONObject request, JSONObject answer, long caller) {
        String word = request.getString("nickname") == null ? "" : request.getString("nickname").trim();
        List<Object> hits = new ArrayList<>();
        for (Object item : server.list("blackUsers")) {
            JSONObject black = (JSONObject) item;
            boolean inRoom = !black.containsKey("roomId") || black.getLongValue("roomId") == request.getLongValue("roomId");
            if (inRoom && !word.isEmpty() && (String.valueOf(black.get("nickname")).contains(word) || word.equals(black.getString("uid")))) {
                hits.add(black);
            }
        }
        answer.put("data", paged(request, hits));
    }

    /** The share card of a user (a profile, 2, or one of their skills, 3) or of a room (4). */
    private void share(JSONObject request, JSONObject answer, long caller) {
        int type = request.getIntValue("type");
        if (type == 4) {
            for (Object room : server.list("rooms")) {
                if (((JSONObject) room).getLongValue("roomId") == request.getLongValue("roomId")) {
                    JSONObject card = (JSONObject) answer.getJSONObject("data").clone();
                    card.put("title", "Join " + ((JSONObject) room).getString("roomName") + " on Briladex");
                    card.put("link", "https://share.example/room/" + request.getLongValue("roomId"));
                    answer.put("data", card);
                }
            }
        }
        if (type != 2 && type != 3) {
            return;
        }
        JSONObject user = find(request.getLongValue("uid"));
        if (user == null) {
            refuse(answer, "用户不存在");
            return;
        }
        JSONObject card = new JSONObject();
        String title = "Meet " + user.getString("nickName") + " on Briladex";
        String link = "https://share.example/u/" + user.getLongValue("uid");
        if (type == 3) {
            for (Object label : user.getJSONArray("userSkillLabels")) {
                if (((JSONObject) label).getIntValue("skillId") == request.getIntValue("skillId")) {
                    title = user.getString("nickName") + " · " + ((JSONObject) label).getString("skillName");
                }
            }
            link += "/skill/" + request.getIntValue("skillId");
        }
        card.put("title", title);
        card.put("desc", user.getString("userSign") == null || user.getString("userSign").isEmpty() ? "Voice rooms and companions" : user.getString("userSign"));
        card.put("imageUrl", user.getString("avatar"));
        card.put("link", link);
        answer.put("data", card);
    }

    /** The caller's CP declaration, with its tags by id, goes to review in place of the one before. */
    private void declareCp(JSONObject request, JSONObject answer, long caller) {
        List<Object> cps = server.list("cpDeclarations");
        cps.removeIf(cp -> ((JSONObject) cp).getLongValue("uid") == caller);
        JSONObject cp = new JSONObject();
        cp.put("uid", caller);
        for (String field : new String[]{"content", "voiceUrl", "voiceDuration", "cpState"}) {
            cp.put(field, request.get(field));
        }
        cp.put("state", 0);
        JSONArray tags = new JSONArray();
        JSONArray ids = request.getJSONArray("cpIds");
        for (Object tag : server.rule("/app/cp/1/tags").getJSONArray("data")) {
            if (ids != null && ids.contains(((JSONObject) tag).getInteger("tagId"))) {
                tags.add(tag);
            }
        }
        cp.put("tags", tags);
        cps.add(0, cp);
    }

    /** A user with no declaration of their own here has the one the CP square shows (approved), if any. */
    private void cpUser(JSONObject request, JSONObject answer, long caller) {
        for (Object item : server.list("cps")) {
            JSONObject square = (JSONObject) item;
            if (answer.get("data") == null && square.getLongValue("uid") == request.getLongValue("visitUid")) {
                JSONObject cp = new JSONObject();
                for (String field : new String[]{"uid", "content", "voiceUrl", "voiceDuration"}) {
                    cp.put(field, square.get(field));
                }
                cp.put("cpState", 0);
                cp.put("state", 1);
                cp.put("tags", new JSONArray());
                answer.put("data", cp);
            }
        }
    }

    /** The IM replacement's profile of the user's IM account, as the server registers it there. */
    private static void toIm(JSONObject user) {
        Map<UserInfoFieldEnum, Object> fields = new EnumMap<>(UserInfoFieldEnum.class);
        // the server's fields laid over the extension the IM keeps, whose pyp text the user's app sends
        NimUserInfo kept = NimCore.get().getUserInfo(user.getString("yxAccid"));
        JSONObject extension = kept == null || kept.getExtension() == null ? new JSONObject() : JSON.parseObject(kept.getExtension());
        extension.put("uid", user.getLongValue("uid"));
        extension.put("lineId", user.getLongValue("lineId"));
        extension.put("vipLevel", user.getIntValue("vipLevel"));
        fields.put(UserInfoFieldEnum.EXTEND, extension.toJSONString());
        fields.put(UserInfoFieldEnum.Name, user.getString("nickName"));
        fields.put(UserInfoFieldEnum.AVATAR, ApiServer.named(user.getString("avatar")));
        fields.put(UserInfoFieldEnum.GENDER, user.getIntValue("gender"));
        fields.put(UserInfoFieldEnum.BIRTHDAY, user.getString("birthday"));
        fields.put(UserInfoFieldEnum.SIGNATURE, user.getString("userSign"));
        NimCore.get().saveUserInfo(user.getString("yxAccid"), fields);
    }

    /** The user of the uid, or null. */
    private JSONObject find(long uid) {
        return find(server, uid);
    }

    /** The user of the uid among the server's users, or null. */
    static JSONObject find(ApiServer server, long uid) {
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
}
