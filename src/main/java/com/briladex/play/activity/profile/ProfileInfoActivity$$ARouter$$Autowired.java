/*
 * Fills ProfileInfoActivity's userId from the launching intent's "uid" long extra, which is 0 when
 * the extra is absent, after first fetching the router's SerializationService into a field.
 */
package com.briladex.play.activity.profile;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

@SuppressWarnings("ALL")
public class ProfileInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProfileInfoActivity substitute = (ProfileInfoActivity)target;
    substitute.userId = substitute.getIntent().getLongExtra("uid", 0);
  }
}
