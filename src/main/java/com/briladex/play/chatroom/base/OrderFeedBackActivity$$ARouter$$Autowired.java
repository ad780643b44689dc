/*
 * Injects route arguments into OrderFeedBackActivity. It reads the orderId extra from the
 * activity's launch intent, using 0 when the extra is absent, and looks up the serialization
 * service.
 */
package com.briladex.play.chatroom.base;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderFeedBackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderFeedBackActivity substitute = (OrderFeedBackActivity) target;
    substitute.orderId = substitute.getIntent().getLongExtra("orderId", 0L);
  }
}
