/*
 * Hosts the feed page: a CpList filled with cards and a drop-down popup that filters the list by
 * gender. The page lifecycle drives it, starting the list load on init and stopping any voice clip
 * on hide. The filter bar and the popup rows both send taps to the shared onClick, where each
 * gender choice updates the popup's check marks, stores the filter on CpList and reloads. Room
 * taps from cards arrive through CpAdapter.OnRoomClickListener and, after login, join that room
 * with an OriginModel describing where the visit came from.
 */
package com.briladex.play.fend.cp;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.fend.cp.network.CpModel;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.event.OriginModel;

public class CpView extends LinearLayout implements View.OnClickListener, Page {
    private CpList cpList;
    private View layScreen;
    private PopupWindow screenPopup;
    private ImageView imgUnlimited;
    private ImageView imgMale;
    private ImageView imgFemale;
    private TextView tvUnlimited;
    private TextView tvMale;
    private TextView tvFemale;
    private BaseActivity activity;

    @Override
    public void onPageInit() {
        cpList.startLoad();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {
        // Stops the shared SoundPlayer so a clip started from a card does not keep playing after
        // the page is hidden.
        SoundPlayer.getInstance().stop();
    }

    public CpView(BaseActivity context) {
        super(context);
        this.activity = context;
        // The layout must be inflated into this view before initViews looks up its children.
        inflate(context, R.layout.fragment_cp, this);
        initViews();
    }

    private void initViews() {
        layScreen = findViewById(R.id.lay_screen);
        cpList = findViewById(R.id.list_view);
        // The popup's views are created before any click listener is set, since onClick reads
        // them.
        initScreenPopup();
        layScreen.setOnClickListener(this);
        cpList.setOnRoomClickListener(new CpAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(final CpModel cpModel) {
                LoginGuard.requireLogin(activity, new Runnable() {
                    @Override
                    public void run() {
                        // OriginModel records the card's room, uid and nickname plus a fixed
                        // suffix text, and is passed with the room id to BaseActivity.joinRoom.
                        OriginModel originModel = new OriginModel();
                        originModel.roomId = cpModel.getRoomId();
                        originModel.uid = cpModel.getUid();
                        originModel.nickName = cpModel.getNickname();
                        originModel.attach = "的交友宣言进入";
                        activity.joinRoom(cpModel.getRoomId(), originModel);
                    }
                });
            }
        });
    }

    private void initScreenPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_screen, null);
        imgUnlimited = view.findViewById(R.id.img_unlimited);
        imgMale = view.findViewById(R.id.img_male);
        imgFemale = view.findViewById(R.id.img_famale);
        tvUnlimited = view.findViewById(R.id.tv_unlimited);
        tvMale = view.findViewById(R.id.tv_male);
        tvFemale = view.findViewById(R.id.tv_famale);
        view.findViewById(R.id.lay_unlimited).setOnClickListener(this);
        view.findViewById(R.id.lay_male).setOnClickListener(this);
        view.findViewById(R.id.lay_famale).setOnClickListener(this);
        view.findViewById(R.id.lay_screen_item).setOnClickListener(this);

        // A non-null background, together with the focusable and outside-touchable settings, lets
        // taps outside the popup dismiss it.
        screenPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        screenPopup.setFocusable(true); // 让popWindow获得焦点
        screenPopup.setBackgroundDrawable(new BitmapDrawable());
        screenPopup.setOutsideTouchable(true);
        screenPopup.setTouchable(true);
        screenPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_screen://弹出筛选框
                // Shows the popup 2px below the filter bar.
                screenPopup.showAsDropDown(layScreen, 0, 2);
                break;
            // Each option moves the check mark and highlight color to itself, closes the popup,
            // sets CpList's gender filter and reloads. The filter is null for no filter, 1 for
            // male and 2 for female; CpAdapter also treats 1 as male.
            case R.id.lay_unlimited:
                imgUnlimited.setVisibility(VISIBLE);
                imgFemale.setVisibility(GONE);
                imgMale.setVisibility(GONE);
                tvUnlimited.setTextColor(0xFFF4AE00);
                tvFemale.setTextColor(0xFF262728);
                tvMale.setTextColor(0xFF262728);
                screenPopup.dismiss();
                //不限
                cpList.setGender(null);
                cpList.startLoad();
                break;
            case R.id.lay_male:
                imgUnlimited.setVisibility(GONE);
                imgFemale.setVisibility(GONE);
                imgMale.setVisibility(VISIBLE);
                tvUnlimited.setTextColor(0xFF262728);
                tvFemale.setTextColor(0xFF262728);
                tvMale.setTextColor(0xFFF4AE00);
                screenPopup.dismiss();
                cpList.setGender(1);
                cpList.startLoad();
                break;
            case R.id.lay_famale:
                imgUnlimited.setVisibility(GONE);
                imgFemale.setVisibility(VISIBLE);
                imgMale.setVisibility(GONE);
                tvUnlimited.setTextColor(0xFF262728);
                tvFemale.setTextColor(0xFFF4AE00);
                tvMale.setTextColor(0xFF262728);
                screenPopup.dismiss();
                cpList.setGender(2);
                cpList.startLoad();
                break;
            // Tapping the popup's outer area only closes it and leaves the filter unchanged.
            case R.id.lay_screen_item:
                screenPopup.dismiss();
                break;
        }
    }

    /**
     * Smooth-scrolls to the first card, and does nothing if CpList returns no RecyclerView.
     */
    public void scrollToTop() {
        RecyclerView recyclerView = cpList.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
