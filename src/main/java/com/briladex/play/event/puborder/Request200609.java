package com.briladex.play.event.puborder;

/**
 * The publish-order dialog's banner event; it reports the same action code "200609" as
 * {@link com.briladex.play.event.playmate.Request200609}.
 */
public class Request200609 extends com.briladex.play.event.playmate.Request200609 {
}
