/*
 * Shows a top-up screen where the user picks a preset charge level or types a whole amount up to
 * 10000, chooses one of two payment options and pays through a web payment page. init builds the
 * layout, loads the level list and an advert banner, and preselects the first level. The text
 * watcher and selectChargeItem keep selectedAmount, selectedLevelId, selectedIndex and the commit
 * button in step. Commit runs a fixed chain: requestOrderToken, then requestCharge with that
 * token, then H5PayActivity started for result, then checkOrderStatus when it returns. On a
 * confirmed order the activity sets RESULT_OK and finishes; otherwise a dialog lets the user query
 * again.
 */
package com.briladex.play.activity.charge;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ChargeListActivity;
import com.briladex.play.activity.H5PayActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chargeevent.ActionRequest102001;
import com.briladex.play.chargeevent.ActionRequest102002;
import com.briladex.play.chargeevent.ActionRequest102003;
import com.briladex.play.chargeevent.ActionRequest102004;
import com.briladex.play.chargeevent.ActionRequest102005;
import com.briladex.play.chargeevent.ActionRequest102006;
import com.briladex.play.chargeevent.ActionRequest102009;
import com.briladex.play.chargeevent.ActionRequest102010;
import com.briladex.play.chargeevent.ActionRequest102013;
import com.briladex.play.chargeevent.ActionRequest102014;
import com.briladex.play.chargeevent.MessageCodeRequest102015;
import com.briladex.play.chargeevent.TypeFilterRequest102011;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.RewardTimeUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.AccountPresenter;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.network.presenter.WalletPresenter;
import com.briladex.play.corenet.network.reqbean.TableListsReqBean;
import com.briladex.play.corenet.network.respbean.ChargeRespBean;
import com.briladex.play.corenet.network.respbean.CheckOrderRespBean;
import com.briladex.play.corenet.network.respbean.OrderTokenRespBean;
import com.briladex.play.corenet.network.respbean.RatioRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;
import com.briladex.play.dialog.ExchangeDialog;
import com.briladex.play.model.RatioModel;
import com.briladex.play.model.TableListModel;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.PayTypeConfig;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.CheckBoxSample;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registered with ARouter under this route path, so it can be opened by path as well as by an
 * explicit Intent.
 */
@Route(path = "/go/charge")
public class ChargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the user's balance, formatted to two decimals from UserSettings once in init and not
     * refreshed later in this class.
     */
    private TextView maoqiuCountView;
    /**
     * noticeView and fraudView are made visible and filled only when the ratio response has
     * openNotice equal to 1.
     */
    private TextView noticeView;
    private TextView fraudView;
    private ImageView adImageView;
    private TextView adNameView;
    /**
     * Charge levels from the ratio response. Index i feeds item view i and is read again by
     * selectChargeItem, so it must be set before any item is selected. Only the first ten entries
     * are shown.
     */
    private ArrayList<RatioModel> ratioList;
    /**
     * Rows of the level grid, revealed by the level count in the ratio callback.
     */
    private View line1View;
    private View line2View;
    private View line3View;
    private View line4View;
    private View line5View;
    private View alipayLayout;
    /**
     * The two checkboxes are kept mutually exclusive by the payment row click handlers. A checked
     * alipayCheck maps to pay type 1 and anything else to 2, in every request and event that sends
     * a type.
     */
    private CheckBoxSample alipayCheck;
    private CheckBoxSample weixinCheck;
    private View weixinLayout;
    private Button commitButton;
    private EditText inputEdit;
    /**
     * Amount sent to accountDeposit: either a typed whole number or the selected level's getFrom()
     * price. beforeTextChanged also writes the pre-edit text here, which afterTextChanged uses to
     * roll back an amount over 10000. Zero here together with selectedLevelId 0 blocks commit.
     */
    private float selectedAmount;
    /**
     * Link opened when fraudView is tapped; it is set only in the openNotice branch and stays null
     * otherwise.
     */
    private String fraudActionUrl;
    /**
     * Deposit response kept after a successful requestCharge; checkOrderStatus reads its order id
     * and does nothing while it is null.
     */
    private ChargeRespBean.DataBean chargeData;
    /**
     * The four view lists are parallel: index i holds the views with suffix i+1, and lines up with
     * ratioList index i and with the type that onClick logs for that item.
     */
    private ArrayList<View> itemViews = new ArrayList();
    private ArrayList<TextView> goldTextViews = new ArrayList();
    private ArrayList<TextView> goldDescViews = new ArrayList();
    private ArrayList<TextView> goldPriceViews = new ArrayList();
    /**
     * Index of the highlighted level, -1 when none. clearItemSelection resets it, and
     * afterTextChanged keeps commit enabled on a zero entry only while it is 0 or more.
     */
    private int selectedIndex = -1;
    /**
     * Level id of the selected preset. 0 marks a typed amount and is passed as is to
     * accountDeposit.
     */
    private int selectedLevelId = 0;

    protected String pageCode() {
        return "mx47";
    }

    /**
     * Binds views in the order their listeners need: the text watcher and the item lists are in
     * place before the ratio request, whose callback indexes itemViews and may call
     * selectChargeItem(0).
     */
    protected void init() {
        setContentView(R.layout.activity_charge);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        // Toolbar back logs its own event before finishing. System back does not go through this
        // listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new ActionRequest102014().onEvent(MXApplication.get());
                ChargeActivity.this.finish();
            }
        });
        // Sends an ActionRequest102009 event on each init, before the remaining views are bound.
        new ActionRequest102009().onEvent(MXApplication.get());
        this.maoqiuCountView = (TextView) findViewById(R.id.maoqiu_count);
        this.noticeView = (TextView) findViewById(R.id.tv_notice);
        this.fraudView = (TextView) findViewById(R.id.tv_fraud);
        // underline the fraud notice link
        this.fraudView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaced all paint flags, which drops anti-aliasing, so it is turned back on
        // after the underline is applied.
        this.fraudView.getPaint().setAntiAlias(true);
        this.adImageView = (ImageView) findViewById(R.id.img_ad_pic);
        this.adNameView = (TextView) findViewById(R.id.tv_ad_name);
        this.alipayLayout = findViewById(R.id.lay_alipay);
        this.alipayLayout.setOnClickListener(this);
        this.weixinLayout = findViewById(R.id.lay_weixin);
        this.weixinLayout.setOnClickListener(this);
        this.alipayCheck = (CheckBoxSample) findViewById(R.id.check_alipay);
        this.weixinCheck = (CheckBoxSample) findViewById(R.id.check_weixin);
        this.commitButton = (Button) findViewById(R.id.commit);
        this.inputEdit = (EditText) findViewById(R.id.input_et);
        // Preselects the option from PayTypeConfig. 2 checks weixinCheck and any other value
        // checks alipayCheck, so exactly one box is checked at start.
        if (PayTypeConfig.getPayType() == 2) {
            this.weixinCheck.setChecked(true);
        } else {
            this.alipayCheck.setChecked(true);
        }
        this.commitButton.setOnClickListener(this);
        this.fraudView.setOnClickListener(this);
        findViewById(R.id.charge_list).setOnClickListener(this);
        findViewById(R.id.tv_charge_help).setOnClickListener(this);
        // Only the digits 0 to 9 are accepted, so no sign, decimal point or space can reach the
        // Integer parsing below.
        this.inputEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            // Saves the text as it was before the edit, so afterTextChanged can restore it when
            // the new number exceeds 10000. For example, typing a 5 after 1234 stores 1234 here;
            // 12345 is then rejected and 1234 is put back.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s != null && !StringUtils.isEmpty(s.toString())) {
                    ChargeActivity.this.selectedAmount = (float) Integer.valueOf(s.toString()).intValue();
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Sets the commit button state after every edit. The setText calls inside this method
            // re-enter the watcher, and the re-entry sees an in-range value, so it settles after
            // one extra pass.
            public void afterTextChanged(Editable s) {
                // Empty text disables paying and resets the label, even if a preset is still
                // highlighted.
                if (s == null || StringUtils.isEmpty(s.toString())) {
                    ChargeActivity.this.commitButton.setEnabled(false);
                    ChargeActivity.this.commitButton.setText("支付");
                    return;
                }
                try {
                    // A string too long for an int throws here. The empty catch below then leaves
                    // the text and the button as they are.
                    int number = Integer.valueOf(s.toString()).intValue();
                    // The limit is inclusive: 10000 passes, while 10001 rolls back to the saved
                    // text with the caret moved to the end.
                    if (number > 10000) {
                        ChargeActivity.this.inputEdit.setText(String.valueOf((int) ChargeActivity.this.selectedAmount));
                        ChargeActivity.this.inputEdit.setSelection(ChargeActivity.this.inputEdit.getText().toString().length());
                        ToastUtils.showToast("单次充值不能超过一万哦");
                    } else {
                        // Strips leading zeros by reformatting the parsed value, so 007 becomes 7;
                        // a single 0 is left as typed.
                        if (s.toString().startsWith("0") && s.toString().length() > 1) {
                            ChargeActivity.this.inputEdit.setText(String.valueOf(number));
                            ChargeActivity.this.inputEdit.setSelection(ChargeActivity.this.inputEdit.getText().toString().length());
                        }
                        // Reads the text again because the branch above may have just rewritten
                        // it.
                        if (Integer.valueOf(ChargeActivity.this.inputEdit.getText().toString()).intValue() > 0) {
                            // A typed positive amount replaces any preset selection.
                            // selectedLevelId is reset here, so no preset level is sent with it.
                            ChargeActivity.this.clearItemSelection();
                            ChargeActivity.this.selectedLevelId = 0;
                            ChargeActivity.this.commitButton.setEnabled(true);
                            ChargeActivity.this.selectedAmount = (float) Integer.valueOf(ChargeActivity.this.inputEdit.getText().toString()).intValue();
                            // The label shows the float, so a typed 50 reads as 50.0.
                            ChargeActivity.this.commitButton.setText("支付·¥" + ChargeActivity.this.selectedAmount);
                        } else if (ChargeActivity.this.selectedIndex >= 0) {
                            ChargeActivity.this.commitButton.setEnabled(true);
                        } else {
                            ChargeActivity.this.commitButton.setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // The rows keep whatever visibility the layout gives them until the ratio callback shows
        // them.
        this.line1View = findViewById(R.id.lay_charge_line1);
        this.line2View = findViewById(R.id.lay_charge_line2);
        this.line3View = findViewById(R.id.lay_charge_line3);
        this.line4View = findViewById(R.id.lay_charge_line4);
        this.line5View = findViewById(R.id.lay_charge_line5);
        View item1View = findViewById(R.id.charge_item1);
        View item2View = findViewById(R.id.charge_item2);
        View item3View = findViewById(R.id.charge_item3);
        View item4View = findViewById(R.id.charge_item4);
        View item5View = findViewById(R.id.charge_item5);
        View item6View = findViewById(R.id.charge_item6);
        View item7View = findViewById(R.id.charge_item7);
        View item8View = findViewById(R.id.charge_item8);
        View item9View = findViewById(R.id.charge_item9);
        View item10View = findViewById(R.id.charge_item10);
        // Item views are added in order 1 to 10, so list position equals the zero-based level
        // index used everywhere else.
        this.itemViews.add(item1View);
        this.itemViews.add(item2View);
        this.itemViews.add(item3View);
        this.itemViews.add(item4View);
        this.itemViews.add(item5View);
        this.itemViews.add(item6View);
        this.itemViews.add(item7View);
        this.itemViews.add(item8View);
        this.itemViews.add(item9View);
        this.itemViews.add(item10View);
        TextView goldTextView1 = (TextView) findViewById(R.id.gold_tv1);
        TextView goldTextView2 = (TextView) findViewById(R.id.gold_tv2);
        TextView goldTextView3 = (TextView) findViewById(R.id.gold_tv3);
        TextView goldTextView4 = (TextView) findViewById(R.id.gold_tv4);
        TextView goldTextView5 = (TextView) findViewById(R.id.gold_tv5);
        TextView goldTextView6 = (TextView) findViewById(R.id.gold_tv6);
        TextView goldTextView7 = (TextView) findViewById(R.id.gold_tv7);
        TextView goldTextView8 = (TextView) findViewById(R.id.gold_tv8);
        TextView goldTextView9 = (TextView) findViewById(R.id.gold_tv9);
        TextView goldTextView10 = (TextView) findViewById(R.id.gold_tv10);
        this.goldTextViews.add(goldTextView1);
        this.goldTextViews.add(goldTextView2);
        this.goldTextViews.add(goldTextView3);
        this.goldTextViews.add(goldTextView4);
        this.goldTextViews.add(goldTextView5);
        this.goldTextViews.add(goldTextView6);
        this.goldTextViews.add(goldTextView7);
        this.goldTextViews.add(goldTextView8);
        this.goldTextViews.add(goldTextView9);
        this.goldTextViews.add(goldTextView10);
        TextView priceTextView1 = (TextView) findViewById(R.id.gold_price1);
        TextView priceTextView2 = (TextView) findViewById(R.id.gold_price2);
        TextView priceTextView3 = (TextView) findViewById(R.id.gold_price3);
        TextView priceTextView4 = (TextView) findViewById(R.id.gold_price4);
        TextView priceTextView5 = (TextView) findViewById(R.id.gold_price5);
        TextView priceTextView6 = (TextView) findViewById(R.id.gold_price6);
        TextView priceTextView7 = (TextView) findViewById(R.id.gold_price7);
        TextView priceTextView8 = (TextView) findViewById(R.id.gold_price8);
        TextView priceTextView9 = (TextView) findViewById(R.id.gold_price9);
        TextView priceTextView10 = (TextView) findViewById(R.id.gold_price10);
        this.goldPriceViews.add(priceTextView1);
        this.goldPriceViews.add(priceTextView2);
        this.goldPriceViews.add(priceTextView3);
        this.goldPriceViews.add(priceTextView4);
        this.goldPriceViews.add(priceTextView5);
        this.goldPriceViews.add(priceTextView6);
        this.goldPriceViews.add(priceTextView7);
        this.goldPriceViews.add(priceTextView8);
        this.goldPriceViews.add(priceTextView9);
        this.goldPriceViews.add(priceTextView10);
        TextView goldDescTextView1 = (TextView) findViewById(R.id.gold_desc_tv1);
        TextView goldDescTextView2 = (TextView) findViewById(R.id.gold_desc_tv2);
        TextView goldDescTextView3 = (TextView) findViewById(R.id.gold_desc_tv3);
        TextView goldDescTextView4 = (TextView) findViewById(R.id.gold_desc_tv4);
        TextView goldDescTextView5 = (TextView) findViewById(R.id.gold_desc_tv5);
        TextView goldDescTextView6 = (TextView) findViewById(R.id.gold_desc_tv6);
        TextView goldDescTextView7 = (TextView) findViewById(R.id.gold_desc_tv7);
        TextView goldDescTextView8 = (TextView) findViewById(R.id.gold_desc_tv8);
        TextView goldDescTextView9 = (TextView) findViewById(R.id.gold_desc_tv9);
        TextView goldDescTextView10 = (TextView) findViewById(R.id.gold_desc_tv10);
        this.goldDescViews.add(goldDescTextView1);
        this.goldDescViews.add(goldDescTextView2);
        this.goldDescViews.add(goldDescTextView3);
        this.goldDescViews.add(goldDescTextView4);
        this.goldDescViews.add(goldDescTextView5);
        this.goldDescViews.add(goldDescTextView6);
        this.goldDescViews.add(goldDescTextView7);
        this.goldDescViews.add(goldDescTextView8);
        this.goldDescViews.add(goldDescTextView9);
        this.goldDescViews.add(goldDescTextView10);
        this.maoqiuCountView.setText(NumberUtils.formatTwoDecimals(UserSettings.getInstance().getMaoqiu()));
        // The loading dialog is dismissed in both callbacks of the ratio request. The banner
        // request below does not touch it.
        showBaseLoadingDialog();
        new AccountPresenter().accountMaoqiuRatioList(new HttpCallback<RatioRespBean>() {
            @Override
            public void onSuccess(RatioRespBean response) {
                ChargeActivity.this.dismissBaseLoadingDialog();
                // A null response, a non-zero result code or missing data counts as failure. The
                // server message is shown when present, and a fixed text otherwise.
                if (response == null || response.getResultCode() != 0 || response.getData() == null) {
                    if (response == null || response.getMessage() == null) {
                        ToastUtils.showToast("获取充值信息失败");
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                } else {
                    // The notice block is filled only when openNotice is 1. With any other value
                    // its views and fraudActionUrl stay untouched.
                    if (response.getData().getOpenNotice() == 1) {
                        ChargeActivity.this.fraudView.setVisibility(View.VISIBLE);
                        ChargeActivity.this.noticeView.setVisibility(View.VISIBLE);
                        ChargeActivity.this.fraudView.setText(response.getData().getTitle());
                        ChargeActivity.this.noticeView.setText(response.getData().getNotice());
                        ChargeActivity.this.fraudActionUrl = response.getData().getAction();
                    }
                    ChargeActivity.this.ratioList = response.getData().getRatioList();
                    if (ChargeActivity.this.ratioList != null) {
                        // Rows appear at counts 1, 3, 5, 7 and 9. For example, 6 levels show rows
                        // 1 to 3 and items 0 to 5, leaving items 6 to 9 as the layout set them.
                        int count = ChargeActivity.this.ratioList.size();
                        if (count > 0) {
                            ChargeActivity.this.line1View.setVisibility(View.VISIBLE);
                        }
                        if (count >= 3) {
                            ChargeActivity.this.line2View.setVisibility(View.VISIBLE);
                        }
                        if (count >= 5) {
                            ChargeActivity.this.line3View.setVisibility(View.VISIBLE);
                        }
                        if (count >= 7) {
                            ChargeActivity.this.line4View.setVisibility(View.VISIBLE);
                        }
                        if (count >= 9) {
                            ChargeActivity.this.line5View.setVisibility(View.VISIBLE);
                        }
                        // At most ten levels are bound because only ten item views exist, so a
                        // longer list is cut without error. Click listeners are attached only to
                        // the bound items.
                        for (int i = 0; i < count && i < 10; i++) {
                            ChargeActivity.this.itemViews.get(i).setVisibility(View.VISIBLE);
                            ChargeActivity.this.itemViews.get(i).setOnClickListener(ChargeActivity.this);
                            RatioModel item = ChargeActivity.this.ratioList.get(i);
                            // A null entry still makes its item visible and clickable, but leaves
                            // its texts as they were.
                            if (item != null) {
                                ChargeActivity.this.goldTextViews.get(i).setText(String.valueOf(item.getTo()));
                                ChargeActivity.this.goldPriceViews.get(i).setText("¥" + String.valueOf(item.getFrom()));
                                // The note line is hidden when empty, so the item reserves no
                                // space for it.
                                if (StringUtils.isEmpty(item.getNote())) {
                                    ChargeActivity.this.goldDescViews.get(i).setVisibility(View.GONE);
                                } else {
                                    ChargeActivity.this.goldDescViews.get(i).setVisibility(View.VISIBLE);
                                    ChargeActivity.this.goldDescViews.get(i).setText(item.getNote());
                                }
                            }
                        }
                        // Preselects the first level, which also enables commit and sets the
                        // amount and the level id. All items start unselected, so the toggle in
                        // selectChargeItem turns it on.
                        if (count > 0) {
                            ChargeActivity.this.selectChargeItem(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ChargeActivity.this.dismissBaseLoadingDialog();
                if (error == null || error.getMessage() == null) {
                    ToastUtils.showToast("获取充值信息失败");
                } else {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
        loadAdBanner();
    }

    private void loadAdBanner() {
        // Asks for a single table type and shows the first entry whose time window covers the
        // current time. Failures are ignored, leaving the banner views as laid out.
        new ServicePresenter(MXApplication.get().getApplicationContext()).tableLists(new int[]{TableListsReqBean.MXAdvertAstonMart}, new HttpCallback<TableListRespBean>() {
            @Override
            public void onSuccess(TableListRespBean response) {
                if (response.getResultCode() == 0) {
                    ArrayList<TableListModel> availableList = new ArrayList();
                    // Both ends of the window are inclusive: an entry whose startTime or endTime
                    // equals the current time is kept.
                    long timeMillis = MXApplication.get().getTimeMillis();
                    Iterator it = response.getData().iterator();
                    while (it.hasNext()) {
                        TableListModel listModel = (TableListModel) it.next();
                        if (listModel.getStartTime() <= timeMillis && listModel.getEndTime() >= timeMillis) {
                            availableList.add(listModel);
                        }
                    }
                    // Only the first eligible entry is used. The null check covers the case where
                    // ListUtils.get yields no item, and then nothing is bound.
                    final TableListModel banner = ListUtils.get(availableList, 0);
                    if (banner != null) {
                        GlideUtils.loadImgFromUrl(ChargeActivity.this.mContext, banner.getImageUrl(), ChargeActivity.this.adImageView);
                        ChargeActivity.this.adNameView.setText(banner.getTitle());
                        // The image and the title open the same link. banner is final, so both
                        // listeners capture this entry.
                        ChargeActivity.this.adImageView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                RouterHelper.openUrlWithType(ChargeActivity.this.mContext, banner.getLinkUrl(), banner.getLinkType());
                            }
                        });
                        ChargeActivity.this.adNameView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                RouterHelper.openUrlWithType(ChargeActivity.this.mContext, banner.getLinkUrl(), banner.getLinkType());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    protected boolean registerEventBus() {
        return true;
    }

    /**
     * The white status bar is set again on every resume, including returns from the payment, list
     * and web screens started here.
     */
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
    }

    /**
     * Handles every click registered in this class, chosen by view id. Each level item logs a
     * TypeFilterRequest102011 with its zero-based index as type before selecting that index, so
     * charge_item1 sends 0 and charge_item10 sends 9.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.charge_item1) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(0);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(0);
        } else if (v.getId() == R.id.charge_item2) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(1);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(1);
        } else if (v.getId() == R.id.charge_item3) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(2);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(2);
        } else if (v.getId() == R.id.charge_item4) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(3);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(3);
        } else if (v.getId() == R.id.charge_item5) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(4);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(4);
        } else if (v.getId() == R.id.charge_item6) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(5);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(5);
        } else if (v.getId() == R.id.charge_item7) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(6);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(6);
        } else if (v.getId() == R.id.charge_item8) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(7);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(7);
        } else if (v.getId() == R.id.charge_item9) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(8);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(8);
        } else if (v.getId() == R.id.charge_item10) {
            TypeFilterRequest102011 typeFilterRequest102011 = new TypeFilterRequest102011();
            typeFilterRequest102011.setType(9);
            typeFilterRequest102011.onEvent(MXApplication.get());
            selectChargeItem(9);
        } else if (v.getId() == R.id.lay_weixin) {
            this.weixinCheck.setChecked(true);
            this.alipayCheck.setChecked(false);
        } else if (v.getId() == R.id.lay_alipay) {
            this.weixinCheck.setChecked(false);
            this.alipayCheck.setChecked(true);
        } else if (v.getId() == R.id.commit) {
            // Paying needs a non-zero amount or a preset level; otherwise the click does nothing.
            // A false from RewardTimeUtils.checkAccountStatus also stops it before any request is
            // made.
            if (this.selectedAmount != 0.0f || this.selectedLevelId != 0) {
                if (!RewardTimeUtils.checkAccountStatus(this)) {
                    return;
                }
                // The loading dialog opened here is closed by whichever callback ends the chain:
                // in requestOrderToken on failure, or in requestCharge otherwise.
                showBaseLoadingDialog();
                requestOrderToken();
            } else {
                return;
            }
        } else if (v.getId() == R.id.charge_list) {
            new ActionRequest102010().onEvent(MXApplication.get());
            startActivity(new Intent(this, ChargeListActivity.class));
        } else if (v.getId() == R.id.tv_charge_help) {
            new ActionRequest102013().onEvent(MXApplication.get());
            Intent webIntent = new Intent(this, WebViewActivity.class);
            // REORDER_TO_FRONT brings an existing WebViewActivity forward instead of stacking a
            // new one.
            webIntent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.mqRecordUrl);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(webIntent);
        } else if (v.getId() == R.id.tv_fraud) {
            // fraudActionUrl is passed as stored, which is null when no notice was filled.
            RouterHelper.openUrl(this, this.fraudActionUrl);
        }
    }

    /**
     * Second step of paying, called only from requestOrderToken with a non-empty token. It sends
     * the level id, amount and pay type to accountDeposit. On success it opens the payment page
     * for result with request code 1, which onActivityResult matches.
     */
    private void requestCharge(String orderToken) {
        ActionRequest102003 actionRequest102003 = new ActionRequest102003();
        actionRequest102003.putExtra("type", String.valueOf(this.alipayCheck.isChecked() ? 1 : 2));
        actionRequest102003.onEvent(this);
        // selectedLevelId and selectedAmount are read when the request is built, so an edit made
        // while the request is in flight does not change what was sent.
        new WalletPresenter().accountDeposit(this.selectedLevelId, 1, this.selectedAmount, this.alipayCheck.isChecked() ? 1 : 2, orderToken, new HttpCallback<ChargeRespBean>() {
            @Override
            public void onSuccess(ChargeRespBean response) {
                ChargeActivity.this.dismissBaseLoadingDialog();
                Intent intent;
                // Success needs a non-null response, result code 0 and data. chargeData is stored
                // before the payment page opens, so checkOrderStatus can find the order
                // afterwards.
                if (response != null && response.getResultCode() == 0 && response.hasData()) {
                    ChargeActivity.this.chargeData = response.getData();
                    ActionRequest102004 actionRequest102004 = new ActionRequest102004();
                    actionRequest102004.putExtra("type", String.valueOf(ChargeActivity.this.alipayCheck.isChecked() ? 1 : 2));
                    actionRequest102004.onEvent(MXApplication.get());
                    ActionRequest102005 actionRequest102005 = new ActionRequest102005();
                    actionRequest102005.putExtra("type", String.valueOf(ChargeActivity.this.alipayCheck.isChecked() ? 1 : 2));
                    actionRequest102005.onEvent(MXApplication.get());
                    intent = new Intent(ChargeActivity.this, H5PayActivity.class);
                    intent.putExtra("briladex.intent.extra.WEBVIEW_URL", response.getData().getPayUrl());
                    intent.putExtra("briladex.intent.extra.REFFER", response.getData().getReferer());
                    intent.putExtra("briladex.intent.extra.PAY_TYPE", ChargeActivity.this.alipayCheck.isChecked() ? 1 : 2);
                    ChargeActivity.this.startActivityForResult(intent, 1);
                } else if (response != null && response.getResultCode() == 12315) {
                    // identity verification is required before charging
                    ExchangeDialog dialog = new ExchangeDialog(ChargeActivity.this);
                    dialog.setContent(ChargeActivity.this.getResources().getString(R.string.identity_tips));
                    dialog.show();
                } else if (response != null && response.getMessage() != null) {
                    ToastUtils.showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ChargeActivity.this.dismissBaseLoadingDialog();
                // A transport failure shows its message when there is one; either way the chain
                // ends here with the dialog closed.
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * First step of paying: fetches an order token and hands it to requestCharge. The loading
     * dialog stays open on success because requestCharge dismisses it later.
     */
    private void requestOrderToken() {
        new ActionRequest102001().onEvent(this);
        new OrderPresenter().orderToken(2, new HttpCallback<OrderTokenRespBean>() {
            @Override
            public void onSuccess(OrderTokenRespBean response) {
                // A null response, a non-zero code, no data or an empty token all end the chain
                // here. The MessageCodeRequest102015 event is sent in every such case, but its
                // message and code are filled only when the response carries a message.
                if (response == null || response.getResultCode() != 0 || !response.hasData() || StringUtils.isEmpty(response.getData())) {
                    ChargeActivity.this.dismissBaseLoadingDialog();
                    MessageCodeRequest102015 messageCodeRequest102015 = new MessageCodeRequest102015();
                    if (!(response == null || response.getMessage() == null)) {
                        messageCodeRequest102015.setMsg(response.getMessage());
                        messageCodeRequest102015.setCode(response.getResultCode());
                        ToastUtils.showToast(response.getMessage());
                    }
                    messageCodeRequest102015.onEvent(ChargeActivity.this);
                    return;
                }
                // requestCharge is started before the ActionRequest102006 event is sent; both
                // happen only on success.
                ChargeActivity.this.requestCharge(response.getData());
                new ActionRequest102006().onEvent(ChargeActivity.this);
            }

            @Override
            public void onFailure(HttpError error) {
                ChargeActivity.this.dismissBaseLoadingDialog();
                MessageCodeRequest102015 messageCodeRequest102015 = new MessageCodeRequest102015();
                // On a transport failure only the message is recorded, as there is no result code
                // to set.
                if (!(error == null || error.getMessage() == null)) {
                    messageCodeRequest102015.setMsg(error.getMessage());
                    ToastUtils.showToast(error.getMessage());
                }
                messageCodeRequest102015.onEvent(ChargeActivity.this);
            }
        });
    }

    /**
     * Offers a retry: the right button calls checkOrderStatus again, which can show this dialog
     * again, so the user can keep querying until the order is confirmed.
     */
    private void showCheckOrderFailDialog() {
        AlertDialog.create(this).setContent("系统查询到支付结果为：支付失败\n如若已充值成功，可稍后点击查询结果。").setRightButtonClicklistener(new View.OnClickListener() {
            public void onClick(View view) {
                ChargeActivity.this.checkOrderStatus();
            }
        }).setRightButtonTitle("查询结果").show();
    }

    /**
     * Any return from the payment page with request code 1 triggers a status check, whatever its
     * resultCode, because the outcome is taken from the order check and not from resultCode.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            checkOrderStatus();
        }
    }

    /**
     * Queries the stored order and treats only result code 0 with data equal to 1 as paid. Any
     * other response, or a transport failure, opens the retry dialog. Without chargeData it
     * returns with no request and no dialog.
     */
    private void checkOrderStatus() {
        if (this.chargeData != null) {
            showBaseLoadingDialog();
            new AccountPresenter().checkOrder(this.chargeData.getOrderId(), 2, new HttpCallback<CheckOrderRespBean>() {
                @Override
                public void onSuccess(CheckOrderRespBean response) {
                    ChargeActivity.this.dismissBaseLoadingDialog();
                    if (response == null || response.getResultCode() != 0 || response.getData() != 1) {
                        ChargeActivity.this.showCheckOrderFailDialog();
                        return;
                    }
                    ActionRequest102002 actionRequest102002 = new ActionRequest102002();
                    actionRequest102002.putExtra("type", String.valueOf(ChargeActivity.this.alipayCheck.isChecked() ? 1 : 2));
                    actionRequest102002.onEvent(MXApplication.get());
                    ToastUtils.showToast("充值成功");
                    // Requests fresh user info for the current channel after a confirmed charge,
                    // before the screen closes.
                    new UserInfoPresenter().requestUserInfo(ChannelUtils2.getChannel());
                    // RESULT_OK tells the caller the charge succeeded before this screen closes.
                    ChargeActivity.this.setResult(RESULT_OK);
                    ChargeActivity.this.finish();
                }

                @Override
                public void onFailure(HttpError error) {
                    ChargeActivity.this.dismissBaseLoadingDialog();
                    ChargeActivity.this.showCheckOrderFailDialog();
                }
            });
        }
    }

    /**
     * Unhighlights every item and sets selectedIndex to -1. It leaves selectedAmount and
     * selectedLevelId for the caller to set.
     */
    private void clearItemSelection() {
        for (int i = 0; i < this.itemViews.size(); i++) {
            this.itemViews.get(i).setSelected(false);
        }
        this.selectedIndex = -1;
    }

    /**
     * Toggles the item at index and unhighlights all the others. Tapping an already highlighted
     * item therefore turns it off and disables commit; tapping it again turns it back on and sets
     * the amount, level id and label. index must be valid for both itemViews and ratioList.
     */
    private void selectChargeItem(int index) {
        this.selectedIndex = index;
        int count = ListUtils.size(this.itemViews);
        for (int i = 0; i < count; i++) {
            if (i != index) {
                this.itemViews.get(i).setSelected(false);
            }
        }
        // The toggle relies on the other items having been cleared first, so at most one item
        // stays highlighted.
        this.itemViews.get(index).setSelected(!this.itemViews.get(index).isSelected());
        if (this.itemViews.get(index).isSelected()) {
            this.selectedIndex = index;
            this.commitButton.setEnabled(true);
            // Selecting a preset overwrites both the amount and the level id. The commit check and
            // accountDeposit then send the preset's getFrom() price together with its level id.
            this.selectedAmount = this.ratioList.get(index).getFrom();
            this.selectedLevelId = this.ratioList.get(index).getLevelId();
            this.commitButton.setText("支付·¥" + this.selectedAmount);
            return;
        }
        this.commitButton.setEnabled(false);
        this.commitButton.setText("支付");
    }
}
