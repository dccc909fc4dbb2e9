/*
 * Gathers several roles on one mutable object: feature toggles gated by build variant, getters
 * over keyed collections, tag- and type-driven writing and sizing of a value or an array of values
 * into an ig output, nested-scroll dispatch from mView to ancestor ViewParents, and a check of
 * purchase data against the stored key D. Nested scrolling shares A, B, C, y and z: c(axes, type)
 * must find and store a parent before the pre-scroll, scroll and fling dispatches do anything, and
 * f(type) clears it again. Writing and sizing both choose the array path when J is set, so their
 * results correspond element by element.
 */
package android.support.a;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ab;
import android.support.v4.app.ac;
import android.support.v4.app.bv;
import android.support.v4.f.ai;
import android.support.v4.f.v;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.solsatra.android.GAND.GloftR20F.S1280x720.GameState;
import com.solsatra.android.wrapper.NativeUtils2;
import com.google.android.gms.a.a.i;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c.d.h;
import com.google.android.gms.ads.c.f_2;
import com.google.android.gms.common.af;
import com.google.android.gms.common.bb;
import com.google.android.gms.common.dq;
import com.google.android.gms.common.ff;
import com.google.android.gms.common.ia;
import com.google.android.gms.common.ib;
import com.google.android.gms.common.ig;
import com.google.android.gms.common.ii;
import com.google.android.gms.common.im;
import com.google.android.gms.common.io;
import com.google.android.gms.common.x;
import com.google.android.gms.tagmanager.aa;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

@dq
public class c<M extends ii<M>, T> implements bb {
    /**
     * Created once in the constructor and returned as-is by z(), A(), B(), D() and C(), so callers
     * work on these same collections.
     */
    public final Set<ib> L;
    public final Map<ib, List<ia>> M;
    public final Map<ib, List<String>> O;
    public final Map<ib, List<ia>> N;
    public final Map<ib, List<String>> P;
    /**
     * When true, a() and g() treat the value as an array and process each non-null element.
     */
    public boolean J;
    public Class<T> I;
    public String K;
    public int Q;
    public int R;
    public int S;
    /**
     * Selects the encoding in b() and i(); 10 and 11 are the only accepted values, and any other
     * value throws IllegalArgumentException.
     */
    public int type;
    /**
     * Written first by b() and passed to io.mN by both b() and i().
     */
    public int tag;
    public CharSequence v_2;
    public int maxRows;
    /**
     * Nested-scrolling parent for type 0; z below holds the one for type 1, both read by g() and
     * written by a(int, ViewParent).
     */
    public ViewParent y;
    public CharSequence x_2;
    public ViewParent z;
    public Set<i> H;
    public View mView;

    /**
     * Nested-scrolling enabled flag; false by default, so every dispatch returns false until
     * setNestedScrollingEnabled(true).
     */
    public boolean A;
    /**
     * Reusable two-element buffer used as consumed when the caller passes null.
     */
    public int[] B;
    public ac E;

    public ab F;
    /**
     * Axes last recorded by onNestedScrollAccepted; reset to 0 by v().
     */
    public int C;
    public long w;
    /**
     * Key string for the purchase check; when it is null, a(String, Intent) returns false.
     */
    public String D;

    public ac G;


    public c() {
        L = new HashSet();
        M = new HashMap();
        O = new HashMap();
        N = new HashMap();
        P = new HashMap();
    }

    public static void a(int character, String isBigPicture) {
        // Calls GameState only when the build variant name contains "1280x720"; otherwise nothing
        // happens.
        if (NativeUtils2.buildVariant.indexOf("1280x720") >= 0) {
            GameState.enableFeature(character);
        }
    }

    public static void b(boolean enabled) {
        if (NativeUtils2.buildVariant.indexOf("1280x720") >= 0) {
            GameState.setFeatureEnabled(enabled);
        }
    }

    public static void b(int character, String name) {
        if (NativeUtils2.buildVariant.indexOf("1280x720") >= 0) {
            GameState.disableFeature(character);
        }
    }

    public static void a(int eventData, int adResourceId, String forCrashLogs) {
        // Dispatches only when SdkBridge.getInstance() is non-null; the array carries eventData, a
        // fixed number and forCrashLogs, and adResourceId is not passed on.
        if (com.solsatra.core.bridge.SdkBridge.getInstance() != null) {
            com.solsatra.core.bridge.SdkBridge.dispatchObjects(51820, new Object[]{
                    eventData,
                    52009,
                    forCrashLogs});
        }
    }

    public Set<ib> z() {
        return this.L;
    }

    public int H() {
        return this.S;
    }

    public int F() {
        return this.Q;
    }

    public int G() {
        return R;
    }

    public Map<ib, List<ia>> D() {
        return N;
    }

    public Map<ib, List<String>> C() {
        return P;
    }

    public Map<ib, List<ia>> A() {
        return M;
    }

    public Map<ib, List<String>> B() {
        return O;
    }

    public synchronized aa y() {
        return null;
    }

    public void p(String name) {
        y().p(name);
    }

    public ia E() {
        return null;
    }

    public String x() {
        return K;
    }

    public x o(String key) {
        x value = (x) ((Map) null).get(key);
        return value != null ? value : x.bFV;
    }

    public boolean b(af request) {
        return ((BlockingQueue) null).offer(request);
    }

    public void a(Object value, ig output) {
        if (this.J) {
            c(value, output);
            return;
        }
        b(value, output);
    }

    /**
     * Writes the tag first, then the value by type. Type 10 calls message.a(output) followed by
     * output.ea with io.mN(tag) and 4; type 11 leaves the switch and reaches output.c. An unknown
     * type throws after the tag is already written. IOException is rethrown as
     * IllegalStateException, so callers only see unchecked exceptions.
     */
    public void b(Object value, ig output) {
        try {
            output.mJ(this.tag);
            switch (this.type) {
                default:
                    throw new IllegalArgumentException(

                            new StringBuilder(24).append("Unknown type ").append(this.type).toString());
                case 10:
                    im message = (im) value;
                    int i = io.mN(this.tag);
                    message.a(output);
                    output.ea(i, 4);
                    return;
                case 11:
            }
            output.c((im) value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void c(Object value, ig output) {
        // java.lang.reflect.Array accepts any array type; a non-array value makes getLength throw
        // IllegalArgumentException. Null elements write nothing, not even a tag.
        int i = Array.getLength(value);
        for (int j = 0; j < i; j++) {
            Object element = Array.get(value, j);
            if (element != null) {
                b(element, output);
            }
        }
    }

    /**
     * Size counterpart of a(), making the same J choice so the size matches what a() writes.
     */
    public int g(Object value) {
        if (this.J) {
            return h(value);
        }
        return i(value);
    }

    /**
     * Sums i() over non-null elements; an empty array or one holding only nulls gives 0, matching
     * c(), which writes nothing for them.
     */
    public int h(Object value) {
        int i = Array.getLength(value);
        int j = 0;
        for (int k = 0; k < i; k++) {
            if (Array.get(value, k) != null) {
                j += i(Array.get(value, k));
            }
        }
        return j;
    }

    /**
     * Type 10 returns twice ig.mI of the io.mN(tag) value plus message.Hb(); type 11 leaves the
     * switch and delegates to ig.b. Unknown types throw, just as in b().
     */
    public int i(Object value) {
        int i = io.mN(this.tag);
        switch (this.type) {
            default:
                throw new IllegalArgumentException("Unknown type " + this.type);
            case 10:
                im message = (im) value;
                return (ig.mI(i) << 1) + message.Hb();
            case 11:
        }
        return ig.b(i, (im) value);
    }

    public int getMaxRows() {
        return maxRows;
    }

    public CharSequence getSender() {
        return x_2;
    }

    public CharSequence getText() {
        return v_2;
    }

    public long getTimestamp() {
        return w;
    }

    /**
     * Records the axes in C through h(); onStopNestedScroll clears them through v(), so
     * getNestedScrollAxes reports 0 after a stop.
     */
    public void onNestedScrollAccepted(View view, View child, int axes) {
        h(axes);
    }

    @Override
    public void a(ff adWebView,
            Map<String, String> params) {
        // The flags are evaluated but not used.
        "1".equals(params.get("transparentBackground"));
        "1".equals(params.get("blur"));
        try {
            if (params.get("blurRadius") != null) {
                Float.parseFloat(params.get("blurRadius"));
            }
        } catch (NumberFormatException e) {
            bv.o(6);
        }
    }

    public int getNestedScrollAxes() {
        return C;
    }

    public void onStopNestedScroll(View v) {
        v();
    }

    public void h(int nestedScrollAxes) {
        this.C = nestedScrollAxes;
    }

    public void v() {
        this.C = 0;
    }

    /**
     * Returns true only when both arguments are non-null, both extras are present, the value h.dH
     * returns for the signed data equals expectedPackage, D is non-null, and a_2.a accepts
     * a_2.h(D), the data and the signature. A package mismatch, a null key or a failed check calls
     * bv.o(5) and returns false; empty data, key or signature calls bv.o(6) and then takes the
     * failed-check path.
     */
    public boolean a(String expectedPackage, Intent purchaseData) {

        if (expectedPackage != null && purchaseData != null) {
            int resp = 0;
            f_2.DW();
            String signedData = purchaseData == null ? null : purchaseData
                    .getStringExtra("INAPP_PURCHASE_DATA");
            f_2.DW();
            String signature = purchaseData == null ? null : purchaseData
                    .getStringExtra("INAPP_DATA_SIGNATURE");
            if (signedData != null && signature != null) {
                String packageName = null;
                f_2.DW();
                packageName = h.dH(signedData);
                if (!expectedPackage.equals(packageName)) {
                    bv.o(5);
                    return false;
                }

                String base64Key = D == null ? null : D;

                if (base64Key == null) {
                    bv.o(5);
                    return false;
                }

                if (base64Key != null) {
                    int resp1 = 6;
                    boolean verified = false;
                    if (TextUtils.isEmpty(signedData) == false && TextUtils
                            .isEmpty(base64Key) == false && TextUtils.isEmpty(signature) == false) {
                        verified = a_2.a(
                                a_2.h(base64Key), signedData,
                                signature);

                    } else {
                        bv.o(resp1);
                    }
                    if (!verified) {
                        resp = 5;
                        bv.o(resp);
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A parent already stored for this type returns true at once. Otherwise, only when enabled,
     * the loop walks up from mView's parent while view tracks the child directly under the current
     * candidate. The first candidate for which ai.a returns true is stored through a(type, parent)
     * before ai.b is called, and the walk stops there. Returns false when disabled or when no
     * ancestor accepts.
     */
    public boolean c(int axes, int type) {
        if (this.e(type)) {
            return true;
        }
        if (this.isNestedScrollingEnabled()) {
            ViewParent viewparent = this.mView.getParent();
            View view = this.mView;
            while (viewparent != null) {
                if (ai.a(viewparent, view, this.mView, axes, type)) {
                    this.a(type, viewparent);
                    ai.b(viewparent, view, this.mView, axes, type);
                    return true;
                }
                if (viewparent instanceof View) {
                    view = (View) viewparent;
                }
                viewparent = viewparent.getParent();
            }
        }


        return false;
    }

    public boolean hasNestedScrollingParent() {
        return this.e(0);
    }

    /**
     * Any type other than 0 or 1 is always false, because g() returns null for it.
     */
    public boolean e(int type) {
        return this.g(type) != null;
    }

    public boolean startNestedScroll(int axes) {
        return this.c(axes, 0);
    }

    /**
     * Calls ai.a on the stored parent and then clears the slot; with no parent stored it does
     * nothing, so repeated stops have no effect.
     */
    public void f(int type) {
        ViewParent viewparent = this.g(type);
        if (viewparent != null) {
            ai.a(viewparent, this.mView, type);
            this.a(type, (ViewParent) null);
        }
    }

    public boolean isNestedScrollingEnabled() {
        return A;
    }

    public void stopNestedScroll() {
        this.f(0);
    }

    /**
     * Returns false without touching consumed when disabled or when no parent is stored; zero
     * deltas only reset offsetInWindow to 0,0. The window location is read before and after ai.a,
     * so offsetInWindow ends up holding the movement: (10, 200) to (10, 150) gives (0, -50). With
     * a null consumed the shared B is used, so its values are overwritten on the next such call.
     * True if either consumed entry is non-zero.
     */
    public boolean a(int dx, int dy, int consumed[], int offsetInWindow[], int type) {
        if (!this.isNestedScrollingEnabled()) {
            return false;
        } else {
            ViewParent nestedScrollingParentForType = this.g(type);
            if (nestedScrollingParentForType == null) {
                return false;
            }
            if (dx == 0 && dy == 0) {
                if (offsetInWindow != null) {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                }
                return false;
            }
            int startX = 0;
            int startY = 0;
            if (offsetInWindow != null) {
                this.mView.getLocationInWindow(offsetInWindow);
                startX = offsetInWindow[0];
                startY = offsetInWindow[1];
            }
            if (consumed == null) {
                if (this.B == null) {
                    this.B = new int[2];
                }
                consumed = this.B;
            }
            consumed[0] = 0;
            consumed[1] = 0;
            ai.a(nestedScrollingParentForType, this.mView, dx, dy, consumed, type);
            if (offsetInWindow != null) {
                this.mView.getLocationInWindow(offsetInWindow);
                offsetInWindow[0] -= startX;
                offsetInWindow[1] -= startY;
            }
            return consumed[0] != 0 || consumed[1] != 0;
        }
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int consumed[], int offsetInWindow[]) {
        return this.a(dx, dy, consumed, offsetInWindow, 0);
    }

    /**
     * Uses the same before-and-after offset measurement; returns true whenever a parent is stored
     * and any of the four deltas is non-zero, whatever the parent does. All-zero deltas reset
     * offsetInWindow and return false.
     */
    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int offsetInWindow[], int type) {
        if (this.isNestedScrollingEnabled()) {
            ViewParent nestedScrollingParentForType = this.g(type);
            if (nestedScrollingParentForType == null) {
                return false;
            }
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    this.mView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }
                ai.a(nestedScrollingParentForType, this.mView, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                if (offsetInWindow != null) {
                    this.mView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            }
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }

        return false;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.a(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
    }

    /**
     * Flings go only to the type 0 parent; a parent stored only for type 1 is never reached here.
     */
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (this.isNestedScrollingEnabled()) {
            ViewParent nestedScrollingParent = this.g(0);
            if (nestedScrollingParent != null) {
                return ai.a(nestedScrollingParent, this.mView, velocityX, velocityY);
            }
        }
        return false;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (this.isNestedScrollingEnabled()) {
            ViewParent nestedScrollingParent = this.g(0);
            if (nestedScrollingParent != null) {
                return ai.a(nestedScrollingParent, this.mView, velocityX, velocityY, consumed);
            }
        }
        return false;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // v.l(mView) runs whenever scrolling was enabled before this call, including when enabled
        // is true again.
        if (A) {
            v.l(mView);
        }
        A = enabled;
    }

    /**
     * 0 maps to y and 1 to z; any other index gives null.
     */
    public ViewParent g(int index) {
        switch (index) {
            case 0:
                return y;
            case 1:
                return z;
            default:
                return null;
        }
    }

    /**
     * Indices other than 0 and 1 are ignored, so nothing is stored for them.
     */
    public void a(int index, ViewParent parent) {
        switch (index) {
            case 0:
                y = parent;
                return;
            case 1:
                z = parent;
                break;
        }

    }

    public b_2 w() {
        return null;
    }

    public String getDataMimeType() {
        return null;
    }

    public Uri getDataUri() {
        return null;
    }
}
