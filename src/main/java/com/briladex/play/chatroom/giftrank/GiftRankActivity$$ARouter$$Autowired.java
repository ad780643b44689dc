/*
 * Copies the "roomId" long extra of the launching intent into GiftRankActivity.roomId, using 0
 * when it is absent, which that activity treats as no room and answers with the overall boards.
 */
package com.briladex.play.chatroom.giftrank;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GiftRankActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GiftRankActivity substitute = (GiftRankActivity)target;
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", 0L);
  }
}
