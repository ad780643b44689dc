/*
 * Hosts a two-page pager screen: page 0 shows an OrderGrabView list and page 1 an OrderPushView,
 * with two tab layouts above it that switch pages on click and are restyled whenever a page is
 * selected. The push page is kept in a field, so returning from OrderSettingActivity or receiving
 * an OrderPushChangedCmdDataModel event on the EventBus can ask it to reload. The activity shows a
 * NewOrderGrabDialog for incoming FlashNewGrabModel data while it is running and on top. It hands
 * permission results to OrderPushPermissions, which calls back into this activity's two
 * permission-tip methods.
 */
package com.briladex.play.activity.ordercore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ordercore.view.OrderGrabView;
import com.briladex.play.activity.ordercore.view.OrderPushView;
import com.briladex.play.activity.ordergrab.NewOrderGrabDialog;
import com.briladex.play.activity.ordergrab.network.FlashNewGrabModel;
import com.briladex.play.activity.skllsetting.OrderSettingActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.cmd.model.OrderPushChangedCmdDataModel;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.ActivityTracker;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.RequestCodes;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/orderPush")
public class OrderPushActivity extends BaseActivity implements View.OnClickListener {
    private MViewPager viewPager;
    private View grabLayout;
    private TextView grabTitle;
    private ImageView grabLine;
    private View dispatchLayout;
    private TextView dispatchTitle;
    private ImageView dispatchLine;
    private BasePagerAdapter pagerAdapter;
    /**
     * Set only when the adapter builds page 1, so it stays null until then and every caller checks
     * it first.
     */
    private OrderPushView orderPushView;

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume the stored MsgSystem value is reset to 0, writing only when it is
        // positive.
        if (UserSettings.get().getMsgSystem() > 0) {
            UserSettings.get().setMsgSystem(0);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_order_push);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        viewPager = (MViewPager) findViewById(R.id.viewpager);
        grabLayout = findViewById(R.id.lay_grab);
        grabTitle = (TextView) findViewById(R.id.tv_title_grab);
        grabLine = (ImageView) findViewById(R.id.img_grab_line);
        dispatchLayout = findViewById(R.id.lay_dispatch);
        dispatchTitle = (TextView) findViewById(R.id.tv_title_dispatch);
        dispatchLine = (ImageView) findViewById(R.id.img_dispatch_line);

        grabLayout.setOnClickListener(this);
        dispatchLayout.setOnClickListener(this);
        findViewById(R.id.icon_order_desc).setOnClickListener(this);

        // Opens OrderSettingActivity for a result; the listener ignores requestCode and resultCode
        // and reloads the push list whenever that screen returns, so a cancelled settings visit
        // also triggers a reload.
        findViewById(R.id.tv_setting).setOnClickListener(view -> startActivityForResult(new Intent(OrderPushActivity.this, OrderSettingActivity.class), RequestCodes.orderSettingRequest(), new ActivityResultListener() {
            @Override
            public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                if (orderPushView != null) orderPushView.refreshList();
            }
        }));

        // Keeps the tab styling in step with swipes as well as tab clicks, since both end in a
        // page selection.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }
        });

        // Fixed two-page adapter: position 0 builds a new OrderGrabView, and any other position
        // builds an OrderPushView and stores it in orderPushView, replacing an earlier one if the
        // page is built again.
        pagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                if (position == 0) {
                    return new OrderGrabView(context);
                }
                else {
                    orderPushView = new OrderPushView(context);
                    return orderPushView;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.showPage(0);
        // Styles the tabs for page 0 directly at start rather than relying only on the page-change
        // listener.
        updateTabStyle(0);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * The selected tab gets text color 0xFF232628, a bold typeface and a visible underline image,
     * and the other tab gets 0xFF666666, the default typeface and a hidden underline. Position 0
     * selects the grab tab and every other position selects the dispatch tab.
     */
    private void updateTabStyle(int position) {
        if (position == 0) {
            grabTitle.setTextColor(0xFF232628);
            grabLine.setVisibility(View.VISIBLE);
            grabTitle.setTypeface(Typeface.DEFAULT_BOLD);
            dispatchTitle.setTextColor(0xFF666666);
            dispatchLine.setVisibility(View.GONE);
            dispatchTitle.setTypeface(Typeface.DEFAULT);
        }
        else {
            grabTitle.setTextColor(0xFF666666);
            grabLine.setVisibility(View.GONE);
            grabTitle.setTypeface(Typeface.DEFAULT);
            dispatchTitle.setTextColor(0xFF232628);
            dispatchLine.setVisibility(View.VISIBLE);
            dispatchTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onClick(View v) {
        // The two tab layouts only switch pages. The description icon opens WebViewActivity with
        // UrlConfig.ORDER_DESC_URL under the WEBVIEW_URL extra key.
        switch (v.getId()) {
            case R.id.lay_grab:
                viewPager.showPage(0);
                break;
            case R.id.lay_dispatch:
                viewPager.showPage(1);
                break;
            case R.id.icon_order_desc:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.ORDER_DESC_URL);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread because it touches views, and it refreshes only if the push page has
     * been built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderPushChangedCmdDataModel(OrderPushChangedCmdDataModel model) {
        if (orderPushView != null) orderPushView.refreshList();
    }

    @Override
    public void handleFlashNewGrabModel(FlashNewGrabModel grabModel) {
        // Drops the event when there is no data, when mIsRunning is false, or when ActivityTracker
        // reports that this activity is not on top, so the dialog only appears over this visible
        // screen.
        if (grabModel == null || !mIsRunning) return;
        if (!ActivityTracker.isTopActivity(this)) return;
        new NewOrderGrabDialog(mContext).bindData(grabModel).show();
    }

    /**
     * Called by OrderPushPermissions when a denied request can no longer be asked again; this
     * method and showDenied show the same ChatRoomNavigator permission tip.
     */
    void showNeverAskAgain() {
        ChatRoomNavigator.showPermissionTip(this);
    }

    void showDenied() {
        ChatRoomNavigator.showPermissionTip(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets OrderPushPermissions handle the result before passing it on to the superclass.
        OrderPushPermissions.handleRequestResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
