/*
 * Binds BaseRespBean to TableListModel as its data type and adds no members of its own.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.TableListModel;

public class BoxFindRespBean extends BaseRespBean<TableListModel> {
}
