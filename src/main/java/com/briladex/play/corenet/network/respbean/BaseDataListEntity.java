/*
 * Like BaseDataEntity, but the payload is wrapped in ResultData<Data> instead of a bare Data, so
 * getData returns the wrapper.
 */
package com.briladex.play.corenet.network.respbean;

public class BaseDataListEntity<Data> extends ResultEntity {

    private static final long serialVersionUID = -4972020855274921367L;
    protected ResultData<Data> data;

    public ResultData<Data> getData() {
        return data;
    }

    public void setData(ResultData<Data> data) {
        this.data = data;
    }
}
