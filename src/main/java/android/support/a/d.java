package android.support.a;

import android.os.IInterface;

/**
 * Binder interface whose only method, I(), returns a String.
 */
public interface d extends IInterface {

    String I();

}
