/*
 * Launches an activity described by a_2 and reports whether it started. A ready intent is used as
 * it is. Otherwise an ACTION_VIEW intent is built from the url, with an optional mime type,
 * package, "package/class" component and decimal flag string. The private a passes the intent URI
 * to dx.ei, calls f_2.DP, hands the intent to ef.g, and turns ActivityNotFoundException into
 * false.
 */
package com.google.android.gms.ads.c.c;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ac;
import android.support.v4.app.bv;
import android.text.TextUtils;

import com.google.android.gms.ads.c.f_2;
import com.google.android.gms.common.dq;
import com.google.android.gms.common.dx;
import com.google.android.gms.common.ef;

@dq
public final class c {
    /**
     * Only ActivityNotFoundException is caught; any other exception from ef.g reaches the caller.
     */
    private static boolean a(Context context, Intent intent, ac fragment) {
        try {
            dx.ei("Launching an intent: " + intent.toURI());
            f_2.DP();
            ef.g(context, intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.getMessage();
            bv.o(5);
            return false;
        }
    }

    /**
     * Returns false without trying to launch when launcherInfo is null, when the url is empty, or
     * when the component cannot be split.
     */
    public final boolean a(Context context, a_2 launcherInfo, ac fragment) {
        if (launcherInfo == null) {
            bv.o(5);
        } else if (launcherInfo.intent != null) {
            return a(context, launcherInfo.intent, fragment);
        } else {
            Intent intent = new Intent();
            if (TextUtils.isEmpty(launcherInfo.url)) {
                bv.o(5);
            } else {
                if (TextUtils.isEmpty(launcherInfo.mimeType)) {
                    intent.setData(Uri.parse(launcherInfo.url));
                } else {
                    intent.setDataAndType(Uri.parse(launcherInfo.url), launcherInfo.mimeType);
                }
                intent.setAction("android.intent.action.VIEW");
                if (!TextUtils.isEmpty(launcherInfo.packageName)) {
                    intent.setPackage(launcherInfo.packageName);
                }
                // component is given as "package/class"
                if (!TextUtils.isEmpty(launcherInfo.buP)) {
                    // Limit 2 keeps later slashes in the class part: "a.b/a.b.Main" gives "a.b"
                    // and "a.b.Main", "x/y/z" gives "x" and "y/z", and "noslash" gives one
                    // element.
                    String[] split = launcherInfo.buP.split("/", 2);
                    if (split.length < 2) {
                        String message = String.valueOf(launcherInfo.buP);
                        message = message.length() != 0 ? "Could not parse component name from open GMSG: ".concat(message) : new String("Could not parse component name from open GMSG: ");
                        bv.o(5);
                        return false;
                    }
                    intent.setClassName(split[0], split[1]);
                }
                String flagString = launcherInfo.buQ;
                if (!TextUtils.isEmpty(flagString)) {
                    // An unparseable value such as "0x10" leaves flags at 0, so addFlags adds
                    // nothing and the launch still goes ahead; "12" is added as 12.
                    int flags = 0;
                    try {
                        flags = Integer.parseInt(flagString);
                    } catch (NumberFormatException e) {
                        bv.o(5);
                    }
                    intent.addFlags(flags);
                }
                return a(context, intent, fragment);
            }
        }
        return false;
    }
}
