package com.zalvilor.android.browser.util;

/**
 * Stands in for the sign-in service, which is not rebuilt here: nothing signs in, so no user is
 * ever logged in.
 */
public class LoginUtils {

    public static boolean isLoggedIn() {
        return false;
    }
}
