/*
 * Binds the payload to a single HomePageList object holding one page of home entries.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.HomePageList;

/**
 * One page of the home list.
 */
public class HomePageRespBean extends BaseRespBean<HomePageList> {

    private static final long serialVersionUID = 3272157782010921879L;
}
