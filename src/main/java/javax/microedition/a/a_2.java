package javax.microedition.a;

import java.io.IOException;

/**
 * A connection opened from a URL (http, https, socket, sms, sensor); the common base of the
 * wrapper's connection types.
 */
public interface a_2
{
	void close() throws IOException;
}
