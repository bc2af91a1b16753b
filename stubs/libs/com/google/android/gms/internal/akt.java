package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Google Mobile Ads internal that holds an ad view's settings, as
 * com.google.android.gms.ads.c.b_2 calls it: its listener (a / b), sizes (a / c, the first is the
 * size) and ad unit id (a / e).
 */
public final class akt {

    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public final AdListener b() {
        return adListener;
    }

    public final AdSize c() {
        return adSizes != null ? adSizes[0] : null;
    }

    public final String e() {
        return adUnitId;
    }

    public final void a(AdListener listener) {
        this.adListener = listener;
    }

    public final void a(AdSize[] sizes) {
        this.adSizes = sizes;
    }

    public final void a(String unitId) {
        this.adUnitId = unitId;
    }
}
