/*
 * Same two public fields as TokenInfo: a token and its long expiry time.
 */
package com.briladex.play.token;

public class TokenRecord {
    public String token;
    public long expireTime;
}
