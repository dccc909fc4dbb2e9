/*
 * Groups a ready flag, a last key and the config and flags objects, both built from the same
 * parent PopupManager.
 */
package com.solsatra.core.popup;

final class PopupData {
    boolean ready = false;
    PopupConfig config;
    PopupFlags flags;
    String lastKey = "";

    PopupData(PopupManager parent) {
        this.config = new PopupConfig(parent);
        this.flags = new PopupFlags(parent);
    }
}
