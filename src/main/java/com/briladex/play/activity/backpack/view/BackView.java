/*
 * Shows one backpack category as a pager page. It loads that category's items into a BackpackList,
 * remembers the item the user picks and drives a single save button. For item type 100 the button
 * leads to the main screen; otherwise it uses or removes the picked item through
 * BackpackPresenter. On success the whole list is reloaded, so statuses always come back from the
 * server. For the itemId -1 entry, getStatusDetail scans the adapter's data to find the item
 * currently in use.
 */
package com.briladex.play.activity.backpack.view;

import android.widget.Button;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.activity.backpack.BackpackActivity;
import com.briladex.play.activity.backpack.BackpackList;
import com.briladex.play.activity.backpack.BackpackListAdapter;
import com.briladex.play.activity.backpack.network.BackpackDetailModel;
import com.briladex.play.activity.backpack.network.BackpackModel;
import com.briladex.play.activity.backpack.network.BackpackPresenter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.chat.ChatBlockRequest;
import com.briladex.play.chat.ChatLeaveRequest;
import com.briladex.play.chat.ChatMuteRequest;
import com.briladex.play.chat.ChatReplyRequest;
import com.briladex.play.chat.ChatSendRequest;
import com.briladex.play.sdk.event.SwitchFragmentEvent;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BackView extends LinearLayout implements Page {
    private BackpackActivity activity;
    private BackpackList list;
    private Button saveButton;
    private BackpackModel model;
    /**
     * Last item picked in the list; it is null until the first selection, so a save click before
     * then does nothing.
     */
    private BackpackDetailModel selectedDetail;

    @Override
    public void onPageInit() {
        // Loading waits until the pager initialises the page rather than running in the
        // constructor.
        this.list.startLoad(this.model);
    }

    @Override
    public void onPageShow() {
        // Each time the page is shown again, rows are redrawn from the data already held, without
        // a fresh request.
        this.list.notifyDataSetChanged();
    }

    @Override
    public void onPageHide() {

    }

    public BackView(BackpackActivity activity, BackpackModel model) {
        super(activity);
        this.activity = activity;
        this.model = model;
        // initViews reads model.itemType through updateDonateButton, so model must be non-null
        // here even though the click handler checks it.
        initViews();
    }

    private void initViews() {
        inflate(this.activity, R.layout.fragment_back, this);
        this.list = (BackpackList) findViewById(R.id.list);
        this.saveButton = (Button) findViewById(R.id.btn_save);
        // On each selection: store the item, pass it to the activity, then set the button's state
        // and label.
        this.list.setOnBackpackItemListener(item -> {
            selectedDetail = item;
            this.activity.applySelectedItem(model, item);

            // Item type 100 always leaves the button enabled with this label and skips the status
            // checks below.
            if (model.itemType == 100) {
                saveButton.setEnabled(true);
                saveButton.setText("去打赏");
                return ;
            }
            // The button is enabled only for lockStatus 1, except for the -1 entry when its
            // useStatus is 1. For example, lockStatus 1 with itemId 7 is enabled, while lockStatus
            // 0 is disabled whatever useStatus is.
            boolean in = item.lockStatus == 1;
            if (in) {
                if(item.itemId == -1 && item.useStatus == 1)
                    saveButton.setEnabled(false);
                else
                    saveButton.setEnabled(true);
            } else {
                saveButton.setEnabled(false);
            }
            // The label depends on useStatus alone, even when the button is disabled: 1 offers
            // removal, any other value offers equipping.
            if (item.useStatus == 1) {
                saveButton.setText("卸下装扮");
            } else {
                saveButton.setText("立即装扮");
            }
        });

        this.saveButton.setOnClickListener(v -> {
            if(model == null)
                return;
            //特殊处理打赏
            if (model.itemType == 100) {
                //发送切换消息
                SwitchFragmentEvent event = new SwitchFragmentEvent();
                // Posts a SwitchFragmentEvent for tab 2 on the default EventBus before opening the
                // main activity, so a subscriber there can act on it.
                event.setTabId(2);
                EventBus.getDefault().post(event);
                RouterHelper.openMainActivity();
                return;
            }
            if(selectedDetail == null)
                return;

            // Only lockStatus 0 stops here; other values go on, though the selection listener
            // enables the button only for 1.
            if (selectedDetail.lockStatus == 0)
                return;

            // ChatLeaveRequest fires on every use or removal attempt, before the request is sent
            // and whatever its outcome.
            new ChatLeaveRequest().onEvent(MXApplication.get());
            // itemId 为 -1 时卸下当前使用中的道具，否则切换所选道具的使用状态
            BackpackDetailModel usingDetail = getStatusDetail();
            if(selectedDetail.itemId == -1){
                cancelProp(usingDetail);
            }else{
                if(selectedDetail.useStatus == 1){
                    cancelProp(selectedDetail);
                }else{
                    applyProp(selectedDetail);
                }
            }
        });
        updateDonateButton();
    }

    /**
     * 卸下道具
     * */
    private void cancelProp(BackpackDetailModel detail){
        // A null detail sends no request and leaves the button and list as they are.
        if(detail == null){
            return;
        }
        // Sends the page's model.itemType with the detail's itemId, using a new presenter for each
        // call.
        new BackpackPresenter().cancelUseProp(model.itemType, detail.itemId, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The untyped callback delivers an Object, so it is cast to BaseRespBean; the
                // response content is not inspected.
                handleSaveSuccess((BaseRespBean) data);
            }

            public void handleSaveSuccess(BaseRespBean result) {
                ToastUtils.showToast("保存成功");

                new ChatMuteRequest().onEvent(MXApplication.get());
                if (model != null) {
                    // Nothing is updated locally, so reloading the list is how the new useStatus
                    // values reach the rows.
                    list.startLoad(model);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // On failure, ChatSendRequest is fired carrying the error message, and the same
                // message is shown as a toast.
                ChatSendRequest chatSendRequest = new ChatSendRequest();
                chatSendRequest.setMsg(error.getMessage());
                chatSendRequest.onEvent(MXApplication.get());
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    /**
     * 使用道具
     * */
    protected void applyProp(BackpackDetailModel detail) {
        if(detail == null){
            return;
        }
        // Same request shape as cancelProp but sent to the use endpoint. Success fires
        // ChatBlockRequest and failure fires ChatReplyRequest, in place of the removal path's
        // ChatMuteRequest and ChatSendRequest.
        new BackpackPresenter().useProp(model.itemType, detail.itemId, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSaveSuccess((BaseRespBean)data);
            }
            public void handleSaveSuccess(BaseRespBean result) {
                ToastUtils.showToast("保存成功");

                new ChatBlockRequest().onEvent(MXApplication.get());
                if (model != null) {
                    list.startLoad(model);
                }
            }
            @Override
            public void onFailure(HttpError error) {
                ChatReplyRequest r = new ChatReplyRequest();
                r.setMsg(error.getMessage());
                r.onEvent(MXApplication.get());
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    /**
     * Sets the starting button state for item type 100, since the selection listener runs only
     * after an item is picked. Other types keep the layout's state until then.
     */
    private void updateDonateButton() {
        if (saveButton == null)
            return;

        if (model.itemType == 100) {
            saveButton.setEnabled(true);
            saveButton.setText("去打赏");
        }
    }

    private BackpackDetailModel getStatusDetail() {
        // Expects the list's adapter to be a BackpackListAdapter; the cast throws if it is
        // anything else.
        BackpackListAdapter adapter = (BackpackListAdapter) this.list.getAdapter();
        ArrayList<BackpackDetailModel> detailModels = adapter.dataGetAll();
        int size = ListUtils.getSize(detailModels);
        BackpackDetailModel model;
        for (int i = 0;i < size;i++){
            model =  detailModels.get(i);
            // Returns the first item with lockStatus 1 and useStatus 1, or null when none matches
            // or the list is empty, because then the loop never runs.
            if(model.lockStatus == 1 && model.useStatus == 1)
                return model;
        }
        return null;
    }
}
