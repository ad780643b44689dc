/*
 * Copies launch extras from the activity's intent into the fields of a BaseChatroomActivity.
 * roomId defaults to 0 and hasPassword to false when their extras are missing. The serialization
 * service is looked up but is not read here.
 */
package com.briladex.play.chatroom.base.template;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.chatroom.base.model.ChatRoom;

public class BaseChatroomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseChatroomActivity substitute = (BaseChatroomActivity)target;
    substitute.roomId = substitute.getIntent().getLongExtra("roomId", 0L);
    substitute.hasPassword = substitute.getIntent().getBooleanExtra("isHasPassword", false);
    // The "chatRoom" extra is read as a Parcelable and cast, so it is null when absent.
    substitute.chatRoom = (ChatRoom) substitute.getIntent().getParcelableExtra("chatRoom");
  }
}
