package javax.a.a;

/**
 * A message connection to an sms: address.
 */
public class a_2 implements javax.microedition.a.a_2
{
	private final String address;

	public a_2(final String url)
	{
		address = url.substring(url.indexOf(':') + 1);
	}

	public void close()
	{
	}
}
