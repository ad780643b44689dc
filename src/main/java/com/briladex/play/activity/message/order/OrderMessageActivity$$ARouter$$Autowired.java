/*
 * Copies the "itemId" extra from the launching Intent into the order message screen's itemId
 * field, using 0 when the extra is absent. That screen treats 0 as a reason to close.
 */
package com.briladex.play.activity.message.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderMessageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderMessageActivity substitute = (OrderMessageActivity)target;
    substitute.itemId = substitute.getIntent().getIntExtra("itemId", 0);
  }
}
