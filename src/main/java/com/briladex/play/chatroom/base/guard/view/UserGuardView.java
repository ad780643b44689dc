/*
 * Page that lists the explanations for a guard card. On construction it requests the card list
 * through ChatRoomPresenter and shows the first card's explain entries in a CardExplainAdapter,
 * with StateView covering the loading, retry and empty results. The buy button opens
 * BuyGuardCardDialog for targetId only when a badge bean has been set. Otherwise a dialog offers
 * to open room guard, and accepting it posts a PageSelectedEvent for position 0.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.guard.BuyGuardCardDialog;
import com.briladex.play.chatroom.base.guard.network.CardInfoModel;
import com.briladex.play.chatroom.base.guard.network.CardRespBean;
import com.briladex.play.chatroom.base.guard.network.PageSelectedEvent;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class UserGuardView extends RelativeLayout{
    private BaseActivity activity;
    private long targetId;

    private StateView stateView;
    private RecyclerView recyclerView;

    private CardExplainAdapter cardAdapter;

    /**
     * Null until setDataBean is called with a bean; it is checked on every buy click.
     */
    private BadgeMyRespBean.DataBean badgeData;

    public void setDataBean(BadgeMyRespBean.DataBean dataBean){
        this.badgeData = dataBean;
    }

    public UserGuardView(BaseActivity activity,long targetId) {
        super(activity);
        this.activity = activity;
        this.targetId = targetId;

        inflate(activity, R.layout.lay_user_guard ,this);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        stateView = (StateView) findViewById(R.id.stateView);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        cardAdapter = new CardExplainAdapter(activity);
        recyclerView.setAdapter(cardAdapter);

        findViewById(R.id.lay_buy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // a guard card needs an active room guard first
                if(badgeData == null){
                    showOpenDialog();
                } else {
                    // A new dialog is built on each click and given the targetId this view was
                    // created with.
                    BuyGuardCardDialog buyGuardCardDialog = new BuyGuardCardDialog(activity, targetId);
                    buyGuardCardDialog.show();
                }
            }
        });

        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadCard(true);
            }
        });
        // The card list is requested as soon as the view is built, with the loading state shown.
        loadCard(true);
    }

    private void showOpenDialog() {
        // The dialog is built with cancelable and canceledOnTouchOutside both false. Only its
        // right button has a listener, and that listener switches to page 0 through EventBus.
        AlertDialog.create(activity)
                .setContent("需要开通房间守护，才能购买守护卡")
                .setRightButtonTitle("开通")
                .setRightButtonColor(0xFFF4AE00)
                .setLeftButtonTitle("取消")
                .setLeftButtonColor(0xFF707375)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageSelectedEvent selectedEvent = new PageSelectedEvent();
                        selectedEvent.setPosition(0);
                        EventBus.getDefault().post(selectedEvent);
                    }
                })
                .show();
    }

    public void loadCard(boolean isShowLoad){
        if (isShowLoad) {
            stateView.showLoading();
        }
        // The card list request takes no id, so its result does not depend on targetId.
        new ChatRoomPresenter(MXApplication.get()).loadCardList(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                onCardLoaded((CardRespBean) o);
            }

            @Override
            public void onFailure(HttpError error) {
                // A network failure always ends in the retry state, and that state's listener
                // reloads with loading shown.
                stateView.showRetry();
            }

            public void onCardLoaded(CardRespBean resp) {
                ArrayList<CardInfoModel> models = resp.getData();
                // The response must carry a zero result code and data. Anything else shows retry,
                // and a list that is present but empty shows no-data.
                if (resp.getResultCode() == 0 && resp.getData() != null) {
                    if (ListUtils.notEmpty(models)) {
                        stateView.hide();
                        // Only the first card's explain list is displayed; any further cards in
                        // the response are not shown.
                        CardInfoModel cardInfoModel = models.get(0);
                        cardAdapter.setItems(cardInfoModel.getExplain());
                    } else {
                        stateView.showNoData();
                    }
                } else {
                    stateView.showRetry();
                }
            }
        });
    }
}
