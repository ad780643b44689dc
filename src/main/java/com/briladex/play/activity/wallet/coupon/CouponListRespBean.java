/*
 * Response whose data is a list of CouponModel entries.
 */
package com.briladex.play.activity.wallet.coupon;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import java.util.ArrayList;

public class CouponListRespBean extends BaseRespBean<ArrayList<CouponModel>> {

    private static final long serialVersionUID = 1L;

}
