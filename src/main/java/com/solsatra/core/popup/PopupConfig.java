/*
 * Takes the owning PopupManager but neither stores nor uses it.
 */
package com.solsatra.core.popup;

final class PopupConfig {
    PopupConfig(PopupManager parent) {
    }
}
