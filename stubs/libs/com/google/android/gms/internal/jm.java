package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads internal logger that com.google.android.gms.ads.c.b_2 calls:
 * b logs a warning with its cause.
 */
public final class jm {

    private jm() {
    }

    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
