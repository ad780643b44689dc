package com.briladex.play.corenet.network.respbean;

/**
 * A result whose payload "data" is read as type T.
 */
public class BaseRespBean<T> extends ResultEntity {

    private static final long serialVersionUID = -1650314525925170346L;

    protected T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean hasData() {
        return data != null;
    }
}
