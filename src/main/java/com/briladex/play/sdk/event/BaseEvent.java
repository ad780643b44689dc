package com.briladex.play.sdk.event;

import java.io.Serializable;

/**
 * Base type of the app's EventBus events.
 */
public class BaseEvent implements Serializable {
}
