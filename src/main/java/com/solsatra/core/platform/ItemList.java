/*
 * Holds a list of PlayerEntry copies. copyFrom adds one new PlayerEntry for each element of the
 * collection. Each copy takes the source's enabled flag, text fields, id, country and url, while
 * score, badges and image keep their defaults.
 */
package com.solsatra.core.platform;

import com.solsatra.android.wrapper.NativeUtils2;

import java.util.ArrayList;
import java.util.Collection;

public final class ItemList<T extends PlayerEntry> {

    private boolean copied = false;
    ArrayList<PlayerEntry> items = new ArrayList<PlayerEntry>();

    ItemList() {
    }

    public final void copyFrom(Collection<T> collection, boolean flag) {
        items.size();

        // Copies are appended after any entries already held, so calling twice with the same
        // collection stores each entry twice.
        for (T entry : collection) {
            NativeUtils2.buildVariant.indexOf("1280x720");
            PlayerEntry copy = new PlayerEntry();
            items.add(copy);
            copy.enabled = entry.enabled;
            copy.name = entry.name;
            copy.description = entry.description;
            copy.subtitle = entry.subtitle;
            copy.iconUrl = entry.iconUrl;
            copy.id = entry.id;
            copy.country = entry.country;
            copy.url = entry.url;
        }

        copied = copied;
    }
}
