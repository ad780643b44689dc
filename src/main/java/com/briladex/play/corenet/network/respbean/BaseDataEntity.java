/*
 * Extends ResultEntity with one payload field whose type is picked through the Data parameter.
 */
package com.briladex.play.corenet.network.respbean;

public class BaseDataEntity<Data> extends ResultEntity {

    private static final long serialVersionUID = -4972020855274921367L;
	protected Data data;

    public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

}
