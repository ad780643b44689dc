/*
 * Fills RoomSettingActivity's @Autowired field from the Intent that launched it. inject casts the
 * target and reads the long extra "roomId", which is 0 when the extra is absent.
 */
package com.briladex.play.chatroom.roomsetting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RoomSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RoomSettingActivity substitute = (RoomSettingActivity)target;
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", 0);
  }
}
