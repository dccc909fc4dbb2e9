/*
 * Keeps two string-keyed integer tables; remove takes a key out of scores and records it in
 * pendingRemoval with the value 3.
 */
package com.solsatra.core.platform;

import java.util.Hashtable;

public final class CounterMap {
    Hashtable<String, Integer> pendingRemoval;
    Hashtable<String, Integer> scores;

    public CounterMap() {
        this.scores = new Hashtable();
        this.pendingRemoval = new Hashtable();
    }

    /**
     * A null key throws NullPointerException, because Hashtable rejects null keys.
     */
    public final void remove(String key) {
        this.scores.remove(key);
        this.pendingRemoval.put(key, Integer.valueOf(3));
    }
}
