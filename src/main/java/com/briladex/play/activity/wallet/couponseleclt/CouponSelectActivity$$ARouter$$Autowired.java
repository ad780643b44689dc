/*
 * Fills CouponSelectActivity's order fields from the launching intent. The two ids and the price
 * come from their typed extras, with zero defaults. The three strings come from their KEY_ extras.
 * coupon is filled by parsing the "coupon" string extra as JSON through the SerializationService.
 * When no such service is registered, coupon is left as it was and only an error is logged, while
 * the other fields are still filled.
 */
package com.briladex.play.activity.wallet.couponseleclt;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.activity.wallet.coupon.CouponModel;

public class CouponSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CouponSelectActivity substitute = (CouponSelectActivity)target;
    substitute.orderUid = substitute.getIntent().getLongExtra("orderUid", 0L);
    substitute.orderSkillId = substitute.getIntent().getLongExtra("orderSkillId", 0L);
    substitute.price = substitute.getIntent().getDoubleExtra("price", 0.0);
    if (null != serializationService) {
      substitute.coupon = serializationService.json2Object(substitute.getIntent().getStringExtra("coupon"), CouponModel.class);
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'couponModel' in class 'CouponSelectActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.orderTime = substitute.getIntent().getStringExtra("KEY_ORDERTIME");
    substitute.activityId = substitute.getIntent().getStringExtra("KEY_ACTIVITYID");
    substitute.orderNum = substitute.getIntent().getStringExtra("KEY_ORDERNUM");
  }
}
