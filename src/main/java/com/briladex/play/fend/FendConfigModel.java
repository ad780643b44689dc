/*
 * Data holder for one tab's settings: its id, name, order, whether it is selected and whether it
 * is shown.
 */
package com.briladex.play.fend;

import com.briladex.play.common.model.BaseModel;

public class FendConfigModel implements BaseModel {
    public int order;
    public boolean selected;
    public boolean show;
    public int tabId;
    public String tabName;
}
