package javax.microedition.a;

import java.io.IOException;
import java.net.Socket;

/**
 * A socket://host:port connection on a java.net Socket.
 */
public class i implements a_2
{
	private final Socket socket;

	public i(final String url) throws IOException
	{
		final String address = url.substring("socket://".length());
		final int colon = address.lastIndexOf(':');
		socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
	}

	public void close() throws IOException
	{
		socket.close();
	}
}
