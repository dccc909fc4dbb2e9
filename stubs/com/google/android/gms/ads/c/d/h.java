// Stand-in for the ads SDK's in-app purchase helper, which this project does not have.
package com.google.android.gms.ads.c.d;

import org.json.JSONException;
import org.json.JSONObject;

public class h {
    /**
     * Package name in the purchase data JSON; null when the data does not parse.
     */
    public static String dH(String purchaseData) {
        try {
            return new JSONObject(purchaseData).optString("packageName", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
