/*
 * Copies launch extras from the intent into a ChatRoomActivity. The "action" string goes into
 * chatRoomId, the "OriginModel" Parcelable into originModel, and isGrabOrder defaults to false.
 * The serialization service is looked up but not used.
 */
package com.briladex.play.chatroom.base.template;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.utils.event.OriginModel;

public class ChatRoomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatRoomActivity substitute = (ChatRoomActivity)target;
    substitute.chatRoomId = substitute.getIntent().getStringExtra("action");
    substitute.originModel = (OriginModel) substitute.getIntent().getParcelableExtra("OriginModel");
    // A missing "isGrabOrder" extra yields false.
    substitute.isGrabOrder = substitute.getIntent().getBooleanExtra("isGrabOrder", false);
  }
}
