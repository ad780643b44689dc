/*
 * Decides success by an exact int comparison of resultCode with ResultCode.SUCCESS, so any other
 * code, including an unknown one, counts as failure.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.corenet.network.ResultCode;

import java.io.Serializable;

/**
 * Common frame of every server answer: a result code (0 is success, see ResultCode) and a
 * message for the user.
 */
public class ResultEntity implements Serializable {

    private static final long serialVersionUID = 2460912350226371785L;

    /**
     * The fields are protected, so subclasses such as NoDataRespBean can reach them without the
     * accessors.
     */
    protected int resultCode;
    protected String message;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * No message check is made, so success depends on the code alone.
     */
    public boolean isSuccess() {
        return resultCode == ResultCode.SUCCESS;
    }
}
