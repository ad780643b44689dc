/*
 * Copies the "roomId" extra from the launching intent into RoomUsersActivity.roomId, using 0 when
 * the extra is absent, and fetches ARouter's serialization service into a field.
 */
package com.briladex.play.chatroom.users;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RoomUsersActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RoomUsersActivity substitute = (RoomUsersActivity)target;
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", 0L);
  }
}
