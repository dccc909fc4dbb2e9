/*
 * Empty class with no fields or methods; PopupManager's constructor creates two instances and
 * keeps neither.
 */
package com.solsatra.core.popup.base;

public final class PopupBase {
}
