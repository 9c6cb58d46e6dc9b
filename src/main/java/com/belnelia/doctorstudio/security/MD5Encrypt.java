/*
 * Hashes text with MD5 and returns the digest as a lowercase hex string.
 */
package com.belnelia.doctorstudio.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class MD5Encrypt {

    /**
     * @return the MD5 of the UTF-8 bytes as 32 lowercase hex digits
     */
    public static String encryptMD5(String text) {
        try {
            // A null text throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a signed byte into 0 to 255, so -1 prints "ff" instead of
                // "ffffffff" and each byte gives exactly two digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are both required on every Java platform, so this is not expected to
            // happen.
            throw new RuntimeException(e);
        }
    }
}
