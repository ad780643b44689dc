/*
 * Copies the "uid" intent extra into a GiftWallActivity when ARouter injects its autowired fields,
 * and looks up the router's SerializationService on the way.
 */
package com.briladex.play.activity.giftwall;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GiftWallActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GiftWallActivity substitute = (GiftWallActivity)target;
    // A missing extra leaves uid at 0.
    substitute.uid = substitute.getIntent().getLongExtra("uid", 0);
  }
}
