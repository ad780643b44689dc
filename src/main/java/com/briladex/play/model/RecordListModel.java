package com.briladex.play.model;

import java.io.Serializable;

/**
 * TODO
 */
public class RecordListModel implements Serializable {
}
