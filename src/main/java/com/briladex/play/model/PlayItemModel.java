package com.briladex.play.model;

import java.io.Serializable;

/**
 * TODO
 */
public class PlayItemModel implements Serializable {
}
