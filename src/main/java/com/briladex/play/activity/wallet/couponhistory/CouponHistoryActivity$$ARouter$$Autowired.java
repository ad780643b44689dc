/*
 * Fills CouponHistoryActivity's uid field from the launching intent's "uid" long extra, with 0
 * when the extra is absent, after looking up the serialization service through ARouter.
 */
package com.briladex.play.activity.wallet.couponhistory;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CouponHistoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CouponHistoryActivity substitute = (CouponHistoryActivity)target;
    substitute.uid = substitute.getIntent().getLongExtra("uid", 0L);
  }
}
