/*
 * Empty subclass of the JPush JCommonService; the inherited service runs unchanged.
 */
package com.briladex.play.push.service;

import cn.jpush.android.service.JCommonService;

public class CustomJCommonService extends JCommonService {

}
