/*
 * One stat table row, as read back by StatDbManager.queryPending.
 */
package com.briladex.play.stat.db;

import java.io.Serializable;

public class StatDbModel implements Serializable {
    private static final long serialVersionUID = -8467499414515876817L;
    public int id;
    public int status;
    public String data;
}
