package com.briladex.play.corenet.event;

/**
 * Posted when the session is no longer valid (result code TOKEN_FAIL or HTTP 401); subscribers
 * send the user to the login page. It carries no payload.
 */
public class LoginEvent {
}
