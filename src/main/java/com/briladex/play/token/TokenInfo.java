/*
 * Carries a token string together with its expiry time as a long.
 */
package com.briladex.play.token;

public class TokenInfo {
    public String token;
    public long expireTime;

}
