/*
 * Copies the launching intent's "itemType" int and "itemId" long extras into a MarketActivity's
 * fields, defaulting each to 0 when absent; inject must receive a MarketActivity, since it casts
 * the target unchecked.
 */
package com.briladex.play.activity.market;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MarketActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MarketActivity substitute = (MarketActivity)target;
    substitute.itemType = substitute.getIntent().getIntExtra("itemType", 0);
    substitute.itemId = substitute.getIntent().getLongExtra("itemId", 0L);
  }
}
