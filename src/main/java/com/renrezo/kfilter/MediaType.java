/*
 * Media kinds MediaInfo assigns; NONE remains when the file is rejected or probing fails.
 */
package com.renrezo.kfilter;

public enum MediaType {
    NONE,
    VIDEO,
    IMAGE;

    private MediaType() {
    }
}
