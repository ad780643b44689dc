/*
 * Request bean for the tab fetch that adds nothing to BaseReqBean.
 */
package com.briladex.play.fend;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class FendMainReqBean extends BaseReqBean {
}
