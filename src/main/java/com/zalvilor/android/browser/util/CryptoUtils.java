/*
 * Encrypts a byte array with AES in one doFinal call, using the bytes of AppConfig.AES_KEY as the
 * key.
 */
package com.zalvilor.android.browser.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具
 */
public class CryptoUtils {

    /**
     * AES encryption with the key from AppConfig; null on failure.
     */
    public static byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // Those bytes must number 16, 24 or 32; otherwise init fails and null comes back.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AppConfig.AES_KEY.getBytes(), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
