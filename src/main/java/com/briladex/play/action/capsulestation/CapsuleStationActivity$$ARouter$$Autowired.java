/*
 * Fills CapsuleStationActivity's activityId from the launching intent's long extra of that name,
 * using 0 when the extra is absent; the activity treats 0 as invalid and finishes.
 */
package com.briladex.play.action.capsulestation;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CapsuleStationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CapsuleStationActivity substitute = (CapsuleStationActivity)target;
    substitute.activityId = substitute.getIntent().getLongExtra("activityId", 0L);
  }
}
