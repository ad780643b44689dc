/*
 * Runs a prize-draw screen for one activity id taken from the route. After login it loads a home
 * payload that fills the balance, the notice, a rotating winner ticker and up to two draw buttons,
 * and keeps that payload in homeData for later clicks. A draw click checks the cost against coins
 * and Maoqiu, then draws, shows a one-time tip first, or offers a recharge. A draw disables both
 * buttons and calls the server; on success it shows the rewards after an explosion animation and
 * refreshes account data, and the resulting ChatRoomToggleEvent updates the coin text. The dialogs
 * are created once in init and reused.
 */
package com.briladex.play.action.capsulestation;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.action.capsulestation.network.BroadModel;
import com.briladex.play.action.capsulestation.network.CapsuleStationPresenter;
import com.briladex.play.action.capsulestation.network.EggHomeRespBean;
import com.briladex.play.action.capsulestation.network.EggRandomRespBean;
import com.briladex.play.action.capsulestation.network.LotterieModel;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.apngdrawable.AnimationListener;
import com.briladex.play.apngdrawable.ApngCallbackWrapper;
import com.briladex.play.apngdrawable.ApngDrawable;
import com.briladex.play.apngdrawable.ApngLoader;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.event.ChatRoomToggleEvent;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.model.Rotatable;
import com.briladex.play.share.CommonShareDialog;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CsTextView;
import com.briladex.play.view.rotatingtext.RotatingTextWrapper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/go/capsuleStation")
public class CapsuleStationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ARouter from the route extras; 0 means no activity was passed, and init finishes
     * at once.
     */
    @Autowired
    long activityId;

    private StateView stateView;
    private RulesDialog rulesDialog;
    private RoundedImageView avatarView;
    private UserInfoDialog userDialog;
    private PrizeDialog prizeDialog;
    private View overdueLayout;//活动过期

    private View noticeLayout;//通知
    private TextView noticeText;

    private NewUserDialog newUserDialog;//引导弹窗
    private ImageView apngImage;
    private LotteryDialog resultDialog;

    private View oneDrawLayout;
    private CsTextView oneGoldTitle;
    private TextView oneGoldText;

    private View tenDrawLayout;
    private CsTextView tenGoldTitle;
    private TextView tenGoldText;
    private TextView goldText;
    private RotatingTextWrapper broadcastSwitcher;

    /**
     * Only one recharge dialog is kept: each place that opens one first dismisses a showing one,
     * then replaces it.
     */
    private GiftChargeMoneyDialog giftChargeDialog;
    private CommonShareDialog shareDialog;

    /**
     * Last successful home payload; it is null until loadData succeeds, and tryDraw and share do
     * nothing while it is null.
     */
    private EggHomeRespBean.DataBean homeData;


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the transparent status bar holds after returning from other
        // screens.
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void init() {
        // Checked before setContentView, so a missing id closes the screen without inflating views
        // or creating dialogs.
        if (activityId == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_capsulestation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        overdueLayout = findViewById(R.id.lay_cs_overdue);
        stateView = (StateView) findViewById(R.id.stateView);
        avatarView = (RoundedImageView) findViewById(R.id.avatar);

        noticeLayout = findViewById(R.id.lay_notice);
        noticeText = (TextView) findViewById(R.id.tv_notice);

        apngImage = (ImageView) findViewById(R.id.img_apng);

        oneDrawLayout = findViewById(R.id.lay_cs_one_btn);
        oneGoldTitle = (CsTextView) findViewById(R.id.tv_cs_one_gold_title);
        oneGoldTitle.setStrokeWidth(10);
        oneGoldTitle.getPaint().setFakeBoldText(true);
        oneGoldText = (TextView) findViewById(R.id.tv_cs_one_gold);

        tenDrawLayout = findViewById(R.id.lay_cs_ten_btn);
        tenGoldTitle = (CsTextView) findViewById(R.id.tv_cs_ten_gold_title);
        tenGoldTitle.setStrokeWidth(10);
        tenGoldTitle.getPaint().setFakeBoldText(true);
        tenGoldText = (TextView) findViewById(R.id.tv_cs_ten_gold);

        goldText = (TextView) findViewById(R.id.tv_gold);
        broadcastSwitcher = (RotatingTextWrapper) findViewById(R.id.custom_switcher);


        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.lay_rules).setOnClickListener(this);
        findViewById(R.id.lay_prize).setOnClickListener(this);
        findViewById(R.id.lay_cs_user_title).setOnClickListener(this);
        findViewById(R.id.lay_gold).setOnClickListener(this);
        findViewById(R.id.cs_knapsack).setOnClickListener(this);
        oneDrawLayout.setOnClickListener(this);
        tenDrawLayout.setOnClickListener(this);
        overdueLayout.setOnClickListener(this);

        // Retry from the state view repeats the whole home load.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadData();
            }
        });
        rulesDialog = new RulesDialog(this);
        userDialog = new UserInfoDialog(this);
        prizeDialog = new PrizeDialog(this, activityId);
        newUserDialog = new NewUserDialog(this);
        resultDialog = new LotteryDialog(this);
        shareDialog = new CommonShareDialog(this);

        // Data loads only once login is satisfied; if the guard falls back, the activity finishes.
        LoginGuard.requireLoginWithFallback(this, () -> {
            loadData();
        }, this::finish);
    }


    /**
     * Undoes the disabling done at the start of draw; inside draw, the failure paths re-enable the
     * buttons themselves, while the success path leaves them off.
     */
    protected void setButtonsClickable() {
        oneDrawLayout.setClickable(true);
        tenDrawLayout.setClickable(true);
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // Shows the locally stored balance and avatar at once; on success the server balance
        // replaces the coin text.
        goldText.setText(NumberUtils.formatInteger(UserSettings.getInstance().getGold()));//更新一下金币
        GlideUtils.loadImgFromUrl(this, UserSettings.getInstance().getAvatarUrl(), avatarView);
        stateView.showLoading();
        CapsuleStationPresenter presenter = new CapsuleStationPresenter();
        presenter.loadHome(activityId, new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                handleHomeResponse((EggHomeRespBean) tag);
            }

            public void handleHomeResponse(EggHomeRespBean resp) {
                // A null response, a non-zero result code or missing data all leave the retry view
                // up, and nothing else on screen changes.
                if (resp == null || resp.getResultCode() != 0) {
                    stateView.showRetry();
                    return;
                }
                homeData = resp.getData();
                if (homeData == null) {
                    stateView.showRetry();
                    return;
                }
                stateView.hide();
                goldText.setText(NumberUtils.formatInteger(homeData.getCoinBalance()));
                rulesDialog.setRules(homeData.getRoleText());

                //活动通知
                if (StringUtils.isEmpty(homeData.getNotice())) {
                    noticeLayout.setVisibility(View.GONE);
                } else {
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeText.setText(homeData.getNotice());
                }

                //开奖广播
                if (ListUtils.isNotEmpty(homeData.getBroadcast())) {
                    // Each broadcast entry becomes one line of the rotating ticker; an entry that
                    // is null or has an empty nickname leaves its slot null in the array.
                    int count = ListUtils.size(homeData.getBroadcast());
                    String[] noticeStrings = new String[count];
                    TextPaint textPaint = new TextPaint();
                    // Width budget for each line: 12sp text measured against the screen width
                    // minus 140dp. For example, a 1080px screen at density 3 gives 1080 - 420 =
                    // 660px.
                    float textSize = getResources().getDisplayMetrics().scaledDensity * 12;
                    textPaint.setTextSize(textSize);
                    int maxWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(mContext, 140);
                    for (int i = 0; i < count; i++) {
                        BroadModel model = homeData.getBroadcast().get(i);
                        if (model != null && !StringUtils.isEmpty(model.getNickName())) {
                            // Index -1 starts from the full nickname, and buildBroadcastText
                            // shortens it until the whole line fits.
                            noticeStrings[i] = buildBroadcastText(textPaint, maxWidth, model.getNickName(), -1, "获得了 [" + model.getItemName() + "]");
                        }
                    }

                    Rotatable rotatable = new Rotatable(Color.parseColor("#8DFFE3"), 1500, noticeStrings);
                    rotatable.setSize(12);
                    rotatable.setAnimationDuration(500);
                    rotatable.setCenter(true);
                    broadcastSwitcher.setContent("", rotatable);
                }
                //开奖按钮
                ArrayList<LotterieModel> lotteries = homeData.getLotteries();
                // The result dialog receives the same list before the button visibility is
                // decided, even when the list is empty.
                resultDialog.showButtons(lotteries);
                // Entry 0 drives the single-draw button and entry 1 the ten-draw button, matching
                // tryDraw(0) and tryDraw(1) in onClick. With one entry the second button is
                // hidden; an empty or missing list leaves both buttons as they were.
                if (ListUtils.isNotEmpty(lotteries)) {
                    int size = lotteries.size();
                    if (size > 0) {
                        oneDrawLayout.setVisibility(View.VISIBLE);
                        LotterieModel model = lotteries.get(0);
                        oneGoldText.setText(NumberUtils.formatInteger((double) model.getCoinValue()));
                        oneGoldTitle.setText(model.getBtnText());
                    } else {
                        oneDrawLayout.setVisibility(View.GONE);
                    }

                    if (size > 1) {
                        tenDrawLayout.setVisibility(View.VISIBLE);
                        LotterieModel model = lotteries.get(1);
                        tenGoldText.setText(NumberUtils.formatInteger((double) model.getCoinValue()));
                        tenGoldTitle.setText(model.getBtnText());
                    } else {
                        tenDrawLayout.setVisibility(View.GONE);
                    }
                }

                // Hidden on every successful load; nothing in this class makes it visible.
                overdueLayout.setVisibility(View.GONE);
                // The guide dialog appears on every successful load that carries newDialog
                // entries, retries included.
                if (ListUtils.isNotEmpty(homeData.getNewDialog())) {
                    newUserDialog.setGifts(homeData.getNewDialog());
                    newUserDialog.show();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // A network failure shows the retry view, the same as a bad result code.
                stateView.showRetry();
            }
        });
    }

    /**
     * 构建广播文字
     */
    protected String buildBroadcastText(TextPaint textPaint, int maxWidth, String nick, int index, String tails) {
        // An empty nickname is not shortened; the caller already skips such entries.
        if(StringUtils.isEmpty(nick)){
            return nick + tails;
        }
        String nickName;
        // index > 0 keeps the first index characters plus "..."; a nickname no longer than index
        // stays whole.
        if(index > 0){
            nickName = (nick.length() > index ? nick.substring(0, index) + "..." : nick) + tails;
        }else if(index == 0){
            nickName = (nick.length() > 2 ? nick.substring(0, 2) + "..." : nick) + tails;
            return nickName;
        }else{
            // The first call (-1) tries the full nickname and sets index to 8, so a line that is
            // too wide is retried next with 7 characters.
            nickName = nick + tails;
            index = 8;
        }
        // Example: if "abcdefghij" plus tails is too wide, the next try is "abcdefg..." plus
        // tails, and each failed measure drops one more character until the line fits or index
        // reaches 0.
        float noticeWidth = textPaint.measureText(nickName);
        if(noticeWidth < maxWidth){
            return nickName;
        }
        return buildBroadcastText(textPaint, maxWidth, nick, index - 1,tails);
    }

    /**
     * 尝试抽奖
     */
    protected void tryDraw(final int i) {
        // i is the position in the lotteries list; if ListUtils.get gives null for it, the click
        // ends without feedback.
        if (homeData == null) {
            return;
        }
        final LotterieModel lotterieModel = ListUtils.get(homeData.getLotteries(), i);
        if (lotterieModel == null) {
            return;
        }
        // If the cost is covered by coins alone, the draw starts at once.
        if (lotterieModel.getCoinValue() <= UserSettings.getInstance().getGold()) {
            draw(lotterieModel);
        } else if (lotterieModel.getCoinValue() <= UserSettings.getInstance().getGold() + UserSettings.getInstance().getMaoqiu() * 100.0) {
            if (AppSettings.getInstance().isEggTips()) {
                draw(lotterieModel);
            } else {
                // The flag is stored before the tip is shown, so the tip appears at most once even
                // if the draw is never confirmed.
                AppSettings.getInstance().setEggTips(true);
                AlertDialog.create(mContext)
                        .setContent("金币不足的时候将直接使用毛球进行购买")
                        .setRightButtonTitle("知道了")
                        .setRightButtonClicklistener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        draw(lotterieModel);
                                    }
                                })
                        .setSingleButton(true).show();
            }
        } else {
            // If neither balance is enough, the recharge dialog opens with the draw cost as its
            // price.
            AlertDialog.create(mContext)
                    .setContent("您当前钱包余额不足，请先进行充值")
                    .setRightButtonTitle("立即充值")
                    .setRightButtonClicklistener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (giftChargeDialog != null && giftChargeDialog.isShowing()) {
                                        giftChargeDialog.dismiss();
                                    }
                                    giftChargeDialog = GiftChargeMoneyDialog.createWithPrice(mContext, lotterieModel.getCoinValue());
                                    giftChargeDialog.show();
                                }
                            }
                    ).show();
        }
    }

    /**
     * 抽奖
     */
    protected void draw(final LotterieModel lotterieModel) {
        // Both buttons stay disabled until a failure path re-enables them, which blocks a second
        // draw while one is in flight.
        oneDrawLayout.setClickable(false);
        tenDrawLayout.setClickable(false);
        showBaseLoadingDialog();
        CapsuleStationPresenter presenter = new CapsuleStationPresenter();
        // The server request carries the activity id and the chosen entry's lottery type.
        presenter.loadRandom(activityId, lotterieModel.getLotteryType(), new HttpCallback() {
            @Override
            public void onSuccess(Object tag) {
                handleDrawResponse((EggRandomRespBean) tag);
            }

            public void handleDrawResponse(EggRandomRespBean resp) {
                // The loading dialog is dismissed before any branch runs, a null response
                // included.
                dismissBaseLoadingDialog();
                if (resp != null) {
                    if (resp.getResultCode() == 0) {
                        //请求个人信息
                        resultDialog.showGifts(resp.getData().getRewards());
                        // Account info is refreshed after the draw; on completion a
                        // ChatRoomToggleEvent is posted, and handleChargeEvent uses it to redraw
                        // the coin text from UserSettings.
                        new UserInfoPresenter().requestAccountInfo(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new ChatRoomToggleEvent());
                            }
                        }, ChannelUtils2.getChannel());
                        playExplodeAnimation();
                    } else if (resp.getResultCode() == 890000) {
                        ToastUtils.showToast("金币余额不足，请充值");
                        oneDrawLayout.setClickable(true);
                        tenDrawLayout.setClickable(true);
                        if (giftChargeDialog != null && giftChargeDialog.isShowing()) {
                            giftChargeDialog.dismiss();
                        }
                        giftChargeDialog = GiftChargeMoneyDialog.createWithPrice(mContext, lotterieModel.getCoinValue());
                        giftChargeDialog.show();
                    } else {
                        // Any other code shows the server message and re-enables drawing.
                        ToastUtils.showToast(resp.getMessage());
                        oneDrawLayout.setClickable(true);
                        tenDrawLayout.setClickable(true);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                oneDrawLayout.setClickable(true);
                tenDrawLayout.setClickable(true);
                dismissBaseLoadingDialog();
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    /**
     * Plays the explode animation on apngImage with a count of 1; the result dialog follows either
     * way, whether the animation ends or play fails.
     */
    private void playExplodeAnimation() {
        try {
            apngImage.setVisibility(View.VISIBLE);
            ApngLoader.play("assets://explode.png", apngImage, 1, new ApngCallbackWrapper(new AnimationListener() {
                @Override
                public void onAnimationStart(ApngDrawable apngDrawable) {

                }

                @Override
                public void onAnimationEnd(ApngDrawable apngDrawable) {
                    // The drawable is cleared and the view hidden so the last frame does not stay
                    // over the page once the result appears.
                    apngImage.setBackground(null);
                    apngImage.setImageDrawable(null);
                    apngImage.setVisibility(View.GONE);
                    resultDialog.show();
                }

                @Override
                public void onAnimationRepeat(ApngDrawable apngDrawable) {

                }
            }));
        } catch (Exception e) {
            // If ApngLoader.play throws, the rewards are shown without the animation.
            resultDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cs_knapsack://背包
                // A new KnapsackDialog is built on each click, unlike the other dialogs, which are
                // created once in init.
                KnapsackDialog knapsackDialog = new KnapsackDialog(mContext, activityId);
                knapsackDialog.show();
                break;
            case R.id.lay_cs_one_btn:
                tryDraw(0);
                break;
            case R.id.lay_cs_ten_btn:
                tryDraw(1);
                break;
            case R.id.lay_cs_user_title://个人称号
                userDialog.show();
                break;
            case R.id.lay_gold://充值
                if (giftChargeDialog != null && giftChargeDialog.isShowing()) {
                    giftChargeDialog.dismiss();
                }
                giftChargeDialog = GiftChargeMoneyDialog.create(mContext);
                giftChargeDialog.show();
                break;
            case R.id.lay_prize://奖池
                prizeDialog.show();
                break;
            case R.id.lay_rules://规则
                rulesDialog.show();
                break;
            case R.id.share://分享
                // Share waits for home data, since the title, text, icon and link all come from
                // it.
                if (homeData == null) return;
                shareDialog.setTitle(homeData.getShareTitle());
                shareDialog.setDesc(homeData.getShareContent());
                shareDialog.setImageUrl(homeData.getShareIcon());
                shareDialog.setLink(homeData.getShareLink());
                shareDialog.show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChatRoomToggleEvent chatEvent) {
        if (goldText != null) {
            goldText.setText(NumberUtils.formatInteger(UserSettings.getInstance().getGold()));
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return null;
    }
}
