// Stand-in for Tencent MTA (com.tencent.stat.StatMultiAccount): an account type and id.
package com.tencent.stat;

public class StatMultiAccount {

    public enum AccountType {
        UNDEFINED, CUSTOM, QQ_NUM, WECHAT, QQ_OPENID, WECHAT_OPENID, PHONE_NO, EMAIL
    }

    private final AccountType accountType;
    private final String account;

    public StatMultiAccount(AccountType accountType, String account) {
        this.accountType = accountType;
        this.account = account;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getAccount() {
        return account;
    }
}
