package javax.microedition.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An http:// connection on java.net's HttpURLConnection. The mode is the connector's access
 * mode (1 read, 2 write, 3 read and write).
 */
public class c implements b
{
	protected final HttpURLConnection connection;

	public c(final String url, final int mode) throws IOException
	{
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoInput((mode & 1) != 0);
		connection.setInstanceFollowRedirects(false);
		connection.setUseCaches(false);
	}

	public void setRequestProperty(final String key, final String value)
	{
		connection.setRequestProperty(key, value);
	}

	public void setRequestMethod(final String method) throws IOException
	{
		connection.setRequestMethod(method);
		if ("POST".equals(method))
			connection.setDoOutput(true);
	}

	public OutputStream JY() throws IOException
	{
		connection.setDoOutput(true);
		return connection.getOutputStream();
	}

	public InputStream JX() throws IOException
	{
		return connection.getInputStream();
	}

	public int getResponseCode() throws IOException
	{
		return connection.getResponseCode();
	}

	public long getDate() throws IOException
	{
		connection.getResponseCode();
		return connection.getDate();
	}

	public int getHeaderFieldInt(final String name, final int defaultValue) throws IOException
	{
		connection.getResponseCode();
		return connection.getHeaderFieldInt(name, defaultValue);
	}

	public String getHeaderField(final String name) throws IOException
	{
		connection.getResponseCode();
		return connection.getHeaderField(name);
	}

	public void close()
	{
		connection.disconnect();
	}
}
