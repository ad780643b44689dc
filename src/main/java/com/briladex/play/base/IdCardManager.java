/*
 * Decides whether to raise the identity-verification prompt for the order, profile, IM and ad
 * screens and for the validate check, by posting an ExchangeFailEvent on the default EventBus.
 * Each check reads a per-screen mode from a JsonPreference on "idcard.json". Mode 2 posts whenever
 * the user qualifies, mode 1 posts once until that screen's in-memory flag is reset, and any other
 * value posts nothing. The user qualifies, through shouldShowExchangeFail, when UserSettings holds
 * a non-empty auth token and an idcard state of 0 or 3. The modes persist across restarts, while
 * the shown-once flags live only on the shared instance.
 */
package com.briladex.play.base;

import com.briladex.play.corenet.event.ExchangeFailEvent;
import com.briladex.play.sdk.JsonPreference;
import com.briladex.play.utils.text.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class IdCardManager {

    /**
     * Created lazily by getInstance; the shown-once flags live on this one object, so every screen
     * that checks through it shares them.
     */
    private static IdCardManager instance;
    /**
     * Holds only the per-screen modes; the shown-once flags are never written here, so they start
     * false again in a new process.
     */
    private JsonPreference store;


    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building one. The lock is the
     * UserSettings class object, the same one UserSettings.getInstance takes.
     */
    public static IdCardManager getInstance() {
        if (instance == null) {
            synchronized (UserSettings.class) {
                if (instance == null) {
                    instance = new IdCardManager();
                }
            }
        }
        return instance;
    }


    /**
     * Private, so instances come only from getInstance.
     */
    private IdCardManager() {
        this.store = new JsonPreference("idcard.json", true);
    }

    /**
     * 是否已弹出一次性弹窗
     */
    //买单界面
    private boolean payPopupShown = false;
    //订单界面
    private boolean orderPopupShown = false;
    //我的界面
    private boolean myPopupShown = false;
    //im页面
    private boolean imPopupShown = false;
    //广告
    private boolean adPopupShown = false;
    //首页
    private boolean homePopupShown = false;

    //认证窗口控制
    private boolean validatePopupShown = false;

    /**
     * 重置弹窗标记（认证窗口标记除外）
     */
    public void resetPopupFlags() {
        // validatePopupShown is left as it is, so in mode 1 checkValidateExchangeFail stays silent
        // after its first post, even across resets.
        payPopupShown = false;
        orderPopupShown = false;
        myPopupShown = false;
        imPopupShown = false;
        adPopupShown = false;
        homePopupShown = false;
    }

    /**
     * Stored under openIdCardHome exactly as given, with no range check.
     */
    public void setOpenIdCardHome(int openIdCardHome) {
        store.putInt("openIdCardHome", openIdCardHome);
    }

    //弹窗启动开关 0:关 1:一次 2:所有
    public int getOpenIdCardOrder() {
        // Defaults to 0, so the order screen posts nothing until a mode is stored; the profile, IM
        // and ad screens default to 1 instead.
        return store.getInt("openIdCardOrder", 0);
    }

    public void setOpenIdCardOrder(int openIdCardOrder) {
        store.putInt("openIdCardOrder", openIdCardOrder);
    }

    //弹窗启动开关 0:关 1:一次 2:所有
    public int getOpenIdCardMy() {
        // Default 1: the profile screen prompts once per reset until a different mode is stored.
        return store.getInt("openIdCardMy", 1);
    }

    public void setOpenIdCardMy(int openIdCardMy) {
        store.putInt("openIdCardMy", openIdCardMy);
    }

    //弹窗启动开关 0:关 1:一次 2:所有
    public int getOpenIdCardIm() {
        return store.getInt("openIdCardIm", 1);
    }

    public void setOpenIdCardIm(int openIdCardIm) {
        store.putInt("openIdCardIm", openIdCardIm);
    }

    //弹窗启动开关 0:关 1:一次 2:所有
    public int getOpenIdCardAd() {
        // Default 1, as for the profile and IM screens.
        return store.getInt("openIdCardAd", 1);
    }

    public void setOpenIdCardAd(int openIdCardAd) {
        store.putInt("openIdCardAd", openIdCardAd);
    }

    /**
     * Stored under openIdCardPay exactly as given, like the home setter.
     */
    public void setOpenIdCardPay(int openIdCardPay) {
        store.putInt("openIdCardPay", openIdCardPay);
    }

    /**
     * Mode for checkValidateExchangeFail, read with the same 1 and 2 branches as the screen modes
     * and defaulting to 1.
     */
    public int getNxzExchangeValidate() {
        return store.getInt("NxzExchangeValidate", 1);
    }

    public void setNxzExchangeValidate(int nxzExchangeValidate) {
        store.putInt("NxzExchangeValidate", nxzExchangeValidate);
    }

    /**
     * 检查订单认证窗口
     * 返回true：显示认证窗口，false：不显示
     */
    public boolean checkOrderExchangeFail() {
        // The mode is read from the store again for each branch test. Example in mode 1: the first
        // call with a token and state 0 sets orderPopupShown, posts the event and returns true; a
        // second call returns false without consulting the user. If the user did not qualify on
        // the first call, the flag stays false and a later call can still post.
        if (getOpenIdCardOrder() == 2) {
            if (shouldShowExchangeFail()) {
                EventBus.getDefault().post(new ExchangeFailEvent());
                return true;
            }
        } else if (getOpenIdCardOrder() == 1) {
            if (!orderPopupShown) {
                if (shouldShowExchangeFail()) {
                    orderPopupShown = true;
                    EventBus.getDefault().post(new ExchangeFailEvent());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查“我的”界面认证窗口
     * 返回true：显示认证窗口，false：不显示
     */
    public boolean checkMyExchangeFail() {
        // Same sequence as checkOrderExchangeFail, gated by myPopupShown.
        if (getOpenIdCardMy() == 2) {
            if (shouldShowExchangeFail()) {
                EventBus.getDefault().post(new ExchangeFailEvent());
                return true;
            }
        } else if (getOpenIdCardMy() == 1) {
            if (!myPopupShown) {
                if (shouldShowExchangeFail()) {
                    myPopupShown = true;
                    EventBus.getDefault().post(new ExchangeFailEvent());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查IM界面认证窗口
     * 返回true：显示认证窗口，false：不显示
     */
    public boolean checkImExchangeFail() {
        // Same sequence, gated by imPopupShown; in mode 2 every qualifying call posts another
        // event.
        if (getOpenIdCardIm() == 2) {
            if (shouldShowExchangeFail()) {
                EventBus.getDefault().post(new ExchangeFailEvent());
                return true;
            }
        } else if (getOpenIdCardIm() == 1) {
            if (!imPopupShown) {
                if (shouldShowExchangeFail()) {
                    imPopupShown = true;
                    EventBus.getDefault().post(new ExchangeFailEvent());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查广告窗口
     * 返回true：显示认证窗口，false：不显示
     */
    public boolean checkAdExchangeFail() {
        // Same sequence, gated by adPopupShown.
        if (getOpenIdCardAd() == 2) {
            if (shouldShowExchangeFail()) {
                EventBus.getDefault().post(new ExchangeFailEvent());
                return true;
            }
        } else if (getOpenIdCardAd() == 1) {
            if (!adPopupShown) {
                if (shouldShowExchangeFail()) {
                    adPopupShown = true;
                    EventBus.getDefault().post(new ExchangeFailEvent());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查认证窗口
     * 返回true：显示认证窗口，false：不显示
     */
    public boolean checkValidateExchangeFail() {
        // Gated by validatePopupShown, which no reset clears, so in mode 1 this posts at most once
        // for the life of the shared instance.
        if (getNxzExchangeValidate() == 2) {
            if (shouldShowExchangeFail()) {
                EventBus.getDefault().post(new ExchangeFailEvent());
                return true;
            }
        } else if (getNxzExchangeValidate() == 1) {
            if (!validatePopupShown) {
                if (shouldShowExchangeFail()) {
                    validatePopupShown = true;
                    EventBus.getDefault().post(new ExchangeFailEvent());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only with a non-empty auth token and an idcard state of 0 or 3; no token, or
     * any other state, gives false. Each call reads UserSettings afresh, so a stored state change
     * affects the very next check. Example: token set and state 3 gives true, while state 1 gives
     * false.
     */
    public boolean shouldShowExchangeFail() {
        return !StringUtils.isEmpty(UserSettings.R().getAuthToken()) &&
                (UserSettings.R().getIdcardState() == 0
                        || UserSettings.R().getIdcardState() == 3);
    }

}
