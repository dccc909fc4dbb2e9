// Stand-in for the ads SDK's background task runner, which this project does not have.
package com.google.android.gms.common;

public class dz {
    public static void b(Runnable task) {
        new Thread(task).start();
    }
}
