package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An image of the wrapper.
 */
public class ai
{
	/** The screen is one of the listed high-resolution devices or sizes. */
	public static boolean bYR;

	/** Its pixels; null once recycled. */
	public Bitmap bitmap;

	ai(final Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * A mutable image of the given size. Its pixels start transparent, so what is drawn on it
	 * (text, for a texture) keeps a clear background.
	 */
	public static ai createImage(final int width, final int height)
	{
		return new ai(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/** An image decoded from the stream and scaled to width x height; throws when the bytes are no image. */
	public static ai a(final java.io.InputStream in, final int width, final int height)
	{
		return new ai(Bitmap.createScaledBitmap(android.graphics.BitmapFactory.decodeStream(in), width, height, true));
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public Graphics getGraphics()
	{
		return new Graphics(new Canvas(bitmap));
	}

	/** Copies the ARGB pixels of a region into rgb, rows scanLength apart, from offset on. */
	public void getRGB(final int[] rgb, final int offset, final int scanLength, final int x, final int y, final int width, final int height)
	{
		bitmap.getPixels(rgb, offset, scanLength, x, y, width, height);
	}
}
