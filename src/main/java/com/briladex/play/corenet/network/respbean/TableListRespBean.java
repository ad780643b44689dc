/*
 * Binds the payload to a list of TableListModel entries and leaves all filtering to callers.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.TableListModel;

import java.util.ArrayList;

/**
 * The ad and banner slots; callers keep the entries whose location and time fit.
 */
public class TableListRespBean extends BaseRespBean<ArrayList<TableListModel>> {

    private static final long serialVersionUID = 1334426828273246428L;
}
