/*
 * Fills a SkillDetailActivity's uid and skillId fields from its launching intent's "uid" and
 * "skillId" extras whenever ARouter calls inject on it.
 */
package com.briladex.play.activity.skill;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SkillDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SkillDetailActivity substitute = (SkillDetailActivity)target;
    // A missing extra yields 0, which SkillDetailActivity.init treats as invalid.
    substitute.uid = substitute.getIntent().getLongExtra("uid", 0L);
    substitute.skillId = substitute.getIntent().getIntExtra("skillId", 0);
  }
}
