// Part of the API stand-in (ApiServer): what a user reads in the message centre and on Discover, and the
// home fortune float. The message centre's notices (the list "messages", seeded at itemMessage) are
// answered by their category (itemId), to their recipient ("uid"; a notice with none is for everyone); a
// guild invitation (type 1) waits (status 1) until its recipient agrees (2) or refuses (3) it. Discover: a
// post released (type 1, text and pictures) is the caller's, with the name and picture of their details; a
// voice recorded is the caller's voice post (type 2) and their voice card, by the same id, dealt to the
// other users' swipe deck; a user's like (unlike 0) or skip (1) of a card is kept, its like count is the users
// who like it, and a card a user skipped is not dealt to them again. A post keeps who likes it ("likers"), counted in its thumbsUpCount; its thumbsUpState is whether the caller does. A user's
// posts are the ones they wrote, and only its author deletes a post (its card goes with it). The fortune float's fortune runs from the first time it is asked for, for the
// minutes its seed rule gives. Game scores: each game's ranking row keeps its players' best scores and lists
// their avatars, highest first, with the caller's place in it (des).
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
        server.action("/app/finder/dynamic/1/dynamic", (request, answer, caller) -> seenBy(answer.getJSONObject("data").getJSONArray("list"), caller));
        server.action("/app/finder/dynamic/1/userDynamic", this::userPosts);
        server.action("/app/finder/dynamic/1/delete", this::delete);
        server.action("/app/finder/dynamic/1/thumbsUp", (request, answer, caller) -> like(caller, request.getLongValue("dynamicId"), true));
        server.action("/app/finder/dynamic/1/cancelThUp", (request, answer, caller) -> like(caller, request.getLongValue("dynamicId"), false));
        server.action("/app/finder/seeking/1/saveVoice", this::saveVoice);
        server.action("/app/finder/seeking/1/stochastic", this::deal);
        server.action("/app/finder/seeking/1/likeLess", this::verdict);
        server.action("/app/game/1/report", this::score);
        server.action("/app/game/1/rankAll", this::ranks);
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
        post.put("likers", new JSONArray());
        server.list("dynamics").add(0, post);
        return post;
    }

    /** The caller likes a post or takes the like back: its count goes with it. */
    private void like(long caller, long id, boolean on) {
        for (Object item : server.list("dynamics")) {
            JSONObject post = (JSONObject) item;
            if (post.getLongValue("id") == id && liked(post, caller) != on) {
                if (on) {
                    post.getJSONArray("likers").add(caller);
                } else {
                    post.getJSONArray("likers").removeIf(uid -> ((Number) uid).longValue() == caller);
                }
                post.put("thumbsUpCount", post.getIntValue("thumbsUpCount") + (on ? 1 : -1));
            }
        }
    }

    private static boolean liked(JSONObject post, long caller) {
        return post.getJSONArray("likers").stream().anyMatch(uid -> ((Number) uid).longValue() == caller);
    }

    /** The posts as the caller sees them: thumbsUpState 1 on those they like. */
    private static JSONArray seenBy(JSONArray posts, long caller) {
        for (int i = 0; i < posts.size(); i++) {
            JSONObject post = (JSONObject) posts.getJSONObject(i).clone();
            post.put("thumbsUpState", liked(post, caller) ? 1 : 0);
            post.remove("likers");
            posts.set(i, post);
        }
        return posts;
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
        data.put("list", seenBy(new JSONArray(new ArrayList<>(posts.subList(Math.min(posts.size(), (current - 1) * size), Math.min(posts.size(), current * size)))), caller));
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

    /** The swipe deck: the voice cards of other users that the caller hasn't skipped, with their like counts. */
    private void deal(JSONObject request, JSONObject answer, long caller) {
        JSONArray cards = new JSONArray();
        for (Object item : server.list("voices")) {
            JSONObject card = (JSONObject) ((JSONObject) item).clone();
            JSONObject verdicts = card.containsKey("verdicts") ? (JSONObject) card.remove("verdicts") : new JSONObject();
            if (card.getLongValue("uid") != caller && !Integer.valueOf(1).equals(verdicts.getInteger(String.valueOf(caller)))) {
                card.put("like", verdicts.values().stream().filter(Integer.valueOf(0)::equals).count());
                card.put("unlike", verdicts.getInteger(String.valueOf(caller)));
                cards.add(card);
            }
        }
        answer.put("data", cards);
    }

    /** The caller likes (unlike 0) or skips (1) a voice card. */
    private void verdict(JSONObject request, JSONObject answer, long caller) {
        for (Object item : server.list("voices")) {
            JSONObject card = (JSONObject) item;
            if (card.getLongValue("dynamicId") == request.getLongValue("dynamicId")) {
                if (!card.containsKey("verdicts")) {
                    card.put("verdicts", new JSONObject());
                }
                card.getJSONObject("verdicts").put(String.valueOf(caller), request.getIntValue("unlike"));
            }
        }
    }

    /** A reported score is the caller's in its game's ranking when it beats their best there. */
    private void score(JSONObject request, JSONObject answer, long caller) {
        for (Object item : server.list("gameRanks")) {
            JSONObject scores = ((JSONObject) item).getJSONObject("scores");
            String uid = String.valueOf(caller);
            if (request.getString("gameId").equals(((JSONObject) item).getString("gameId"))
                    && (!scores.containsKey(uid) || request.getDoubleValue("score") > scores.getDoubleValue(uid))) {
                scores.put(uid, request.getDoubleValue("score"));
            }
        }
    }

    /** Each game's row lists the avatars of its best scorers, highest first, and the caller's place there (blank without a score). */
    private void ranks(JSONObject request, JSONObject answer, long caller) {
        JSONArray rows = answer.getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = (JSONObject) rows.getJSONObject(i).clone();
            JSONObject scores = (JSONObject) row.remove("scores");
            List<String> uids = new ArrayList<>(scores.keySet());
            uids.sort((a, b) -> Double.compare(scores.getDoubleValue(b), scores.getDoubleValue(a)));
            JSONArray users = new JSONArray();
            for (String uid : uids) {
                JSONObject user = Accounts.find(server, Long.parseLong(uid));
                if (user != null) {
                    users.add(user.getString("avatar"));
                }
            }
            row.put("users", users);
            int place = uids.indexOf(String.valueOf(caller));
            row.put("des", place < 0 ? "" : "我的排名 " + (place + 1));
            rows.set(i, row);
        }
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
