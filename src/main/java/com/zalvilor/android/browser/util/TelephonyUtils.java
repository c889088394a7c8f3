package com.zalvilor.android.browser.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtils {

    /**
     * The mobile country code: the first three digits of the network operator. Throws when there
     * is no network operator.
     */
    public static String getMcc(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperator().substring(0, 3);
    }
}
