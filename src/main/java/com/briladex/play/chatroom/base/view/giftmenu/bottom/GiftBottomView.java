/*
 * Drives the bottom bar of a gift menu, which shows a gold balance, the selected gift count, a
 * send button, a combo progress bar and an exchange entry. Holding send or the progress bar starts
 * a single-thread scheduler that posts a message every 450 ms, and the handler turns each message
 * into an onSend call with the current count until the touch ends. startProgress swaps the content
 * for a countdown of dhTimeout seconds, and the progress listener swaps it back when the countdown
 * finishes. Tapping the count opens a bubble popup of preset counts, plus an optional input row,
 * which writes back through setGiftNum.
 */
package com.briladex.play.chatroom.base.view.giftmenu.bottom;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.base.view.giftmenu.model.GiftNum;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.view.MaxHeighNestedScrollView;
import com.briladex.play.common.view.RectProgressView;
import com.briladex.play.common.view.bubble.ArrowDirection;
import com.briladex.play.common.view.bubble.BubbleLayout;
import com.briladex.play.common.view.bubble.BubblePopupFactory;
import com.briladex.play.event.chat.message.Request103000;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ViewUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GiftBottomView extends RelativeLayout {
    private TextView giftNumView;
    private TextView sendView;
    private View actionView;
    private TextView goldView;
    private View contentView;
    private LinearLayout exchangeLayout;
    private BatterProgressBarView progressBar;
    private RelativeLayout sendLayout;

    /**
     * Preset counts for the popup, built once by initGifts in descending order.
     */
    private ArrayList<GiftNum> gifts;

    /**
     * Count passed to onSend, set to 1 in initViews and changed only through setGiftNum.
     */
    private int giftNum;

    /**
     * Non-null only while a press-and-hold repeat is running, and replaced on each new press.
     */
    private ScheduledExecutorService executor;

    /**
     * Static, so the value is shared by every instance, and it decides whether the popup gets an
     * input row at the top.
     */
    private static boolean inputEnabled = true;

    private OnSendListener sendListener;

    /**
     * Combo countdown length in seconds, used by startProgress for the animation length and by the
     * listener for the remaining-seconds label.
     */
    private long dhTimeout = 5;

    public String getPageCode() {
        Context context = getContext();
        if (context instanceof ChatRoomActivity) {
            ((ChatRoomActivity) context).pageCode();
        }
        return "";
    }

    public String getExtSourceId() {
        Context context = getContext();
        if (context instanceof ChatRoomActivity) {
            ((ChatRoomActivity) context).extSourceId();
        }
        return "";
    }

    public interface OnSendListener {
        void onSend(View anchorView, int giftNum);
    }

    public void setDhTimeout(long dhTimeout) {
        this.dhTimeout = dhTimeout;
        // Non-positive values fall back to 5, so setDhTimeout(0) gives a 5-second countdown.
        if (dhTimeout <= 0) {
            this.dhTimeout = 5;
        }
    }

    public void setOnSendListener(OnSendListener listener) {
        sendListener = listener;
    }

    /**
     * Scheduler runs post messages here, so onSend runs on the looper thread of the thread that
     * built the view, not on the executor thread. For both ids the anchor passed is the progress
     * bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.batter_rogress:
                case R.id.gift_send:
                    if (sendListener != null) {
                        sendListener.onSend(progressBar, giftNum);
                    }
                    break;
            }
        }
    };

    public GiftBottomView(Context context) {
        this(context, null);
    }

    public GiftBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Lets child views draw outside this view's bounds.
        setClipChildren(false);

        // Must run before initViews, whose findViewById calls depend on the inflated children.
        inflate(getContext(), R.layout.view_gift_bottom, this);

        initGifts();
        initViews();
    }

    private void initViews() {
        // Registering any listener marks the view clickable, which is what stops taps on its
        // background from reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消费点击事件
            }
        });
        sendLayout = (RelativeLayout) findViewById(R.id.lay_send);
        exchangeLayout = (LinearLayout) findViewById(R.id.exchange);
        giftNumView = (TextView) findViewById(R.id.gift_num);
        sendView = (TextView) findViewById(R.id.gift_send);
        actionView = findViewById(R.id.gift_action);
        goldView = (TextView) findViewById(R.id.tv_gold);
        contentView = findViewById(R.id.lay_content);
        progressBar = (BatterProgressBarView) findViewById(R.id.batter_rogress);

        // The exchange entry is shown only when the switch equals 1, and any other value hides it.
        if (AppSettings.getInstance().getCashExchangeSwitch() == 1) {
            exchangeLayout.setVisibility(VISIBLE);
        } else {
            exchangeLayout.setVisibility(GONE);
        }

        // Turning on CHANGING makes sendLayout also animate size changes of its children, in
        // addition to its appear and disappear animations.
        sendLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        progressBar.setOnProgressListener(new RectProgressView.ProgressListener() {
            @Override
            public void onProgressChanged(float progress, float timerProgress) {
                // Once progress reaches timerProgress, the label is reset to 0s and the content
                // returns in place of the bar.
                if (progress >= timerProgress) {
                    progressBar.setText("连击 " + 0 + "s");
                    contentView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Remaining seconds are dhTimeout - dhTimeout*progress, rounded up and
                    // formatted without decimals. With dhTimeout 5 and progress 0.3, that is
                    // ceil(3.5) = 4, shown as 4s.
                    progressBar.setText("连击 " + NumberUtils.formatWithPattern(Math.ceil(dhTimeout - dhTimeout * progress), "0") + "s");
                }
            }
        });

        // 兑换金币
        exchangeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failing stat report is swallowed so that it cannot block the exchange action
                // below.
                try {
                    StatReporter.getInstance().onClick(getExtSourceId(), getPageCode(), "mx106_1", "mx106_1_16", "",
                            0L, null);
                } catch (Exception e) {

                }
                Context context = view.getContext();
                Request103000 request103000 = new Request103000();
                // The event is fired with type "3" before the charge dialog opens.
                request103000.putExtra("type", "3");
                request103000.onEvent(MXApplication.get());
                GiftChargeMoneyDialog.create(context).show();
            }
        });

        // Press-down starts the repeat keyed by this view's id, which the handler maps to a send.
        // Up or cancel stops it. Returning true consumes every event, so no click listener on this
        // view fires.
        progressBar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startSendRepeat(v.getId());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopSendRepeat();
                    break;
            }
            return true;
        });

        sendView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        // Reported once per press, not on every repeated send.
                        StatReporter.getInstance().onClick(getExtSourceId(), getPageCode(), "mx106_1", "mx106_1_15", "",
                                0L, null);
                    } catch (Exception e) {

                    }
                    startSendRepeat(v.getId());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopSendRepeat();
                    break;
            }
            return true;
        });

        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendListener != null) {
                    // A single send with count 0 and the tapped view as anchor, with no repeat.
                    sendListener.onSend(view, 0);
                }
            }
        });

        giftNumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showGiftNumPopup(view.getContext(), view, inputEnabled);
            }
        });

        giftNum = 1;
        setGiftNum(giftNum);
        refreshGold();
    }

    /**
     * Hides the content, shows the bar labelled with the full seconds, and animates to 100 over
     * dhTimeout*1000 ms, so 5 gives 5000 ms. The listener set in initViews reverses the swap.
     */
    public void startProgress() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            long time = dhTimeout;
            progressBar.setText("连击 " + time + "s");
            progressBar.animateProgress(100, time * 1000);
        }
    }

    private void initGifts() {
        // The null check means repeated calls from showGiftNumPopup reuse the list instead of
        // adding the eight presets again.
        if (gifts == null) {
            gifts = new ArrayList<>();

            GiftNum gift1 = new GiftNum();
            gift1.name = "生生世世";
            gift1.count = 3344;
            gifts.add(gift1);

            GiftNum gift2 = new GiftNum();
            gift2.name = "一生一世";
            gift2.count = 1314;
            gifts.add(gift2);

            GiftNum gift3 = new GiftNum();
            gift3.name = "我爱你";
            gift3.count = 521;
            gifts.add(gift3);

            GiftNum gift4 = new GiftNum();
            gift4.name = "要抱抱";
            gift4.count = 128;
            gifts.add(gift4);

            GiftNum gift5 = new GiftNum();
            gift5.name = "长长久久";
            gift5.count = 99;
            gifts.add(gift5);

            GiftNum gift6 = new GiftNum();
            gift6.name = "一切顺利";
            gift6.count = 66;
            gifts.add(gift6);

            GiftNum gift7 = new GiftNum();
            gift7.name = "十全十美";
            gift7.count = 10;
            gifts.add(gift7);

            GiftNum gift8 = new GiftNum();
            gift8.name = "一心一意";
            gift8.count = 1;
            gifts.add(gift8);
        }
    }

    public void setGoldText(String text) {
        if (goldView != null) {
            goldView.setText(text);
        }
    }

    public void refreshGold() {
        // The gold value from user settings is shown with two decimals.
        setGoldText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getGold()));
    }

    private void showGiftNumPopup(Context context, View anchorView, boolean inputEnabled) {
        initGifts();

        int radius = DensityUtil.dp2px(16);
        int arrowOffset = radius / 2;
        final BubbleLayout bubbleLayout = createBubble(context, radius, arrowOffset);
        final PopupWindow popupWindow = BubblePopupFactory.create(context, bubbleLayout);
        // Letting the popup take the input method allows the count field to receive the keyboard,
        // and resize mode shrinks the window to make room.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        int height = DensityUtil.dp2px(40);

        MaxHeighNestedScrollView scrollView = new MaxHeighNestedScrollView(context);
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rootLayout);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int perWidth = dm.widthPixels;
        int maxLenth = 0;

        int giftNumTotal = ListUtils.size(gifts);

        // One extra row for the count input, placed first.
        if (inputEnabled) {
            giftNumTotal = giftNumTotal + 1;
        }

        int giftOffset = 0;
        for (int i = 0; i < giftNumTotal; i++) {
            LinearLayout contentView = null;

            // 第一个是输入礼物数量的
            if (inputEnabled && i == 0) {
                // After the input row, giftOffset is 1, so row i reads gifts[i-1]. For example,
                // row 1 shows the first preset.
                giftOffset = giftOffset + 1;
                contentView = (LinearLayout) View.inflate(context, R.layout.view_gift_item_gift_num_input, null);
                contentView.setOrientation(LinearLayout.HORIZONTAL);
                final EditText inputText = (EditText) contentView.findViewById(R.id.et_input);

                contentView.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The parse helper is given 1 as its default, which becomes the count when
                        // the text does not yield a number.
                        int giftNum = NumberUtils.parseIntOrDefault(inputText.getText().toString(), 1);
                        setGiftNum(giftNum);
                    }
                });
            } else {
                final int giftNum = gifts.get(i - giftOffset).count;
                contentView = (LinearLayout) View.inflate(context, R.layout.view_gift_item_gift_num, null);
                contentView.setOrientation(LinearLayout.HORIZONTAL);
                contentView.findViewById(R.id.name).setVisibility(GONE);
                TextView num = (TextView) contentView.findViewById(R.id.num);
                // The count is stored in the tag and read back in the click handler, so every
                // preset row uses the same listener logic.
                contentView.setTag(giftNum);
                num.setText(String.valueOf(giftNum));
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        int giftNum = (int) v.getTag();
                        setGiftNum(giftNum);
                    }
                });
            }

            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Each row is measured at up to screen width and exactly the row height, and the
            // widest one sets the popup width.
            contentView.measure(MeasureSpec.makeMeasureSpec(perWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            if (contentView.getMeasuredWidth() > maxLenth) {
                maxLenth = contentView.getMeasuredWidth();
            }
            rootLayout.addView(contentView);
            // Separators go between rows only, so none follows the last row.
            if (i != giftNumTotal - 1) {
                ViewUtils.addColorBarEnd(rootLayout, 0xFF343749, DensityUtil.dp2px(0.5f));
            }
        }

        // Popup width is the widest row plus 20 dp of padding on each side.
        int width = maxLenth + DensityUtil.dp2px(20) * 2;
        // At most 9 rows count toward the height, and taller lists scroll. With the input row
        // enabled and 9 rows in total, the height is 9*40 + 4 + 40 = 404 dp, because the input row
        // height is added again below.
        int showGiftCount = giftNumTotal > 9 ? 9 : giftNumTotal;
        int scrollHeight = showGiftCount * height + DensityUtil.dp2px(4);
        if (inputEnabled) {
            scrollHeight = scrollHeight + height;
        }
        scrollView.setMaxHeight(scrollHeight);

        // Centres the arrow: half the width minus half the arrow width. A 200 px width with a 48
        // px radius puts it at 100 - 24 = 76.
        bubbleLayout.setArrowPosition((width >> 1) - (radius >> 1));
        bubbleLayout.addView(scrollView, width, scrollHeight);

        // Negative offsets move the popup left by half the anchor width and up by the scroll
        // height plus half the anchor height, so the bubble sits above the anchor.
        int xoff = -anchorView.getWidth() / 2;
        int yoff = -(scrollHeight + anchorView.getHeight() / 2);

        popupWindow.showAsDropDown(anchorView, xoff , yoff, Gravity.BOTTOM);
    }

    /**
     * The arrow points down and is radius wide and radius/2 tall, so with a 16 dp radius it is 16
     * dp by 8 dp.
     */
    private BubbleLayout createBubble(Context context, int radius, int arrowOffset) {
        final BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
        bubbleLayout.setArrowHeight(arrowOffset);
        bubbleLayout.setArrowWidth(radius);
        bubbleLayout.setBubbleColor(0xFF2A2D40);
        bubbleLayout.setStrokeColor(0xFF343749);
        bubbleLayout.setStrokeWidth(1f);
        bubbleLayout.setCornersRadius(DensityUtil.dp2px(10));

        return bubbleLayout;
    }

    /**
     * The value is stored unchecked and shown with the 个 suffix.
     */
    public void setGiftNum(int num) {
        this.giftNum = num;
        if (giftNumView != null) {
            giftNumView.setText(num + "个");
        }
    }

    public int getCurrentGiftNum() {
        return this.giftNum;
    }

    private void startSendRepeat(int viewId) {
        // 定时线程池调度
        stopSendRepeat();
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = viewId;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }, 0, 450, TimeUnit.MILLISECONDS);
    }

    private void stopSendRepeat() {
        if(executor != null) {
            // shutdownNow stops further runs, but messages already posted stay in the handler
            // queue until release clears them.
            executor.shutdownNow();
            executor = null;
        }
    }

    public void release() {
        stopSendRepeat();
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops repeated sends once the view leaves the window.
        release();
    }

    public void showAction() {
        // Animates the swap between content and action within sendLayout. showContent reverses it.
        TransitionManager.beginDelayedTransition(sendLayout);
        contentView.setVisibility(View.GONE);
        actionView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        TransitionManager.beginDelayedTransition(sendLayout);
        contentView.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.GONE);
    }
}
