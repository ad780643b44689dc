/*
 * Registers the app module's route interceptors into the map ARouter passes in, keyed by priority,
 * so the router can build its interceptor chain from the classes listed here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.briladex.play.utils.router.RouterInterceptor;

import java.util.Map;

/**
 * Interceptors of the app module, by priority: RouterInterceptor ("mxarouter", priority 1).
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(1, RouterInterceptor.class);
  }
}
