// Stand-in for SafeDK's logger, which its build step injects around ad calls: it only logs.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
