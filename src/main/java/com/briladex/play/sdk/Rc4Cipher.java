/*
 * Process-wide RC4 helper that turns UTF-8 text into single-line Base64 and back; JsonPreference
 * uses it for encrypted files. Both methods are synchronized on the one instance, build a fresh
 * Cipher on each call from the key field, and return their input unchanged when any step throws.
 */
package com.briladex.play.sdk;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Rc4Cipher {

    private static Rc4Cipher instance = null;

    private byte[] key = null;

    private Rc4Cipher(){}

    public static Rc4Cipher getInstance(){
        if(instance == null){
            synchronized (Rc4Cipher.class){
                if(instance == null){
                    instance = new Rc4Cipher();
                }
            }
        }

        return instance;
    }

    public synchronized String encrypt(String content) {
        try{
            byte[] bcont = content.getBytes(Charset.forName("UTF-8"));
            Cipher cipher = Cipher.getInstance("RC4/ECB/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "RC4");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptBytes = cipher.doFinal(bcont);
            
            // NO_WRAP keeps the output on one line, matching the flag decrypt uses to read it
            // back.
            return Base64.encodeToString(encryptBytes, Base64.NO_WRAP);
        }catch (Exception e){
            return content;
        }
    }

    public synchronized String decrypt(String content){
        try{
            byte[] bcont = content.getBytes(Charset.forName("UTF-8"));
            // Reverses encrypt in the opposite order: Base64 is undone first, then the RC4
            // keystream is applied again, since RC4 encryption and decryption are the same XOR
            // operation.
            byte[] brcont = Base64.decode(bcont, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("RC4/ECB/NoPadding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "RC4");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encryptBytes = cipher.doFinal(brcont);

            return new String(encryptBytes, "UTF-8");
        }catch (Exception e){
            return content;
        }
    }
}
