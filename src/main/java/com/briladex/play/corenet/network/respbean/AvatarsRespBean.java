/*
 * Response with an ArrayList payload; hasData is true even when the list is empty.
 */
package com.briladex.play.corenet.network.respbean;

import java.util.ArrayList;

/**
 * The default avatars (image urls).
 */
public class AvatarsRespBean extends BaseRespBean<ArrayList<String>> {

    private static final long serialVersionUID = -8160833283698231401L;
}
