package com.briladex.play.model;

import java.io.Serializable;

/**
 * TODO
 */
public class HomeTabListModel implements Serializable {
}
