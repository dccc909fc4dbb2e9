// Stand-in for the ads SDK's protocol buffer message base, which this project does not have.
package com.google.android.gms.common;

import java.io.IOException;

public abstract class im {
    public abstract void a(ig output) throws IOException;

    /**
     * Encoded size in bytes.
     */
    public abstract int Hb();
}
