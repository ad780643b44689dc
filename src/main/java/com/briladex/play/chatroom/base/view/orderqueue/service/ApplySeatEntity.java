/*
 * Response wrapper whose data payload is an ApplySeatQueue, returned by every applySeat-style
 * endpoint.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

public class ApplySeatEntity extends BaseDataEntity<ApplySeatQueue> {
}
