package javax.microedition.a;

import java.io.IOException;

/**
 * An https:// connection: the http connection over TLS (java.net's HttpsURLConnection).
 */
public class d extends c
{
	public d(final String url, final int mode) throws IOException
	{
		super(url, mode);
	}
}
