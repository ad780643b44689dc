/*
 * Copies the "roomId" intent extra into a BlackUsersActivity's roomId field, defaulting to 0 when
 * the extra is absent.
 */
package com.briladex.play.chatroom.blackUsers;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BlackUsersActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BlackUsersActivity substitute = (BlackUsersActivity)target;
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", 0L);
  }
}
