/*
 * Fills BigImageActivity's package-visible currIndex field from the "currIndex" int extra,
 * defaulting to 0, when ARouter injects into it. The target must be a BigImageActivity or the cast
 * fails.
 */
package com.briladex.play.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BigImageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BigImageActivity substitute = (BigImageActivity)target;
    substitute.currIndex = substitute.getIntent().getIntExtra("currIndex", 0);
  }
}
