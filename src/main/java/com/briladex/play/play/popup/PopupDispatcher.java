/*
 * Queues startup popups one at a time: a registration gift first, then a coupon dialog, then ads.
 * Each dialog's dismiss listener clears what it showed, resets the showing flag and calls showNext
 * again, and that flag blocks any call made while a dialog is open. dispatch stores the ad list,
 * tries to show something at once, then fetches coupons. A coupon reply that arrives later calls
 * showNext, which either shows the coupons or leaves them for the next dismiss.
 */
package com.briladex.play.play.popup;

import android.content.Context;
import android.content.DialogInterface;

import com.briladex.play.activity.wallet.coupon.CouponListRespBean;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.activity.wallet.coupon.CouponPresenter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.cmd.model.RegisterGiftModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.model.TableListModel;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.setting.SettingStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

public class PopupDispatcher {
    private Context context;
    private ArrayList<CouponModel> couponList;
    private ArrayList<TableListModel> adList;
    private RegisterGiftModel giftModel;
    /**
     * True while a gift, coupon or ad dialog is open; showNext returns at once while it is set.
     */
    private boolean showing;

    public PopupDispatcher(Context context){
        this.context = context;
    }

    public void dispatch(ArrayList<TableListModel> adList){
        this.adList = adList;
        showNext();
        requestCoupons();
    }

    //获取用户的优惠券，有的话显示弹窗
    public void requestCoupons(){
        // Users without an auth token send no coupon request, and couponList keeps its current
        // value.
        if (StringUtils.isEmpty(UserSettings.getInstance().getAuthToken())){
            return;
        }

        new CouponPresenter().reportTicketTimeout(UserSettings.getInstance().getUid(), new HttpCallback(){
            @Override
            public void onSuccess(Object result) {
                handleCoupons((CouponListRespBean)result);
            }

            public void handleCoupons(CouponListRespBean bean){
                // Only a result code of 0 stores the list; any other code, and any failure, leaves
                // couponList unchanged.
                if (bean.getResultCode() == 0){
                    couponList = bean.getData();
                    showNext();
                }
            }

            @Override
            public void onFailure(HttpError error) {}
        });
    }

    private void showNext(){
        if (showing){
            return;
        }

        //先显示注册礼包
        // The gift pushed to a new user waits as a sticky event; taking it off shows it once.
        giftModel = EventBus.getDefault().removeStickyEvent(RegisterGiftModel.class);
        if (giftModel != null && !StringUtils.isEmpty(giftModel.getGiftImg())){
            showGiftDialog();
            //优惠券
        }else if (ListUtils.isNotEmpty(couponList)) {
            showCouponDialog();
            //广告弹窗
        }else if (ListUtils.isNotEmpty(adList)) {
            //未登录时不弹广告
            if (StringUtils.isEmpty(UserSettings.getInstance().getAuthToken())){
                return;
            }
            showAdDialog();
        }
    }

    //注册礼包弹窗
    private void showGiftDialog() {
        GiftDialog dialog = new GiftDialog(context, giftModel);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                giftModel = null;
                showing = false;
                showNext();
            }
        });

        showing = true;
        dialog.show();
    }

    //优惠券弹窗
    private void showCouponDialog(){
        //同一天内只显示一次
        long lastShowTime = SettingStore.getLong(UserSettings.getInstance().getUid() + "_ticket");
        if (!isDayPassed(MXApplication.get().getTimeMillis(), lastShowTime)){
            couponList.clear();
            showNext();
            return;
        }

        // The time is recorded before the dialog opens, so a coupon dialog dismissed straight away
        // still counts for today.
        SettingStore.putLong(UserSettings.getInstance().getUid() + "_ticket", MXApplication.get().getTimeMillis());

        TicketDialog dialog = new TicketDialog(context, couponList);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                couponList.clear();
                showing = false;
                showNext();
            }
        });

        showing = true;
        dialog.show();
    }

    //广告弹窗
    private void showAdDialog(){
        if (ListUtils.isNotEmpty(adList)) {
            final TableListModel model = adList.get(0);
            if (model == null){
                return;
            }
            //再做进一步判断，如果弹窗第一次显示，或者之后每天显示一次，
            long lastShowTime = SettingStore.getLong(UserSettings.getInstance().getUid() + "_" + model.getAdId());
            // showTime 1 shows an ad once ever per user, since any stored time above 0 skips it;
            // showTime 2 shows it once per calendar day, and any other value shows it every time
            // it is reached. Each skipped ad is removed and the next one is checked by recursion.
            if (model.getShowTime() == 1) {
                //如果已经显示过一次，不再显示
                if (lastShowTime > 0) {
                    adList.remove(model);
                    showAdDialog();
                    return;
                }
            } else if (model.getShowTime() == 2) {
                if (!isDayPassed(MXApplication.get().getTimeMillis(), lastShowTime)) {
                    //同一天内显示过一次也不在显示
                    adList.remove(model);
                    showAdDialog();
                    return;
                }
            }

            //记录显示时间
            SettingStore.putLong(UserSettings.getInstance().getUid() + "_" + model.getAdId(), MXApplication.get().getTimeMillis());
            // A direct-open ad opens its link without a dialog, is removed, and the queue moves on
            // at once.
            if (model.getOpenDirectly() == 1) {
                //直接跳转到新页面
                RouterHelper.openUrl(this.context, model.getLinkUrl());
                adList.remove(model);
                showing = false;
                showNext();
            } else {
                //跳转到弹窗页面
                final AdDialog dialog = new AdDialog(this.context, model);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        adList.remove(model);
                        showing = false;
                        showNext();
                    }
                });

                showing = true;
                dialog.show();
            }
        }
    }



    private boolean isDayPassed(long cur, long lasttime) {
        // More than 24 hours apart counts as a new day outright, so 86,400,001 ms apart returns
        // true. Within 24 hours only the day of month is compared: 23:00 on the 5th and 01:00 on
        // the 6th give true, while 08:00 and 20:00 on one day give false. A cur not later than
        // lasttime gives false.
        if (cur - lasttime > (1000 * 60 * 60 * 24)) {
            return true;
        } else {
            Calendar lastcale = Calendar.getInstance();
            lastcale.setTimeInMillis(cur);
            int curDay = lastcale.get(Calendar.DAY_OF_MONTH);

            lastcale.setTimeInMillis(lasttime);
            int oldDay = lastcale.get(Calendar.DAY_OF_MONTH);
            //不足一天时，日期不同即为新的一天（含跨月）
            return cur > lasttime && curDay != oldDay;
        }
    }
}
