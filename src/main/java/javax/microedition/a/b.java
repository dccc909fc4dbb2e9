package javax.microedition.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An HTTP connection: request headers and method are set before the request is sent; the
 * response is read through its status, headers and input stream.
 */
public interface b extends a_2
{
	void setRequestProperty(String key, String value) throws IOException;

	void setRequestMethod(String method) throws IOException;

	/** Opens the request body's output stream. */
	OutputStream JY() throws IOException;

	/** Opens the response body's input stream. */
	InputStream JX() throws IOException;

	int getResponseCode() throws IOException;

	/** The response's Date header in milliseconds since the epoch, 0 when there is none. */
	long getDate() throws IOException;

	int getHeaderFieldInt(String name, int defaultValue) throws IOException;

	String getHeaderField(String name) throws IOException;
}
