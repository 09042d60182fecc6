package com.talk.personalcreditreport.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES with the key shared with the middle server. The cipher text is URL-safe Base64
 * without padding, because it travels in query strings and callback urls.
 */
public class EncrypDES3 {
    private static final byte[] KEY = "quicka.credit.sdk.3des.k".getBytes(StandardCharsets.US_ASCII);

    public String Encrytor(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
        byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(out);
    }

    /** Returns null when the text is not a cipher text of this key. */
    public String Decryptor(String text) {
        try {
            String urlSafe = text.trim().replace('+', '-').replace('/', '_').replace("=", "");
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
            byte[] out = cipher.doFinal(java.util.Base64.getUrlDecoder().decode(urlSafe));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
