/*
 * Base of the response beans, adding hasData, which is true whenever the inherited data field is
 * non-null, even for an empty string or an empty list.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * A result whose payload "data" is read as type T; the data views read it as the BaseDataEntity
 * it is.
 */
public class BaseRespBean<T> extends BaseDataEntity<T> {

    private static final long serialVersionUID = -1650314525925170346L;

    public boolean hasData() {
        return data != null;
    }
}
