/*
 * Sign-in page. init binds the views, sizes the seven day cells, then shows a loading state and
 * fetches the main info. On success the data is kept in signData, written into the header texts
 * and up to seven cells, and the today red-dot flag in UserSettings is refreshed. Tapping today's
 * cell, when it is not yet in state 3, sends the sign request. A result with reward items opens
 * SignGiftDialog and reloads the page so the cells show the new state. Failures show the retry
 * state or a toast.
 */
package com.briladex.play.activity.sign;

import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.sign.network.SignItemModel;
import com.briladex.play.activity.sign.network.SignMainRespBean;
import com.briladex.play.activity.sign.network.SignModel;
import com.briladex.play.activity.sign.network.SignPresenter;
import com.briladex.play.activity.sign.network.SignRespBean;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@Route(path = "/go/sign")
public class SignActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView, dayView, signDayView, signTimeView, ruleView;
    private View signItemView1, signItemView2, signItemView3, signItemView4, signItemView5, signItemView6, signItemView7;
    private StateView stateView;
    /**
     * Last successfully loaded data, null until the first success. It is read by bindSignData, by
     * signIn for the activity id and by updateTodayRedDot.
     */
    private SignMainRespBean.DataBean signData;
    /**
     * Created once here and reused for every sign-in result.
     */
    private SignGiftDialog giftDialog;

    @Override
    protected String pageCode() {
        return "mx101";
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_sign);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        titleView = findViewById(R.id.tv_title);
        dayView = findViewById(R.id.tv_day);
        signDayView = findViewById(R.id.tv_sign_day);
        signTimeView = findViewById(R.id.tv_sign_time);
        ruleView = findViewById(R.id.tv_sign_rule);
        signItemView1 = findViewById(R.id.sign_item1);
        signItemView2 = findViewById(R.id.sign_item2);
        signItemView3 = findViewById(R.id.sign_item3);
        signItemView4 = findViewById(R.id.sign_item4);
        signItemView5 = findViewById(R.id.sign_item5);
        signItemView6 = findViewById(R.id.sign_item6);
        signItemView7 = findViewById(R.id.sign_item7);
        giftDialog = new SignGiftDialog(this);

        // Must run after the seven cell views are found, because it rewrites their layout params.
        adjustItemSizes();

        stateView = findViewById(R.id.stateView);
        // Retry repeats the full load, including the loading state.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadSignData();
            }
        });

        loadSignData();
    }

    /**
     * Each cell is a quarter of the screen width less 63dp, with an 11:8 height. On a 1080px
     * screen at density 3: (1080 - 189) / 4 = 222 wide, and 222 * 11 / 8 = 305 high. The seventh
     * cell keeps that height but fills its row.
     */
    private void adjustItemSizes() {
        int sw = ScreenUtils.dpToPx(this, 63);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int subWidth = (dm.widthPixels - sw) / 4;

        // Multiplying before dividing keeps precision, since integer division drops the fraction
        // (2442 / 8 = 305).
        int subHeight = subWidth * 11 / 8;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) signItemView1.getLayoutParams();
        params.width = subWidth;
        params.height = subHeight;
        signItemView1.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) signItemView2.getLayoutParams();
        params2.width = subWidth;
        params2.height = subHeight;
        signItemView2.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) signItemView3.getLayoutParams();
        params3.width = subWidth;
        params3.height = subHeight;
        signItemView3.setLayoutParams(params3);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) signItemView4.getLayoutParams();
        params4.width = subWidth;
        params4.height = subHeight;
        signItemView4.setLayoutParams(params4);

        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) signItemView5.getLayoutParams();
        params5.width = subWidth;
        params5.height = subHeight;
        signItemView5.setLayoutParams(params5);

        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) signItemView6.getLayoutParams();
        params6.width = subWidth;
        params6.height = subHeight;
        signItemView6.setLayoutParams(params6);

        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) signItemView7.getLayoutParams();
        params7.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params7.height = subHeight;
        signItemView7.setLayoutParams(params7);
    }

    private void loadSignData() {
        // Every path afterwards leaves the loading state, through hide on success or showRetry on
        // failure.
        stateView.showLoading();

        fetchSignInfo();
    }

    private void fetchSignInfo() {
        SignPresenter presenter = new SignPresenter();
        presenter.getMainInfo(new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleMainInfo((SignMainRespBean) obj);
            }

            @Override
            public void onFailure(HttpError error) {
                stateView.showRetry();
            }
        });
    }

    private void handleMainInfo(SignMainRespBean result) {
        // Data is accepted only with result code 0 and non-null data. Anything else, including a
        // null result, shows retry and keeps any earlier signData.
        if (result != null && result.getResultCode() == 0 && result.getData() != null) {
            signData = result.getData();
            bindSignData();
            // Runs after signData is replaced, so the red-dot flag matches what is now on screen.
            updateTodayRedDot();
            stateView.hide();
        } else {
            stateView.showRetry();
        }
    }

    private void bindSignData() {
        if (signData == null) {
            return;
        }
        titleView.setText(signData.getTitle());

        // Concatenating with an empty string passes a CharSequence. An int count passed directly
        // would go to the setText overload that takes a string resource id.
        dayView.setText(signData.getSignInCount() + "");
        signDayView.setText("你已签到" + signData.getSignInCount() + "天");
        // The shared format prints month.day. A start of 3 March and an end of 9 March give "03.03
        // - 03.09". format accepts a Date or a Number of milliseconds.
        signTimeView.setText("活动时间：" + dateFormat.format(signData.getStartTime()) + " - " + dateFormat.format(signData.getEndTime()));
        ruleView.setText(signData.getRuleContent());

        // getDates must not be null. The first count entries fill cells in order. With count 5,
        // cells 1 to 5 are bound to indices 0 to 4 and cells 6 and 7 are GONE. Entries past the
        // seventh are not shown.
        int count = signData.getDates().size();
        if (count >= 7) {
            signItemView7.setVisibility(View.VISIBLE);
            bindItem(signItemView7, signData.getDates().get(6));
        } else {
            signItemView7.setVisibility(View.GONE);
        }

        if (count >= 6) {
            signItemView6.setVisibility(View.VISIBLE);
            bindItem(signItemView6, signData.getDates().get(5));
        } else {
            signItemView6.setVisibility(View.GONE);
        }

        if (count >= 5) {
            signItemView5.setVisibility(View.VISIBLE);
            bindItem(signItemView5, signData.getDates().get(4));
        } else {
            signItemView5.setVisibility(View.GONE);
        }

        if (count >= 4) {
            signItemView4.setVisibility(View.VISIBLE);
            bindItem(signItemView4, signData.getDates().get(3));
        } else {
            signItemView4.setVisibility(View.GONE);
        }

        if (count >= 3) {
            signItemView3.setVisibility(View.VISIBLE);
            bindItem(signItemView3, signData.getDates().get(2));
        } else {
            signItemView3.setVisibility(View.GONE);
        }

        if (count >= 2) {
            signItemView2.setVisibility(View.VISIBLE);
            bindItem(signItemView2, signData.getDates().get(1));
        } else {
            signItemView2.setVisibility(View.GONE);
        }

        if (count >= 1) {
            signItemView1.setVisibility(View.VISIBLE);
            bindItem(signItemView1, signData.getDates().get(0));
        } else {
            signItemView1.setVisibility(View.GONE);
        }
    }

    /**
     * Used by bindSignData for the activity date range. It is built with the default locale when
     * the activity is constructed.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");

    /**
     * All seven cells share one item layout, so each lookup is scoped to the given cell. A null
     * model leaves the cell as it was.
     */
    private void bindItem(View itemView, SignModel model) {
        if (model == null) {
            return;
        }

        View layoutView = itemView.findViewById(R.id.lay_sign_item);
        View dayLayout = itemView.findViewById(R.id.lay_title);
        TextView titleView = itemView.findViewById(R.id.tv_title);
        ImageView giftView = itemView.findViewById(R.id.sign_gift);
        View coverView = itemView.findViewById(R.id.sign_not);
        ImageView stateView = itemView.findViewById(R.id.sign_state);
        TextView giftNameView = itemView.findViewById(R.id.gift_name);

        titleView.setText(model.getSignName());
        giftNameView.setText(model.getGiftName() + "*" + model.getGiftCount());

        // States 0 and 2 show the cover and the overdue badge, and 3 shows the cover with the
        // sign_ing badge. States 1 and 4 hide both. Any other value leaves visibility unchanged.
        if (model.getState() == 0) {
            coverView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.VISIBLE);
            stateView.setImageResource(R.drawable.sign_overdue);
        } else if (model.getState() == 1) {
            coverView.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
        } else if (model.getState() == 2) {
            coverView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.VISIBLE);
            stateView.setImageResource(R.drawable.sign_overdue);
        } else if (model.getState() == 3) {
            //已签到
            coverView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.VISIBLE);
            stateView.setImageResource(R.drawable.sign_ing);
        } else if (model.getState() == 4) {
            coverView.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
        }

        // Only today's cell, when not in state 3, gets the enabled backgrounds. Today's signed
        // cell and every other day use the unable ones.
        if (model.getToday() == 1) {
            if (model.getState() == 3) {
                dayLayout.setBackgroundResource(R.drawable.sign_day_bg_unable);
                layoutView.setBackgroundResource(R.drawable.sign_item_bg_unable);
            } else {
                layoutView.setBackgroundResource(R.drawable.sign_item_bg_enable);
                dayLayout.setBackgroundResource(R.drawable.sign_day_bg_enable);
            }
        } else {
            dayLayout.setBackgroundResource(R.drawable.sign_day_bg_unable);
            layoutView.setBackgroundResource(R.drawable.sign_item_bg_unable);
        }

        GlideUtils.loadImgFromUrl(this, model.getGiftIcon(), giftView);

        // Uses the same condition as updateTodayRedDot, so the tappable cell is the one that sets
        // the red dot.
        if (model.getToday() == 1 && model.getState() != 3) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIn();
                }
            });
        }
    }

    private void signIn() {
        if (signData == null) {
            return;
        }
        // Paired with dismissBaseLoadingDialog in both callbacks.
        showBaseLoadingDialog();
        SignPresenter presenter = new SignPresenter();
        presenter.sign(signData.getActivityId(), new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleSignResult((SignRespBean) obj);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                // Shows the server's error message when there is one, otherwise the default
                // sign-in-failed text.
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("签到失败");
                }
            }
        });
    }

    private void handleSignResult(SignRespBean result) {
        // Dismissed first, so the loading dialog closes whatever the outcome.
        dismissBaseLoadingDialog();
        if (result != null && result.getResultCode() == 0 && result.getData() != null) {
            ArrayList<SignItemModel> rewardItems = result.getData().getRewardItems();
            // Even with result code 0, an empty reward list is reported as a failure. A non-empty
            // list shows the first reward, then reloads, which refreshes the cells and the red
            // dot.
            if (ListUtils.isNotEmpty(rewardItems)) {
                giftDialog.bindGift(rewardItems);
                giftDialog.show();
                loadSignData();
            } else {
                ToastUtils.showToast("签到失败");
            }
        } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
            ToastUtils.showToast(result.getMessage());
        } else {
            ToastUtils.showToast("签到失败");
        }
    }

    /**
     * Sets the flag to 1 if any day is today and not in state 3, otherwise 0. If today is in state
     * 1 the flag is 1. After a sign-in the reload returns state 3 and the flag becomes 0. An empty
     * list gives 0.
     */
    private void updateTodayRedDot() {
        if (signData == null) {
            return;
        }
        boolean hasSign = false;
        for (SignModel model : signData.getDates()) {
            if (model.getToday() == 1 && model.getState() != 3) {
                hasSign = true;
                break;
            }
        }
        UserSettings.getInstance().setSign(hasSign ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
