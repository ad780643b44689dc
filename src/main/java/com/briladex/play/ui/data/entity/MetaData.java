/*
 * Empty marker type with no members, which page metadata extends.
 */
package com.briladex.play.ui.data.entity;

public interface MetaData {

}
