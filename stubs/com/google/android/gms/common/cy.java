// Stand-in for the ads SDK's per-Activity ad overlay type, which this project does not have.
package com.google.android.gms.common;

public interface cy {
}
