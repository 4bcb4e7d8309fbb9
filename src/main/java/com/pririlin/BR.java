/*
 * Holds the data binding variable ids, with _all as 0.
 */
package com.pririlin;

/** Ids of the bindable variables; the binding classes name only _all (every variable). */
public class BR {
    public static final int _all = 0;
}
