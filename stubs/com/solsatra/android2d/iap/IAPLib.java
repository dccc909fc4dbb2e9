package com.solsatra.android2d.iap;

/**
 * STAND-IN for the in-app billing library (an outside store service that can't be had here).
 * No store is reachable: nothing is ever paid for, no item has a price point, and the store gives
 * no flow or terms text.
 */
public final class IAPLib
{
	private IAPLib()
	{
	}

	/** The store's price point of an item: none (0), as no store answers. */
	public static int GetPricePoint(final int type, final String itemId)
	{
		return 0;
	}

	/** The store's purchase flow text for an item at a price point: none, as no store answers. */
	public static String getFlowText(final int pricePoint, final String itemId, final int localization)
	{
		return "";
	}

	/** The store's terms and conditions: none, as no store answers. */
	public static String GetTermsAndConditions()
	{
		return "";
	}
}
