/*
 * Reads the "pageType" int extra from the launch intent of the target FollowFansActivity into its
 * pageType field, using 0 when the extra is absent. It first fetches a SerializationService
 * through ARouter, though this injection never uses it.
 */
package com.briladex.play.activity.followfans;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FollowFansActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowFansActivity substitute = (FollowFansActivity)target;
    substitute.pageType = substitute.getIntent().getIntExtra("pageType", 0);
  }
}
