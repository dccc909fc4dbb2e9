package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws on an image of the wrapper (an Android Canvas over the image's Bitmap).
 */
public final class Graphics
{
	/** Anchor bits. */
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	private final Canvas canvas;
	private Font font = new Font(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private int color;

	Graphics(final Canvas canvas)
	{
		this.canvas = canvas;
	}

	public void setFont(final Font font)
	{
		this.font = font;
	}

	/** Colour as 0xRRGGBB; it is drawn opaque. */
	public void setColor(final int rgb)
	{
		color = 0xFF000000 | rgb;
	}

	/** Draws text whose anchor point (LEFT/HCENTER/RIGHT with TOP/BASELINE/BOTTOM) is at x, y. */
	public void drawString(final String text, int x, int y, final int anchor)
	{
		final Paint paint = font.paint;
		paint.setColor(color);
		if ((anchor & HCENTER) != 0)
			x -= font.stringWidth(text) / 2;
		else if ((anchor & RIGHT) != 0)
			x -= font.stringWidth(text);
		final Paint.FontMetricsInt m = paint.getFontMetricsInt();
		if ((anchor & BOTTOM) != 0)
			y -= m.descent;
		else if ((anchor & BASELINE) == 0)
			y -= m.ascent;
		canvas.drawText(text, x, y, paint);
	}
}
