// Part of the API stand-in (ApiServer): a companion's skills. Each skill's settings (the list "skillSettings",
// by skillId) keep the server, tags, official tag and rank chosen, named from the game's catalogs (the lists
// "gameServers", "gameTags", "gameStages", by skillId, and the official tags). Each user's price plans (the list
// "plans", by uid and skillId): the caller's own for a skill, a plan added or edited priced at its level of the
// game's prices ("gamePrices") and, when made the default, the only default of its skill. Each user's own order
// settings' blocked-user switch and service days, each user's dispatch-order and grab switches (carried by their own info,
// Accounts), the skills each user serves (the list "orderSkills", by uid: their 我的技能 with each one's order switch),
// a skill card made (given a new cardId) or edited, its game, server and rank named from its game's info
// (/app/skillCard/2/gamesInfo), each user's states in their skill list (auditState 2, passed, for a skill they serve:
// theirs of "orderSkills"; 1, in audit, for one they applied to serve: the list "godApplications"; else 0),
// and the home filters of the game asked for.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class Skills {

    private final ApiServer server;

    Skills(ApiServer server) {
        this.server = server;
        server.action("/app/base/service/1/game/modifyServer", (request, answer, caller) -> {
            JSONObject setting = setting(request);
            if (setting != null) {
                setting.put("skillServerId", request.get("skillServer"));
                setting.put("skillServer", named("gameServers", request.getIntValue("skillId"), request.getIntValue("skillServer")));
            }
        });
        server.action("/app/base/service/1/game/modifySkillTag", (request, answer, caller) -> {
            JSONObject setting = setting(request);
            if (setting != null) {
                JSONArray tags = new JSONArray();
                for (Object id : request.getJSONArray("skillTags")) {
                    tags.add(named("gameTags", request.getIntValue("skillId"), ((Number) id).intValue()));
                }
                setting.put("skillTags", tags);
            }
        });
        server.action("/app/base/service/1/game/modifyOfficialTag", (request, answer, caller) -> {
            JSONObject setting = setting(request);
            if (setting != null) {
                setting.put("officialTagId", request.get("officialTagId"));
                for (Object tag : server.rule("/app/base/service/1/game/officialTagList").getJSONArray("data")) {
                    if (((JSONObject) tag).getIntValue("id") == request.getIntValue("officialTagId")) {
                        setting.put("officialTag", tag);
                    }
                }
            }
        });
        server.action("/app/base/service/1/game/modifySkillStage", (request, answer, caller) -> {
            JSONObject setting = setting(request);
            if (setting != null) {
                setting.put("stageId", request.get("skillStageId"));
                setting.put("skillStage", named("gameStages", request.getIntValue("skillId"), request.getIntValue("skillStageId")));
                setting.put("stageUrl", request.get("stageUrl"));
            }
        });
        server.action("/app/base/service/1/game/price/planList", (request, answer, caller) ->
                answer.getJSONArray("data").removeIf(plan -> ((JSONObject) plan).getLongValue("uid") != caller));
        server.action("/app/base/service/1/game/price/addPlan", (request, answer, caller) -> {
            JSONObject plan = (JSONObject) server.list("plans").get(0);
            plan.put("uid", caller);
            for (Object unit : server.rule("/app/base/service/1/game/price/unitList").getJSONArray("data")) {
                if (((JSONObject) unit).getIntValue("skillUnitId") == plan.getIntValue("skillUnitId")) {
                    plan.put("skillUnit", ((JSONObject) unit).getString("skillUnit"));
                }
            }
            price(plan, caller);
        });
        server.action("/app/base/service/1/game/price/modifyPlan", (request, answer, caller) -> {
            for (Object item : server.list("plans")) {
                JSONObject plan = (JSONObject) item;
                if (plan.getLongValue("planId") == request.getLongValue("planId") && plan.getLongValue("uid") == caller) {
                    plan.put("discount", request.get("discount"));
                    plan.put("skillPriceLevel", request.get("skillPriceLevel"));
                    plan.put("defaultPlan", plan.getBooleanValue("defaultPlan") || request.getBooleanValue("defaultPlan"));
                    price(plan, caller);
                }
            }
        });
        server.action("/app/base/orderSetting/1/list", (request, answer, caller) ->
                answer.getJSONArray("data").removeIf(skill -> ((JSONObject) skill).getLongValue("uid") != caller));
        server.action("/app/base/orderSetting/1/toggleOrder", (request, answer, caller) -> {
            JSONObject skill = served(caller, request.getIntValue("skillId"));
            if (skill != null) {
                skill.put("orderSwitch", request.getBooleanValue("orderSwitch"));
                answer.put("data", skill);
            }
        });
        server.action("/app/base/orderSetting/1/modifyBlockUser", (request, answer, caller) ->
                server.store("orderSetting", caller).put("blockUnidcard", request.getBooleanValue("isBlockUser")));
        server.action("/app/base/orderSetting/1/modifyOrderDays", (request, answer, caller) ->
                server.store("orderSetting", caller).put("serviceDays", request.getString("days")));
        server.action("/app/base/orderSetting/1/toggleDispatchOrder", (request, answer, caller) -> {
            JSONObject user = Accounts.find(server, caller);
            if (user != null) {
                user.put("dispatchOrderStatus", request.getBooleanValue("dispatchStatus"));
            }
        });
        server.action("/app/flash/1/grabSwitch", (request, answer, caller) -> {
            JSONObject user = Accounts.find(server, caller);
            if (user != null) {
                user.put("grabSwitch", request.getBooleanValue("switchGrab"));
            }
        });
        server.action("/app/skillCard/1/new", (request, answer, caller) -> {
            JSONObject card = (JSONObject) server.list("skillCards").get(0);
            card.put("cardId", card.remove("id"));
            name(card);
            JSONObject data = new JSONObject();
            data.put("cardId", card.get("cardId"));
            answer.put("data", data);
        });
        server.action("/app/skillCard/1/modify", (request, answer, caller) -> {
            for (Object item : server.list("skillCards")) {
                JSONObject card = (JSONObject) item;
                if (card.getLongValue("cardId") == request.getLongValue("cardId")) {
                    name(card);
                }
            }
        });
        server.action("/app/base/service/1/auditGoDest", (request, answer, caller) -> {
            JSONObject application = (JSONObject) request.clone();
            application.put("uid", caller);
            server.list("godApplications").add(application);
        });
        server.action("/app/base/service/1/serviceSkills", (request, answer, caller) -> {
            JSONArray skills = new JSONArray();
            for (Object item : answer.getJSONArray("data")) {
                JSONObject skill = (JSONObject) ((JSONObject) item).clone();
                skill.put("auditState", 0);
                for (Object applied : server.list("godApplications")) {
                    if (((JSONObject) applied).getLongValue("uid") == caller
                            && ((JSONObject) applied).getIntValue("skillId") == skill.getIntValue("skillId")) {
                        skill.put("auditState", 1);
                    }
                }
                if (served(caller, skill.getIntValue("skillId")) != null) {
                    skill.put("auditState", 2);
                }
                skills.add(skill);
            }
            answer.put("data", skills);
        });
        server.action("/app/business/home/1/filterData", (request, answer, caller) -> {
            if (answer.get("data") instanceof JSONObject) {
                answer.put("data", answer.getJSONObject("data").get("filters"));
            }
        });
    }

    /** The user's own entry of the skill in the skills they serve ("orderSkills"), or null if they don't serve it. */
    private JSONObject served(long uid, int skillId) {
        for (Object item : server.list("orderSkills")) {
            JSONObject skill = (JSONObject) item;
            if (skill.getLongValue("uid") == uid && skill.getIntValue("skillId") == skillId) {
                return skill;
            }
        }
        return null;
    }

    /** The settings of the skill the request names, or null. */
    private JSONObject setting(JSONObject request) {
        for (Object item : server.list("skillSettings")) {
            if (((JSONObject) item).getIntValue("skillId") == request.getIntValue("skillId")) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The entry of the game's catalog (servers, tags or ranks) with the id, as {id, name...}; an empty one if none. */
    private JSONObject named(String catalog, int skillId, int id) {
        for (Object item : server.list(catalog)) {
            JSONObject entry = (JSONObject) item;
            if (entry.getIntValue("skillId") == skillId && entry.getIntValue("id") == id) {
                return entry;
            }
        }
        return new JSONObject();
    }

    /** Names the card's game, server and rank from its game's info. */
    private void name(JSONObject card) {
        for (Object item : server.rule("/app/skillCard/2/gamesInfo").getJSONArray("data")) {
            JSONObject game = (JSONObject) item;
            if (game.getIntValue("skillId") == card.getIntValue("skillId")) {
                card.put("skillName", game.get("skillName"));
                card.put("skillIcon", game.get("skillIcon"));
                card.put("gameServer", tag(game, "serverTag", "gameServerId", card).get("gameServer"));
                card.put("skillStage", tag(game, "stageTag", "skillStageId", card).get("skillStage"));
            }
        }
    }

    /** The tag of the game's info (a server or stage) whose id is the card's, or an empty one. */
    private static JSONObject tag(JSONObject game, String tags, String id, JSONObject card) {
        for (Object tag : game.getJSONArray(tags)) {
            if (((JSONObject) tag).getLongValue(id) == card.getLongValue(id)) {
                return (JSONObject) tag;
            }
        }
        return new JSONObject();
    }

    /** Prices the plan at its level of its game's prices; made the default, the other plans of its skill are not. */
    private void price(JSONObject plan, long uid) {
        for (Object item : server.list("gamePrices")) {
            JSONObject level = (JSONObject) item;
            if (level.getIntValue("skillId") == plan.getIntValue("skillId") && level.getIntValue("level") == plan.getIntValue("skillPriceLevel")) {
                plan.put("skillPrice", level.get("orderPrice"));
            }
        }
        if (plan.getBooleanValue("defaultPlan")) {
            List<Object> plans = server.list("plans");
            for (Object item : plans) {
                JSONObject other = (JSONObject) item;
                if (other != plan && other.getLongValue("uid") == uid && other.getIntValue("skillId") == plan.getIntValue("skillId")) {
                    other.put("defaultPlan", false);
                }
            }
        }
    }
}
