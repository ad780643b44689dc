/*
 * Response type for the games-info request, whose data is a list of GameInfoModel.
 */
package com.briladex.play.chat.activity.skill.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.util.ArrayList;

public class GamesInfoRespBean extends BaseDataEntity<ArrayList<GameInfoModel>> {
}
