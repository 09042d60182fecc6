package com.talk.personalcreditreport.utils;

/**
 * Base64 text for values kept in SharedPreferences.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** An empty or malformed text decodes to no bytes. */
    public static byte[] decode(String text) {
        try {
            return java.util.Base64.getMimeDecoder().decode(text == null ? "" : text);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
