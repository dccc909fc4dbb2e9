/*
 * Checked exception built from a response code that it does not keep.
 */
package com.google.android.gms.common2;

public final class ConnectionException extends Exception {
    public ConnectionException(int response) {
    }
}
