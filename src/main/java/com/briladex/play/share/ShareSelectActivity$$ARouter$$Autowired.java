/*
 * Copies the title, desc, imageUrl, shareImage and link string extras of a ShareSelectActivity's
 * launching intent into its same-named fields when ARouter injects it; an absent extra leaves the
 * field null.
 */
package com.briladex.play.share;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareSelectActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ShareSelectActivity, otherwise this cast throws ClassCastException.
    ShareSelectActivity substitute = (ShareSelectActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.desc = substitute.getIntent().getStringExtra("desc");
    substitute.imageUrl = substitute.getIntent().getStringExtra("imageUrl");
    substitute.shareImage = substitute.getIntent().getStringExtra("shareImage");
    substitute.link = substitute.getIntent().getStringExtra("link");
  }
}
