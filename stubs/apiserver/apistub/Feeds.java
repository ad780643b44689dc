// Part of the API stand-in (ApiServer): what a user reads in the message centre and on Discover, and the
// home fortune float. The message centre's notices (the list "messages", seeded at itemMessage) are
// answered by their category (itemId), to their recipient ("uid"; a notice with none is for everyone); a
// guild invitation (type 1) waits (status 1) until its recipient agrees (2) or refuses (3) it. Discover: a
// post released (type 1, text and pictures) is the caller's, with the name and picture of their details; a
// voice recorded is the caller's voice post (type 2) and their voice card, by the same id, dealt to the
// other users' swipe deck. A like sets a post's thumbsUpState and counts in its thumbsUpCount. A user's
// posts are the ones they wrote, and only its author deletes a post (its card goes with it). The fortune float's fortune runs from the first time it is asked for, for the
// minutes its seed rule gives.
package apistub;

import static apistub.ApiServer.refuse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

final class Feeds {

    private static final String FORTUNE = "/app/business/home/1/queryNewFortune";
    private static final int INVITATION = 1;
    private static final int WAITING = 1;
    private static final int AGREED = 2;
    private static final int REFUSED = 3;

    private final ApiServer server;
    private long nextId = 9901;
    private long fortuneBegin;

    Feeds(ApiServer server) {
        this.server = server;
        server.action("/app/message/1/itemMessage", this::notices);
        server.action("/app/chatRoom/club/1/agreeJoin", (request, answer, caller) -> invitation(request, answer, caller, AGREED));
        server.action("/app/chatRoom/club/1/refuseJoin", (request, answer, caller) -> invitation(request, answer, caller, REFUSED));
        server.action("/app/finder/dynamic/1/release", this::release);
        server.action("/app/finder/dynamic/1/userDynamic", this::userPosts);
        server.action("/app/finder/dynamic/1/delete", this::delete);
        server.action("/app/finder/dynamic/1/thumbsUp", (request, answer, caller) -> like(request.getLongValue("dynamicId"), 1));
        server.action("/app/finder/dynamic/1/cancelThUp", (request, answer, caller) -> like(request.getLongValue("dynamicId"), 0));
        server.action("/app/finder/seeking/1/saveVoice", this::saveVoice);
        server.action("/app/finder/seeking/1/stochastic", this::deal);
        server.action(FORTUNE, this::fortune);
    }

    /** The notices of the category asked for that are for the caller. */
    private void notices(JSONObject request, JSONObject answer, long caller) {
        JSONArray found = new JSONArray();
        for (Object item : server.list("messages")) {
            JSONObject notice = (JSONObject) item;
            if (notice.getIntValue("itemId") == request.getIntValue("itemId")
                    && (!notice.containsKey("uid") || notice.getLongValue("uid") == caller)) {
                found.add(notice);
            }
        }
        answer.put("data", found);
    }

    /** The caller answers a guild invitation of theirs that still waits. */
    private void invitation(JSONObject request, JSONObject answer, long caller, int status) {
        for (Object item : server.list("messages")) {
            JSONObject notice = (JSONObject) item;
            if (notice.getLongValue("id") == request.getLongValue("msgId") && notice.getIntValue("type") == INVITATION
                    && notice.getLongValue("uid") == caller && notice.getIntValue("status") == WAITING) {
                notice.put("status", status);
                return;
            }
        }
        refuse(answer, "邀请已失效");
    }

    /** A user's details as their profile shows them (empty for a user the server doesn't know). */
    private JSONObject details(long uid) {
        JSONObject asked = new JSONObject();
        asked.put("userUid", uid);
        JSONObject data = server.answer("/app/base/user/1/detail", asked, uid).getJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    /** A new post of the type by the author, first in the feed. */
    private JSONObject post(long uid, JSONObject author, int type) {
        JSONObject post = new JSONObject();
        post.put("id", nextId++);
        post.put("uid", uid);
        post.put("yxAccId", author.getString("yxAccid"));
        post.put("nickname", author.getString("nickName"));
        post.put("avatar", author.getString("avatar"));
        post.put("gender", author.getIntValue("gender"));
        post.put("birthday", author.getString("birthday"));
        post.put("createTime", System.currentTimeMillis());
        post.put("type", type);
        post.put("thumbsUpCount", 0);
        post.put("thumbsUpState", 0);
        server.list("dynamics").add(0, post);
        return post;
    }

    /** Likes a post (state 1) or takes the like back (0): its count goes with it. */
    private void like(long id, int state) {
        for (Object item : server.list("dynamics")) {
            JSONObject post = (JSONObject) item;
            if (post.getLongValue("id") == id && post.getIntValue("thumbsUpState") != state) {
                post.put("thumbsUpState", state);
                post.put("thumbsUpCount", post.getIntValue("thumbsUpCount") + (state == 1 ? 1 : -1));
            }
        }
    }

    /** A post of text and pictures by the caller. */
    private void release(JSONObject request, JSONObject answer, long caller) {
        JSONObject post = post(caller, details(caller), 1);
        post.put("text", request.getString("text"));
        post.put("images2", request.getJSONArray("images2"));
    }

    /** The posts of the user visited, newest first, a page at a time. */
    private void userPosts(JSONObject request, JSONObject answer, long caller) {
        List<Object> posts = new ArrayList<>();
        for (Object post : server.list("dynamics")) {
            if (((JSONObject) post).getLongValue("uid") == request.getLongValue("visitUid")) {
                posts.add(post);
            }
        }
        int current = Math.max(1, request.getIntValue("current"));
        int size = request.getIntValue("pageSize") > 0 ? request.getIntValue("pageSize") : Math.max(1, posts.size());
        JSONObject pagination = new JSONObject();
        pagination.put("current", current);
        pagination.put("pageSize", size);
        pagination.put("total", posts.size());
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new ArrayList<>(posts.subList(Math.min(posts.size(), (current - 1) * size), Math.min(posts.size(), current * size)))));
        data.put("pagination", pagination);
        answer.put("data", data);
    }

    /** Its author deletes a post, and its voice card if it has one. */
    private void delete(JSONObject request, JSONObject answer, long caller) {
        List<Object> posts = server.list("dynamics");
        for (int i = 0; i < posts.size(); i++) {
            JSONObject post = (JSONObject) posts.get(i);
            if (post.getLongValue("id") == request.getLongValue("dynamicId")) {
                if (post.getLongValue("uid") != caller) {
                    refuse(answer, "只能删除自己的动态");
                } else {
                    posts.remove(i);
                    server.list("voices").removeIf(card -> ((JSONObject) card).getLongValue("dynamicId") == post.getLongValue("id"));
                }
                return;
            }
        }
        refuse(answer, "动态不存在");
    }

    /** A voice recorded and uploaded becomes the caller's voice post and voice card. */
    private void saveVoice(JSONObject request, JSONObject answer, long caller) {
        JSONObject author = details(caller);
        JSONObject post = post(caller, author, 2);
        post.put("sound", request.getString("url"));
        post.put("millis", request.getLongValue("millis"));
        JSONObject card = new JSONObject();
        card.put("dynamicId", post.getLongValue("id"));
        card.put("uid", caller);
        card.put("nickName", author.getString("nickName"));
        card.put("avatar", author.getString("avatar"));
        card.put("gender", author.getIntValue("gender"));
        card.put("yxAccid", author.getString("yxAccid"));
        String birthday = author.getString("birthday");
        card.put("age", birthday == null ? 0 : Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        card.put("voiceUrl", request.getString("url"));
        card.put("millis", request.getLongValue("millis"));
        server.list("voices").add(0, card);
    }

    /** The swipe deck: the voice cards of other users. */
    private void deal(JSONObject request, JSONObject answer, long caller) {
        JSONArray cards = new JSONArray();
        for (Object card : server.list("voices")) {
            if (((JSONObject) card).getLongValue("uid") != caller) {
                cards.add(card);
            }
        }
        answer.put("data", cards);
    }

    /** The fortune's window: from its first asking, for its minutes. */
    private void fortune(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = answer.getJSONObject("data");
        if (data == null) {
            return;
        }
        if (fortuneBegin == 0) {
            fortuneBegin = System.currentTimeMillis();
        }
        data = (JSONObject) data.clone();
        data.put("beginTime", fortuneBegin);
        data.put("endTime", fortuneBegin + server.rule(FORTUNE).getLongValue("minutes") * 60000L);
        answer.put("data", data);
    }
}
