/*
 * Stand-in for the channel SDK (sign-in and billing, not rebuilt here): its log, under the
 * tag "DJ_Log".
 */
package com.dj.tools.utils;

import android.util.Log;

public class DJ_Log {

    public static void d(String msg) {
        Log.d("DJ_Log", msg);
    }
}
