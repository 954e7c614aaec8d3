package com.dream.era.tools.prompter.utils;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (DESede) text as Base64: the backend sends UserData.userInfo this way, and the app
 * decrypts it with the same key.
 */
public class DES3Utils {
    // 24-byte DESede key shared with the backend
    private static final String KEY = "prompter-userinfo-3des-k";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static String decryptBase64(String base64) throws GeneralSecurityException {
        byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(base64, Base64.DEFAULT));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
        return cipher;
    }
}
