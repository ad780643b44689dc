/*
 * Fills routed extras into BackpackActivity: inject casts the target and copies the int extra
 * "itemType" into its itemType field, using 0 when the extra is absent.
 */
package com.briladex.play.activity.backpack;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BackpackActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BackpackActivity substitute = (BackpackActivity)target;
        substitute.itemType = substitute.getIntent().getIntExtra("itemType", 0);
    }
}
