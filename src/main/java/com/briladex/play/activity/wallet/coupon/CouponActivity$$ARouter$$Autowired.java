/*
 * Fills CouponActivity's @Autowired uid field from the launching intent's long extra named "uid".
 */
package com.briladex.play.activity.wallet.coupon;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CouponActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CouponActivity substitute = (CouponActivity)target;
        // getLongExtra falls back to 0 when the extra is absent, so a launch without uid leaves
        // the field at 0.
        substitute.uid = substitute.getIntent().getLongExtra("uid", 0L);
    }
}
