/*
 * Holds one server option of a game as an id with its display name, and is Serializable like the
 * other game models.
 */
package com.briladex.play.chat.activity.skill.network;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class GameServerModel implements Serializable {
    private int gameServerId;
    private String gameServer;

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof GameServerModel)) {
            return false;
        }
        GameServerModel model = (GameServerModel) obj;
        // Only the id is compared, so two servers with the same gameServerId but different names
        // are equal.
        return model.getGameServerId() == getGameServerId();
    }
}
