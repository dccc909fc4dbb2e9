package android.support.v4.f;

import android.view.View;
import android.view.ViewParent;

/**
 * Nested-scrolling calls on a view parent. Type 0 is touch scrolling and goes to the platform
 * ViewParent methods; other types have no platform counterpart, so the parent declines them.
 */
public class ai {
    public static boolean a(ViewParent parent, View child, View target, int axes, int type) {
        if (type != 0) {
            return false;
        }
        return parent.onStartNestedScroll(child, target, axes);
    }

    public static void b(ViewParent parent, View child, View target, int axes, int type) {
        if (type == 0) {
            parent.onNestedScrollAccepted(child, target, axes);
        }
    }

    public static void a(ViewParent parent, View target, int type) {
        if (type == 0) {
            parent.onStopNestedScroll(target);
        }
    }

    public static void a(ViewParent parent, View target, int dx, int dy, int[] consumed, int type) {
        if (type == 0) {
            parent.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    public static void a(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (type == 0) {
            parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    public static boolean a(ViewParent parent, View target, float velocityX, float velocityY) {
        return parent.onNestedPreFling(target, velocityX, velocityY);
    }

    public static boolean a(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
        return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }
}
