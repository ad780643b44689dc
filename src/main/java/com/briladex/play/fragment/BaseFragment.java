/*
 * Shared lifecycle layer for screen fragments. A main-thread Handler turns show and dismiss
 * requests into at most one LoadingDialog. EventBus registration follows attach and detach when
 * the subclass opts in. Each resume and pause reports a page start and end to Umeng and
 * StatReporter, and SoundPlayer is stopped on pause, hide or loss of user visibility. Loading
 * requests made before onCreate are dropped because the Handler does not exist yet.
 */
package com.briladex.play.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.common.view.LoadingDialog;
import com.briladex.play.sdk.event.BaseEvent;
import com.briladex.play.stat.StatReporter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Replaced in onCreate by the concrete class's simple name and used only as the Umeng page
     * key; StatReporter gets getPageName() instead.
     */
    protected String pageName = "BaseFragment";
    /**
     * Set in onResume and read in onPause to work out how long the page was shown.
     */
    private long pageStartTime;
    private LoadingDialog loadingDialog;
    private final int showLoadingMsg = 1;
    private Handler handler;
    private final int showCancelableMsg = 2;
    private final int dismissLoadingMsg = 3;
    /**
     * True between onDetach and the next onAttach, so subclasses can check it before touching the
     * host.
     */
    protected boolean detached = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getClass().getSimpleName();
        initHandler();
    }


    /**
     * The Handler is built without a Looper argument, so it binds to the thread running onCreate,
     * normally the main thread, and every dialog call runs there whichever thread sent the
     * message.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case showLoadingMsg:
                        showLoading();
                        break;
                    case showCancelableMsg:
                        // This message opens a dialog that neither the back key nor an outside
                        // touch can close.
                        showLoadingCancelable(false);
                        break;
                    case dismissLoadingMsg:
                        dismissLoading();
                        break;
                }
                return false;
            }
        });
    }

    private void showLoading() {
        // Only one dialog lives at a time, and nothing is shown once the fragment has no context.
        if (isLoadingShowing() || getContext() == null) {
            return;
        }
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
    }

    private void showLoadingCancelable(boolean isCancelable) {
        if (isLoadingShowing() || getContext() == null) {
            return;
        }
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.setCanceledOnTouchOutside(isCancelable);
        loadingDialog.show();
    }

    private boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            // If dismiss throws, the reference is still cleared so a later show builds a fresh
            // dialog.
            loadingDialog = null;
        }
    }

    /**
     * Callable from any thread; before onCreate the handler is null and the request is dropped.
     */
    public void requestShowLoading() {
        if (handler != null) {
            handler.sendEmptyMessage(showLoadingMsg);
        }
    }

    public void requestDismissLoading() {
        if (handler != null) {
            handler.sendEmptyMessage(dismissLoadingMsg);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        detached = false;
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        if (!isHidden() && !isStatExcluded()) {
            pageStartTime = System.currentTimeMillis();
            // This local shadows the field, so StatReporter gets the subclass's getPageName() and
            // an empty name is not reported.
            String pageName = getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                StatReporter.getInstance().reportOpen("", pageName, "", pageStartTime);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        if (!isHidden()) {
            String pageName = getPageName();
            if (!TextUtils.isEmpty(pageName)) {
                long curTime = System.currentTimeMillis();
                // Duration is the current time minus pageStartTime; a page resumed at 10,000 ms
                // and paused at 25,000 ms reports 15,000 ms.
                StatReporter.getInstance().reportClose("", pageName, "", pageStartTime, curTime, curTime - pageStartTime);
            }
        }
        SoundPlayer.getInstance().stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSwitchFragmentEvent(BaseEvent event) {

    }

    protected boolean isStatExcluded() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued show or dismiss messages so no dialog is opened for a destroyed
            // fragment.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        // commitAllowingStateLoss lets this removal go through after the host has saved its state,
        // where a plain commit would throw.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onDestroyView();
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            SoundPlayer.getInstance().stop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            SoundPlayer.getInstance().stop();
        }
    }

    protected abstract boolean isEventBusEnabled();

    protected abstract String getPageName();


}
