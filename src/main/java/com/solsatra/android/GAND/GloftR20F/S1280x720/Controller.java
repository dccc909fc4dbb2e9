package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Marks the classes that drive the menus and popups (SaveData, SessionTimerScreen, PurchasePopup2);
 * it holds no members of its own yet.
 */
interface Controller
{
}
