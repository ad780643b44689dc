package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;

/**
 * TODO
 */
public class Pagination implements Serializable {
}
