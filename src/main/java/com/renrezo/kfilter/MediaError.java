/*
 * Outcome codes that MediaInfo records while probing; NONE means no failure was seen.
 */
package com.renrezo.kfilter;

public enum MediaError {
    NONE,
    ERROR_IO,
    ERROR_UNKNOWN,
    ERROR_INVALID_FILE_TYPE;

    private MediaError() {
    }
}
