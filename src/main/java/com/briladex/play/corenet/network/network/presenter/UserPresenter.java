package com.briladex.play.corenet.network.network.presenter;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.briladex.play.activity.followfans.network.CareListRespBean;
import com.briladex.play.activity.forgetpwd.ReSetPasswordReqBean;
import com.briladex.play.activity.interest.network.ModifyInterestReqBean;
import com.briladex.play.activity.login.network.LoginCodeRespBean;
import com.briladex.play.activity.profile.edit.AvatarChangeRespBean;
import com.briladex.play.activity.profile.edit.ModifyAreaReqBean;
import com.briladex.play.activity.profile.edit.NickNameRespBean;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.view.ChatUserCardReqBean;
import com.briladex.play.chat.view.ChatUserCardRespBean;
import com.briladex.play.chatroom.model.FristDialogModel;
import com.briladex.play.common.model.AppInitRespBean;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.AppUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.api.UserService;
import com.briladex.play.corenet.network.reqbean.AduitGoDestReqBean;
import com.briladex.play.corenet.network.reqbean.AppInitReqBean;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.reqbean.CancelCareReqBean;
import com.briladex.play.corenet.network.reqbean.CheckPhoneReqBean;
import com.briladex.play.corenet.network.reqbean.DtraceReqBean;
import com.briladex.play.corenet.network.reqbean.GameStageReqBean;
import com.briladex.play.corenet.network.reqbean.GetPhoneReqBean;
import com.briladex.play.corenet.network.reqbean.GetUserDetailReqBean;
import com.briladex.play.corenet.network.reqbean.IdentityReqBean;
import com.briladex.play.corenet.network.reqbean.LoginCodeReqBean;
import com.briladex.play.corenet.network.reqbean.ModifyAgeReqBean;
import com.briladex.play.corenet.network.reqbean.ModifyAvatarReqBean;
import com.briladex.play.corenet.network.reqbean.ModifyCarrerReqBean;
import com.briladex.play.corenet.network.reqbean.ModifyGameNicknameReqBean;
import com.briladex.play.corenet.network.reqbean.ModifyGenderReqBean;
import com.briladex.play.corenet.network.reqbean.ModifyNicknameReqBean;
import com.briladex.play.corenet.network.reqbean.ModifySignReqBean;
import com.briladex.play.corenet.network.reqbean.ModifyViviPicReqBean;
import com.briladex.play.corenet.network.reqbean.PageBean;
import com.briladex.play.corenet.network.reqbean.PasswordModifyReqBean;
import com.briladex.play.corenet.network.reqbean.PushTokenReqBean;
import com.briladex.play.corenet.network.reqbean.RemoveViviPicReqBean;
import com.briladex.play.corenet.network.reqbean.ReportDidReqBean;
import com.briladex.play.corenet.network.reqbean.ReportUserReqBean;
import com.briladex.play.corenet.network.reqbean.SetPasswordReqBean;
import com.briladex.play.corenet.network.reqbean.UserInitReqBean;
import com.briladex.play.corenet.network.reqbean.UserSearchReqBean;
import com.briladex.play.corenet.network.reqbean.VisitListReqBean;
import com.briladex.play.corenet.network.respbean.AgreementRespBean;
import com.briladex.play.corenet.network.respbean.AvatarsRespBean;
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
import com.briladex.play.corenet.network.respbean.PriceListRespBean;
import com.briladex.play.corenet.network.respbean.ResetPasswordRespBean;
import com.briladex.play.corenet.network.respbean.SayHiRespBean;
import com.briladex.play.corenet.network.respbean.ServiceSkillsRespBean;
import com.briladex.play.corenet.network.respbean.SetPasswordCodeRespBean;
import com.briladex.play.corenet.network.respbean.UserInitRespBean;
import com.briladex.play.corenet.network.respbean.UserSearchRespBean;
import com.briladex.play.corenet.network.respbean.VisitListRespBean;
import com.briladex.play.model.DeviceInfo;
import com.briladex.play.utils.Base64Utils;
import com.briladex.play.utils.CacheUtils;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DeviceUtils;
import com.briladex.play.utils.DigestUtils;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class UserPresenter extends BasePresenter {

    public UserPresenter(Context context) {
        super(context);
    }

    //App初始化
    public void appInit(String clipboard, HttpCallback<AppInitRespBean> callback) {
        AppInitReqBean bean = new AppInitReqBean();
        bean.setBackupDeviceInfo(CacheUtils.getBackupDeviceInfo());
        bean.setDeviceId(DeviceUtils.getDeviceId2(MXApplication.get().getApplicationContext()));
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setPackageName("com.briladex.play");
        bean.setPlatformType(1);
        bean.setPackageSign(AppUtils.getSignatureSha1(MXApplication.get().getApplicationContext()));
        bean.setTime(System.currentTimeMillis());
        bean.setVersionCode(210125);
        bean.setDeviceId(DeviceUtils.getDeviceId2(MXApplication.get()));
        bean.setAuthToken(UserSettings.getInstance().getAuthToken());
        bean.setClipboard(clipboard);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setImei(DeviceUtils.getImei2(MXApplication.get().getApplicationContext()));
        deviceInfo.setImei1(DeviceUtils.getFirstImei(MXApplication.get().getApplicationContext()));
        deviceInfo.setImei2(DeviceUtils.getSecondImei(MXApplication.get().getApplicationContext()));
        deviceInfo.setAndroid_id(DeviceUtils.getAndroidId(MXApplication.get().getApplicationContext()));
        deviceInfo.setBrand(Build.BRAND);
        deviceInfo.setImsi(DeviceUtils.getSubscriberId2(MXApplication.get().getApplicationContext()));
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setLite(DeviceUtils.isSuspiciousDevice(MXApplication.get().getApplicationContext()));
        deviceInfo.setRoot(DeviceUtils.isRooted());
        deviceInfo.setHas_bluetooth(!DeviceUtils.isBluetoothUnavailable());
        deviceInfo.setHas_lightsensor(!DeviceUtils.isMissingLightSensor(MXApplication.get().getApplicationContext()));
        deviceInfo.setScreen_w(ScreenUtils.getScreenWidth(MXApplication.get().getApplicationContext()));
        deviceInfo.setScreen_h(ScreenUtils.getScreenHeight(MXApplication.get().getApplicationContext()));
        deviceInfo.setDpi(DeviceUtils.getScreenDensity(MXApplication.get().getApplicationContext()));
        deviceInfo.setCountry_code(Locale.getDefault().getCountry());
        deviceInfo.setMac(DeviceUtils.getChannelId(MXApplication.get().getApplicationContext()));
        deviceInfo.setAbi(Build.CPU_ABI);
        deviceInfo.setAbi2(Build.CPU_ABI2);
        deviceInfo.setFingerprint(Build.FINGERPRINT);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setApp_list(AppUtils.getInstalledPackageNames());
        deviceInfo.setBuild_id(Build.ID);
        deviceInfo.setBuild_display(Build.DISPLAY);
        deviceInfo.setBuild_product(Build.PRODUCT);
        deviceInfo.setBuild_device(Build.DEVICE);
        deviceInfo.setBuild_serial(Build.SERIAL);
        deviceInfo.setBuild_sdk_int(Build.VERSION.SDK_INT);
        deviceInfo.setBuild_sdk_name(Build.VERSION.SDK);
        bean.setDeviceInfo(Base64Utils.encodeBase64(JSON.toJSONString(deviceInfo).getBytes()));
        ArrayList<Integer> games = new ArrayList<>();
        if (AppUtils.isPackageLaunchable(MXApplication.get(), "com.tencent.tmgp.pubgmhd")) {
            games.add(2);
        }
        if (AppUtils.isPackageLaunchable(MXApplication.get(), "com.tencent.tmgp.speedmobile")) {
            games.add(8);
        }
        if (AppUtils.isPackageLaunchable(MXApplication.get(), "com.tencent.tmgp.sgame")) {
            games.add(3);
        }
        if (AppUtils.isPackageLaunchable(MXApplication.get(), "com.tencent.tmgp.WePop")) {
            games.add(16);
        }
        bean.setLocalGames(games);
        toSubscribe(HttpClient.getInstance().create(UserService.class).appInit(encode(bean)))
                .subscribe(callback);
    }
    //上传一键注册
    public void reportDid(String imei, HttpCallback<BaseRespBean> callback) {
        ReportDidReqBean bean = new ReportDidReqBean();
        bean.setDid(imei);
        bean.setPkg("com.briladex.play");
        toSubscribe(HttpClient.getInstance().create(UserService.class).reportDid(encode(bean)))
                .subscribe(callback);
    }

    public void homeTabs(HttpCallback<UserService.HomeTabEntity> callback){
        BaseReqBean bean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(UserService.class).homeTabs(encode(bean)))
                .subscribe(callback);
    }
    public void dtrace(String id, HttpCallback<NoDataRespBean> callback){
        DtraceReqBean bean = new DtraceReqBean();
        bean.setId(id);
        toSubscribe(HttpClient.getInstance().create(UserService.class).dtrace(encode(bean)))
                .subscribe(callback);
    }

    public void getPhoneCode(int codeType, String phoneNumber, HttpCallback<GetPhoneRespBean> callback) {
        GetPhoneReqBean bean = new GetPhoneReqBean();
        bean.setPhoneNumber(phoneNumber);
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setCodeType(codeType);
        toSubscribe(HttpClient.getInstance().create(UserService.class).getPhoneCode(encode(bean)))
                .subscribe(callback);
    }
    //短信验证
    public void passwordCheckCode(String phoneNumber, String pinCode, HttpCallback<SetPasswordCodeRespBean> callback){
        LoginCodeReqBean bean = new LoginCodeReqBean();
        bean.setPhoneNumber(phoneNumber);
        bean.setPinCode(pinCode);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).passwordCheckCode(encode(bean)))
                .subscribe(callback);
    }

    public void checkPhone(String phoneNumber, HttpCallback<CheckPhoneRespBean> callback) {
        CheckPhoneReqBean bean = new CheckPhoneReqBean();
        bean.setPhoneNumber(phoneNumber);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).checkPhone(encode(bean)))
                .subscribe(callback);

    }
    //设置密码
    public void setPassword(String password, HttpCallback<BaseRespBean> callback){
        SetPasswordReqBean bean = new SetPasswordReqBean();
        String pass = "";
        try {
            pass = DigestUtils.sha1(password);
        }catch (Exception e){
            e.printStackTrace();
        }
        bean.setPassword(pass);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).setPassword(encode(bean))).subscribe(callback);
    }

    //注册
    public void userInit(String starSign, String avatar, String name, String birthday, int sex,
                         HttpCallback<UserInitRespBean> callback) {
        UserInitReqBean bean = new UserInitReqBean();
        bean.setAvatarUrl(avatar);
        bean.setNickName(name);
        bean.setBirthday(birthday);
        bean.setGender(sex);
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setStarSign(starSign);

        toSubscribe(HttpClient.getInstance().create(UserService.class).userInit(encode(bean)))
                .subscribe(callback);
    }
    //default avatar
    public void defaultAvatars(HttpCallback<AvatarsRespBean> callback) {
        toSubscribe(HttpClient.getInstance().create(UserService.class).defaultAvatars())
                .subscribe(callback);
    }
    //用户协议
    public void agreement(HttpCallback<AgreementRespBean> callback){
        toSubscribe(HttpClient.getInstance().create(UserService.class).agreement())
                .subscribe(callback);
    }

    //配置上传
    public void configUpload(HttpCallback<ConfigUploadRespBean> callback){
        toSubscribe(HttpClient.getInstance().create(UserService.class).configUpload())
                .subscribe(callback);
    }

    //修改昵称
    public void modifyNickName(String nickname, HttpCallback<ModifyNicknameRespBean> callback){
        ModifyNicknameReqBean bean = new ModifyNicknameReqBean();
        bean.setNickName(nickname);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).modifyNickName(encode(bean)))
                .subscribe(callback);
    }
    //上报地理位置
    public void reportDl(String sfBa, String sqBa, String sfShow, String sqShow, String lac, String loc, HttpCallback<NoDataRespBean> callback){
        ModifyAreaReqBean bean = new ModifyAreaReqBean();
        bean.setSfBa(sfBa);
        bean.setSqBa(sqBa);
        bean.setSfShow(sfShow);
        bean.setSqShow(sqShow);
        bean.setLac(lac);
        bean.setLoc(loc);
        toSubscribe(HttpClient.getInstance().create(UserService.class).reportDl(encode(bean)))
                .subscribe(callback);
    }

    // 修改性别
    public void modifyGender(int gender, HttpCallback<ModifyGenderRespBean> callback){
        ModifyGenderReqBean bean = new ModifyGenderReqBean();
        bean.setGender(gender);
        toSubscribe(HttpClient.getInstance().create(UserService.class).modifyGender(encode(bean)))
                .subscribe(callback);
    }
    //修改游戏昵称
    public void modifyRoleName(String rolename, int skillId, HttpCallback<NoDataRespBean> callback){
        ModifyGameNicknameReqBean bean = new ModifyGameNicknameReqBean();
        bean.setRoleName(rolename);
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(UserService.class).modifyRoleName(encode(bean)))
                .subscribe(callback);
    }
    //修改年龄
    public void modifyAge(String starSing, String birthday, HttpCallback<ModifyAgeRespBean> callback){
        ModifyAgeReqBean bean = new ModifyAgeReqBean();
        bean.setBirthday(birthday);
        bean.setStarSign(starSing);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).modifyAge(encode(bean)))
                .subscribe(callback);
    }

    //修改头像
    public void modifyAvatar(String avatarUrl, HttpCallback<ModifyAvatarRespBean> callback){
        ModifyAvatarReqBean bean = new ModifyAvatarReqBean();
        bean.setAvatarUrl(avatarUrl);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).modifyAvatar(encode(bean)))
                .subscribe(callback);
    }
    //修改生动照
    public void modifyVividPic(int imageId, String vividPic, HttpCallback<ModifyViviPicRespBean> callback){
        ModifyViviPicReqBean bean = new ModifyViviPicReqBean();
        bean.setImageId(imageId);
        bean.setVividUrl(vividPic);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).modifyVividPic(encode(bean)))
                .subscribe(callback);
    }

    //增加生动照
    public void addVividPic(int imageId, String vividPic, HttpCallback<ModifyViviPicRespBean> callback){
        ModifyViviPicReqBean bean = new ModifyViviPicReqBean();
        bean.setImageId(imageId);
        bean.setVividUrl(vividPic);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).addVividPic(encode(bean)))
                .subscribe(callback);
    }

    //删除生动照
    public void removeVividPic(int imageId, HttpCallback<NoDataRespBean> callback){
        RemoveViviPicReqBean bean = new RemoveViviPicReqBean();
        bean.setImageId(imageId);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).removeVividPic(encode(bean)))
                .subscribe(callback);
    }

    //个人资料详情
    public void getUserDetail(long uid, HttpCallback<GetUserInfoDetailRespBean> callback){
        GetUserDetailReqBean bean = new GetUserDetailReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setUserUid(uid);
        bean.setNumber(AppSettings.getInstance().getProfileIndex());
        toSubscribe(HttpClient.getInstance().create(UserService.class).getUserDetail(encode(bean)))
                .subscribe(callback);
    }
    //修改个性签名
    public void modifyUserSign(String userSign, HttpCallback<ModifySignRespBean> callback){
        ModifySignReqBean bean = new ModifySignReqBean();
        bean.setUserSign(userSign);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).modifyUserSign(encode(bean)))
                .subscribe(callback);
    }
    //获取兴趣标签
    public void getInterests(HttpCallback<GetInterestRespBean> callback){
        toSubscribe(HttpClient.getInstance().create(UserService.class).getInterests())
                .subscribe(callback);
    }
    //获取职业
    public void getCareers(HttpCallback<GetCarrersRespBean> callback){
        toSubscribe(HttpClient.getInstance().create(UserService.class).getCareers())
                .subscribe(callback);
    }
    //修改兴趣标签
    public void modifyInterest(ArrayList<Integer> interestList, HttpCallback<ModifyInterestRespBean> callback){
        ModifyInterestReqBean bean = new ModifyInterestReqBean();
        bean.setInterests(interestList);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).modifyInterest(encode(bean)))
                .subscribe(callback);
    }

    public void modifyCareer(int career, HttpCallback<ModifyCarrerRespBean> callback){
        ModifyCarrerReqBean bean = new ModifyCarrerReqBean();
        bean.setCareer(career);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).modifyCareer(encode(bean)))
                .subscribe(callback);
    }
    //举报用户
    public void reportUser(String reason, long uid, String des, ArrayList<String> imageList, HttpCallback<NoDataRespBean> callback){
        ReportUserReqBean bean = new ReportUserReqBean();
        bean.setReason(reason);
        bean.setReportUser(uid);
        bean.setImages(imageList);
        bean.setRemarks(des);
        toSubscribe(HttpClient.getInstance().create(UserService.class).reportUser(encode(bean)))
                .subscribe(callback);
    }
    //访问列表
    public void getVisitList(int pageIndex, int pageSize, HttpCallback<VisitListRespBean> callback){
        VisitListReqBean bean = new VisitListReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setCurrentPage(pageIndex);
        bean.setPageSize(pageSize);
        toSubscribe(HttpClient.getInstance().create(UserService.class).getVisitList(encode(bean)))
                .subscribe(callback);
    }

    //正在邀约
    public void getListCare(int pageIndex, int pageSize, HttpCallback<CareListRespBean> callback){
        VisitListReqBean bean = new VisitListReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setCurrentPage(pageIndex);
        bean.setPageSize(pageSize);
        toSubscribe(HttpClient.getInstance().create(UserService.class).getListCare(encode(bean)))
                .subscribe(callback);
    }
    //邀约我的
    public void getListCareMe(int pageIndex, int pageSize, HttpCallback<CareListRespBean> callback){
        VisitListReqBean bean = new VisitListReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setCurrentPage(pageIndex);
        bean.setPageSize(pageSize);
        toSubscribe(HttpClient.getInstance().create(UserService.class).getListCareMe(encode(bean)))
                .subscribe(callback);
    }
    //清空全部足迹
    public void clearVisit(HttpCallback<NoDataRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).clearVisit(encode(bean)))
                .subscribe(callback);
    }

    //清空全部访客
    public void clearVisitor(HttpCallback<NoDataRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).clearVisitor(encode(bean)))
                .subscribe(callback);
    }

    //修改密码
    public void passwordModify(String oldPass, String newPass, HttpCallback<NoDataRespBean> callback){
        PasswordModifyReqBean bean = new PasswordModifyReqBean();
        String pre = "";
        String last = "";
        try {
            pre = DigestUtils.sha1(oldPass);
            last = DigestUtils.sha1(newPass);
        }catch (Exception e){
            e.printStackTrace();
        }
        bean.setOldPassword(pre);
        bean.setNewPassword(last);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).passwordModify(encode(bean)))
                .subscribe(callback);

    }
   //重设密码
    public void resetPassword(String phone, String code, String password, HttpCallback<ResetPasswordRespBean> callback){
        ReSetPasswordReqBean bean = new ReSetPasswordReqBean();
        String pre = "";
        try {
            pre = DigestUtils.sha1(password);
        }catch (Exception e){
            e.printStackTrace();
        }
        bean.setNewPassword(pre);
        bean.setCode(code);
        bean.setPhoneNumber(phone);
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).resetPassword(encode(bean)))
                .subscribe(callback);
    }
    //实名认证
    public void identity(String realname, String idcard, String idcardUrl, HttpCallback<NoDataRespBean> callback){
        IdentityReqBean bean = new IdentityReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setRealName(realname);
        bean.setIdcard(idcard);
        bean.setIdcardUrl(idcardUrl);
        toSubscribe(HttpClient.getInstance().create(UserService.class).identity(encode(bean)))
                .subscribe(callback);
    }
    public void identity(String realname, String idcard, String idcardUrl, String idcardBackUrl, String idcardHandUrl, HttpCallback<NoDataRespBean> callback){
        IdentityReqBean bean = new IdentityReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setRealName(realname);
        bean.setIdcard(idcard);
        bean.setIdcardUrl(idcardUrl);
        bean.setIdcardBackUrl(idcardBackUrl);
        bean.setIdcardHandUrl(idcardHandUrl);
        toSubscribe(HttpClient.getInstance().create(UserService.class).identity(encode(bean)))
                .subscribe(callback);
    }
    //服务声明
    public void serviceAgreement(HttpCallback<AgreementRespBean> callback){
        toSubscribe(HttpClient.getInstance().create(UserService.class).serviceAgreement())
                .subscribe(callback);
    }
    //用户服务列表
    public void serviceSkills(HttpCallback<ServiceSkillsRespBean> callback){
        toSubscribe(HttpClient.getInstance().create(UserService.class).serviceSkills())
                .subscribe(callback);
    }
    //获取大区
    public void getGameStage(String skillId, HttpCallback<NameIdRespBean> callback){
        GameStageReqBean bean = new GameStageReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(UserService.class).getGameStage(encode(bean)))
                .subscribe(callback);
    }
    //游戏价格列表
    public void getGamePriceList(String skillId, HttpCallback<PriceListRespBean> callback){
        GameStageReqBean bean = new GameStageReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(UserService.class).getGamePriceList(encode(bean)))
                .subscribe(callback);
    }

    public void auditGoDest(Integer skillId, String skillPicUrl, Integer skillStage, Integer skillServer,
                            String roleName, String workAddr, String voiceUrl, Long voiceDuration, Long voiceSize, String desc,
                            List<Integer> skillTags,
                            HttpCallback<NoDataRespBean> callback){
        AduitGoDestReqBean bean = new AduitGoDestReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setSkillId(skillId);
        bean.setSkillPicUrl(skillPicUrl);
        bean.setSkillStage(skillStage);
        bean.setSkillServer(skillServer);
        bean.setRoleName(roleName);
        bean.setWorkAddr(workAddr);
        bean.setVoiceUrl(voiceUrl);
        bean.setVoiceDuration(voiceDuration);
        bean.setVoiceSize(voiceSize);
        bean.setDesc(desc);
        bean.setSkillTags(skillTags);
        toSubscribe(HttpClient.getInstance().create(UserService.class).auditGoDest(encode(bean)))
                .subscribe(callback);
    }
    //订单设置
    public void orderSettingList(HttpCallback<ServiceSkillsRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).orderSettingList(encode(bean)))
                .subscribe(callback);
    }

    //取消邀约
    public void cancelCare(long id, HttpCallback<NoDataRespBean> callback){
        CancelCareReqBean bean = new CancelCareReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setFollowUid(id);
        toSubscribe(HttpClient.getInstance().create(UserService.class).cancelCare(encode(bean)))
                .subscribe(callback);
    }
    //邀约
    public void care(long id, HttpCallback<NoDataRespBean> callback){
        CancelCareReqBean bean = new CancelCareReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setFollowUid(id);
        toSubscribe(HttpClient.getInstance().create(UserService.class).care(encode(bean)))
                .subscribe(callback);
    }
    //登录验证
    public void loginAuth(HttpCallback<LoginCodeRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).loginAuth(encode(bean)))
                .subscribe(callback);
    }
    //退出登陆
    public void logout(HttpCallback<NoDataRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).logout(encode(bean)))
                .subscribe(callback);
    }
    //搜索用户
    public void userSearch(int pageIndex, int pageSize, String searchData, HttpCallback<UserSearchRespBean> callback){
        UserSearchReqBean bean = new UserSearchReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setPageSize(pageSize);
        bean.setCurrentPage(pageIndex);
        bean.setSearchData(searchData);
        toSubscribe(HttpClient.getInstance().create(UserService.class).userSearch(encode(bean)))
                .subscribe(callback);
    }
    //上传token
    public void traceToken(String pushExtra, HttpCallback<NoDataRespBean> callback){
        PushTokenReqBean bean = new PushTokenReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setPushExtra(pushExtra);
        toSubscribe(HttpClient.getInstance().createForPush(UserService.class).traceToken(encode(bean)))
                .subscribe(callback);

    }

    public void sayHiText(HttpCallback<SayHiRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).sayHiText(encode(bean)))
                .subscribe(callback);
    }

    public Observable onlineListCare(int pageIndex, int pageSize) {
        PageBean bean = new PageBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setCurrentPage(pageIndex);
        bean.setPageSize(pageSize);
        return HttpClient.getInstance().create(UserService.class).onlineListCare(encode(bean));
    }

    public void checkAvatarChange(HttpCallback<AvatarChangeRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).checkAvatarChange(encode(bean)))
                .subscribe(callback);

    }
    //获取随机昵称
    public void randNickName(HttpCallback<NickNameRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(UserService.class).randNickName(encode(bean)))
                .subscribe(callback);
    }

    public void userCard(long uid, HttpCallback<ChatUserCardRespBean> callback){
        ChatUserCardReqBean bean = new ChatUserCardReqBean();
        bean.setUid(uid);
        toSubscribe(HttpClient.getInstance().create(UserService.class).userCard(encode(bean)))
                .subscribe(callback);
    }
    //首页自动弹框
    public void getDialog(HttpCallback<FristDialogModel> callback){
        BaseReqBean bean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(UserService.class).getDialog(encode(bean)))
                .subscribe(callback);
    }

}
