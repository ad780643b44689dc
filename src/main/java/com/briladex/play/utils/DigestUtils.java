/*
 * Computes SHA-1 of a string's UTF-8 bytes, rendered as hex by HexUtils; sha1 and
 * buildOrderSignature both go through sha1Hex, the latter after serialising a bean to JSON with
 * fastjson.
 */
package com.briladex.play.utils;

import com.alibaba.fastjson.JSON;
import com.briladex.play.utils.text.HexUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests for passwords and request signatures (lower-case hex).
 */
public class DigestUtils {

    public static String sha1(String text) {
        return sha1Hex(text);
    }

    public static String sha1Hex(String text) {
        if (text == null) {
            // Null is hashed as the empty string, so null and "" give the same digest.
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return HexUtils.toHexString(digest.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs an order request: SHA-1 of the request's JSON as filled so far (fields set after
     * this call are not covered).
     */
    public static String buildOrderSignature(Object reqBean) {
        return sha1Hex(JSON.toJSONString(reqBean));
    }
}
