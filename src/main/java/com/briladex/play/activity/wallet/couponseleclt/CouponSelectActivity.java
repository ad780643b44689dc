/*
 * Lets the user pick a coupon for an order and returns it to the caller as the "KEY_DATA" extra of
 * an OK result. Callers build the intent with buildIntent or buildIntentBasic. Every onResume
 * reloads CouponSelectList with the order fields that intent carries. A list click clears the
 * current choice, asks for confirmation when the coupon exceeds the price, or accepts the coupon
 * and closes. finish sets the result from the coupon field, so the caller gets whatever is chosen
 * at exit, possibly null.
 */
package com.briladex.play.activity.wallet.couponseleclt;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

@Route(path = "/go/user/wallet/couponselect")
public class CouponSelectActivity extends BaseActivity {
    @Autowired(name = "coupon")
    public CouponModel coupon;
    @Autowired(name = "orderUid")
    public long orderUid;
    @Autowired(name = "orderSkillId")
    public long orderSkillId;
    @Autowired(name = "price")
    public double price;
    @Autowired(name = "KEY_ORDERTIME")
    public String orderTime;
    @Autowired(name = "KEY_ACTIVITYID")
    public String activityId;
    @Autowired(name = "KEY_ORDERNUM")
    public String orderNum;
    private CouponSelectList selectList;

    /**
     * Returns null for a null intent, and also when the result holds no coupon.
     */
    public static CouponModel getCouponFromResult(Intent intent) {
        if (intent == null) {
            return null;
        }
        return (CouponModel) intent.getSerializableExtra("KEY_DATA");
    }

    /**
     * Writes the same extra keys the activity reads back, so these key names must match the
     * injected field names.
     */
    public static Intent buildIntent(Context context, long orderUid, long orderSkillId, double price, CouponModel couponModel, String orderTime, String activityId, String orderNum) {
        Intent intent = new Intent(context, CouponSelectActivity.class);
        intent.putExtra("orderUid", orderUid);
        intent.putExtra("orderSkillId", orderSkillId);
        intent.putExtra("price", price);
        intent.putExtra("coupon", couponModel);
        intent.putExtra("KEY_ORDERTIME", orderTime);
        intent.putExtra("KEY_ACTIVITYID", activityId);
        intent.putExtra("KEY_ORDERNUM", orderNum);
        return intent;
    }

    /**
     * Leaves out the three order strings, so they read as null in the activity and reach the list
     * as null.
     */
    public static Intent buildIntentBasic(Context context, long orderUid, long orderSkillId, double price, CouponModel couponModel) {
        Intent intent = new Intent(context, CouponSelectActivity.class);
        intent.putExtra("orderUid", orderUid);
        intent.putExtra("orderSkillId", orderSkillId);
        intent.putExtra("price", price);
        intent.putExtra("coupon", couponModel);
        return intent;
    }

    /**
     * Missing extras give 0, 0.0 or null, and coupon is read as a Serializable.
     */
    public void initDataFromIntent(Intent intent) {
        this.orderUid = intent.getLongExtra("orderUid", 0);
        this.orderSkillId = intent.getLongExtra("orderSkillId", 0);
        this.price = intent.getDoubleExtra("price", 0.0);
        this.coupon = (CouponModel) intent.getSerializableExtra("coupon");
        this.orderTime = intent.getStringExtra("KEY_ORDERTIME");
        this.activityId = intent.getStringExtra("KEY_ACTIVITYID");
        this.orderNum = intent.getStringExtra("KEY_ORDERNUM");
    }

    protected int getStatusBarColor() {
        return R.color.white;
    }

    protected String pageCode() {
        return "mx74";
    }

    protected boolean registerEventBus() {
        return true;
    }

    protected void init() {
        setContentView(R.layout.activity_coupon_select);
        this.selectList = (CouponSelectList) findViewById(R.id.list_view);
        this.selectList.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<CouponModel>() {

            public void onItemClick(View view, CouponModel item, int position) {
                onCouponClick(view, item, position);
            }

            public void onCouponClick(View view, CouponModel item, int position) {
                // Tapping the coupon that is already selected deselects it but keeps the screen
                // open. Leaving then returns a null coupon.
                if (item.isSelect) {
                    CouponSelectActivity.this.coupon = null;
                    CouponSelectActivity.this.selectList.setCouponModel(null);
                } else if (CouponSelectActivity.this.price < item.ticketPrice) {
                    CouponSelectActivity.this.showOverPriceDialog(item);
                } else {
                    CouponSelectActivity.this.coupon = item;
                    CouponSelectActivity.this.setResultCoupon(item);
                    CouponSelectActivity.this.finish();
                }
            }
        });
        // Handing the incoming coupon to the list before its first load lets the list mark that
        // coupon as selected when its page arrives.
        this.selectList.setCouponModel(this.coupon);
    }

    private void showOverPriceDialog(final CouponModel item) {
        AlertDialog.create(this).setContent("优惠券面额高于订单金额，是否继续使用？").setRightButtonClicklistener(new View.OnClickListener() {
            public void onClick(View v) {
                CouponSelectActivity.this.coupon = item;
                CouponSelectActivity.this.setResultCoupon(item);
                CouponSelectActivity.this.finish();
            }
        }).show();
    }

    private void setResultCoupon(CouponModel item) {
        Intent intent = new Intent();
        intent.putExtra("KEY_DATA", item);
        // The coupon may be null, which means no coupon is chosen.
        setResult(RESULT_OK, intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onResume() {
        super.onResume();
        // selectList is assigned only in init, so this check skips the reload when init has not
        // assigned it.
        if (this.selectList != null) {
            // The list reloads on every resume. The price is sent as its decimal string, so 30.0
            // becomes "30.0".
            this.selectList.startLoad(this.orderUid, this.orderSkillId, this.orderTime, this.activityId, this.orderNum, String.valueOf(this.price));
        }
    }

    public void finish() {
        // Every call to finish, including the ones from clicks and from the dialog, ends by
        // setting the result from the current coupon, and this replaces any result set earlier.
        setResultCoupon(this.coupon);
        super.finish();
    }
}
