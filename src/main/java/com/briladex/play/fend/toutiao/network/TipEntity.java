/*
 * Serializable public-field holder, without logic, for a displayed tip with its app, link targets,
 * duration and template.
 */
package com.briladex.play.fend.toutiao.network;

import java.io.Serializable;

public class TipEntity implements Serializable {
    public String app_name;

    public int display_duration;

    public String display_info;

    public String download_url;

    public String open_url;

    public String package_name;

    public String type;

    public String web_url;

    public String display_template;
}
