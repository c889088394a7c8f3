package com.zalvilor.android.browser.util;

// SKELETON placeholder (issue 7): replace with the real class
public class CryptoUtils {
    public static byte[] encrypt(byte[] data) {
        return null;
    }
}
