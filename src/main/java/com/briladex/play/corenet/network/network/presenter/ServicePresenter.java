/*
 * Wraps the skill, order-setting, home-page and service-detail endpoints of ForServiceService,
 * with one public method per endpoint. Each method fills a fresh request bean from its arguments,
 * usually adding ChannelUtils2.getChannel() as the channel id, encodes it through the inherited
 * encode, and passes the resulting Observable through toSubscribe before subscribing the caller's
 * HttpCallback. The class keeps no fields of its own, so its methods can be called in any order.
 * Nothing is returned: each result reaches the caller only through the supplied callback.
 */
package com.briladex.play.corenet.network.network.presenter;

import android.content.Context;

import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.api.ForServiceService;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.reqbean.GameModifyBlockUserReqBean;
import com.briladex.play.corenet.network.reqbean.GameModifyDescReqBean;
import com.briladex.play.corenet.network.reqbean.GameModifyGrabOrderReqBean;
import com.briladex.play.corenet.network.reqbean.GameModifyOrderDaysReqBean;
import com.briladex.play.corenet.network.reqbean.GameModifyOrderLevelReqBean;
import com.briladex.play.corenet.network.reqbean.GameModifyOrderTimeReqBean;
import com.briladex.play.corenet.network.reqbean.GameModifyRoleNameShowStateReqBean;
import com.briladex.play.corenet.network.reqbean.GameModifyServerReqBean;
import com.briladex.play.corenet.network.reqbean.GameModifySkillStageReqBean;
import com.briladex.play.corenet.network.reqbean.GameServerListReqBean;
import com.briladex.play.corenet.network.reqbean.GetSkillSettingReqBean;
import com.briladex.play.corenet.network.reqbean.GetUserServiceDetailReqBean;
import com.briladex.play.corenet.network.reqbean.HomePageReqBean;
import com.briladex.play.corenet.network.reqbean.ModifySkillTagsReqBean;
import com.briladex.play.corenet.network.reqbean.ModifyVoiceReqBean;
import com.briladex.play.corenet.network.reqbean.OfficialTagReqBean;
import com.briladex.play.corenet.network.reqbean.OrderSettingToggleReqBean;
import com.briladex.play.corenet.network.reqbean.QueryUserSkillReqBean;
import com.briladex.play.corenet.network.reqbean.TableListReqBean;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.BoxFindRespBean;
import com.briladex.play.corenet.network.respbean.GameModifyRoleNameShowRespBean;
import com.briladex.play.corenet.network.respbean.GameServerListRespBean;
import com.briladex.play.corenet.network.respbean.GameTagListRespBean;
import com.briladex.play.corenet.network.respbean.GetSkillSettingRespBean;
import com.briladex.play.corenet.network.respbean.HomePageRespBean;
import com.briladex.play.corenet.network.respbean.HomeTabListRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OfficialTagListRespBean;
import com.briladex.play.corenet.network.respbean.OrderSettingRespBean;
import com.briladex.play.corenet.network.respbean.OrderSettingToggleRespBean;
import com.briladex.play.corenet.network.respbean.QueryUserSkillRespBean;
import com.briladex.play.corenet.network.respbean.ServiceDetailRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.utils.ChannelUtils2;

import java.util.ArrayList;

public class ServicePresenter extends BasePresenter {
    public ServicePresenter(Context context) {
        super(context);
    }

    /**
     * Fetches the settings of one skill. The request carries only the skill id and the channel id,
     * and the answer arrives in httpCallback as a GetSkillSettingRespBean.
     */
    public void getSkillSetting(int skillId, HttpCallback<GetSkillSettingRespBean> httpCallback) {
        GetSkillSettingReqBean gameTagsReqBean = new GetSkillSettingReqBean();
        gameTagsReqBean.setChannelId(ChannelUtils2.getChannel());
        gameTagsReqBean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .getSkillSetting(encode(gameTagsReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * toggle goes out unchanged as orderSwitch, and no current state is read or flipped here. The
     * caller must therefore pass the value it wants the skill to have, not the value it currently
     * shows.
     */
    public void orderSettingToggleOrder(int skillId, boolean toggle, HttpCallback<OrderSettingToggleRespBean> httpCallback) {
        OrderSettingToggleReqBean orderSettingToggleReqBean = new OrderSettingToggleReqBean();
        orderSettingToggleReqBean.setChannelId(ChannelUtils2.getChannel());
        orderSettingToggleReqBean.setSkillId(skillId);
        orderSettingToggleReqBean.setOrderSwitch(toggle);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .orderSettingToggleOrder(encode(orderSettingToggleReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * discount and skillOrderLevel are always sent together in one request. There is no way
     * through this method to send only one of them, so a caller changing one must also supply the
     * other.
     */
    public void gameModifyOrderLevel(int skillId, int discount, int skillOrderLevel, HttpCallback<NoDataRespBean> httpCallback) {
        GameModifyOrderLevelReqBean gameModifyOrderLevelReqBean = new GameModifyOrderLevelReqBean();
        gameModifyOrderLevelReqBean.setChannelId(ChannelUtils2.getChannel());
        gameModifyOrderLevelReqBean.setSkillId(skillId);
        gameModifyOrderLevelReqBean.setDiscount(discount);
        gameModifyOrderLevelReqBean.setSkillOrderLevel(skillOrderLevel);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .gameModifyOrderLevel(encode(gameModifyOrderLevelReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Requests the server list for one skill. Only the skill id and the channel id are sent.
     */
    public void getGameServerList(int skillId, HttpCallback<GameServerListRespBean> httpCallback) {
        GameServerListReqBean gameTagsReqBean = new GameServerListReqBean();
        gameTagsReqBean.setChannelId(ChannelUtils2.getChannel());
        gameTagsReqBean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .getGameServerList(encode(gameTagsReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Reuses GameServerListReqBean because this call needs the same two fields, skill id and
     * channel id. It differs from getGameServerList only in the endpoint and in the response type.
     */
    public void getGameTagList(int skillId, HttpCallback<GameTagListRespBean> httpCallback) {
        GameServerListReqBean gameTagsReqBean = new GameServerListReqBean();
        gameTagsReqBean.setChannelId(ChannelUtils2.getChannel());
        gameTagsReqBean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .getGameTagList(encode(gameTagsReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Same request shape as getGameTagList, sent to the official-tag list endpoint. The tag ids in
     * the response are the ones modifyOfficialTag expects back.
     */
    public void getOfficalTagsList(int skillId, HttpCallback<OfficialTagListRespBean> httpCallback) {
        GameServerListReqBean gameTagsReqBean = new GameServerListReqBean();
        gameTagsReqBean.setChannelId(ChannelUtils2.getChannel());
        gameTagsReqBean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .getOfficalTagsList(encode(gameTagsReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Sets a single official tag id for the skill. The parameters arrive as (skillId, tagId); the
     * bean fills the tag before the skill, which does not change what is sent.
     */
    public void modifyOfficialTag(int skillId, int tagId, HttpCallback<NoDataRespBean> httpCallback) {
        OfficialTagReqBean officialTagReqBean = new OfficialTagReqBean();
        officialTagReqBean.setChannelId(ChannelUtils2.getChannel());
        officialTagReqBean.setOfficialTagId(tagId);
        officialTagReqBean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .modifyOfficialTag(encode(officialTagReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * skillServer is sent as given for the skill, and nothing here compares it with the list
     * returned by getGameServerList.
     */
    public void gameModifyServer(int skillId, int skillServer, HttpCallback<NoDataRespBean> httpCallback) {
        GameModifyServerReqBean gameTagsReqBean = new GameModifyServerReqBean();
        gameTagsReqBean.setChannelId(ChannelUtils2.getChannel());
        gameTagsReqBean.setSkillId(skillId);
        gameTagsReqBean.setSkillServer(skillServer);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .gameModifyServer(encode(gameTagsReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * skillTags is handed to the bean as the caller's list, with no null or empty check here. An
     * empty list therefore goes into the request just as the caller built it.
     */
    public void gameModifySkillTag(int skillId, ArrayList<Integer> skillTags, HttpCallback<NoDataRespBean> httpCallback) {
        ModifySkillTagsReqBean modifySkillTagsReqBean = new ModifySkillTagsReqBean();
        modifySkillTagsReqBean.setChannelId(ChannelUtils2.getChannel());
        modifySkillTagsReqBean.setSkillId(skillId);
        modifySkillTagsReqBean.setSkillTags(skillTags);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .gameModifySkillTag(encode(modifySkillTagsReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * desc is passed through without trimming or length checks. The skill id and channel id travel
     * with it in the same request.
     */
    public void gameModifyDesc(int skillId, String desc, HttpCallback<NoDataRespBean> httpCallback) {
        GameModifyDescReqBean gameTagsReqBean = new GameModifyDescReqBean();
        gameTagsReqBean.setSkillId(skillId);
        gameTagsReqBean.setDesc(desc);
        gameTagsReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .gameModifyDesc(encode(gameTagsReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Unlike the other modify calls here, this one expects a GameModifyRoleNameShowRespBean rather
     * than NoDataRespBean. Callers must supply a callback of that type.
     */
    public void modifyRoleNameShowState(int skillId, boolean showState, HttpCallback<GameModifyRoleNameShowRespBean> httpCallback) {
        GameModifyRoleNameShowStateReqBean gameTagsReqBean = new GameModifyRoleNameShowStateReqBean();
        gameTagsReqBean.setSkillId(skillId);
        gameTagsReqBean.setShowState(showState);
        gameTagsReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .modifyRoleNameShowState(encode(gameTagsReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Sends the stage id and its stage URL together with the skill id. stageUrl is not checked
     * here, so the caller must already hold a usable value.
     */
    public void modifySkillStage(int skillId, int skillStageId, String stageUrl, HttpCallback<NoDataRespBean> httpCallback) {
        GameModifySkillStageReqBean modifySkillStageReqBean = new GameModifySkillStageReqBean();
        modifySkillStageReqBean.setSkillId(skillId);
        modifySkillStageReqBean.setStageUrl(stageUrl);
        modifySkillStageReqBean.setSkillStageId(skillStageId);
        modifySkillStageReqBean.setChannelId(ChannelUtils2.getChannel());

        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .modifySkillStage(encode(modifySkillStageReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Takes no skill id, so the request carries only the grab-order flag and the channel id. The
     * flag is sent as given, not toggled.
     */
    public void modifyGrabOrder(boolean state, HttpCallback<NoDataRespBean> httpCallback) {
        GameModifyGrabOrderReqBean sendTimeReqBean = new GameModifyGrabOrderReqBean();
        sendTimeReqBean.setGrabOrder(state);
        sendTimeReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .modifyGrabOrder(encode(sendTimeReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Same shape as modifyGrabOrder: one boolean plus the channel id, with no skill id.
     */
    public void modifyBlockUser(boolean state, HttpCallback<NoDataRespBean> httpCallback) {
        GameModifyBlockUserReqBean blockUserReqBean = new GameModifyBlockUserReqBean();
        blockUserReqBean.setBlockUser(state);
        blockUserReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .modifyBlockUser(encode(blockUserReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Needs no parameters beyond the channel id, so a plain BaseReqBean is enough. The full order
     * setting comes back in OrderSettingRespBean.
     */
    public void getOrderSetting(HttpCallback<OrderSettingRespBean> httpCallback) {
        BaseReqBean gameTagsReqBean = new BaseReqBean();
        gameTagsReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .getOrderSetting(encode(gameTagsReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * days is a String passed through unchanged, and its format is not parsed or checked in this
     * method.
     */
    public void modifyOrderDays(String days, HttpCallback<NoDataRespBean> httpCallback) {
        GameModifyOrderDaysReqBean modifyOrderDaysReqBean = new GameModifyOrderDaysReqBean();
        modifyOrderDaysReqBean.setDays(days);
        modifyOrderDaysReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .modifyOrderDays(encode(modifyOrderDaysReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * startTime and endTime are sent as the given ints and are not compared with each other here.
     */
    public void modifyOrderTime(int startTime, int endTime, HttpCallback<NoDataRespBean> httpCallback) {
        GameModifyOrderTimeReqBean modifyOrderTimeReqBean = new GameModifyOrderTimeReqBean();
        modifyOrderTimeReqBean.setStartTime(startTime);
        modifyOrderTimeReqBean.setEndTime(endTime);
        modifyOrderTimeReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .modifyOrderTime(encode(modifyOrderTimeReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * The parameter order does not match the order in which the bean is filled. For example,
     * getHomePage(0, 3, 1, 20, 2, 18, 30, 1, cb) sends price 0, skillId 3, current 1, pageSize 20,
     * sex 2, minAge 18, maxAge 30 and level 1. gameSex is stored through setSex.
     */
    public void getHomePage(int price, int skillId, int current, int pageSize, int gameSex, int minAge, int maxAge, int level, HttpCallback<HomePageRespBean> httpCallback) {
        HomePageReqBean homePageReqBean = new HomePageReqBean();
        homePageReqBean.setSkillId(skillId);
        homePageReqBean.setCurrent(current);
        homePageReqBean.setPageSize(pageSize);
        homePageReqBean.setSex(gameSex);
        homePageReqBean.setPrice(price);
        homePageReqBean.setMinAge(minAge);
        homePageReqBean.setMaxAge(maxAge);
        homePageReqBean.setLevel(level);
        homePageReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .getHomePage(encode(homePageReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Needs only the channel id, so it sends a plain BaseReqBean.
     */
    public void getHomeTabList(HttpCallback<HomeTabListRespBean> httpCallback) {
        BaseReqBean homeTagListReqBean = new BaseReqBean();
        homeTagListReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .getHomeTabList(encode(homeTagListReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * skillId goes into userSkillId and uid into userUid. number is read from AppSettings each
     * time this method runs, so whatever index is stored at that moment is what the request
     * carries.
     */
    public void getUserServiceDetail(int skillId, long uid, HttpCallback<ServiceDetailRespBean> httpCallback) {
        GetUserServiceDetailReqBean homeTagListReqBean = new GetUserServiceDetailReqBean();
        homeTagListReqBean.setUserSkillId(skillId);
        homeTagListReqBean.setUserUid(uid);
        homeTagListReqBean.setNumber(AppSettings.getInstance().getServiceDetailIndex());
        homeTagListReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .getUserServiceDetail(encode(homeTagListReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * All three ids are longs and are sent as given, together with the channel id.
     */
    public void queryUserSkills(long uid, long activityId, long skillId,HttpCallback<QueryUserSkillRespBean> httpCallback) {
        QueryUserSkillReqBean queryUserSkillReqBean = new QueryUserSkillReqBean();
        queryUserSkillReqBean.setUid(uid);
        queryUserSkillReqBean.setActivityId(activityId);
        queryUserSkillReqBean.setSkillId(skillId);
        queryUserSkillReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .queryUserSkills(encode(queryUserSkillReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Requests the table list for a single location. tableLists does the same for several
     * locations and uses the same response type.
     */
    public void tableList(int location, HttpCallback<TableListRespBean> httpCallback) {
        TableListReqBean queryUserSkillReqBean = new TableListReqBean();
        queryUserSkillReqBean.setLocation(location);
        queryUserSkillReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .tableList(encode(queryUserSkillReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * The locations array is handed to the bean as the caller's array and is not copied or checked
     * here.
     */
    public void tableLists(int[] locations, HttpCallback<TableListRespBean> httpCallback) {
        TableListsReqBean queryUserSkillReqBean = new TableListsReqBean();
        queryUserSkillReqBean.setLocations(locations);
        queryUserSkillReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .tableLists(encode(queryUserSkillReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * The only method in this class that obtains its service from HttpClient.createAction instead
     * of create. Its request holds only the channel id.
     */
    public void boxFind(HttpCallback<BoxFindRespBean> httpCallback) {
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().createAction(ForServiceService.class)
                .boxFind(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Sends the skill id, voice URL, duration and size in one request. The two longs are passed
     * through as given, with no unit conversion here.
     */
    public void modifyVoiceDesc(int skillId, String voiceUrl, long voiceDuration, long voiceSize, HttpCallback<NoDataRespBean> httpCallback) {
        ModifyVoiceReqBean modifyVoiceReqBean = new ModifyVoiceReqBean();
        modifyVoiceReqBean.setSkillId(skillId);
        modifyVoiceReqBean.setVoiceUrl(voiceUrl);
        modifyVoiceReqBean.setVoiceDuration(voiceDuration);
        modifyVoiceReqBean.setVoiceSize(voiceSize);
        toSubscribe(HttpClient.getInstance().create(ForServiceService.class)
                .modifyVoiceDesc(encode(modifyVoiceReqBean)))
                .subscribe(httpCallback);
    }
}
