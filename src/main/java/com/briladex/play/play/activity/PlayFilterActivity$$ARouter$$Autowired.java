/*
 * Copies the "skillId" and "skillName" extras of the target's Intent into the PlayFilterActivity
 * fields of the same names. skillId falls back to 0 when absent, which makes that activity close
 * itself.
 */
package com.briladex.play.play.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlayFilterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PlayFilterActivity, or the cast throws ClassCastException.
    PlayFilterActivity substitute = (PlayFilterActivity)target;
    substitute.skillId = substitute.getIntent().getIntExtra("skillId", 0);
    substitute.skillName = substitute.getIntent().getStringExtra("skillName");
  }
}
