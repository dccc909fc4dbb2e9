/*
 * Holds a loaded flag and two vectors, of entries and asset names, that start empty.
 */
package com.solsatra.core.popup;

import java.util.Vector;

public final class PopupAssetList {
    private boolean loaded = false;
    private Vector<android.support.a.c> entries = new Vector<android.support.a.c>();
    Vector<String> assetNames = new Vector<String>();
}
