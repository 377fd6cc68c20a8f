package com.zalterio.vbook;

/**
 * Data binding variable ids. The app's layouts bind no variables, so only _all exists.
 */
public class BR {
    public static final int _all = 0;
}
