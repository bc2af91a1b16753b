package com.renrezo.kfilter.gl;

/**
 * Small integer helpers for sizes.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * Greatest common divisor by Euclid's algorithm. gcd(a, 0) is a.
     */
    public static int gcd(int a, int b) {
        while (b != 0) {
            int remainder = a % b;
            a = b;
            b = remainder;
        }
        return a;
    }
}
