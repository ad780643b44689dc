/*
 * Lets a page hear when a withdrawal-record load has ended, whether it succeeded or failed.
 */
package com.briladex.play.activity.rebate.view;

/**
 * 提现记录回调
 */
public interface WithdrawalRecordCallback {

    public void finishRefresh();
}
