/*
 * Fills SearchActivity's searchHint field from the "search_hint" intent extra when ARouter injects
 * the activity.
 */
package com.briladex.play.activity.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    // getStringExtra returns null when the extra is missing, and SearchActivity.init then keeps
    // the layout's own hint.
    substitute.searchHint = substitute.getIntent().getStringExtra("search_hint");
  }
}
