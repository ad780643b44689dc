/*
 * Lines up the pop-ups shown on entering a room so that at most one is open at a time. The entry
 * gift goes first if it has a non-empty reward icon, then the ads in list order. The showing flag
 * blocks new dialogs, and each dialog's dismiss listener clears its item, resets the flag and
 * calls showNext again. Ads are filtered by a show-time rule against a per-user, per-ad stored
 * time.
 */
package com.briladex.play.chatroom.base.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.cmd.model.LoginRoomGiftModel;
import com.briladex.play.model.TableListModel;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.setting.SettingStore;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 处理房间弹窗
 */
public class DialogQueue {

    private Context context;

    /**
     * 进入房间礼物
     */
    private LoginRoomGiftModel gift;

    /**
     * 公告弹窗
     */
    private ArrayList<TableListModel> ads;

    /**
     * 是否正在显示弹窗
     */
    private boolean showing;

    public DialogQueue(Context context){
        this.context = context;
    }

    /**
     * 设置进房间礼物
     */
    public void setGift(LoginRoomGiftModel gift){
        // A gift without an icon is stored but never shown, and the ads then go first.
        this.gift = gift;

        if(gift != null && !StringUtils.isEmpty(gift.getRewardsIcon())){
            showNext();
        }
    }
    /**
     * 添加公告弹窗
     * @param tableListModel 展示的公告
     */
    public void setAds(ArrayList<TableListModel> tableListModel){
        ads = tableListModel;
        showNext();
    }


    /**
     * 显示下一个弹窗
     */
    private void showNext(){

        // A call made while a dialog is open does nothing. The open dialog's dismissal calls
        // showNext, which picks up the new items.
        if(showing){
            //正在显示弹窗
            return;
        }

        if(gift != null && !StringUtils.isEmpty(gift.getRewardsIcon())){
            //显示进入房间礼物信息
            showGiftDialog();
        }else{
            //显示公告
            if(ListUtils.isNotEmpty(ads)){
                showAdDialog();
            }
        }
    }


    private void showGiftDialog(){
        GiftDialog giftDialog = new GiftDialog(context, gift);
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                gift = null;
                showing = false;
                showNext();
            }
        });

        showing = true;
        giftDialog.show();
    }

    private void showAdDialog(){
        if(ListUtils.isNotEmpty(ads)) {
            final TableListModel ad = ads.get(0);
            if(ad != null) {


                // The key joins user id and ad id, so uid 42 and ad 7 give "42_7".
                String showTimeKey = UserSettings.getInstance().getUid() + "_" + ad.getAdId();
                long lastShowTimeMillis = SettingStore.getLong(showTimeKey);

                // Show time 1 shows an ad once per user ever: any stored time above 0 skips it.
                // Show time 2 shows it at most once per calendar day. Any other value shows it
                // each time it is reached.
                if(ad.getShowTime() == 1){
                    //只展示一次
                    if(lastShowTimeMillis > 0){
                        //已经展示过
                        ads.remove(ad);
                        showAdDialog();
                        return;
                    }
                }else if(ad.getShowTime() == 2){
                    //天天展示
                    if(!isAdDue(MXApplication.get().getTimeMillis(), lastShowTimeMillis)){
                        //今天已经展示过
                        ads.remove(ad);
                        showAdDialog();
                        return;
                    }

                }

                //记录显示时间
                SettingStore.putLong(showTimeKey, MXApplication.get().getTimeMillis());


                // The show time is saved before the dialog opens, so a dialog closed early still
                // counts as shown.
                RoomAdDialog adDialog = new RoomAdDialog(context, ad);
                adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ads.remove(ad);
                        showing = false;
                        showNext();
                    }
                });

                showing = true;
                adDialog.show();
            }
        }
    }


    /**
     * Returns true when more than 24 hours have passed, or else when now falls on a later calendar
     * day in the default time zone. For example, a last show at 23:00 on day 100 and now at 01:00
     * on day 101 are only 2 hours apart, but the ad is still due.
     */
    private boolean isAdDue(long now, long last){
        if(now - last > (long)1000 * 60 * 60 * 24){
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(last);

        int lastYear = calendar.get(Calendar.YEAR);
        int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
        if(year > lastYear || (year == lastYear && day > lastDay)){
            return true;
        }

        return false;
    }
}
