/*
 * Reads the logged-in account number from a private preferences file. Each getInstance call builds
 * a new wrapper over the same file, so instances hold no state of their own.
 */
package com.kangxin.common.byh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in account's data, as login keeps it on the device.
 */
public class VertifyDataUtil {

    public static final String PREFS = "vertify_data";
    public static final String ACCOUNT_NO = "accountNo";

    private final SharedPreferences prefs;

    private VertifyDataUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static VertifyDataUtil getInstance(Context context) {
        return new VertifyDataUtil(context);
    }

    public String getAccountNo() {
        return prefs.getString(ACCOUNT_NO, "");
    }
}
