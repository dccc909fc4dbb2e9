package javax.microedition.lcdui;

/**
 * An image of the wrapper.
 */
public class ai
{
	/** The screen is one of the listed high-resolution devices or sizes. */
	public static boolean bYR;
}
