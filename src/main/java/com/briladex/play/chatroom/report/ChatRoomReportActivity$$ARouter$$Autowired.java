/*
 * Fills the roomId field of a ChatRoomReportActivity from its launching Intent's "roomId" long
 * extra, defaulting to 0, after first looking up ARouter's SerializationService.
 */
package com.briladex.play.chatroom.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatRoomReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatRoomReportActivity substitute = (ChatRoomReportActivity)target;
    // An absent extra gives 0, which the activity's init treats as a reason to finish.
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", 0);
  }
}
