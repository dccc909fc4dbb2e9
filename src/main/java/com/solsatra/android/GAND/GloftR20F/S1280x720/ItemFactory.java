package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.android2d.iap.IAPLib;

import java.util.Hashtable;

public final class ItemFactory {

    static {
        new Hashtable<>();
    }

    /**
     * Returns the purchase flow text of an item, using its price point when price lookup is enabled.
     */
    public static String formatPrice(int item_id, String item_id_str, int no_selection_localization) {
        // When priceLookupEnabled is false, price point 0 is passed instead of a lookup. Only
        // item_id_str is forwarded.
        return IAPLib.getFlowText(DisplayState.priceLookupEnabled ? IAPLib.GetPricePoint(0, item_id_str) : 0, item_id_str, 0);
    }

    /** The purchase flow text of an item: formatPrice under the name PurchasePopup2 calls. */
    public static String getTitle(int item_id, String item_id_str, int no_selection_localization) {
        return formatPrice(item_id, item_id_str, no_selection_localization);
    }

    /**
     * Returns the terms text straight from IAPLib.
     */
    public static String getTermsText() {
        return IAPLib.GetTermsAndConditions();
    }
}
