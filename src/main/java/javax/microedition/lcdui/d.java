package javax.microedition.lcdui;

/**
 * The canvas settings of the wrapper: how the game's virtual screen is scaled and placed on the
 * real one, and the soft key codes.
 */
public final class d
{
	public static float scaleX = 1f, scaleY = 1f;
	/** Viewport on the real screen. */
	public static int viewX, viewY, viewWidth, viewHeight;
	/** Size of the virtual screen the game draws on. */
	public static int canvasWidth, canvasHeight;
	/** The picture is scaled on both axes. */
	public static boolean scaled;
	public static boolean bC;
	/** Key codes of the left and right soft keys. */
	public static int leftSoftKey, rightSoftKey;

	public static void setScale(final float sx, final float sy)
	{
		scaleX = sx;
		scaleY = sy;
	}

	public static void bB(final boolean scaled)
	{
		d.scaled = scaled;
	}

	public static void bC(final boolean value)
	{
		bC = value;
	}

	public static void na(final int keyCode)
	{
		leftSoftKey = keyCode;
	}

	public static void nb(final int keyCode)
	{
		rightSoftKey = keyCode;
	}

	public static void V(final int x, final int y, final int w, final int h)
	{
		viewX = x;
		viewY = y;
		viewWidth = w;
		viewHeight = h;
	}

	public static void ep(final int w, final int h)
	{
		canvasWidth = w;
		canvasHeight = h;
	}
}
