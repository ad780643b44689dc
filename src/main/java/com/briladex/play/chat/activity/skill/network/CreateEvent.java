package com.briladex.play.chat.activity.skill.network;

/**
 * Posted after a skill card was created, so card lists reload.
 */
public class CreateEvent {
}
