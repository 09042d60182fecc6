/*
 * Stands in for the key material the credit report servers share: the SDK key (query strings
 * and answers of the middle server), the key under which the credit portal hands out a report and
 * the middle server reads it, and the key that signs middle-server queries.
 */
package com.gartenix.stubserver.credit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class CreditCrypto {
    static final String SDK_KEY = "quicka.credit.sdk.3des.k";
    static final String REPORT_KEY = "quicka.credit.rpt.3des.k";
    static final String SIGN_KEY = "quicka-credit-sign";

    private CreditCrypto() {
    }

    static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "DESede"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the text is no cipher text of this key. */
    static String decrypt(String key, String text) {
        try {
            String urlSafe = text.trim().replace('+', '-').replace('/', '_').replace(' ', '-').replace("=", "");
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "DESede"));
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(urlSafe)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String sign(String plain) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest((plain + SIGN_KEY).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
