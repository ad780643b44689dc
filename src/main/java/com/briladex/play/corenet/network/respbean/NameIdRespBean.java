/*
 * Binds the payload to a list of NameIdModel pairs, the same type the game tag list uses.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.NameIdModel;

import java.util.ArrayList;

/**
 * A list of id and name pairs (game stages).
 */
public class NameIdRespBean extends BaseRespBean<ArrayList<NameIdModel>> {

    private static final long serialVersionUID = 162093943924600316L;
}
