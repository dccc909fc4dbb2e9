/*
 * Holds shown and dismissed flags, both starting false; the parent passed in is not kept.
 */
package com.solsatra.core.popup;

public final class PopupFlags {
    boolean shown = false;
    boolean dismissed = false;

    PopupFlags(PopupManager parent) {
    }
}
