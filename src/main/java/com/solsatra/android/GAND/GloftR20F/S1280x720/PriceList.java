/*
 * Rebuilds the price list from an array of JSON items, one PriceParser per item, clearing older
 * entries first; each item is added whatever its parse result.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

import org.json.JSONObject;

public final class PriceList
{
  Vector prices;

  public PriceList()
  {
    this.prices = new Vector();
  }

  public final int loadPrices(JSONObject[] items)
  {
    this.prices.removeAllElements();
    for (int i = 0; i < items.length; i++)
    {
      PriceParser parser = new PriceParser();
      parser.parsePrice(items[i]);
      this.prices.addElement(parser);
    }
    return 0;
  }
}
