/*
 * Dialog for requesting a gift. The user picks a gift from one popup list and a count of 1 to 5
 * from another, and sees the total price once both are chosen. Confirm validates the choices and
 * sends receiver, room, gift id and count through ChatRoomPresenter.askGift. A loading dialog is
 * shown while the request runs when the host is a BaseActivity. On success the dialog closes and,
 * when a room id is set, the response data is posted on EventBus. The receiver and room ids come
 * from setters and stay 0 unless set before confirm.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.adapter.OptionAdapter;
import com.briladex.play.chatroom.base.fleet.PopupHelper;
import com.briladex.play.chatroom.base.model.AskGiftRespBean;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class GiftSendDialog extends DialogView implements View.OnClickListener {

    private View giftLayout;
    private TextView giftText;
    private View countLayout;
    private TextView countText;
    private View rankLayout;
    private EditText nameEdit;
    private TextView confirmButton;
    private TextView totalText;

    private long roomId;
    private long receiverId;
    /**
     * -1 means no gift chosen; otherwise an index into gifts, not into the popup rows.
     */
    private int selectedGiftIndex = -1;
    /**
     * -1 means no count chosen; otherwise 0 to 4, standing for counts 1 to 5.
     */
    private int selectedCountIndex = -1;

    private ArrayList<GiftModel> gifts;

    public GiftSendDialog(Context context, ArrayList<GiftModel> list) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_ask_gift);
        setAnimation(R.style.CenterFadeAnim);
        this.gifts = list;
        initViews();
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    private void initViews() {
        View view = getView();
        giftLayout = view.findViewById(R.id.lay_gift);
        giftText = view.findViewById(R.id.tv_gift);
        countLayout = view.findViewById(R.id.lay_count);
        countText = view.findViewById(R.id.tv_count);
        rankLayout = view.findViewById(R.id.lay_rank);
        nameEdit = view.findViewById(R.id.name_et);
        confirmButton = view.findViewById(R.id.confirm);
        totalText = view.findViewById(R.id.tv_total);

        giftLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        countLayout.setOnClickListener(this);

        view.findViewById(R.id.icon_close).setOnClickListener(this);
    }

    private void showGiftPopup(final View parent) {
        View popupView = LayoutInflater.from(this.context).inflate(R.layout.fleet_create_popup, null);

        // The negative y offset shifts the popup up by 40dp relative to the tapped row.
        int dropHeight = -ScreenUtils.dpToPx(this.context, 40);
        final PopupWindow popupWindow = PopupHelper.showPopup(this.context, popupView, parent, 0, dropHeight);

        View dataLayout = popupView.findViewById(R.id.lay_data);
        TextView titleText = popupView.findViewById(R.id.tv_title);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
        // The list area is made as wide as the row that opened it.
        params.width = parent.getWidth();
        dataLayout.setLayoutParams(params);

        titleText.setHint("选择礼物");

        RecyclerView screenList = popupView.findViewById(R.id.recycler_screen);
        screenList.setLayoutManager(new LinearLayoutManager(this.context));
        OptionAdapter typeAdapter = new OptionAdapter(this.context);
        // Null gifts are skipped, so a popup index can differ from the gift list index once a null
        // precedes it; giftIndexes maps each popup index back to its gift list index.
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<Integer> giftIndexes = new ArrayList<>();
        int size = this.gifts.size();
        for (int i = 0; i < size; i++) {
            if (this.gifts.get(i) != null) {
                names.add(this.gifts.get(i).giftName);
                giftIndexes.add(i);
            }
        }
        typeAdapter.setData(names);
        typeAdapter.setOnItemSelectListener(new OptionAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                // For example, gifts [A, null, B] give names [A, B] and giftIndexes [0, 2], so
                // choosing popup row 1 stores gift index 2.
                selectedGiftIndex = giftIndexes.get(index);
                giftText.setText(names.get(index));

                GiftModel gift = ListUtils.getItem(gifts, selectedGiftIndex);
                // The total is shown only when both a gift and a count are chosen. For example,
                // price 10 with count index 2 shows 10 * 3 = 30.
                if (selectedCountIndex != -1 && gift != null) {
                    totalText.setText("总价值：" + (gift.giftPrice * (selectedCountIndex + 1)) + "金币");
                }

                popupWindow.dismiss();
            }
        });
        screenList.setAdapter(typeAdapter);
    }

    private void showCountPopup(final View parent) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.fleet_create_popup, null);

        int dropHeight = -ScreenUtils.dpToPx(context, 40);
        final PopupWindow popupWindow = PopupHelper.showPopup(context, popupView, parent, 0, dropHeight);

        View dataLayout = popupView.findViewById(R.id.lay_data);
        TextView titleText = popupView.findViewById(R.id.tv_title);
        titleText.setHint("选择数量");

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
        params.width = parent.getWidth();
        dataLayout.setLayoutParams(params);

        RecyclerView screenList = popupView.findViewById(R.id.recycler_screen);
        screenList.setLayoutManager(new LinearLayoutManager(context));
        OptionAdapter typeAdapter = new OptionAdapter(context);
        // Fixed choices; the chosen row index plus one is the count sent to the server.
        final ArrayList<String> types = new ArrayList<>();
        types.add("1");
        types.add("2");
        types.add("3");
        types.add("4");
        types.add("5");
        typeAdapter.setData(types);
        typeAdapter.setOnItemSelectListener(new OptionAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                countText.setText(types.get(index));
                selectedCountIndex = index;
                GiftModel gift = ListUtils.getItem(gifts, selectedGiftIndex);
                if (selectedCountIndex != -1 && gift != null) {
                    totalText.setText("总价值：" + (gift.giftPrice * (selectedCountIndex + 1)) + "金币");
                }
                popupWindow.dismiss();
            }
        });
        screenList.setAdapter(typeAdapter);
    }

    private void submitGift() {
        // Checks run in order: gift chosen, count chosen, then the gift index still within the
        // list, so each failure shows its own toast.
        if (selectedGiftIndex < 0) {
            ToastUtils.showToast("请选择礼物");
            return;
        }

        if (selectedCountIndex < 0) {
            ToastUtils.showToast("请选择数量");
            return;
        }

        if (gifts == null || selectedGiftIndex >= gifts.size()) {
            ToastUtils.showToast("数据异常，请重试");
            return;
        }

        showLoading();
        // The count sent is selectedCountIndex + 1, matching the row labels "1" to "5".
        new ChatRoomPresenter(context).askGift(receiverId, roomId, gifts.get(selectedGiftIndex).giftId, selectedCountIndex + 1, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleAskGift((AskGiftRespBean) obj);
            }

            @Override
            public void onFailure(HttpError error) {
                // Loading is hidden on both failure and success, so each showLoading call is
                // paired with one hide.
                hideLoading();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                }
            }

            public void handleAskGift(AskGiftRespBean obj) {
                hideLoading();
                // A result code of 0 is treated as success. Otherwise the dialog stays open and
                // any server message is toasted.
                if (obj != null && obj.getResultCode() == 0) {
                    dismiss();

                    // The event is posted only for a positive room id and non-null data.
                    if (roomId > 0 && obj.getData() != null) {
                        EventBus.getDefault().post(obj.getData());
                    }

                } else {
                    if (obj != null && !StringUtils.isEmpty(obj.getMessage())) {
                        ToastUtils.showToast(obj.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Hosts that are not a BaseActivity get no loading indicator, and hideLoading likewise does
     * nothing for them.
     */
    private void showLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showBaseLoadingDialog();
        }
    }


    private void hideLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissBaseLoadingDialog();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_close:
                dismiss();
                break;
            case R.id.lay_gift:
                showGiftPopup(view);
                break;
            case R.id.lay_count:
                showCountPopup(view);
                break;
            case R.id.confirm:
                submitGift();
                break;
        }
    }
}
