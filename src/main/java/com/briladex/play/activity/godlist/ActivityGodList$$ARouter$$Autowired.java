/*
 * Copies the "toUid" and "skillId" intent extras into an ActivityGodList's fields when ARouter
 * calls inject on it. It first fetches ARouter's SerializationService, and each field falls back
 * to 0 when its extra is absent.
 */
package com.briladex.play.activity.godlist;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityGodList$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityGodList substitute = (ActivityGodList)target;
    substitute.toUid = substitute.getIntent().getLongExtra("toUid", 0);
    substitute.skillId = substitute.getIntent().getIntExtra("skillId", 0);
  }
}
