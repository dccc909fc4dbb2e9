package javax.microedition.b;

/**
 * The acceleration sensor connection (android://sensorinfo_JSR256_acceleration); one is shared,
 * held in cav.
 */
public class a_2 implements javax.microedition.a.a_2
{
	public static a_2 cav;

	public void close()
	{
		cav = null;
	}
}
