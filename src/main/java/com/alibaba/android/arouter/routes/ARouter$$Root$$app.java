/*
 * Fills the map ARouter passes in with the app module's route groups, so any path in the "go"
 * group is looked up through the one group class registered here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root of the app module's routes: the one group "go" and the class that holds its routes.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("go", ARouter$$Group$$go.class);
  }
}
