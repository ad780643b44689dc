/*
 * Serializable card data made of six strings, background URL, game icon URL, player name, game
 * server, player level and platform, each with a getter and setter.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes one from the class's shape, and changing its
 * members changes that id.
 */
public class ShareCardModel implements Serializable {
    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    private String bgUrl;
    private String gameIconUrl;
    private String playerName;
    private String gameServer;
    /**
     * The level is kept as text, so no numeric checks or numeric ordering apply to it.
     */
    private String playerLevel;
    private String platform;
}
