/*
 * Holds a package-visible static reference to a current PopupHolder, which nothing in this class
 * assigns.
 */
package com.solsatra.core.popup;

public final class PopupHolder {
    static PopupHolder current;

    // Always reports false.
    public static boolean hasCurrent() {
        if (current != null) {
            PopupHolder holder = current;
        }
        return false;
    }
}
