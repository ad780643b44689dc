/*
 * When ARouter injection runs on an ExeMessageActivity, this class sets the activity's itemId from
 * the launching intent's "itemId" int extra, using 0 if the extra is absent.
 */
package com.briladex.play.activity.message.exercise;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExeMessageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExeMessageActivity substitute = (ExeMessageActivity)target;
    substitute.itemId = substitute.getIntent().getIntExtra("itemId", 0);
  }
}
