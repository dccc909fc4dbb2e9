package javax.microedition.lcdui;

import android.content.Context;

/**
 * The wrapper's alert dialog (a message with buttons), on Android's.
 */
public class a_2 extends android.app.AlertDialog
{
	public a_2(final Context context)
	{
		super(context);
	}
}
