/*
 * Binds the answer payload to a list of ServerZoneModel entries, one per game server zone.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.ServerZoneModel;

import java.util.ArrayList;

/**
 * The game server zones of a skill.
 */
public class GameServerListRespBean extends BaseRespBean<ArrayList<ServerZoneModel>> {

    private static final long serialVersionUID = 1851407138099904404L;
}
