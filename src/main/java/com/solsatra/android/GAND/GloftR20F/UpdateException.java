/*
 * Checked exception with a no-argument form and a form that keeps a message.
 */
package com.solsatra.android.GAND.GloftR20F;

public class UpdateException extends Exception
{
	public UpdateException() {}

	public UpdateException(String string)
	{
		super (string);
	}
}
