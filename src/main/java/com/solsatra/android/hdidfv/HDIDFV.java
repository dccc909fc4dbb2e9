/*
 * Produces a random UUID string via UUID.randomUUID and reports its version as the constant "4".
 */
package com.solsatra.android.hdidfv;

import java.util.UUID;

public class HDIDFV {
    public static String randomUuid() {
        UUID randomUuid = UUID.randomUUID();
        return randomUuid.toString();
    }

    public static String uuidVersion() {
        return "4";
    }
}
