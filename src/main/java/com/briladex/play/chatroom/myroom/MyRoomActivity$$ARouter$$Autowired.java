/*
 * Fills MyRoomActivity's roomId from the launching intent whenever ARouter injection runs on that
 * activity; inject must be given a MyRoomActivity or the cast fails.
 */
package com.briladex.play.chatroom.myroom;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyRoomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyRoomActivity substitute = (MyRoomActivity)target;
    // A missing "roomId" extra leaves roomId at 0.
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", 0L);
  }
}
