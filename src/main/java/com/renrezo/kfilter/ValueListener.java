package com.renrezo.kfilter;

/**
 * Listener for a changed integer value.
 */
public interface ValueListener {
    /**
     * Only the new value is passed; the old one is not.
     */
    void onValueChanged(int newValue);
}
