/*
 * Copies the skillId, account and uid extras from the launching Intent into MsgActivity's fields
 * when ARouter autowiring injects the activity. Missing numbers default to 0 and a missing account
 * leaves null. The serialization service it looks up is stored but not read in this method.
 */
package com.briladex.play.chat.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MsgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object puppetTarget) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MsgActivity substitute = (MsgActivity)puppetTarget;
    substitute.skillId = substitute.getIntent().getIntExtra("skillId", 0) ;
    substitute.account = substitute.getIntent().getStringExtra("account");
    substitute.uid = substitute.getIntent().getLongExtra("uid", 0) ;
  }
}
