package javax.microedition.lcdui;

import android.content.Context;

/**
 * The wrapper's progress dialog (a spinner or bar with a message), on Android's.
 */
public class aj extends android.app.ProgressDialog
{
	public aj(final Context context)
	{
		super(context);
	}
}
