/*
 * Declares the account-side endpoints as a Retrofit interface: app start-up and device reports,
 * login and password flows, profile edits, follow and visitor lists, skill setup and search. Each
 * method returns a cold Observable, so nothing is sent until a subscriber attaches, and each
 * resubscription posts again. The paths sit under three roots on one host: /app/base,
 * /app/business and /app/push. Because each path starts with a slash, Retrofit resolves it from
 * the host root. Several calls share a response bean, so a parser written for one also reads the
 * others; HomeTabEntity is the only type declared here.
 */
package com.briladex.play.corenet.network.network.api;

import com.briladex.play.activity.followfans.network.CareListRespBean;
import com.briladex.play.activity.login.network.LoginCodeRespBean;
import com.briladex.play.activity.profile.edit.AvatarChangeRespBean;
import com.briladex.play.activity.profile.edit.NickNameRespBean;
import com.briladex.play.chat.view.ChatUserCardRespBean;
import com.briladex.play.chatroom.model.FristDialogModel;
import com.briladex.play.common.model.AppInitRespBean;
import com.briladex.play.common.model.HomeTabModel;
import com.briladex.play.corenet.network.respbean.AgreementRespBean;
import com.briladex.play.corenet.network.respbean.AvatarsRespBean;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.corenet.network.respbean.CheckPhoneRespBean;
import com.briladex.play.corenet.network.respbean.ConfigUploadRespBean;
import com.briladex.play.corenet.network.respbean.GetCarrersRespBean;
import com.briladex.play.corenet.network.respbean.GetInterestRespBean;
import com.briladex.play.corenet.network.respbean.GetPhoneRespBean;
import com.briladex.play.corenet.network.respbean.GetUserInfoDetailRespBean;
import com.briladex.play.corenet.network.respbean.ModifyAgeRespBean;
import com.briladex.play.corenet.network.respbean.ModifyAvatarRespBean;
import com.briladex.play.corenet.network.respbean.ModifyCarrerRespBean;
import com.briladex.play.corenet.network.respbean.ModifyGenderRespBean;
import com.briladex.play.corenet.network.respbean.ModifyInterestRespBean;
import com.briladex.play.corenet.network.respbean.ModifyNicknameRespBean;
import com.briladex.play.corenet.network.respbean.ModifySignRespBean;
import com.briladex.play.corenet.network.respbean.ModifyViviPicRespBean;
import com.briladex.play.corenet.network.respbean.NameIdRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderCommentRespBean;
import com.briladex.play.corenet.network.respbean.PriceListRespBean;
import com.briladex.play.corenet.network.respbean.ResetPasswordRespBean;
import com.briladex.play.corenet.network.respbean.SayHiRespBean;
import com.briladex.play.corenet.network.respbean.ServiceSkillsRespBean;
import com.briladex.play.corenet.network.respbean.SetPasswordCodeRespBean;
import com.briladex.play.corenet.network.respbean.UserInitRespBean;
import com.briladex.play.corenet.network.respbean.UserSearchRespBean;
import com.briladex.play.corenet.network.respbean.VisitListRespBean;
import java.util.ArrayList;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * User, login, profile and skill-application calls of UserPresenter.
 * Bodies are the request beans encoded by BasePresenter.encode; a method without a parameter
 * posts an empty body.
 */
public interface UserService {

    /**
     * appInit parses into a bean from the common model package rather than respbean, so the
     * Retrofit converter has to handle response types from outside this package too.
     */
    @POST("/app/base/init/1/appInit")
    Observable<AppInitRespBean> appInit(@Body RequestBody body);

    @POST("/app/base/init/1/reportDid")
    Observable<BaseRespBean> reportDid(@Body RequestBody body);

    /**
     * The return type is the nested HomeTabEntity, so changing the shape of the tab list means
     * editing that class at the end of this interface.
     */
    @POST("/app/business/home/1/homeTabs")
    Observable<HomeTabEntity> homeTabs(@Body RequestBody body);

    @POST("/app/base/init/1/dtrace")
    Observable<NoDataRespBean> dtrace(@Body RequestBody body);

    @POST("/app/business/login/1/getPhoneCode")
    Observable<GetPhoneRespBean> getPhoneCode(@Body RequestBody body);

    @POST("/app/business/login/1/passwordCheckCode")
    Observable<SetPasswordCodeRespBean> passwordCheckCode(@Body RequestBody body);

    @POST("/app/business/login/1/checkPhone")
    Observable<CheckPhoneRespBean> checkPhone(@Body RequestBody body);

    /**
     * setPassword and reportDid answer with the plain BaseRespBean, while most status-only calls
     * here use NoDataRespBean, so success handling in this interface meets both types.
     */
    @POST("/app/business/login/1/setPassword")
    Observable<BaseRespBean> setPassword(@Body RequestBody body);

    @POST("/app/base/user/1/userInit")
    Observable<UserInitRespBean> userInit(@Body RequestBody body);

    /**
     * defaultAvatars, agreement, configUpload, getInterests, getCareers, serviceAgreement and
     * serviceSkills take no parameter, so they send no request bean and no channelId from
     * BaseReqBean.
     */
    @POST("/app/base/user/1/defaultAvatars")
    Observable<AvatarsRespBean> defaultAvatars();

    @POST("/app/base/agreement/1/user")
    Observable<AgreementRespBean> agreement();

    @POST("/app/base/config/1/upload")
    Observable<ConfigUploadRespBean> configUpload();

    @POST("/app/base/user/1/modifyNickName")
    Observable<ModifyNicknameRespBean> modifyNickName(@Body RequestBody body);

    @POST("/app/base/user/1/reportDl")
    Observable<NoDataRespBean> reportDl(@Body RequestBody body);

    @POST("/app/base/user/1/modifyGender")
    Observable<ModifyGenderRespBean> modifyGender(@Body RequestBody body);

    @POST("/app/base/service/1/game/modifyRoleName")
    Observable<NoDataRespBean> modifyRoleName(@Body RequestBody body);

    @POST("/app/base/user/1/modifyAge")
    Observable<ModifyAgeRespBean> modifyAge(@Body RequestBody body);

    @POST("/app/base/user/1/modifyAvatar")
    Observable<ModifyAvatarRespBean> modifyAvatar(@Body RequestBody body);

    /**
     * modifyVividPic and addVividPic both answer with ModifyViviPicRespBean, while removeVividPic
     * returns only a status, so only the first two give back data for updating the picture list.
     */
    @POST("/app/base/user/1/modifyVividPic")
    Observable<ModifyViviPicRespBean> modifyVividPic(@Body RequestBody body);

    @POST("/app/base/user/1/addVividPic")
    Observable<ModifyViviPicRespBean> addVividPic(@Body RequestBody body);

    @POST("/app/base/user/1/removeVividPic")
    Observable<NoDataRespBean> removeVividPic(@Body RequestBody body);

    @POST("/app/base/user/1/detail")
    Observable<GetUserInfoDetailRespBean> getUserDetail(@Body RequestBody body);

    @POST("/app/base/user/1/modifyUserSign")
    Observable<ModifySignRespBean> modifyUserSign(@Body RequestBody body);

    @POST("/app/base/user/1/interestTags")
    Observable<GetInterestRespBean> getInterests();

    @POST("/app/base/user/1/careers")
    Observable<GetCarrersRespBean> getCareers();

    @POST("/app/base/user/1/chooseInterestTag")
    Observable<ModifyInterestRespBean> modifyInterest(@Body RequestBody body);

    @POST("/app/base/user/1/modifyCareer")
    Observable<ModifyCarrerRespBean> modifyCareer(@Body RequestBody body);

    @POST("/app/base/report/1/user")
    Observable<NoDataRespBean> reportUser(@Body RequestBody body);

    @POST("/app/base/visit/1/listVisits")
    Observable<VisitListRespBean> getVisitList(@Body RequestBody body);

    /**
     * getListCare and getListCareMe share CareListRespBean from the followfans package and differ
     * only in path, so one list handler can show either list.
     */
    @POST("/app/base/care/1/listCare")
    Observable<CareListRespBean> getListCare(@Body RequestBody body);

    @POST("/app/base/care/1/listCareMe")
    Observable<CareListRespBean> getListCareMe(@Body RequestBody body);

    @POST("/app/base/visit/1/clearVisits")
    Observable<NoDataRespBean> clearVisit(@Body RequestBody body);

    @POST("/app/base/visit/1/clearVisitors")
    Observable<NoDataRespBean> clearVisitor(@Body RequestBody body);

    @POST("/app/business/login/1/passwordModify")
    Observable<NoDataRespBean> passwordModify(@Body RequestBody body);

    @POST("/app/business/login/1/resetPassword")
    Observable<ResetPasswordRespBean> resetPassword(@Body RequestBody body);

    @POST("/app/base/user/1/identity")
    Observable<NoDataRespBean> identity(@Body RequestBody body);

    /**
     * serviceAgreement shares AgreementRespBean with agreement and differs only in path.
     */
    @POST("/app/base/agreement/1/service")
    Observable<AgreementRespBean> serviceAgreement();

    /**
     * serviceSkills, which has no body, and orderSettingList, which has one, both parse into
     * ServiceSkillsRespBean, so one skill list model serves both calls.
     */
    @POST("/app/base/service/1/serviceSkills")
    Observable<ServiceSkillsRespBean> serviceSkills();

    @POST("/app/base/service/1/game/stageList")
    Observable<NameIdRespBean> getGameStage(@Body RequestBody body);

    @POST("/app/base/service/1/game/priceList")
    Observable<PriceListRespBean> getGamePriceList(@Body RequestBody body);

    @POST("/app/base/service/1/auditGoDest")
    Observable<NoDataRespBean> auditGoDest(@Body RequestBody body);

    @POST("/app/base/orderSetting/1/list")
    Observable<ServiceSkillsRespBean> orderSettingList(@Body RequestBody body);

    /**
     * care and cancelCare form a pair on /app/base/care. Both return only NoDataRespBean, so the
     * response carries no new follow state.
     */
    @POST("/app/base/care/1/cancelCare")
    Observable<NoDataRespBean> cancelCare(@Body RequestBody body);

    @POST("/app/base/care/1/care")
    Observable<NoDataRespBean> care(@Body RequestBody body);

    /**
     * loginAuth answers with LoginCodeRespBean from the login activity package, while logout
     * returns only a status.
     */
    @POST("/app/business/login/1/auth")
    Observable<LoginCodeRespBean> loginAuth(@Body RequestBody body);

    @POST("/app/business/login/1/logout")
    Observable<NoDataRespBean> logout(@Body RequestBody body);

    @POST("/app/base/user/1/search")
    Observable<UserSearchRespBean> userSearch(@Body RequestBody body);

    @POST("/app/push/1/traceToken")
    Observable<NoDataRespBean> traceToken(@Body RequestBody body);

    @POST("/app/base/user/1/sayHiText")
    Observable<SayHiRespBean> sayHiText(@Body RequestBody body);

    /**
     * onlineListCare sits under /app/base/care but is parsed as OrderCommentRespBean, so a change
     * to that bean also changes what this call can read.
     */
    @POST("/app/base/care/1/onlineListCare")
    Observable<OrderCommentRespBean> onlineListCare(@Body RequestBody body);

    @POST("/app/base/user/1/checkAvatarChange")
    Observable<AvatarChangeRespBean> checkAvatarChange(@Body RequestBody body);

    @POST("/app/base/user/1/randNickName")
    Observable<NickNameRespBean> randNickName(@Body RequestBody body);

    @POST("/app/base/user/1/userCard")
    Observable<ChatUserCardRespBean> userCard(@Body RequestBody body);

    /**
     * getDialog parses into FristDialogModel from the chatroom model package, one of several
     * response types here that live outside respbean.
     */
    @POST("/app/business/home/1/dialog")
    Observable<FristDialogModel> getDialog(@Body RequestBody body);

    /**
     * Home tab bar entries; MainTabView reads getData() as the tab list.
     * A concrete subclass keeps the generic type for the response parser.
     */
    class HomeTabEntity extends BaseDataEntity<ArrayList<HomeTabModel>> {
    }
}
