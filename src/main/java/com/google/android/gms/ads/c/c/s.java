/*
 * Callback with one method; r calls Dw when it or its close button is clicked.
 */
package com.google.android.gms.ads.c.c;

public interface s {
    void Dw();
}
