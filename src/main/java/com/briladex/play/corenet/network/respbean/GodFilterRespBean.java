/*
 * Keeps each filter as unparsed JSON text, which leaves callers to pick the model class by list
 * position.
 */
package com.briladex.play.corenet.network.respbean;

import java.util.ArrayList;

/**
 * The home filters of a skill, each one a JSON text; callers expect three and parse the first
 * two as GodFilterModel and the third as GodFilterModelV2.
 */
public class GodFilterRespBean extends BaseRespBean<ArrayList<String>> {

    private static final long serialVersionUID = 5563641653787557610L;
}
