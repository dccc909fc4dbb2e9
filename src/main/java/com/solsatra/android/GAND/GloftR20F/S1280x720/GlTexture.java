/*
 * Creates and owns OpenGL ES 2.0 textures from several sources: ETC1 streams, Android bitmaps, raw
 * ARGB pixel arrays, 8-bit luminance data and paletted index data. Most constructors generate a GL
 * name, bind it through Graphics, set wrap and filter parameters and upload with glTexImage2D, so
 * a GL context must be current on the calling thread. ARGB input goes to one of four uploads
 * chosen by DisplayState.reducedColorTextures and Graphics.getTextureQuality(): dithered 5551,
 * plain 5551, 4444 or full 8888. Paletted images keep a second GL name in paletteTextureId for a
 * 256x1 color table, and deleteTextures and dispose release the names.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.ETC1Util;
import android.opengl.GLES20;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public final class GlTexture {
    private static int boundTextureId = -1;
     /**
      * GL texture name in element 0. It stays null after the no-argument constructor or a failed
      * ETC1 decode, and isLoaded tests exactly that.
      */
     public int[] textureId;
    /**
     * Second GL name, holding the 256x1 palette; it is non-null only after uploadPalette has run,
     * and hasPalette tests it.
     */
    public int[] paletteTextureId;
    /**
     * Size passed to glTexImage2D and read by the upload helpers; it is -1 after the no-argument
     * constructor and 0 after a failed ETC1 decode.
     */
    int width, height;
    int rawWidth;
    int rawHeight;
    int target;
    /**
     * Set to GL_LUMINANCE only by the alpha8 path; every other path leaves GL_RGBA, including the
     * paletted constructor's luminance index texture.
     */
    int format;

    /**
     * Allocates no GL name, so textureId stays null and isLoaded reports false.
     */
    public GlTexture() {
             target  = GLES20.GL_TEXTURE_2D;
            format  = GLES20.GL_RGBA;
            width   = height = -1;
    }

    /**
     * Adopts the existing GL name id rather than generating one, and uploads no index data; only
     * the palette texture is created.
     */
    public GlTexture(int id, int[] palette_data, int w, int h) {
        target  = GLES20.GL_TEXTURE_2D;
            format  = GLES20.GL_RGBA;

        Clock.log("-----------------------Create image--------------------------", "OPEN_GL", 3);

        int[] arr = palette_data;
        // Selects texture unit 0 before uploadPalette binds and uploads.
        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
        textureId = new int[1];
        textureId[0] = id;
        rawWidth = w;
        width = w;
        rawHeight = h;
        height = h;
        uploadPalette( arr );
    }

    public GlTexture(EndianDataInputStream stream) {
        target  = GLES20.GL_TEXTURE_2D;
        format  = GLES20.GL_RGBA;
        ETC1Util.ETC1Texture texture;
        try {
            // On an IOException the constructor logs the failure and returns with textureId null,
            // so isLoaded reports false and width and height stay 0.
            texture = ETC1Util.createTexture(stream);
        } catch (IOException e) {
            Clock.log("GL ETC_Texture decode ERROR", "OPEN_GL", 6);
            Clock.logException(e);
            return;
        }
        // Width and height are taken from the ETC1 texture.
        rawWidth = width = texture.getWidth();
        rawHeight = height = texture.getHeight();
        target = GLES20.GL_TEXTURE_2D;
        textureId = new int[1];
        GLES20.glGenTextures(1, textureId, 0);
        // The new name must be bound first, because glTexParameterf and the upload act on the
        // texture bound to GL_TEXTURE_2D.
        Graphics.bindTextureForced(0, this, true);
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT );
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT );
        // Both filters follow Graphics.isFilteringEnabled(): linear when it is on, nearest when it
        // is off. The magnification test is written negated but selects the same filter.
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                                    Graphics.isFilteringEnabled() ? GLES20.GL_LINEAR : GLES20.GL_NEAREST );
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                                    !Graphics.isFilteringEnabled() ? GLES20.GL_NEAREST : GLES20.GL_LINEAR );
        // ETC1Util uploads level 0 as compressed ETC1 where the device supports it, and otherwise
        // decodes to RGB 565 using the format and type given here.
        ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, texture);
    }

    /**
     * Decodes through fromBitmap into a temporary GlTexture and adopts its GL name and sizes;
     * paletteTextureId stays null and format stays GL_RGBA.
     */
    public GlTexture(javax.microedition.lcdui.ai img) {
        target  = GLES20.GL_TEXTURE_2D;
        format  = GLES20.GL_RGBA;
        GlTexture t = fromBitmap(img.getBitmap());
        textureId     = t.textureId;
        rawWidth      = t.rawWidth;
        rawHeight     = t.rawHeight;
        width         = t.width;
        height        = t.height;
    }

    // Paletted image: indices go to a luminance texture, colors to a 256x1 palette texture.
    public GlTexture(byte[] indices, int[] palette_data, int w, int h) {
        target  = GLES20.GL_TEXTURE_2D;
        format  = GLES20.GL_RGBA;

        Clock.log("-----------------------Create image--------------------------", "OPEN_GL", 3);

        textureId = new int[1];
        rawWidth = w;
        width = w;
        rawHeight = h;
        height = h;
        GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
        GLES20.glGenTextures(1, textureId, 0);
        Graphics.bindTextureForced(0, this, true);

        // Clamped, nearest sampling returns each stored index byte unblended; linear filtering
        // would mix neighbouring indices.
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST );

        // One unsigned byte per pixel, so indices must hold at least w*h bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(indices));
        uploadPalette( palette_data );
    }

    /**
     * Copies the pixels into the shared buffer from ActivityContext.getPixelBuffer with row stride
     * w, so that buffer must hold at least w*h ints. The ARGB constructor that follows may rewrite
     * the buffer in place, since its 8888 path swaps R and B.
     */
    private static GlTexture fromBitmap(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] argb = ActivityContext.getPixelBuffer(null);
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        GlTexture tex = new GlTexture(argb, w, h);
        return tex;
    }

    /**
     * Uses repeat wrapping and no alpha8 data.
     */
    public GlTexture(int[] rgba, int w, int h) {
        this(rgba,null,w,h, GLES20.GL_REPEAT);
    }
    /**
     * Picks the upload from its inputs: with rgba and alpha8 both null it allocates empty RGBA
     * storage, alpha8 alone gives a one-byte luminance texture, and rgba takes one of the quality
     * paths.
     */
    public GlTexture(int[] rgba, byte[] alpha8, int w, int h, int wrap) {
        target  = GLES20.GL_TEXTURE_2D;
        format  = GLES20.GL_RGBA;

        textureId     = new int[1];
        Clock.log("-----------------------Create image--------------------------", "OPEN_GL", 3);
        rawWidth            = w;
        rawHeight           = h;
        target        = GLES20.GL_TEXTURE_2D;

        // The name is generated and bound before the parameter calls, which act on the bound
        // texture.
        GLES20.glGenTextures(1, textureId, 0 );
        Graphics.bindTextureForced(0, this, true );

        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT );
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT );


        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                                    Graphics.isFilteringEnabled() ? GLES20.GL_LINEAR : GLES20.GL_NEAREST  );
        GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_MAG_FILTER,
                                    Graphics.isFilteringEnabled() ? GLES20.GL_LINEAR : GLES20.GL_NEAREST );

        // These must be set before the upload branches, because uploadDithered, uploadRgb5551 and
        // uploadRgba4444 read the fields rather than w and h.
        this.width = w;
        this.height = h;

            // Count of pixels read from rgba and written to the scratch shorts; for example 64x32
            // gives 2048.
            int itemCount = width * height;
            if (rgba == null) {
                if (alpha8 == null) {
                    // A null data pointer makes GL allocate w*h RGBA texels with undefined
                    // contents.
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                } else {
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                            GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(alpha8));
                    format = GLES20.GL_LUMINANCE;
                }
            } else {
                // Quality levels apply only when DisplayState.reducedColorTextures is set: 2
                // dithers to 5551, 1 truncates to 5551 and 0 truncates to 4444. Any other level,
                // or the flag off, uploads full 8888.
                if (DisplayState.reducedColorTextures && Graphics.getTextureQuality() == 2) {
                    uploadDithered(rgba);
                } else if (DisplayState.reducedColorTextures && Graphics.getTextureQuality() == 1) {
                    uploadRgb5551(rgba, itemCount);
                } else if (DisplayState.reducedColorTextures && Graphics.getTextureQuality() == 0) {
                    uploadRgba4444(rgba, itemCount);
                } else {
                    // Swap R and B so the ARGB ints upload as RGBA bytes.
                    for (int i = 0; i < itemCount; ++i) {
                        // This rewrites the caller's array in place. For example 0x80FF4010
                        // becomes 0x801040FF: the red and blue bytes trade places, while alpha and
                        // green stay put.
                        rgba[i] = ((rgba[i] >> 16) & 0xFF) | (rgba[i] & 0xFF00FF00) | (rgba[i] & 0xFF) << 16;
                    }
                    GLES20.glTexImage2D( GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                            width, height, 0,
                            GLES20.GL_RGBA,
                            GLES20.GL_UNSIGNED_BYTE,
                            IntBuffer.wrap(rgba));
                }
            }

    }

    /**
     * Keeps the top four bits of each channel and packs red into bits 12-15, green 8-11, blue 4-7
     * and alpha 0-3. For example 0x80FF4010 packs to 0xF418. The scratch array from getTempShorts
     * must hold itemCount shorts.
     */
    private void uploadRgba4444(int[] rgba, int itemCount) {
        short[] args = ActivityContext.getTempShorts(null);
        for (int i = 0; i < itemCount; ++i) {
            // Convert from ARGB to RGBA (4 bits each).
            short r = (short)(((rgba[i] >> 20) & 0xF) << 12);
            short g = (short)(((rgba[i] >> 12) & 0xF) << 8);
            short b = (short)(((rgba[i] >>  4) & 0xF) << 4);
            short a = (short)( (rgba[i] >> 28) & 0xF);

            args[i] = (short)(r | g | b | a);
        }
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_4_4_4_4,
                ShortBuffer.wrap(args));
    }

    /**
     * Judged by the shifts, bits 11-15 take the top five red bits, 6-10 green and 1-5 blue. Bit 0
     * is set when the top five alpha bits exceed 1, which means alpha 16 or more. For example
     * 0x80FF4010 gives red 31, green 8, blue 2 and alpha bit 1, packing to 0xFA05.
     */
    private void uploadRgb5551(int[] rgba, int itemCount) {
        short[] args = ActivityContext.getTempShorts(null);
        for (int i = 0; i < itemCount; ++i) {
            short r = (short)(((rgba[i] >> 27) & 0x1F) > 1 ? 1 : 0);
            short g = (short)(((rgba[i] >> 19) & 0x1F) << 11);
            short b = (short)(((rgba[i] >> 11) & 0x1F) <<  6);
            short a = (short)(((rgba[i] >>  3) & 0x1F) <<  1);

            args[i] = (short)(r | g | b | a);
        }
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_SHORT_5_5_5_1, ShortBuffer.wrap(args));
    }

    /**
     * BitmapFactory decodes the first size bytes of buf. It returns null for undecodable data, and
     * fromBitmap then throws NullPointerException.
     */
    public static GlTexture decodeBytes(final byte[] buf, final int offset, final int size)
    {
        Bitmap source = BitmapFactory.decodeByteArray(buf, 0, size);
        return fromBitmap(source);
    }

    /**
     * Uploads through the repeat-wrap ARGB constructor, whose 8888 path swaps R and B in pixels in
     * place.
     */
    public static GlTexture createFromPixels(int[] pixels, int w, int h) {
        GlTexture tex = new GlTexture(pixels, w, h);
        return tex;
    }

    /**
     * Builds a 256x1 RGBA palette texture with clamped, nearest sampling. Entries past
     * palette_data.length stay 0, which is fully transparent black, and more than 256 entries
     * throw ArrayIndexOutOfBoundsException.
     */
    private void uploadPalette(int[] palette_data) {
        paletteTextureId = new int[1];
        GLES20.glGenTextures(1, paletteTextureId, 0);
        // The parameter and upload calls below act on whatever texture this call leaves bound to
        // GL_TEXTURE_2D.
        Graphics.bindTextureCached(0, this);

        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
        GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D,  GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST );
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST );

        final int size = 256;
        final int[] palette_tex_data = new int[size];


        for ( int i = 0; i < palette_data.length; ++i )
        {
            int r = (palette_data[i] >> 16) & 0xFF;
            int b = (palette_data[i]) & 0xFF;

            // Swap B <-> R so the colors upload as RGBA bytes; alpha and green are kept.
            palette_tex_data[i] = r | (palette_data[i] & 0xFF00FF00) | (b << 16);
        }


        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                size, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                IntBuffer.wrap(palette_tex_data));
    }
    /**
     * Applies Floyd-Steinberg error diffusion down to 5 bits per color channel, then packs the
     * result for GL_UNSIGNED_SHORT_5_5_5_1.
     */
    private void uploadDithered(int[] rgba) {

        int w, h;
        w = width;
        h = height;

        // Stores four ints per pixel (R, G, B, A) on a grid padded by one pixel on every side.
        // Error pushed past the last column, below the last row or down-left of the first column
        // therefore lands in padding; for example 100x50 needs 102*52*4 = 21216 ints.
        final int[] screenBuffer = new int[(w + 2) * 4 * (h + 2)];

        // The scratch array must hold at least w*h shorts.
        short[] args = ActivityContext.getTempShorts(null);

        for (int y = 0; y < h; ++y) {
            int sp = w * y;
            int dp = (y + 1) * (w + 2);
            for (int x = 0; x < w; ++x) {
                int i = (dp + x + 1) << 2;
                // Color is scaled by 16 to the range 0..0xFF0 so that diffused error keeps four
                // fractional bits; alpha stays 0..255 and receives no error.
                screenBuffer[i]     = ((rgba[sp + x] >> 16) & 0xFF) << 4;
                screenBuffer[i + 1] = ((rgba[sp + x] >>  8) & 0xFF) << 4;
                screenBuffer[i + 2] =  (rgba[sp + x]        & 0xFF) << 4;
                screenBuffer[i + 3] =  (rgba[sp + x] >>> 24);
            }
        }

        // jump is one padded row in ints, so it lands directly below; nextLine lands one row down
        // and one pixel left, and topRight one row down and one pixel right.
        int jump     = (w + 2) << 2;
        int nextLine = jump - 4;
        int topRight = jump + 4;

        for (int y = 0; y < h; ++y) {
            int dp = (y + 1) * (w + 2);
            for (int x = 0; x < w; ++x) {
                int i = (dp + x + 1) << 2;

                int or = screenBuffer[i];
                int og = screenBuffer[i + 1];
                int ob = screenBuffer[i + 2];

                // Clearing the low seven bits leaves a multiple of 128, which becomes a 5-bit
                // level after the shift by 7. For example red 100 scales to 1600, quantizes to
                // 1536 (level 12) and leaves an error of 64.
                int nr = or & 0xFFFFFF80;
                int ng = og & 0xFFFFFF80;
                int nb = ob & 0xFFFFFF80;

                screenBuffer[i]     = nr;
                screenBuffer[i + 1] = ng;
                screenBuffer[i + 2] = nb;

                int errorR = or - nr;
                int errorG = og - ng;
                int errorB = ob - nb;

                // The weights 7, 3, 5 and 1 sixteenths go right, below-left, below and
                // below-right; an error of 64 adds 28, 12, 20 and 4. Integer division truncates
                // toward zero, and an error can be negative.
                screenBuffer[i + 4]                += (7 * errorR / 16);
                screenBuffer[i + 1 + 4]            += (7 * errorG / 16);
                screenBuffer[i + 2 + 4]            += (7 * errorB / 16);
                screenBuffer[i + nextLine]         += (3 * errorR / 16);
                screenBuffer[i + 1 + nextLine]     += (3 * errorG / 16);
                screenBuffer[i + 2 + nextLine]     += (3 * errorB / 16);
                screenBuffer[i + jump]             += (5 * errorR / 16);
                screenBuffer[i + 1 + jump]         += (5 * errorG / 16);
                screenBuffer[i + 2 + jump]         += (5 * errorB / 16);
                screenBuffer[i + topRight]         +=     (errorR / 16);
                screenBuffer[i + 1 + topRight]     +=     (errorG / 16);
                screenBuffer[i + 2 + topRight]     +=     (errorB / 16);

                // Only this pixel's quantized value is clamped, keeping its level within 0..31
                // after the shift; for example -50 quantizes to -128 and clamps to 0. Each pixel
                // is clamped on its own turn.
                if (screenBuffer[i] < 0)
                    screenBuffer[i] = 0;
                else if (screenBuffer[i] > 0xFFF)
                    screenBuffer[i] = 0xFFF;

                if (screenBuffer[i + 1] < 0)
                    screenBuffer[i + 1] = 0;
                else if (screenBuffer[i + 1] > 0xFFF)
                    screenBuffer[i + 1] = 0xFFF;

                if (screenBuffer[i + 2] < 0)
                    screenBuffer[i + 2] = 0;
                else if (screenBuffer[i + 2] > 0xFFF)
                    screenBuffer[i + 2] = 0xFFF;
            }
        }

        for (int y = 0; y < h; ++y) {
            int sp = w * y;
            int dp = (y + 1) * (w + 2);
            for (int x = 0; x < w; ++x) {
                int i = (dp + x + 1) << 2;
                // Pack into RGBA 5551.
                int r = screenBuffer[i]     >> 7; // 5 bits
                int g = screenBuffer[i + 1] >> 7; // 5 bits
                int b = screenBuffer[i + 2] >> 7; // 5 bits
                // Gives 1 only when alpha is 128 or more.
                int a = screenBuffer[i + 3] >> 7; // 1 bit

                // Packs red into bits 11-15, green 6-10, blue 1-5 and alpha into bit 0.
                args[sp + x] = (short)((r << 11) | (g << 6) | (b << 1) | a);
            }
        }

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_5_5_5_1, ShortBuffer.wrap(args));
    }

    /**
     * With delAll false the main GL name is deleted, and with delAll true it is kept. The palette
     * name is deleted in both cases when one exists, and neither array is cleared afterwards.
     */
    public final void deleteTextures(boolean delAll) {
        if (!delAll) GLES20.glDeleteTextures(1,textureId,0);
        if ( hasPalette() ) GLES20.glDeleteTextures( 1, paletteTextureId, 0 );
    }

    public final boolean hasPalette(){ return paletteTextureId != null;}

    /** A texture whose decode failed has no GL name. */
    public final boolean isLoaded(){ return textureId != null;}

    /**
     * Deletes the main name and any palette name.
     */
    public final void dispose() { deleteTextures(false); }
};
