/*
 * When ARouter injection runs on a GiftMessageActivity, this class sets the activity's itemId from
 * the launching intent's "itemId" int extra, using 0 if the extra is absent.
 */
package com.briladex.play.activity.message.gift;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GiftMessageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GiftMessageActivity substitute = (GiftMessageActivity)target;
    substitute.itemId = substitute.getIntent().getIntExtra("itemId", 0);
  }
}
