/*
 * Reads an integer price from a JSON item that also has a currency, storing it only in the form
 * Clock.encodeInt produces. Returns 0 for a non-negative price, otherwise the initial code.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

public final class PriceParser
{
  private int price = Clock.encodeInt(0);

  public final int parsePrice(JSONObject json)
  {
    int result = -2147483646;
    try
    {
      if (json.get("currency") != null)
      {
        Object value = json.get("price");
        if (value != null)
        {
          try
          {
            // A non-numeric price leaves the previous value in place; a negative one is stored but
            // not reported as success.
            this.price = Clock.encodeInt(Integer.parseInt(String.valueOf(value)));
          }
          catch (NumberFormatException e)
          {
            return result;
          }
          if (Clock.decodeInt(this.price) >= 0)
            result = 0;
        }
      }
    }
    catch (JSONException e)
    {
      Clock.logException(e);
    }
    return result;
  }
}
