package com.briladex.play.base;

/**
 * The signed-in user's wallet balances (gold coins and maoqiu), read from UserSettings.
 */
public class WalletManager {

    private static final WalletManager instance = new WalletManager();

    public static WalletManager getInstance() {
        return instance;
    }

    private WalletManager() {
    }

    public double getGold() {
        return UserSettings.getInstance().getGold();
    }

    public double getMaoqiu() {
        return UserSettings.getInstance().getMaoqiu();
    }
}
