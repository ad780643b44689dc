/*
 * Shows the controls for an order pushed in a chat room. Tapping the pushing label opens
 * PushOrderDialog with the order's skills, loading them from the server when none are cached. The
 * end and drop buttons each ask for confirmation, send a request object with the room and order
 * ids, then call finishOrder or cancelOrder. A result code of 0 posts HidenChatroomStateViewEvent
 * on the default EventBus, and other results and failures toast the server message. pushOrder and
 * skills are shared state set by setOrder and cleared by clearOrder, and each action checks
 * pushOrder again when it runs.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.view.order.PushOrderDialog;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.CommonPresenter;
import com.briladex.play.corenet.network.respbean.CommonSkillsRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.model.CommonSkillModel;
import com.briladex.play.model.OrderPushModel;
import com.briladex.play.request.room.SkillGenderRequest500501;
import com.briladex.play.request.room.SkillRoomRequest500503;
import com.briladex.play.sdk.event.HidenChatroomStateViewEvent;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrderStatusView extends RelativeLayout {

    private TextView pushingText;
    private TextView endButton;
    private TextView dropButton;
    /**
     * Constructor context, checked for BaseActivity so its loading dialog can be shown and
     * dismissed around requests.
     */
    private Context context;
    private OrderPushModel pushOrder;
    /**
     * Cached skill list, filled by setOrder or by the first successful fetch, and reused while it
     * is non-empty.
     */
    private ArrayList<CommonSkillModel> skills;
    private int defaultCount = 3;

    public OrderStatusView(Context context) {
        this(context, null);
    }

    public OrderStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.view_push_order_status, this);
        setGravity(Gravity.CENTER_VERTICAL);
        bindViews();
    }


    /**
     * Two paths: a non-empty cache opens the dialog at once, while a null or empty list triggers a
     * fetch first. Without a bound order, neither path opens a dialog.
     */
    private void showSkillDialog(){
        if(skills != null && skills.size() != 0){
            if (pushOrder == null) return;
            new PushOrderDialog(getContext(),pushOrder.getRoomId(), skills, pushOrder).show();
            return;
        }
        // The loading dialog appears only when the constructor context is a BaseActivity; both
        // callbacks dismiss it under the same check.
        if(context!= null && context instanceof BaseActivity){
            ((BaseActivity)context).showBaseLoadingDialog();
        }
        new CommonPresenter(MXApplication.get()).appCommonSkills(new HttpCallback<CommonSkillsRespBean>() {
            @Override
            public void onSuccess(CommonSkillsRespBean commonSkillsRespBean) {
                if(context!= null && context instanceof BaseActivity){
                    ((BaseActivity)context).dismissBaseLoadingDialog();
                }
                // Non-empty data is cached even if the order was cleared meanwhile, so the next
                // tap skips the fetch. An empty response that carries a message toasts that
                // message instead.
                if (commonSkillsRespBean != null && commonSkillsRespBean.getData() != null && commonSkillsRespBean.getData().size() >0){
                    skills = commonSkillsRespBean.getData();
                    // clearOrder may have run while the request was in flight, so the order is
                    // checked again before the dialog opens.
                    if (pushOrder == null) return;
                    new PushOrderDialog(getContext(),pushOrder.getRoomId(), skills, pushOrder).show();
                }else if(commonSkillsRespBean != null && commonSkillsRespBean.getMessage() != null){
                    ToastUtils.showToast(commonSkillsRespBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if(context!= null && context instanceof BaseActivity){
                    ((BaseActivity)context).dismissBaseLoadingDialog();
                }
                if(error != null && error.getMessage() != null)
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    private void bindViews() {
        pushingText = findViewById(R.id.order_pushing);
        endButton = findViewById(R.id.order_push_end);
        dropButton = findViewById(R.id.order_push_drop);
        pushingText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkillDialog();
            }
        });
        endButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bound order, the tap is ignored and no confirmation appears.
                if (pushOrder == null) return;
                AlertDialog.create(v.getContext()).setContent("是否确定成单").setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again because clearOrder can run while the confirmation dialog
                        // is open.
                        if (pushOrder == null) return;
                        SkillGenderRequest500501 request500501 = new SkillGenderRequest500501();
                        request500501.setRoomId(pushOrder.getRoomId());
                        request500501.setSkillId(pushOrder.getId());
                        // The request object is sent before finishOrder is called, whatever the
                        // outcome of that call.
                        request500501.onEvent(context);
                        new ChatRoomPresenter(MXApplication.get()).finishOrder(pushOrder.getId(),pushOrder.getRoomId(), new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean noDataRespBean) {
                                if(getContext() instanceof BaseActivity) ((BaseActivity)getContext()).dismissBaseLoadingDialog();
                                // Only result code 0 counts as success and hides the state view
                                // through the event bus; any other code toasts the server message
                                // if there is one.
                                if(noDataRespBean.getResultCode() == 0){
                                      EventBus.getDefault().post(new HidenChatroomStateViewEvent());
                                }else if(noDataRespBean.getMessage() != null){
                                    ToastUtils.showToast(noDataRespBean.getMessage());
                                }
                            }
                            @Override
                            public void onFailure(HttpError error) {
                                if(getContext() instanceof BaseActivity) ((BaseActivity)getContext()).dismissBaseLoadingDialog();
                                if(error != null && error.getMessage() != null){
                                    ToastUtils.showToast(error.getMessage());
                                }
                            }
                        });
                    }
                }).show();
            }
        });
        dropButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation flow as the end button, but it sends the drop request object
                // and calls cancelOrder.
                if (pushOrder == null) return;
                AlertDialog.create(v.getContext()).setContent("是否确定弃单").setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pushOrder == null) return;
                        SkillRoomRequest500503 request5005031 =  new SkillRoomRequest500503();
                        request5005031.setRoomId(pushOrder.getRoomId());
                        request5005031.setSkillId(pushOrder.getId());
                        request5005031.onEvent(context);
                        new ChatRoomPresenter(MXApplication.get()).cancelOrder(pushOrder.getId(), pushOrder.getRoomId(), new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean noDataRespBean) {
                                if(getContext() instanceof BaseActivity) ((BaseActivity)getContext()).dismissBaseLoadingDialog();
                                if(noDataRespBean.getResultCode() == 0){
                                    EventBus.getDefault().post(new HidenChatroomStateViewEvent());
                                }else if(noDataRespBean.getMessage() != null){
                                    ToastUtils.showToast(noDataRespBean.getMessage());
                                }
                            }
                            @Override
                            public void onFailure(HttpError error) {
                                if(getContext() instanceof BaseActivity) ((BaseActivity)getContext()).dismissBaseLoadingDialog();
                                if(error != null && error.getMessage() != null){
                                    ToastUtils.showToast(error.getMessage());
                                }
                            }
                        });
                    }
                }).show();
            }
        });
    }

    /**
     * Stores both references as given; a null or empty list makes the next tap on the pushing
     * label fetch the skills.
     */
    public void setOrder(OrderPushModel pushModel, ArrayList<CommonSkillModel> skiss){
        pushOrder = pushModel;
        skills = skiss;
    }

    /**
     * After this, end and drop taps do nothing, and a tap on the pushing label can fetch skills
     * but opens no dialog.
     */
    public void clearOrder(){
        pushOrder = null;
        skills = null;
    }

}
