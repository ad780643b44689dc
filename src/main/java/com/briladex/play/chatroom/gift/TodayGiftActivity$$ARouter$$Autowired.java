/*
 * Copies the "roomId" long extra of the launching intent into TodayGiftActivity.roomId, using 0
 * when the extra is absent; inject must run before anything reads roomId.
 */
package com.briladex.play.chatroom.gift;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TodayGiftActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TodayGiftActivity substitute = (TodayGiftActivity)target;
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", 0L);
  }
}
