package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A system font of the wrapper: a face, a style and a size, drawn through an Android Paint.
 */
public final class Font
{
	/** Faces. */
	public static final int FACE_SYSTEM = 0, FACE_MONOSPACE = 32, FACE_PROPORTIONAL = 64;
	/** Style bits. */
	public static final int STYLE_PLAIN = 0, STYLE_BOLD = 1, STYLE_ITALIC = 2, STYLE_UNDERLINED = 4;
	/** Sizes. */
	public static final int SIZE_MEDIUM = 0, SIZE_SMALL = 8, SIZE_LARGE = 16;

	private final int face, style, size;
	final Paint paint;

	public Font(final int face, final int style, final int size)
	{
		this.face = face;
		this.style = style;
		this.size = size;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Typeface family = face == FACE_MONOSPACE ? Typeface.MONOSPACE
				: face == FACE_PROPORTIONAL ? Typeface.SANS_SERIF : Typeface.DEFAULT;
		paint.setTypeface(Typeface.create(family, style & (STYLE_BOLD | STYLE_ITALIC)));
		paint.setUnderlineText((style & STYLE_UNDERLINED) != 0);
		// Small, medium and large are 14, 18 and 22 pixels at a density of 1.
		final float pixels = size == SIZE_SMALL ? 14 : size == SIZE_LARGE ? 22 : 18;
		paint.setTextSize(pixels * android.content.res.Resources.getSystem().getDisplayMetrics().density);
	}

	public int getFace()
	{
		return face;
	}

	public int getStyle()
	{
		return style;
	}

	public int getSize()
	{
		return size;
	}

	/** Height of a line: from the top of the tallest glyph to the bottom of the lowest one. */
	public int getHeight()
	{
		final Paint.FontMetricsInt m = paint.getFontMetricsInt();
		return m.descent - m.ascent;
	}

	public int stringWidth(final String text)
	{
		return (int) Math.ceil(paint.measureText(text));
	}
}
