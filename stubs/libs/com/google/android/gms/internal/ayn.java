package com.google.android.gms.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for the Google Mobile Ads internal marker annotation that
 * com.google.android.gms.ads.c.b_2 carries; it means nothing here.
 */
@Target(ElementType.TYPE)
public @interface ayn {
}
