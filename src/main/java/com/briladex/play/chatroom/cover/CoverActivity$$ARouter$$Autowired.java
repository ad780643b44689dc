/*
 * Injects CoverActivity's routed arguments: inject casts the target and copies the intent's long
 * extra into its roomId field.
 */
package com.briladex.play.chatroom.cover;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CoverActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CoverActivity substitute = (CoverActivity)target;
        // Falls back to 0 when the intent has no roomId extra.
        substitute.roomId = substitute.getIntent().getLongExtra("roomId", 0L);

    }
}
