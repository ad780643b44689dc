/*
 * Serializable record of one message with public fields filled directly, so code reading them must
 * allow for null strings and zero numbers in the fields a category does not use.
 */
package com.briladex.play.activity.message;

import java.io.Serializable;

/**
 * One message of a message-centre category (system, official, order, interaction, gift,
 * activity). Which fields are filled depends on the category.
 */
public class MsgModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    /** 1: a message with an action link or a join request (see status). */
    public int type;
    public String title;
    public String content;
    public String text;
    public String image;
    public long time;

    /** Link opened by the message; linkType 3 opens it for the club in clubId. */
    public String action;
    public int linkType;
    public long clubId;
    /** Join requests: 1 waiting, 2 agreed, 3 refused. */
    public int status;

    /** Sender of interaction and order messages. */
    public long fuid;
    public String avatar;
    public String nickName;

    /** Order messages. */
    public long orderId;
    public String skillName;
    public String skillIcon;
    public String skillImg;
    /**
     * A double, so values such as 12.5 keep their fraction; unit holds the pricing unit text
     * alongside it.
     */
    public double price;
    public String unit;
    /**
     * pushStatus is a string and pushTime a long, both kept as received with no enum or conversion
     * applied here.
     */
    public String pushStatus;
    public long pushTime;
}
