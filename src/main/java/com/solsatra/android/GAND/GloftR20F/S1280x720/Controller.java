package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Marks the classes that drive the menus and popups (SaveData, SessionTimerScreen, PurchasePopup2).
 */
interface Controller
{
    /** The action a popup leaves pending when it asks none: (chosen) 0, GameFlags.pendingAction's first value. */
    int DEFAULT_ACTION = 0;
}
