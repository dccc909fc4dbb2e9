package android.support.v4.f;

import android.view.View;

/**
 * View helpers.
 */
public class v {
    /**
     * Stops any nested scroll in progress for the view.
     */
    public static void l(View view) {
        view.stopNestedScroll();
    }
}
