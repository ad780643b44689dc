/*
 * Serializable pair of a current URL and a list of URLs; the concrete ArrayList type is itself
 * Serializable, so the list serializes along with the model.
 */
package com.briladex.play.js.model;

import com.briladex.play.common.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class JsPreviewImageModel implements BaseModel, Serializable {
    private static final long serialVersionUID = 5952849340482340346L;

    public String curUrl;
    public ArrayList<String> urls;

}
