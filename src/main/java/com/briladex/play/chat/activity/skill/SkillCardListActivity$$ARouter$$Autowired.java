/*
 * Copies the activity's routed arguments from its launching Intent into its fields: uid as a long
 * that falls back to 0 when the extra is absent, and account as a string that stays null when
 * absent.
 */
package com.briladex.play.chat.activity.skill;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SkillCardListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a SkillCardListActivity; any other object fails here with a
    // ClassCastException.
    SkillCardListActivity substitute = (SkillCardListActivity)target;
    substitute.uid = substitute.getIntent().getLongExtra("uid", 0L);
    substitute.account = substitute.getIntent().getStringExtra("account");
  }
}
