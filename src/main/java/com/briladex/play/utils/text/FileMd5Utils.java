/*
 * Computes the MD5 of a file by streaming it through MessageDigest in 4096-byte chunks. It returns
 * the digest as text from HexUtils.toHexString, or null if any step throws, for example when the
 * file is missing.
 */
package com.briladex.play.utils.text;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileMd5Utils {

    public static String computeFileMd5(String path) {
        MessageDigest digest;
        BufferedInputStream inputStream = null;
        byte buffer[] = new byte[4096];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            inputStream = new BufferedInputStream(new FileInputStream(path));
            while ((len = inputStream.read(buffer)) > 0)
                digest.update(buffer, 0, len);
            inputStream.close();
            return HexUtils.toHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream when an exception skipped the close inside try.
            if (inputStream != null) {
                try {
                	inputStream.close();
                }catch(Exception ee){
                	ee.printStackTrace();
                }
            }
        }
    }
}
