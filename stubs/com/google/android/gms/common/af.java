// Stand-in for the ads SDK's ad timing record of one request, which this project does not have.
package com.google.android.gms.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class af {
    private final boolean bGf;
    public final String name;
    public final String adSize;
    public final Map<String, Long> durations = new LinkedHashMap<String, Long>();
    private af bGg;

    public af(boolean enabled, String name, String adSize) {
        this.bGf = enabled;
        this.name = name;
        this.adSize = adSize;
    }

    /**
     * Links the request this one belongs to.
     */
    public void c(af parent) {
        this.bGg = parent;
    }

    public ab a(long time) {
        return bGf ? new ab(time) : null;
    }

    /**
     * Records the time from the start stamp to now under the label.
     */
    public boolean a(ab start, long now, String label) {
        if (!bGf) {
            return false;
        }
        durations.put(label, now - start.time);
        return true;
    }
}
