/*
 * Shows a bottom-anchored dialog with a tab strip over a pager of guard pages for one room. A room
 * guard page is always present, and a user guard page and a guard rank page are added together
 * when AppSettings enables them. initViews wires the tabs, pager and clicks, registers the dialog
 * on the default EventBus, and starts an asynchronous badge request whose result is pushed to all
 * three page views. Events posted elsewhere can reload badges, forward card purchases, switch
 * pages or close the dialog, and the bus registration ends when the dialog is dismissed.
 */
package com.briladex.play.chatroom.base.guard;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.web.WebViewDialog;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.badge.network.BuyBadgeEvent;
import com.briladex.play.chatroom.base.guard.network.BuyCardEvent;
import com.briladex.play.chatroom.base.guard.network.DismissEvent;
import com.briladex.play.chatroom.base.guard.network.PageSelectedEvent;
import com.briladex.play.chatroom.base.guard.view.GuardRankView;
import com.briladex.play.chatroom.base.guard.view.RoomGuardView;
import com.briladex.play.chatroom.base.guard.view.UserGuardView;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.guide.GuidePreferences;
import com.briladex.play.request.room.ActionRequest500031;
import com.briladex.play.request.room.ActionRequest500038;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardDialog extends DialogView implements View.OnClickListener {
    private MViewPager viewPager;
    private TextView leftTitle;
    private TextView centerTitle;
    private TextView rightTitle;
    private View leftLay;
    private View centerLay;
    private View rightLay;
    private View leftBottom;
    private View centerBottom;
    private View rightBottom;
    /**
     * Maps pager position to page type; GuardPagerAdapter reads it both for its page count and for
     * choosing the view at each position.
     */
    private ArrayList<Integer> pageTypes;
    private BasePagerAdapter pagerAdapter;
    private RoomGuardView roomGuardView;
    private UserGuardView userGuardView;
    private GuardRankView guardRankView;
    /**
     * The last badge result, or null when the response was missing, had a non-zero result code or
     * carried no data.
     */
    private BadgeMyRespBean.DataBean badgeData;

    private long roomId;
    private DialogInterface.OnDismissListener dismissListener;
    private View layTop;
    private View guideTips;
    private View layClick;
    /**
     * The BaseActivity passed in is used to build the page views, log actions and open the rules
     * web dialog.
     */
    private BaseActivity activity;

    public GuardDialog(BaseActivity context, long roomId) {
        super(context, com.briladex.play.chatroom.R.style.DialogThemeDefalut, R.layout.dialog_chatroom_guard);
        this.activity = context;
        this.roomId = roomId;
        // The animation and gravity are set before the views are wired, so the dialog enters from
        // the bottom edge.
        setAnimation(com.briladex.play.chatroom.R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        View rootView = getView();
        leftLay = rootView.findViewById(R.id.lay_left);
        centerLay = rootView.findViewById(R.id.lay_center);
        rightLay = rootView.findViewById(R.id.lay_right);
        leftTitle = rootView.findViewById(R.id.left_title);
        centerTitle = rootView.findViewById(R.id.center_title);
        rightTitle = rootView.findViewById(R.id.right_title);
        leftBottom = rootView.findViewById(R.id.left_bottom);
        centerBottom = rootView.findViewById(R.id.center_bottom);
        rightBottom = rootView.findViewById(R.id.right_bottom);
        layTop = rootView.findViewById(R.id.lay_top);
        guideTips = rootView.findViewById(R.id.img_guide_tips);
        layClick = rootView.findViewById(R.id.lay_click);


        // page types: 1 = room guard, 2 = user guard, 3 = guard rank
        pageTypes = new ArrayList<>();
        // The room guard page is always first, so position 0 always exists and showPage(0) below
        // is valid.
        pageTypes.add(1);
        if (AppSettings.getInstance().getRankProtectShow() == 1) {
            centerLay.setVisibility(View.VISIBLE);
            pageTypes.add(2);
        } else {
            centerLay.setVisibility(View.GONE);
        }
        // This is the same setting as the check above, so the centre and right tabs are shown or
        // hidden together. The list is therefore either [1] or [1, 2, 3], and positions 1 and 2
        // line up with the centre and right tabs.
        if (AppSettings.getInstance().getRankProtectShow() == 1) {
            rightLay.setVisibility(View.VISIBLE);
            pageTypes.add(3);
        } else {
            rightLay.setVisibility(View.GONE);
        }

        viewPager = rootView.findViewById(R.id.viewpager);
        // Keeps the tab colours and underlines in step with whichever page the pager reports as
        // selected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                updatePageTabs(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Each page view is built once here and returned by the adapter every time, so the views
        // and their data live as long as the dialog.
        roomGuardView = new RoomGuardView(activity);
        roomGuardView.setRoomId(roomId);
        guardRankView = new GuardRankView(activity, roomId);
        userGuardView = new UserGuardView(activity, roomId);
        pagerAdapter = new GuardPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.showPage(0);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_desc).setOnClickListener(this);
        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        centerTitle.setOnClickListener(this);
        layTop.setOnClickListener(this);
        layClick.setOnClickListener(this);

        // Registration happens when the dialog is built, not when it is shown; the matching
        // unregister runs on dismiss.
        registerBus();
        // The dialog's own dismiss handling is installed through super, because the override below
        // only stores the caller's listener. Callers therefore cannot replace the unregister step,
        // and their listener still runs after it.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unregisterBus();
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });

        // Started only after the page views exist, because the callback pushes the result straight
        // into them.
        loadBadgeData();


        // The guide flag is saved as soon as the overlay is shown, so the overlay appears on the
        // first opening only, even if the user closes the dialog without tapping it.
        if (!GuidePreferences.getInstance().isRoomProtect()) {
            GuidePreferences.getInstance().setRoomProtect(true);
            guideTips.setVisibility(View.VISIBLE);
            layClick.setVisibility(View.VISIBLE);
        } else {
            guideTips.setVisibility(View.GONE);
            layClick.setVisibility(View.GONE);
        }
    }


    private void loadBadgeData() {
        // Builds a new presenter for each request; this method runs again every time a badge
        // purchase event arrives.
        new ChatRoomPresenter(MXApplication.get()).loadMyBadges(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object respBean) {
                handleBadgeResult((BadgeMyRespBean) respBean);
            }

            @Override
            public void onFailure(HttpError error) {
                // Only the field is cleared here; the page views keep whatever data they were last
                // given.
                badgeData = null;
            }

            public void handleBadgeResult(BadgeMyRespBean bean) {
                if (bean != null) {
                    // A response counts only when its result code is 0 and data is present;
                    // anything else is treated as having no badges.
                    if (bean.getResultCode() == 0 && bean.hasData()) {
                        badgeData = bean.getData();
                    } else {
                        badgeData = null;
                    }
                } else {
                    badgeData = null;
                }

                // All three views receive the same value, null included, so they always show the
                // same badge state.
                roomGuardView.setDataBean(badgeData);
                guardRankView.setDataBean(badgeData);
                userGuardView.setDataBean(badgeData);
            }
        });
    }

    /**
     * Stores the listener for the internal dismiss handler to call after unregistering from the
     * bus, instead of replacing that handler.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    private void registerBus() {
        // EventBus rejects registering the same subscriber twice, so the current registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Public and guarded, so calling it after the dismiss handler has already unregistered does
     * nothing.
     */
    public void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Highlights one tab by position: the selected title gets the dark colour and its underline,
     * and the others turn grey with hidden underlines. Position 0 maps to the left tab, 2 to the
     * right tab, and anything else to the centre tab, so position 1 selects the centre.
     */
    private void updatePageTabs(int position) {
        if (position == 0) {
            leftTitle.setTextColor(0xFF242629);
            centerTitle.setTextColor(0xFF707375);
            rightTitle.setTextColor(0xFF707375);
            leftBottom.setVisibility(View.VISIBLE);
            rightBottom.setVisibility(View.INVISIBLE);
            centerBottom.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            leftTitle.setTextColor(0xFF707375);
            centerTitle.setTextColor(0xFF707375);
            rightTitle.setTextColor(0xFF242629);
            leftBottom.setVisibility(View.INVISIBLE);
            centerBottom.setVisibility(View.INVISIBLE);
            rightBottom.setVisibility(View.VISIBLE);
        } else {
            leftTitle.setTextColor(0xFF707375);
            centerTitle.setTextColor(0xFF242629);
            rightTitle.setTextColor(0xFF707375);
            rightBottom.setVisibility(View.INVISIBLE);
            leftBottom.setVisibility(View.INVISIBLE);
            centerBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon and the top area both close the dialog.
            case R.id.iv_back:
            case R.id.lay_top:
                dismiss();
                break;
            // Logs the action first, then opens the protection rules URL in a WebViewDialog.
            case R.id.iv_desc:
                ActionRequest500038 actionRequest500038 = new ActionRequest500038();
                actionRequest500038.onEvent(activity);
                new WebViewDialog(activity, UrlConfig.PROTECT_RULES_URL).show();
                break;
            // Each tab click logs an ActionRequest500031 with its own action code (500031, 500032
            // and 500033 for left, centre and right), then moves the pager to the matching
            // position.
            case R.id.left_title: {
                ActionRequest500031 actionRequest500031 = new ActionRequest500031();
                actionRequest500031.setAction("500031");
                actionRequest500031.onEvent(activity);
                viewPager.showPage(0);
                break;
            }
            case R.id.center_title:
                ActionRequest500031 actionRequest500031 = new ActionRequest500031();
                actionRequest500031.setAction("500032");
                actionRequest500031.onEvent(activity);
                viewPager.showPage(1);
                break;
            case R.id.right_title:
                ActionRequest500031 actionRequest500032 = new ActionRequest500031();
                actionRequest500032.setAction("500033");
                actionRequest500032.onEvent(activity);
                viewPager.showPage(2);
                break;
            // Tapping the overlay hides the first-run guide; the saved flag already keeps it
            // hidden on later openings.
            case R.id.lay_click:
                guideTips.setVisibility(View.GONE);
                layClick.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * All subscribers run on the main thread because they touch views, and they receive events
     * only between construction and dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyBadgeEvent(BuyBadgeEvent event) {
        // A badge purchase made elsewhere triggers a fresh load, so every page receives the new
        // badges.
        loadBadgeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyCardEvent(BuyCardEvent event) {
        // Card purchases are passed only to the rank page.
        guardRankView.onBuyCard(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePageSelectedEvent(PageSelectedEvent event) {
        if (event != null) {
            // Lets other components switch pages by position; when only the room guard page
            // exists, position 0 is the only valid one.
            viewPager.showPage(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDismissEvent(DismissEvent event) {
        // Lets other components close the dialog; dismissing also unregisters it from the bus.
        dismiss();
    }

    private class GuardPagerAdapter extends BasePagerAdapter {
        @Override
        public int getCount() {
            return pageTypes.size();
        }

        @Override
        protected View getView(Context context, int position) {
            // Type 1 maps to the room guard view, type 2 to the user guard view, and any other
            // value to the rank view.
            int pageType = pageTypes.get(position);
            if (pageType == 1) {
                return roomGuardView;
            } else if (pageType == 2) {
                return userGuardView;
            } else {
                return guardRankView;
            }
        }

    }
}
