/*
 * Sets the system message screen's itemId from the launching Intent's "itemId" extra, using 0 when
 * it is missing. That screen then finishes at once in init.
 */
package com.briladex.play.activity.message.system;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SystemMessageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SystemMessageActivity substitute = (SystemMessageActivity)target;
    substitute.itemId = substitute.getIntent().getIntExtra("itemId", 0);
  }
}
