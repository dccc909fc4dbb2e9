/*
 * Reads a binary sprite resource into lookup tables: modules, frame modules, frames, animation
 * frames, animations, and optional extended animation and skeleton data. It then turns the
 * palette-indexed image data into GL textures or one packed atlas, and draws frames through the
 * Graphics transform stack. load reads the header flags first, because nearly every later field
 * switches between 8-bit and 16-bit storage on those bits; it then runs the section readers in
 * stream order. Afterwards it measures every frame by running paintFrame in a bounds-only mode,
 * derives per-frame flags, and can record frames into RenderBatch caches. The decoders share
 * static scratch buffers, and the static bounds fields are shared by every instance, so a decode
 * or a measurement is only valid until the next one.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivityContext {
	/**
	 * Shared int pixel scratch of GameConfig.tmpBufferSize entries, created by getPixelBuffer.
	 * Every int-mode decoder writes here, so each decode overwrites the previous one, and an atlas
	 * needs atlasWidth * atlasHeight entries to fit.
	 */
	private static int[] tempInts;
	private static short[] tempShorts;
	/**
	 * Byte counterpart of tempInts for palette-index output, created by getTempBytes.
	 */
	private static byte[] tempBytes;
	/**
	 * Second int buffer, handed out by getPixelBuffer only when the caller passes tempInts in, so
	 * a source and a destination can be different arrays.
	 */
	private static int[] transformInts;
	/**
	 * Running bounds filled by updateBounds; measureFrame resets them to the extreme int values
	 * before each measurement.
	 */
	private static int minX;
	private static int minY;
	private static int maxX;
	private static int maxY;
	/**
	 * Global switch read by paintFrame's visibility test; paintFrame3D turns it off around its own
	 * call.
	 */
	private static boolean cullEnabled = true;
	// 1 while frame bounds are measured instead of drawn
	private static int boundsPassInstance = 0;
	/**
	 * Scratch x, y, width, height written by measureFrame; paintFrame and load read it right after
	 * each call, so it holds only the latest measurement.
	 */
	private static int[] boundsOut = new int[4];
	/**
	 * Holds transformed vertices; 256 floats fit 128 points, so polygon modules measured in the
	 * bounds pass can have at most 128 points.
	 */
	private static float[] vertexBuffer = new float[256];
	private static boolean boundsPass = false;
	/**
	 * Each U8/U16 field pair stores one column, and only one array of the pair exists, chosen by a
	 * bsFlags bit that the matching getter tests again; for per-frame module counts the bit is
	 * 2048.
	 */
	private byte[] frameModuleCountsU8;
	private short[] frameModuleCountsU16;
	/**
	 * Index of each frame's first frame module; it is read as a signed short and masked back to
	 * 0..65535 in getFrameModuleIndex.
	 */
	private short[] frameFirstFModule;
	// x, y, width, height per frame; one row per module remap, row 0 is "no remap"
	private short[][] frameRects;
	/**
	 * Extra rectangles of four values each; frameExtraRectOffsets has frameCount + 1 entries, so
	 * frame f owns the rectangles from offsets[f] up to offsets[f + 1].
	 */
	private byte[] frameExtraRectsU8;
	private short[] frameExtraRectsU16;
	private short[] frameExtraRectOffsets;
	/**
	 * Bits set by computeFrameFlags: 2 when a module uses an image other than 0, 4 when shapes and
	 * image modules mix, 8 when a point module is present, and 16 when a frame module has a blend
	 * byte other than -1. buildFrameCache skips frames with 2, 4 or 16.
	 */
	private int[] frameFlags;
	/**
	 * Per frame, one point array per segment, copied out of the shared segment table by
	 * readFrames.
	 */
	private short[][][] frameSegments;
	private byte[] moduleIndexU8;
	private short[] moduleIndexU16;
	private int fModuleCount;
	/**
	 * Per frame-module flag byte. Bit 1 mirrors horizontally, 2 vertically and 4 rotates by 90;
	 * readFModules turns these bits into rotation and scale. Bit 0x10 makes the module index name
	 * a frame, which paintFrame draws recursively.
	 */
	private byte[] moduleFlags;
	private short[] moduleOffsetXU16;
	private short[] moduleOffsetYU16;
	private byte[] moduleOffsetXU8;
	private byte[] moduleOffsetYU8;
	/**
	 * Created on first need by allocFModuleTransforms with rotation 0 and scale 1; paintFrame
	 * applies them only when this array is non-null.
	 */
	private short[] moduleRotation;
	private float[] moduleScaleX;
	private float[] moduleScaleY;
	/**
	 * Palette of each frame module, applied through setCurrentPalette while drawing when bsFlags
	 * has 16384 and drawFlags bit 1 is clear.
	 */
	private byte[] modulePalette;
	/**
	 * Paired with moduleAlpha. paintFrame maps blend 0 to blend mode 0 and 24 to mode 3; any other
	 * value gives mode 0 with opaque white color.
	 */
	private byte[] moduleBlend;
	private byte[] moduleAlpha;
	private byte[] animFrameCountsU8;
	private short[] animFrameCountsU16;
	/**
	 * Index of each animation's first animation frame; frame n of animation a lives at
	 * animFirstFrame[a] + n.
	 */
	short[] animFirstFrame;
	/**
	 * Version read from the stream. 1503 selects the V5 image and atlas readers and any other
	 * value the V6 readers; buildImageTexture takes its direct pixel path only for 1759.
	 */
	private int bsVersion;
	/**
	 * File name recorded when GameConfig.trackSpriteSource is on. paintFrame looks up a color
	 * remap from the part of this name starting at the last '/' (character 47), together with
	 * sourceVersion.
	 */
	private String sourcePath;
	private int sourceVersion;
	private int moduleCount;
	private byte[] sourceXU8;
	private byte[] sourceYU8;
	private short[] sourceXU16;
	private short[] sourceYU16;
	private short[] moduleWidthU16;
	private short[] moduleHeightU16;
	private byte[] moduleWidthU8;
	private byte[] moduleHeightU8;
	/**
	 * Flattened extra values of shape modules: gradients keep 3, arcs 2 and triangles 4.
	 * getAuxOffset finds where a module's values start.
	 */
	private short[] auxValues;
	// pairs of (module id, offset into auxValues)
	private short[] auxIndex;
	/**
	 * Interleaved x, y points of each polygon module (type 244); null for other modules.
	 */
	private short[][] polygonPoints;
	/**
	 * Largest palette count over all images; getPaletteCount uses it unless bsFlags has
	 * 1073741824.
	 */
	private int paletteCount;
	private int[] imagePaletteCount;
	private int[] imageColorCount;
	/**
	 * Selected palette per image; getCurrentPalette reports the entry of image 0.
	 */
	private int[] currentPalette;
	/**
	 * Bit 1 ignores per-frame-module palettes, bit 2 enables texture mode, bit 4 disables the
	 * frame cache and bit 8 disables culling.
	 */
	private int drawFlags;
	private short pixelFormat;
	/**
	 * When alphaEncoding is 160, no alpha table and no alpha data are read. When pixelEncoding is
	 * 256, no pixel data is read and alpha is decoded into bytes.
	 */
	private short alphaEncoding;
	private short pixelEncoding;
	/**
	 * Per-image pixel encoding of a V5 atlas, copied into pixelEncoding before each module is
	 * decoded.
	 */
	private short[] imageEncodings;
	/**
	 * Per-image mask and shift for the packed run encodings, sized from the color count by
	 * computeBitMasks.
	 */
	private int[] bitMask;
	private int[] bitShift;
	/**
	 * Textures indexed [palette][image]; an atlas keeps its single texture at [0][0].
	 */
	private GlTexture[][] imageTextures;
	/**
	 * Per module: true when its color is a palette lookup packed into moduleColor rather than a
	 * literal color.
	 */
	private boolean[] colorFromPalette;
	/**
	 * Null when every module is an image module (type 0); getModuleType then returns 0.
	 */
	private byte[] moduleTypes;
	private byte[] moduleImageIndex;
	// either a color, or image index (low byte) and palette color index (second byte)
	private int[] moduleColor;
	private byte[] animFrameIdU8;
	private short[] animFrameIdU16;
	private byte[] animFrameTime;
	private short[] animFrameOffsetXU16;
	private short[] animFrameOffsetYU16;
	private byte[] animFrameOffsetXU8;
	private byte[] animFrameOffsetYU8;
	byte[] animFrameFlags;
	private short[] animFrameRotation;
	private float[] animFrameScaleX;
	private float[] animFrameScaleY;
	/**
	 * Per remap row, the replacement module for each module; rows start as identity mappings.
	 */
	private short[][] moduleRemap;
	/**
	 * Per remap row, x, y offset pairs added to a module's position; they are 16-bit when
	 * extraFlags has 524288.
	 */
	private short[][] moduleRemapOffsetU16;
	private byte[][] moduleRemapOffsetU8;
	/**
	 * Active remap row, or -1 for none. frameRects and drawCache rows are shifted by one, so their
	 * row 0 means no remap.
	 */
	private int remapIndex;
	/**
	 * Raw encoded pixel data, per image for V5/V6 textures or per data block for atlases;
	 * freeImageData releases it.
	 */
	private byte[][] moduleImageData;
	private byte[][] alphaData;
	/**
	 * Header flags that select optional sections and field widths; 0x20000000 is set once image
	 * data has been read.
	 */
	private int bsFlags;
	/**
	 * Read only when bsFlags has 4194304. Without that bit it keeps its previous value, which is 0
	 * on a new object, until load ORs in 1 after the section readers.
	 */
	private int extraFlags;
	// width, height per image
	private short[] imageSizes;
	/**
	 * 256 alpha values per image, indexed by the alpha stream in decodeAlphaToAtlas.
	 */
	private byte[][] alphaLut;
	/**
	 * Colors [image][palette][index]; freeImageData releases them, after which getPalette returns
	 * null.
	 */
	private int[][][] paletteColors;
	/**
	 * Palette kind per image and palette: 0 holds colors, 1 holds a single replacement color used
	 * as a tint.
	 */
	private byte[][] paletteKind;
	private int[][] paletteReplaceColor;
	private byte[][] paletteReplaceX;
	private byte[][] paletteReplaceY;
	/**
	 * Notified with the module id of each point module drawn, after that module's origin has been
	 * transformed.
	 */
	protected EventListener spriteCallback;
	private ArrayList<AnimKeyFrame> keyFrames;
	private ArrayList<AnimSegment> segments;
	private ArrayList<AnimLayer> layers;
	private ArrayList<AnimDef> anims;
	/**
	 * One SpriteAnimator per key frame of type 2, created while reading.
	 */
	private HashMap<AnimKeyFrame, SpriteAnimator> keyFrameSprites;
	/**
	 * Recorded batches [remapIndex + 1][frame]; a null entry means the frame is drawn module by
	 * module.
	 */
	private RenderBatch[][] drawCache;
	/**
	 * Numbered batches from beginCachedBatch/endCachedBatch; a slot whose batch has a null
	 * material can be reused.
	 */
	private ArrayList<RenderBatch> vboBatches;
	private ArrayList<RectOwner> skeletons;
	/**
	 * paintFrame nesting depth, raised on entry and lowered on exit, including recursive frame
	 * modules.
	 */
	private int drawDepth = 0;
	private int spareCounter = 0;
	/**
	 * Stored as a byte, so image counts above 127 do not fit. The atlas readers reset it to 1
	 * because the atlas is a single texture.
	 */
	private byte imageCount = 1;
	/**
	 * Running total of pixels (width * height per palette for V5/V6) or of encoded bytes (V5
	 * atlas).
	 */
	private int totalDataSize = 0;

	/**
	 * Returns the shared byte scratch, creating it with GameConfig.tmpBufferSize entries on first
	 * use.
	 */
	private static byte[] getTempBytes(byte[] unused) {
		if (tempBytes == null) {
			tempBytes = new byte[GameConfig.tmpBufferSize];
		}
		return tempBytes;
	}

	/**
	 * Rewrites one palette in place through Clock.remapColor. getPalette returns the stored array,
	 * so the change persists. The palette index must be valid, because getPalette returns null
	 * otherwise.
	 */
	private void remapPalette(int image, int palette, ColorRemap remap) {
		int[] colors = getPalette(image, palette);
		for (int i = 0; i < colors.length; i++) {
			// Entries whose RGB equals 16711935, or whose alpha byte is 0, are left as they are.
			if ((colors[i] & 0xffffff) != 16711935 && colors[i] >> 24 != 0) {
				colors[i] = Clock.remapColor(colors[i], remap);
			}
		}
	}

	// Bit-packed run lengths (value >> bitShift) with palette index in the low bits, followed by an alpha stream
	private void decodePackedRleWithAlpha(int image, byte[] data, int stride, boolean toInts, int alphaStart, int start,
			int srcPos, int end, int lineEnd, int lineSkip, int[] palette) {
		int color = 0;
		byte index = 0;
		int nextLineEnd = lineEnd;
		int src = srcPos;
		int next;
		// Each byte holds a palette index in its low bits (bitMask) and a count above them. The
		// inner loop runs while the count is non-negative, so count c writes c + 1 pixels: with
		// bitShift 4, byte 0x35 writes index 5 four times.
		for (int dst = start; dst < end; dst = next) {
			int after = src + 1;
			int value = data[src] & 0xff;
			if (toInts) {
				color = palette[bitMask[image] & value];
			} else {
				index = (byte) (bitMask[image] & value);
			}
			int run = value >> bitShift[image];
			int limit = nextLineEnd;
			next = dst;
			while (true) {
				int remaining = run - 1;
				if (run < 0) {
					break;
				}
				int written;
				if (toInts) {
					written = next + 1;
					tempInts[next] = color;
				} else {
					written = next + 1;
					tempBytes[next] = index;
				}
				// With a stride, the output is a rectangle inside a wider buffer. Reaching the row
				// end moves the row end one stride further and jumps lineSkip entries to the start
				// of the next row.
				if (stride > 0 && written >= limit) {
					limit += stride;
					run = remaining;
					next = written + lineSkip;
					continue;
				}
				run = remaining;
				next = written;
			}
			nextLineEnd = limit;
			src = after;
		}
		// The alpha stream follows the pixel bytes, starting where pixel decoding stopped; output
		// restarts at alphaStart with its own row tracking.
		int alphaLineEnd = lineEnd;
		int dst = alphaStart;
		while (dst < end) {
			if (src >= data.length)
				break;
			int after = src + 1;
			int value = data[src] & 0xff;
			// 254 starts a run given by the next two bytes, count then alpha; any other byte is
			// the alpha of one pixel. Only the top byte of each int is replaced, so the decoded
			// RGB is kept.
			if (value == 254) {
				int countPos = after + 1;
				int count = data[after] & 0xff;
				int nextPos = countPos + 1;
				int alpha = data[countPos] & 0xff;
				int limit = alphaLineEnd;
				while (true) {
					int remaining = count - 1;
					if (count <= 0) {
						break;
					}
					int written;
					// In byte mode no alpha is stored and the output position stays put, so only
					// the source advances.
					if (toInts) {
						tempInts[dst] = alpha << 24 | tempInts[dst] & 0xffffff;
						written = dst + 1;
					} else {
						written = dst;
					}
					if (stride > 0 && written >= limit) {
						limit += stride;
						dst = written + lineSkip;
						count = remaining;
						continue;
					}
					dst = written;
					count = remaining;
				}
				alphaLineEnd = limit;
				src = nextPos;
				continue;
			}
			if (toInts) {
				tempInts[dst] = value << 24 | tempInts[dst] & 0xffffff;
				dst++;
				if (stride > 0 && dst >= alphaLineEnd) {
					alphaLineEnd += stride;
					dst += lineSkip;
				}
			}
			src = after;
		}
	}

	/**
	 * Draws one recorded batch; used by paintFrame's cache path and by drawCachedBatch.
	 */
	private static void drawBatch(RenderBatch batch) {
		Graphics.flush();
		Graphics.drawMesh(batch);
	}

	/**
	 * Reads the module table; each module starts with a type byte that decides which fields
	 * follow. The types are 0 image (optional image index, position, size), 244 polygon (optional
	 * image index, point list), 255 and 254 rectangle outline and fill, 253 point, 252 and 251
	 * filled and outlined arc, 250 and 249 triangle outline and fill, 248 line, and 247 gradient.
	 * Type-specific extras are gathered per module and flattened into auxValues at the end.
	 */
	private void readModules(EndianDataInputStream in) throws IOException {
		moduleCount = in.readUnsignedShort();
		String s = "nModules = " + moduleCount;
		// Positions are stored as 16-bit with bsFlags 32, as 8-bit with 2, and not at all
		// otherwise, in which case getModuleX returns 0. Sizes are 16-bit with bsFlags 16 and
		// 8-bit otherwise.
		if (moduleCount > 0) {
			if (hasFlag(32)) {
				sourceXU16 = new short[moduleCount];
				sourceYU16 = new short[moduleCount];
			} else if (hasFlag(2)) {
				sourceXU8 = new byte[moduleCount];
				sourceYU8 = new byte[moduleCount];
			}
			if (hasFlag(16)) {
				moduleWidthU16 = new short[moduleCount];
				moduleHeightU16 = new short[moduleCount];
			} else {
				moduleWidthU8 = new byte[moduleCount];
				moduleHeightU8 = new byte[moduleCount];
			}
			int auxModules = 0;
			int auxValueCount = 0;
			short[][] auxPerModule = null;
			if (hasFlag(4)) {
				moduleImageIndex = new byte[moduleCount];
			}
			int hasColor = 0;
			int hasPosition = 0;
			int hasSize = 0;
			for (int module = 0; module < moduleCount; module++) {
				int hasArc = 0;
				int hasTriangle = 0;
				int hasColorSource = 0;
				int type = in.readUnsignedByte();
				// moduleTypes and moduleColor are created at the first module that is not an image
				// module, so a sprite made only of image modules keeps both null. A point module
				// alone does not create moduleColor.
				if (type != 0) {
					allocModuleTypes(moduleCount, type);
					moduleTypes[module] = (byte) type;
				}
				int hasGradient;
				if (type == 0) {
					hasColor = 0;
					hasPosition = 1;
					hasSize = 1;
					if (hasFlag(4)) {
						moduleImageIndex[module] = in.readByte();
						hasGradient = 0;
					} else {
						hasGradient = 0;
					}
				} else if (type == 244) {
					hasColor = 0;
					hasPosition = 0;
					hasSize = 0;
					if (hasFlag(4)) {
						moduleImageIndex[module] = in.readByte();
					}
					// Polygon points use the same 16-bit or 8-bit width as module positions and
					// are stored interleaved x, y.
					int pointCount = in.readUnsignedByte();
					if (polygonPoints == null) {
						polygonPoints = new short[moduleCount][];
					}
					polygonPoints[module] = new short[pointCount << 1];
					for (int p = 0; p < pointCount; p++) {
						if (hasFlag(32)) {
							polygonPoints[module][p << 1] = in.readShort();
							polygonPoints[module][(p << 1) + 1] = in.readShort();
						} else if (hasFlag(2)) {
							polygonPoints[module][p << 1] = (short) in.readByte();
							polygonPoints[module][(p << 1) + 1] = (short) in.readByte();
						}
					}
					hasGradient = 0;
				} else if (type == 255) {
					hasColorSource = 1;
					hasColor = 1;
					hasPosition = 0;
					hasSize = 1;
					hasGradient = 0;
				} else if (type == 254) {
					hasColorSource = 1;
					hasColor = 1;
					hasPosition = 0;
					hasSize = 1;
					hasGradient = 0;
				} else if (type == 253) {
					hasColor = 0;
					hasPosition = 0;
					hasSize = 1;
					hasGradient = 0;
				} else if (type == 252) {
					hasColorSource = 1;
					hasColor = 1;
					hasPosition = 0;
					hasSize = 1;
					hasArc = 1;
					hasGradient = 0;
				} else if (type == 251) {
					hasColorSource = 1;
					hasColor = 1;
					hasPosition = 0;
					hasSize = 1;
					hasArc = 1;
					hasGradient = 0;
				} else if (type == 250) {
					hasColorSource = 1;
					hasColor = 1;
					hasPosition = 0;
					hasSize = 0;
					hasTriangle = 1;
					hasGradient = 0;
				} else if (type == 249) {
					hasColorSource = 1;
					hasColor = 1;
					hasPosition = 0;
					hasSize = 0;
					hasTriangle = 1;
					hasGradient = 0;
				} else if (type == 248) {
					hasColorSource = 1;
					hasColor = 1;
					hasPosition = 0;
					hasSize = 1;
					hasTriangle = 0;
					hasGradient = 0;
				} else if (type == 247) {
					hasColor = 1;
					hasPosition = 0;
					hasSize = 1;
					hasTriangle = 0;
					hasGradient = 1;
				} else {
					new StringBuilder("Invalid module type : ").append(type).append("   module #")
							.append(module);
					hasGradient = 0;
					Clock.trace();
				}
				// With extraFlags 4194304, color modules first read a byte, where 1 means the
				// color comes from a palette. An image byte then goes into bits 0-7 of moduleColor
				// and a color-index byte into bits 8-15: image 2 with index 7 gives 0x0702.
				if (hasColorSource != 0 && hasExtraFlag(4194304)) {
					if (colorFromPalette == null) {
						colorFromPalette = new boolean[moduleCount];
					}
					boolean fromPalette;
					if (in.readByte() == 1) {
						fromPalette = true;
					} else {
						fromPalette = false;
					}
					colorFromPalette[module] = fromPalette;
					if (fromPalette) {
						byte image = in.readByte();
						// Each mask keeps the other byte, so the two writes do not clear each
						// other.
						this.moduleColor[module] &= 0xff00;
						int[] colors = this.moduleColor;
						colors[module] = image & 0xff | colors[module];
						byte colorIndex = in.readByte();
						this.moduleColor[module] &= 0xff;
						int[] colors1 = this.moduleColor;
						colors1[module] = (colorIndex & 0xff) << 8 | colors1[module];
					}
				}
				// Palette-sourced colors have no literal 4-byte color in the stream.
				if (usesPaletteColor(module)) {
					hasColor = 0;
				}
				if (hasColor != 0) {
					this.moduleColor[module] = in.readInt();
				}
				// A gradient's second color is split into a low and a high short plus a direction
				// byte; paintFrame joins the two shorts back into one int.
				if (hasGradient != 0) {
					if (auxPerModule == null) {
						auxPerModule = new short[moduleCount][];
					}
					short[] values = new short[3];
					int secondColor = in.readInt();
					values[0] = (short) secondColor;
					values[1] = (short) (secondColor >> 16);
					values[2] = (short) in.readByte();
					auxPerModule[module] = values;
					auxModules++;
					auxValueCount += 3;
				}
				if (hasPosition != 0) {
					if (hasFlag(32)) {
						sourceXU16[module] = in.readShort();
						sourceYU16[module] = in.readShort();
					} else if (hasFlag(2)) {
						sourceXU8[module] = in.readByte();
						sourceYU8[module] = in.readByte();
					}
				}
				if (hasSize != 0) {
					if (hasFlag(16)) {
						moduleWidthU16[module] = in.readShort();
						moduleHeightU16[module] = in.readShort();
					} else {
						moduleWidthU8[module] = in.readByte();
						moduleHeightU8[module] = in.readByte();
					}
				}
				if (hasArc != 0) {
					if (auxPerModule == null) {
						auxPerModule = new short[moduleCount][];
					}
					auxPerModule[module] = new short[]{in.readShort(), in.readShort()};
					auxModules++;
					auxValueCount += 2;
				}
				if (hasTriangle != 0) {
					if (auxPerModule == null) {
						auxPerModule = new short[moduleCount][];
					}
					auxPerModule[module] = new short[]{in.readShort(), in.readShort(), in.readShort(), in.readShort()};
					auxModules++;
					auxValueCount += 4;
				}
			}
			// Flattens the per-module extras: auxIndex gets (module, offset) pairs in module order
			// and auxValues gets the values. An arc module 3 and a gradient module 5 give
			// auxValues a0 a1 g0 g1 g2 and auxIndex 3, 0, 5, 2. The per-type counts here must
			// match the counts read above.
			if (auxModules > 0) {
				auxValues = new short[auxValueCount];
				auxIndex = new short[auxModules << 1];
				int slot = 0;
				int pos = 0;
				for (int module = 0; module < moduleCount; module++, module = (short) module) {
					int valueCount;
					if (getModuleType(module) != 252 && getModuleType(module) != 251) {
						if (getModuleType(module) != 250 && getModuleType(module) != 249) {
							if (getModuleType(module) == 247) {
								valueCount = 3;
							} else {
								valueCount = -1;
							}
						} else {
							valueCount = 4;
						}
					} else {
						valueCount = 2;
					}
					if (valueCount > 0) {
						auxIndex[slot << 1] = (short) module;
						auxIndex[(slot << 1) + 1] = (short) pos;
						for (int k = 0; k < valueCount; k++) {
							auxValues[pos] = auxPerModule[module][k];
							pos++;
							pos = (short) pos;
						}
						// The per-module copy is dropped once it has been flattened.
						auxPerModule[module] = null;
						slot++;
					}
				}
			}
		}
	}

	/**
	 * Reads up to 256 alpha values for one image, where a count byte of 0 stands for 256. With
	 * alphaEncoding 160, nothing is read.
	 */
	private void readAlphaTable(EndianDataInputStream in, int image) throws IOException {
		if (alphaEncoding != 160) {
			int count = in.readUnsignedByte();
			if (count == 0) {
				count = 256;
			}
			for (int i = 0; i < count; i++) {
				alphaLut[image][i] = in.readByte();
			}
		}
	}

	/**
	 * Reads every palette of one image for V5 sprites and V5 atlases. With extraFlags 16777216
	 * each palette starts with a kind byte; otherwise kind stays 0. Kind 0 reads colorCount colors
	 * in pixelFormat and converts them to 32-bit ARGB ints. Kind 1 instead reads a replacement
	 * color and two bytes, leaving the color array zero-filled.
	 */
	private void readPalettes(EndianDataInputStream in, int colorCount, int image) throws IOException {
		byte kind = 0;
		for (int palette = 0; palette < getPaletteCount(image); palette++) {
			if (hasExtraFlag(16777216)) {
				kind = in.readByte();
			}
			paletteKind[image][palette] = kind;
			paletteColors[image][palette] = new int[colorCount];
			int[] colors = paletteColors[image][palette];
			if (kind == 0) {
				if (pixelFormat == -30584) {
					for (int c = 0; c < colorCount; c++) {
						colors[c] = in.readInt();
					}
				} else if (pixelFormat == 17476) {
					for (int c = 0; c < colorCount; c++) {
						short packed = in.readShort();
						// Each 4-bit field is copied into both nibbles of its byte, and the top
						// field becomes alpha: 0xF82C gives 0xFF8822CC.
						colors[c] = packed & 0xf | ((packed & 0xf000) << 16 | (packed & 0xf000) << 12
								| (packed & 0xf00) << 12 | (packed & 0xf00) << 8 | (packed & 0xf0) << 8
								| (packed & 0xf0) << 4 | (packed & 0xf) << 4);
					}
				} else if (pixelFormat == 21781) {
					for (int c = 0; c < colorCount; c++) {
						short packed = in.readShort();
						// Bit 15 gives alpha 255 or 0, and each 5-bit field lands at the top of
						// its byte: 0xFC00 gives 0xFFF80000.
						int color = ((packed & 0x8000) != 32768 ? 0 : -16777216) | (packed & 0x7c00) << 9
								| (packed & 0x3e0) << 6 | (packed & 0x1f) << 3;
						// The exact value 16253176 is replaced by 16711935, which is the value the
						// 3-byte branch and remapPalette treat separately.
						if (color == 16253176) {
							color = 16711935;
						}
						colors[c] = color;
					}
				} else if (pixelFormat == -30712) {
					for (int c = 0; c < colorCount; c++) {
						// Three bytes, lowest first; every color other than 16711935 is made
						// opaque.
						int color = in.readUnsignedByte() + (in.readUnsignedByte() << 8) + (in.readUnsignedByte() << 16);
						if (color != 16711935) {
							color |= 0xff000000;
						}
						colors[c] = color;
					}
				} else if (pixelFormat == 128) {
					for (int c = 0; c < colorCount; c++) {
						// Stores the byte as it is, with no alpha.
						colors[c] = in.readUnsignedByte();
					}
				} else {
					new StringBuilder("Sprite Pixel Format Error: Unsupported format! Format ID: 0x")
							.append(Integer.toHexString(pixelFormat));
					Clock.trace();
				}
				// Remapping runs after the palette is filled, so it sees converted colors.
				if (Clock.isRemapActive()) {
					remapPalette(image, palette, Clock.getActiveRemap());
				}
			} else if (kind == 1) {
				paletteReplaceColor[image][palette] = in.readInt();
				paletteReplaceX[image][palette] = in.readByte();
				paletteReplaceY[image][palette] = in.readByte();
			}
		}
	}

	/**
	 * Decodes an image's pixel stream into the shared int buffer through that image's current
	 * palette. With a stride, the pixels go into an atlas rectangle starting at (x, y) and wrap
	 * every width pixels; with stride 0 they run on from x + y * width. When overwrite is false
	 * and a stride is set, pixels whose RGB is already non-zero are kept. Unknown encodings write
	 * nothing.
	 */
	private void decodePixelsToAtlas(byte[] data, int image, int x, int y, int width, int stride, boolean overwrite) {
		int[] palette = getPalette(image, currentPalette[image]);
		int[] pixels = getPixelBuffer(null);
		int dst = x + y * width;
		int src = 0;
		int length = data.length;
		int lineEnd = y * stride + x + width;
		int lineSkip = stride - width;
		int hasStride = 0;
		if (stride > 0) {
			hasStride = 1;
			dst = y * stride + x;
		}
		// For 10225, a byte above 127 repeats the next byte's index (value - 128) times and any
		// other byte is one index. For 22018, each byte is one index. For 22258, a negative byte
		// is followed by (value + 128) literal indices, and any other byte by one index repeated
		// value times.
		switch (pixelEncoding) {
			case 10225:
				{
					int d = dst;
					while (src < length) {
						int next = src + 1;
						int value = data[src] & 0xff;
						if (value > 127) {
							int after = next + 1;
							int color = palette[data[next] & 0xff];
							value -= 128;
							int p = d;
							int run = value;
							while (true) {
								int remaining = run - 1;
								if (run <= 0) {
									break;
								}
								int written;
								if (hasStride != 0 && (pixels[p] & 0xffffff) != 0 && !overwrite) {
									written = p + 1;
								} else {
									written = p + 1;
									pixels[p] = color;
								}
								if (hasStride != 0 && written >= lineEnd) {
									lineEnd += stride;
									p = written + lineSkip;
									run = remaining;
									continue;
								}
								p = written;
								run = remaining;
							}
							src = after;
							d = p;
							continue;
						}
						int color = palette[value];
						int written;
						if (hasStride != 0 && (pixels[d] & 0xffffff) != 0 && !overwrite) {
							written = d + 1;
						} else {
							written = d + 1;
							pixels[d] = color;
						}
						int newLineEnd;
						if (stride > 0 && written >= lineEnd) {
							newLineEnd = lineEnd + stride;
							written += lineSkip;
						} else {
							newLineEnd = lineEnd;
						}
						lineEnd = newLineEnd;
						src = next;
						d = written;
					}
					break;
				}
			case 22018:
				{
					int d = dst;
					while (src < length) {
						int next = src + 1;
						int color = palette[data[src] & 0xff];
						int written;
						if (hasStride != 0 && !overwrite && (pixels[d] & 0xffffff) != 0) {
							written = d + 1;
						} else if (hasStride != 0) {
							// In an atlas only the RGB is replaced, so the alpha that
							// decodeAlphaToAtlas wrote earlier survives.
							pixels[d] = pixels[d] & ~0xffffff | color & 0xffffff;
							written = d + 1;
						} else {
							written = d + 1;
							pixels[d] = color;
						}
						if (hasStride != 0 && written >= lineEnd) {
							lineEnd += stride;
							src = next;
							d = written + lineSkip;
							continue;
						}
						src = next;
						d = written;
					}
					break;
				}
			case 22258:
				{
					int d = dst;
					rows: while (src < length) {
						int next = src + 1;
						int value = data[src];
						// The run check comes after the first write, so counts 0 and 1 both write
						// one pixel; byte 0x83 (-125) gives 3 literal indices.
						if (value < 0) {
							value += 128;
							int limit = lineEnd;
							int run = value;
							while (true) {
								src = next + 1;
								int color = palette[data[next] & 0xff];
								if (hasStride != 0 && (pixels[d] & 0xffffff) != 0 && !overwrite) {
									d++;
								} else {
									int written = d + 1;
									pixels[d] = color;
									d = written;
								}
								if (hasStride != 0 && d >= limit) {
									limit += stride;
									d += lineSkip;
								}
								int remaining = run - 1;
								if (remaining <= 0) {
									lineEnd = limit;
									continue rows;
								}
								next = src;
								run = remaining;
							}
						}
						int after = next + 1;
						int color = palette[data[next] & 0xff];
						int limit = lineEnd;
						while (true) {
							int written;
							if (hasStride != 0 && (pixels[d] & 0xffffff) != 0 && !overwrite) {
								written = d + 1;
							} else {
								written = d + 1;
								pixels[d] = color;
							}
							int moved;
							if (hasStride != 0 && written >= limit) {
								limit += stride;
								moved = written + lineSkip;
							} else {
								moved = written;
							}
							// Same check order here: a repeat count of 0 or 1 writes one pixel,
							// and 4 writes four.
							int remaining = value - 1;
							if (remaining <= 0) {
								lineEnd = limit;
								src = after;
								d = moved;
								break;
							}
							d = moved;
							value = remaining;
						}
					}
					break;
				}
			default:
				break;
		}
	}

	// Raw runs (> 127) or repeated runs of palette indices, followed by an alpha stream (254 = alpha run)
	private static void decodeRleWithAlphaRuns(byte[] data, int x, int y, int width, int stride, boolean toInts,
			int alphaStart, int start, int srcPos, int end, int lineEnd, int lineSkip, int[] palette) {
		int color = 0;
		byte index = 0;
		int limit = lineEnd;
		int src = srcPos;
		int dst = start;
		runs: while (dst < end && src < data.length) {
			int next = src + 1;
			int value = data[src] & 0xff;
			// Unlike decodeRleWithAlpha, a byte above 127 here starts a literal run: each of the
			// next (value - 128) bytes is one index, so 0x82 0x05 0x09 writes 5 then 9. Other
			// bytes repeat the next index value times, so 0x80 and 0x00 write nothing.
			if (value > 127) {
				value -= 128;
				src = next;
				while (true) {
					int remaining = value - 1;
					if (value <= 0) {
						continue runs;
					}
					if (toInts) {
						tempInts[dst] = palette[data[src] & 0xff];
						src++;
						dst++;
					} else {
						tempBytes[dst] = data[src];
						src++;
						dst++;
					}
					if (stride > 0 && dst >= limit) {
						limit += stride;
						dst += lineSkip;
						value = remaining;
						continue;
					}
					value = remaining;
				}
			}
			if (toInts) {
				src = next + 1;
				color = palette[data[next] & 0xff];
			} else {
				src = next + 1;
				index = data[next];
			}
			while (true) {
				int remaining = value - 1;
				if (value <= 0) {
					break;
				}
				if (toInts) {
					tempInts[dst] = color;
					dst++;
				} else {
					tempBytes[dst] = index;
					dst++;
				}
				if (stride > 0 && dst >= limit) {
					limit += stride;
					dst += lineSkip;
					value = remaining;
					continue;
				}
				value = remaining;
			}
		}
		// The alpha pass recomputes the first row end from x, y, width and stride; it is the same
		// value decodeImage passes as lineEnd.
		int alphaLimit = y * stride + width + x;
		int alphaSrc = src;
		int alphaDst = alphaStart;
		while (alphaDst < end && alphaSrc < data.length) {
			int next = alphaSrc + 1;
			int value = data[alphaSrc] & 0xff;
			// 254 starts an alpha run of (count, alpha) and other bytes are single alpha values.
			// In byte mode the alpha is skipped without moving the output position.
			if (value == 254) {
				int countPos = next + 1;
				int count = data[next] & 0xff;
				int nextPos = countPos + 1;
				int alpha = data[countPos] & 0xff;
				while (true) {
					int remaining = count - 1;
					if (count <= 0) {
						break;
					}
					if (toInts) {
						tempInts[alphaDst] = alpha << 24 | tempInts[alphaDst] & 0xffffff;
						alphaDst++;
						if (stride > 0 && alphaDst >= alphaLimit) {
							alphaLimit += stride;
							alphaDst += lineSkip;
							count = remaining;
							continue;
						}
					}
					count = remaining;
				}
				alphaSrc = nextPos;
				continue;
			}
			if (toInts) {
				tempInts[alphaDst] = value << 24 | tempInts[alphaDst] & 0xffffff;
				alphaDst++;
				if (stride > 0 && alphaDst >= alphaLimit) {
					alphaLimit += stride;
					alphaDst += lineSkip;
				}
			}
			alphaSrc = next;
		}
	}

	// 6-bit packed palette indices followed by one alpha byte per pixel
	private static void decode6BitWithAlpha(byte[] data, int stride, boolean toInts, int alphaStart, int dst, int src,
			int end, int lineEnd, int lineSkip, int[] palette) {
		// Four 6-bit indices are packed into every three bytes, most significant bits first. phase
		// counts 0 to 3, and cases 1 and 2 take bits from two bytes: bytes 0xFF 0x00 0x3F give
		// indices 63, 48, 0, 63.
		int phase = 0;
		while (dst < end) {
			switch (phase) {
				case 0:
					tempInts[dst] = (data[src] & 0xfc) >> 2;
					dst++;
					break;
				case 1:
					tempInts[dst] = (data[src] & 3) << 4;
					src++;
					tempInts[dst] = (data[src] & 0xf0) >> 4 | tempInts[dst];
					dst++;
					break;
				case 2:
					tempInts[dst] = (data[src] & 0xf) << 2;
					src++;
					tempInts[dst] = (data[src] & 0xc0) >> 6 | tempInts[dst];
					dst++;
					break;
				case 3:
					tempInts[dst] = data[src] & 0x3f;
					dst++;
					src++;
					phase = -1;
					break;
				default:
					break;
			}
			phase++;
			if (stride > 0 && dst >= lineEnd) {
				lineEnd += stride;
				dst += lineSkip;
			}
		}
		// Second pass: one alpha byte per pixel follows the packed indices. In int mode the stored
		// index is replaced by the palette RGB under that alpha; in byte mode the alpha byte
		// itself is stored. end is counted down per pixel and also reduced by lineSkip at each row
		// wrap, so it tracks pixels rather than buffer span.
		int pos = alphaStart;
		while (--end >= alphaStart) {
			int nextSrc;
			int nextPos;
			if (toInts) {
				nextSrc = src + 1;
				tempInts[pos] = (data[src] & 0xff) << 24 | palette[tempInts[pos] & 0xff] & 0xffffff;
				nextPos = pos + 1;
			} else {
				nextPos = pos + 1;
				nextSrc = src + 1;
				tempBytes[pos] = data[src];
			}
			if (stride > 0 && nextPos >= lineEnd) {
				lineEnd += stride;
				end -= lineSkip;
				src = nextSrc;
				pos = nextPos + lineSkip;
				continue;
			}
			src = nextSrc;
			pos = nextPos;
		}
	}

	/**
	 * Merges the bounding box of count interleaved x, y points into the static bounds. The new
	 * points' min and max start at about plus or minus 2^31 as floats, and the merged values are
	 * truncated to int.
	 */
	private static void updateBounds(float[] points, int count) {
		float pointsMaxY = -2.1474836E09F;
		float pointsMaxX = -2.1474836E09F;
		float pointsMinY = 2.1474836E09F;
		float pointsMinX = 2.1474836E09F;
		for (int i = 0; i < count; i++) {
			pointsMinX = MathUtil.minFloat(pointsMinX, points[i << 1]);
			pointsMaxX = MathUtil.maxFloat(pointsMaxX, points[i << 1]);
			pointsMinY = MathUtil.minFloat(pointsMinY, points[(i << 1) + 1]);
			pointsMaxY = MathUtil.maxFloat(pointsMaxY, points[(i << 1) + 1]);
		}
		minX = (int) MathUtil.minFloat(pointsMinX, minX);
		minY = (int) MathUtil.minFloat(pointsMinY, minY);
		maxX = (int) MathUtil.maxFloat(pointsMaxX, maxX);
		maxY = (int) MathUtil.maxFloat(pointsMaxY, maxY);
	}

	/**
	 * Fills out with x, y, width, height of a frame placed at (x, y) with the given scale and
	 * rotation. The exact mode runs paintFrame in bounds-only mode, so every module adds its
	 * transformed outline. The fast mode transforms only the stored rectangle of the current remap
	 * row, which load fills with exact measurements. In the fast mode, a frame with no modules
	 * leaves out untouched.
	 */
	private void measureFrame(int[] out, int frame, float x, float y, float scaleX, float scaleY, float rotation,
			boolean exact) {
		minX = Integer.MAX_VALUE;
		minY = Integer.MAX_VALUE;
		maxX = Integer.MIN_VALUE;
		maxY = Integer.MIN_VALUE;
		if (exact) {
			// While boundsPassInstance is 1, paintFrame skips culling and drawing and only extends
			// minX..maxY.
			boundsPassInstance = 1;
			paintFrame(frame, x, y, scaleX, scaleY, rotation);
			boundsPassInstance = 0;
			out[0] = minX;
			out[1] = minY;
			out[2] = maxX - minX;
			out[3] = maxY - minY;
		} else if (getFrameModuleCount(frame) > 0) {
			// In percent mode 100 means scale 1, matching paintFrame's own division.
			if (GameConfig.scaleInPercent) {
				scaleX /= 100.0F;
				scaleY /= 100.0F;
			}
			int rectX = getRectX(frame);
			int rectY = getRectY(frame);
			int rectWidth = getRectWidth(frame);
			int rectHeight = getRectHeight(frame);
			// With no scale, no rotation and no pushed transforms, the rectangle only needs an
			// offset: rect (-10, -20, 30, 40) at (100, 50) gives (90, 30, 30, 40).
			if (scaleX == 1.0F && scaleY == 1.0F && rotation == 0.0F && Graphics.getTransformCount() == 0) {
				out[0] = (int) (rectX + x);
				out[1] = (int) (rectY + y);
				out[2] = rectWidth;
				out[3] = rectHeight;
			} else {
				// Otherwise the four corners go through the full transform stack and the box
				// around them is returned; pushed records how many entries to pop.
				int pushed = Graphics.pushTransform(x, y, scaleX, scaleY, rotation);
				addRectBounds(rectX, rectY, rectWidth, rectHeight);
				Graphics.popTransforms(pushed);
				out[0] = minX;
				out[1] = minY;
				out[2] = maxX - minX;
				out[3] = maxY - minY;
			}
		}
	}

	/**
	 * Decodes one encoded image into tempInts (palette colors) or tempBytes (indices). The output
	 * is a width by height rectangle at (x, y) inside rows of stride entries, or contiguous when
	 * stride is 0. It returns false only when int output is requested and the image has no
	 * palette; unknown encodings log and still return true. skipTransparent leaves pixels with
	 * alpha byte 0 untouched in the 22258, one-byte and alpha-plus-index encodings.
	 */
	private boolean decodeImage(int image, byte[] data, int x, int y, int width, int height, int stride,
			boolean toInts, boolean skipTransparent) {
		int start = stride * y + x;
		int src = 0;
		int end;
		// end is exclusive. With stride 512, x 10, y 4, width 16 and height 8: start is 2058, end
		// 5658, the first row end 2074 and lineSkip 496. After 16 pixels the position therefore
		// jumps to 2570, the start of the next row.
		if (stride == 0) {
			end = width * height;
		} else {
			end = (height + y - 1) * stride + width + x;
		}
		int lineEnd = y * stride + width + x;
		int lineSkip = stride - width;
		// Makes sure the target buffer exists before anything is written.
		if (toInts) {
			getPixelBuffer(null);
			new StringBuilder("DecodeImage_Algorithm: Image size > temp_int.length (").append(width).append(" x ")
					.append(height).append(" = ").append(width * height).append(" > ").append(tempInts.length)
					.append(")! Either decrease module size or increase GLLibConfig.TMP_BUFFER_SIZE!");
			Clock.trace();
		} else {
			getTempBytes(null);
			new StringBuilder("DecodeImage_Algorithm: Image size > temp_byte.length (").append(width).append(" x ")
					.append(height).append(" = ").append(width * height).append(" > ").append(tempBytes.length)
					.append(")!  Either decrease module size or increase GLLibConfig.TMP_BUFFER_SIZE!");
			Clock.trace();
		}
		int[] palette = null;
		if (toInts) {
			// With per-frame-module palettes active, the palette selected for image 0 is tried
			// first, then the image's own.
			if (hasFlag(16384) && (drawFlags & 1) == 0) {
				palette = getPalette(image, currentPalette[0]);
			}
			if (palette == null) {
				palette = getPalette(image, currentPalette[image]);
			}
			if (palette == null) {
				return false;
			}
		}
		int color = 0;
		byte index = 0;
		// Same bit-packed runs as decodePackedRleWithAlpha, without an alpha stream.
		if (pixelEncoding == 25840) {
			int limit = lineEnd;
			int pos = 0;
			int next;
			for (int dst = start; dst < end; dst = next) {
				int after = pos + 1;
				int value = data[pos] & 0xff;
				if (toInts) {
					color = palette[bitMask[image] & value];
				} else {
					index = (byte) (bitMask[image] & value);
				}
				int run = value >> bitShift[image];
				int rowLimit = limit;
				next = dst;
				while (true) {
					int remaining = run - 1;
					if (run < 0) {
						break;
					}
					int written;
					if (toInts) {
						written = next + 1;
						tempInts[next] = color;
					} else {
						written = next + 1;
						tempBytes[next] = index;
					}
					if (stride > 0 && written >= rowLimit) {
						rowLimit += stride;
						next = written + lineSkip;
						run = remaining;
						continue;
					}
					next = written;
					run = remaining;
				}
				limit = rowLimit;
				pos = after;
			}
		} else if (pixelEncoding == 10225) {
			int limit = lineEnd;
			int pos = 0;
			int dst = start;
			while (dst < end) {
				int next = pos + 1;
				int value = data[pos] & 0xff;
				if (value > 127) {
					pos = next + 1;
					int idx = data[next] & 0xff;
					if (toInts) {
						color = palette[idx];
					} else {
						index = (byte) idx;
					}
					value -= 128;
					int rowLimit = limit;
					int d = dst;
					while (true) {
						int remaining = value - 1;
						if (value <= 0) {
							break;
						}
						int written;
						if (toInts) {
							written = d + 1;
							tempInts[d] = color;
						} else {
							written = d + 1;
							tempBytes[d] = index;
						}
						if (stride > 0 && written >= rowLimit) {
							rowLimit += stride;
							d = written + lineSkip;
							value = remaining;
							continue;
						}
						d = written;
						value = remaining;
					}
					limit = rowLimit;
					dst = d;
					continue;
				}
				int written;
				if (toInts) {
					written = dst + 1;
					tempInts[dst] = palette[value];
				} else {
					written = dst + 1;
					tempBytes[dst] = (byte) value;
				}
				if (stride > 0 && written >= limit) {
					limit += stride;
					written += lineSkip;
				}
				pos = next;
				dst = written;
			}
		} else if (pixelEncoding == 22258) {
			// Pre-increment form: start and pos begin one before the first entry and are advanced
			// before each access, so the loop stops once start reaches the last entry.
			int pos = -1;
			start--;
			int last = end - 1;
			if (start < last) {
				do {
					pos++;
					int run = data[pos];
					// Negative bytes give (value + 128) literal indices and other bytes repeat one
					// index; either way the do-while writes at least one pixel.
					if (run < 0) {
						run += 128;
						do {
							if (toInts) {
								pos++;
								color = palette[data[pos] & 0xff];
								if (skipTransparent && (~0xffffff & color) == 0) {
									start++;
								} else {
									start++;
									tempInts[start] = color;
								}
							} else {
								start++;
								pos++;
								tempBytes[start] = data[pos];
							}
							if (stride > 0 && start >= lineEnd) {
								lineEnd += stride;
								start += lineSkip;
							}
						} while (--run > 0);
					} else {
						if (toInts) {
							pos++;
							color = palette[data[pos] & 0xff];
						} else {
							pos++;
							index = data[pos];
						}
						do {
							if (toInts) {
								if (skipTransparent && (~0xffffff & color) == 0) {
									start++;
								} else {
									start++;
									tempInts[start] = color;
								}
							} else {
								start++;
								tempBytes[start] = index;
							}
							if (stride > 0 && start >= lineEnd) {
								lineEnd += stride;
								start += lineSkip;
							}
						} while (--run > 0);
					}
				} while (start < last);
			}
		} else if (pixelEncoding == 5632) {
			// Two 4-bit indices per byte, high nibble first. Since + binds tighter than >>, the
			// iteration count is end rounded up to whole bytes. With start 0 and end 8, remaining
			// is 4 and the loop runs 4 times for 8 pixels; with end 7 it still runs 4 times and
			// writes one padding pixel.
			int remaining = ((end & 1) == 0 ? 0 : 2) + end >> 1;
			int limit = lineEnd;
			int dst = start;
			while (--remaining >= start) {
				int next = src + 1;
				byte packed = data[src];
				if (toInts) {
					tempInts[dst] = palette[packed >> 4 & 0xf];
					tempInts[dst + 1] = palette[packed & 0xf];
				} else {
					tempBytes[dst] = (byte) (packed >> 4 & 0xf);
					tempBytes[dst + 1] = (byte) (packed & 0xf);
				}
				dst += 2;
				if (stride > 0 && dst >= limit) {
					limit += stride;
					dst += lineSkip;
					remaining -= lineSkip;
				}
				src = next;
			}
		} else if (pixelEncoding == 1024) {
			// Four 2-bit indices per byte, highest pair first: 0b11100100 gives 3, 2, 1, 0.
			int remaining = ((end & 3) == 0 ? 0 : 4) + end >> 2;
			int limit = lineEnd;
			int dst = start;
			while (--remaining >= start) {
				int next = src + 1;
				byte packed = data[src];
				if (toInts) {
					tempInts[dst] = palette[packed >> 6 & 3];
					tempInts[dst + 1] = palette[packed >> 4 & 3];
					tempInts[dst + 2] = palette[packed >> 2 & 3];
					tempInts[dst + 3] = palette[packed & 3];
				} else {
					tempBytes[dst] = (byte) (packed >> 6 & 3);
					tempBytes[dst + 1] = (byte) (packed >> 4 & 3);
					tempBytes[dst + 2] = (byte) (packed >> 2 & 3);
					tempBytes[dst + 3] = (byte) (packed & 3);
				}
				dst += 4;
				if (stride > 0 && dst >= limit) {
					limit += stride;
					dst += lineSkip;
					remaining -= lineSkip;
				}
				src = next;
			}
		} else if (pixelEncoding == 512) {
			// Eight 1-bit indices per byte, most significant bit first.
			int remaining = ((end & 7) == 0 ? 0 : 8) + end >> 3;
			int limit = lineEnd;
			int dst = start;
			while (--remaining >= start) {
				int next = src + 1;
				byte packed = data[src];
				if (toInts) {
					tempInts[dst] = palette[packed >> 7 & 1];
					tempInts[dst + 1] = palette[packed >> 6 & 1];
					tempInts[dst + 2] = palette[packed >> 5 & 1];
					tempInts[dst + 3] = palette[packed >> 4 & 1];
					tempInts[dst + 4] = palette[packed >> 3 & 1];
					tempInts[dst + 5] = palette[packed >> 2 & 1];
					tempInts[dst + 6] = palette[packed >> 1 & 1];
					tempInts[dst + 7] = palette[packed & 1];
				} else {
					tempBytes[dst] = (byte) (packed >> 7 & 1);
					tempBytes[dst + 1] = (byte) (packed >> 6 & 1);
					tempBytes[dst + 2] = (byte) (packed >> 5 & 1);
					tempBytes[dst + 3] = (byte) (packed >> 4 & 1);
					tempBytes[dst + 4] = (byte) (packed >> 3 & 1);
					tempBytes[dst + 5] = (byte) (packed >> 2 & 1);
					tempBytes[dst + 6] = (byte) (packed >> 1 & 1);
					tempBytes[dst + 7] = (byte) (packed & 1);
				}
				dst += 8;
				if (stride > 0 && dst >= limit) {
					limit += stride;
					dst += lineSkip;
					remaining -= lineSkip;
				}
				src = next;
			}
		} else if (pixelEncoding == 22018) {
			int dst = start;
			// One index per byte. end is counted down per pixel and reduced by lineSkip at each
			// row wrap, so the loop covers just the rectangle's pixels.
			while (--end >= start) {
				int nextSrc;
				int nextDst;
				if (toInts) {
					nextSrc = src + 1;
					int c = palette[data[src] & 0xff];
					if (skipTransparent && (~0xffffff & c) == 0) {
						nextDst = dst + 1;
					} else {
						nextDst = dst + 1;
						tempInts[dst] = c;
					}
				} else {
					nextDst = dst + 1;
					nextSrc = src + 1;
					tempBytes[dst] = data[src];
				}
				if (stride > 0 && nextDst >= lineEnd) {
					lineEnd += stride;
					end -= lineSkip;
					src = nextSrc;
					dst = nextDst + lineSkip;
					continue;
				}
				src = nextSrc;
				dst = nextDst;
			}
		} else if (pixelEncoding == -23198) {
			// Two bytes per pixel: alpha first, then the palette index whose RGB is kept under
			// that alpha.
			int pos = 0;
			int dst = start;
			while (--end >= start) {
				int nextPos;
				int nextDst;
				if (toInts) {
					int indexPos = pos + 1;
					int alpha = (data[pos] & 0xff) << 24;
					nextPos = indexPos + 1;
					int c = alpha | palette[data[indexPos] & 0xff] & 0xffffff;
					if (skipTransparent && (~0xffffff & c) == 0) {
						nextDst = dst + 1;
					} else {
						nextDst = dst + 1;
						tempInts[dst] = c;
					}
				} else {
					nextDst = dst + 1;
					nextPos = pos + 1;
					tempBytes[dst] = data[pos];
				}
				if (stride > 0 && nextDst >= lineEnd) {
					lineEnd += stride;
					end -= lineSkip;
					pos = nextPos;
					dst = nextDst + lineSkip;
					continue;
				}
				pos = nextPos;
				dst = nextDst;
			}
		} else if (pixelEncoding == -24476) {
			// The remaining encodings carry a separate alpha stream; their helpers start the alpha
			// at the same position as the pixels.
			decode6BitWithAlpha(data, stride, toInts, start, start, 0, end, lineEnd, lineSkip, palette);
		} else if (pixelEncoding == -24280) {
			decode7BitWithAlpha(data, stride, toInts, start, start, 0, end, lineEnd, lineSkip, palette);
		} else if (pixelEncoding == -22976) {
			decodePackedRleWithAlpha(image, data, stride, toInts, start, start, 0, end, lineEnd, lineSkip, palette);
		} else if (pixelEncoding == -24281) {
			decodeRleWithAlpha(data, stride, toInts, start, start, 0, end, lineEnd, lineSkip, palette);
		} else if (pixelEncoding == -23978) {
			decodeRleWithAlphaRuns(data, x, y, width, stride, toInts, start, start, 0, end, lineEnd, lineSkip, palette);
		} else {
			new StringBuilder("ERROR : sprite encoding for ").append(Integer.toHexString(pixelEncoding))
					.append(" is not enabled. Check sprite_useEncodeFormat in GllibConfiguration");
			Clock.trace();
		}
		return true;
	}

	/**
	 * Decodes a whole image contiguously from the start of the buffer, keeping transparent pixels.
	 */
	private boolean decodeImage(int image, byte[] data, int width, int height, boolean toInts) {
		return decodeImage(image, data, 0, 0, width, height, 0, toInts, false);
	}

	/**
	 * True when another loaded texture object in imageTextures has the same GL id as texture;
	 * callers pass the result to deleteTextures.
	 */
	private boolean isTextureShared(GlTexture texture) {
		boolean shared = false;
		for (int i = 0; i < imageTextures.length; i++) {
			if (imageTextures[i] != null) {
				for (int j = 0; j < imageTextures[i].length; j++) {
					if (imageTextures[i][j] != null && imageTextures[i][j].isLoaded() && texture != imageTextures[i][j]
							&& texture.textureId[0] == imageTextures[i][j].textureId[0]) {
						return true;
					}
				}
			}
		}
		return shared;
	}

	/**
	 * Reads the frame-module table. Each entry has a module index (16-bit with bsFlags 1048576),
	 * an x, y offset (16-bit with 1024), a palette byte with 16384 and a flag byte. With
	 * extraFlags 1, rotation and two scales in hundredths follow. With extraFlags 16, blend and
	 * alpha bytes come last.
	 */
	private void readFModules(EndianDataInputStream in) throws IOException {
		fModuleCount = in.readUnsignedShort();
		String s = "nFModules = " + fModuleCount;
		if (fModuleCount > 0) {
			if (hasFlag(1048576)) {
				moduleIndexU16 = new short[fModuleCount];
			} else {
				moduleIndexU8 = new byte[fModuleCount];
			}
			if (hasFlag(1024)) {
				moduleOffsetXU16 = new short[fModuleCount];
				moduleOffsetYU16 = new short[fModuleCount];
			} else {
				moduleOffsetXU8 = new byte[fModuleCount];
				moduleOffsetYU8 = new byte[fModuleCount];
			}
			moduleFlags = new byte[fModuleCount];
			if (hasFlag(16384)) {
				modulePalette = new byte[fModuleCount];
			}
			if (hasExtraFlag(16)) {
				moduleBlend = new byte[fModuleCount];
				moduleAlpha = new byte[fModuleCount];
			}
			for (int i = 0; i < fModuleCount; i++) {
				if (hasFlag(1048576)) {
					moduleIndexU16[i] = in.readShort();
				} else {
					moduleIndexU8[i] = in.readByte();
				}
				if (hasFlag(1024)) {
					moduleOffsetXU16[i] = in.readShort();
					moduleOffsetYU16[i] = in.readShort();
				} else {
					moduleOffsetXU8[i] = in.readByte();
					moduleOffsetYU8[i] = in.readByte();
				}
				if (hasFlag(16384)) {
					modulePalette[i] = in.readByte();
				}
				moduleFlags[i] = in.readByte();
				if (hasExtraFlag(1)) {
					allocFModuleTransforms();
					moduleRotation[i] = in.readShort();
					moduleScaleX[i] = in.readShort() / 100.0F;
					moduleScaleY[i] = in.readShort() / 100.0F;
				} else if (moduleFlags[i] != 0) {
					// turn flip/rotate flags into a transform
					allocFModuleTransforms();
					int flags = getFModuleFlags(i);
					int offsetX = getFModuleOffsetX(i);
					int offsetY = getFModuleOffsetY(i);
					int module = getFModuleModule(i);
					int width = getModuleWidth(module);
					int height = getModuleHeight(module);
					// Mirroring with a negative scale flips around the module's origin, so the
					// offset is moved by the module size to keep the same box. Flag 1 with offsetX
					// 5 and width 20 stores offset 25 and scaleX -1. With the 90 degree rotation,
					// width and height swap roles in these shifts.
					if (Clock.hasBits(flags, 4)) {
						moduleRotation[i] = 90;
						if (Clock.hasBits(flags, 1)) {
							moduleScaleX[i] = -1.0F;
							if (Clock.hasBits(flags, 2)) {
								moduleScaleY[i] = -1.0F;
								offsetY += width;
							} else {
								offsetY += width;
								offsetX += height;
							}
						} else if (Clock.hasBits(flags, 2)) {
							moduleScaleY[i] = -1.0F;
						} else {
							offsetX += height;
						}
						setFModuleOffsetY(i, offsetY);
						// In 8-bit offset mode, the adjusted offsets are stored as signed bytes
						// and must fit in -128..127.
						setFModuleOffsetX(i, offsetX);
					} else {
						if (Clock.hasBits(flags, 1)) {
							moduleScaleX[i] = -1.0F;
							setFModuleOffsetX(i, offsetX + width);
						}
						if (Clock.hasBits(flags, 2)) {
							moduleScaleY[i] = -1.0F;
							setFModuleOffsetY(i, offsetY + height);
						}
					}
				}
				if (hasExtraFlag(16)) {
					moduleBlend[i] = in.readByte();
					moduleAlpha[i] = in.readByte();
				}
			}
		}
	}

	/**
	 * V6 palette reader for one image. It reads a palette count byte (fixed at 1 with extraFlags
	 * 8388608) and a color count byte, where 0 stands for 256 unless pixelEncoding is 256; then
	 * each palette, with an optional kind byte. pixelEncoding must already be read, which
	 * readImagesV6 and readAtlasV6 do first. Only pixelFormat -30584 colors are read, one 4-byte
	 * int each; other formats log an error and read nothing.
	 */
	private void readImagePalettes(EndianDataInputStream in, int image) throws IOException {
		byte palettes;
		if (!hasExtraFlag(8388608)) {
			palettes = in.readByte();
		} else {
			palettes = 1;
		}
		int colors = in.readUnsignedByte();
		String s = "PalettesCount = " + paletteCount;
		imagePaletteCount[image] = palettes;
		// paletteCount keeps the largest count seen over all images.
		if (paletteCount < palettes) {
			paletteCount = palettes;
		}
		Clock.trace();
		if (colors == 0 && pixelEncoding != 256) {
			colors = 256;
		}
		imageColorCount[image] = colors;
		String s1 = "colors = " + colors;
		byte kind = 0;
		for (int palette = 0; palette < getPaletteCount(image); palette++) {
			if (hasExtraFlag(16777216)) {
				kind = in.readByte();
			}
			paletteKind[image][palette] = kind;
			paletteColors[image][palette] = new int[colors];
			int[] entries = paletteColors[image][palette];
			if (kind == 0) {
				if (pixelFormat == -30584) {
					for (int c = 0; c < colors; c++) {
						entries[c] = in.readInt();
					}
				} else {
					new StringBuilder("Sprite Pixel Format Error: Unsupported format! Format ID: 0x")
							.append(Integer.toHexString(pixelFormat)).append(". Only 8888 is supported for bsprite v6.");
					Clock.trace();
				}
				if (Clock.isRemapActive()) {
					remapPalette(image, palette, Clock.getActiveRemap());
				}
			} else if (kind == 1) {
				paletteReplaceColor[image][palette] = in.readInt();
				paletteReplaceX[image][palette] = in.readByte();
				paletteReplaceY[image][palette] = in.readByte();
			}
		}
	}

	/**
	 * Writes an alpha stream for one image, into the top byte of tempInts when there is color
	 * data, or as bytes into tempBytes when pixelEncoding is 256. Each stream value indexes the
	 * image's alphaLut. readAtlasV6 calls this before decodePixelsToAtlas, whose one-byte atlas
	 * case keeps this alpha; buildImageTexture calls it after the pixels.
	 */
	private void decodeAlphaToAtlas(byte[] data, int image, int x, int y, int width, int stride, boolean overwrite) {
		int toInts;
		if (pixelEncoding != 256) {
			toInts = 1;
		} else {
			toInts = 0;
		}
		byte[] lut = alphaLut[image];
		int dst = y * width + x;
		int src = 0;
		int length = data.length;
		byte[] bytes;
		int[] pixels;
		if (toInts != 0) {
			pixels = getPixelBuffer(null);
			bytes = null;
		} else {
			bytes = getTempBytes(null);
			pixels = null;
		}
		int lineEnd = y * stride + x + width;
		int lineSkip = stride - width;
		if (stride > 0) {
			dst = y * stride + x;
		}
		switch (alphaEncoding) {
			// Two 4-bit table indices per byte, high nibble first; the output may wrap to the next
			// row between the two writes.
			case 5792:
				{
					int pos = 0;
					while (pos < length) {
						int next = pos + 1;
						byte packed = data[pos];
						int alphaHigh = lut[packed >> 4 & 0xf] & 0xff;
						int alphaLow = lut[packed & 0xf] & 0xff;
						if (toInts != 0) {
							int old = pixels[dst];
							int d = dst + 1;
							pixels[dst] = old & 0xffffff | alphaHigh << 24;
							if (stride > 0 && d >= lineEnd) {
								lineEnd += stride;
								d += lineSkip;
							}
							int old2 = pixels[d];
							dst = d + 1;
							pixels[d] = old2 & 0xffffff | alphaLow << 24;
							if (stride > 0 && dst >= lineEnd) {
								lineEnd += stride;
								pos = next;
								dst += lineSkip;
								continue;
							}
						} else {
							int d = dst + 1;
							bytes[dst] = (byte) alphaHigh;
							if (stride > 0 && d >= lineEnd) {
								lineEnd += stride;
								d += lineSkip;
							}
							dst = d + 1;
							bytes[d] = (byte) alphaLow;
							if (stride > 0 && dst >= lineEnd) {
								lineEnd += stride;
								dst += lineSkip;
							}
						}
						pos = next;
					}
					break;
				}
			// One table index per byte; in an atlas without overwrite, a pixel that is already
			// non-zero is left whole.
			case 22178:
				while (src < length) {
					int next = src + 1;
					int alpha = lut[data[src] & 0xff] & 0xff;
					int written;
					if (toInts != 0) {
						int old = pixels[dst];
						if (stride > 0 && old != 0 && !overwrite) {
							written = dst + 1;
						} else {
							written = dst + 1;
							pixels[dst] = alpha << 24 | old & 0xffffff;
						}
					} else {
						written = dst + 1;
						bytes[dst] = (byte) alpha;
					}
					if (stride > 0 && written >= lineEnd) {
						lineEnd += stride;
						src = next;
						dst = written + lineSkip;
						continue;
					}
					src = next;
					dst = written;
				}
				break;
			default:
				break;
		}
	}

	// 7-bit packed palette indices followed by one alpha byte per pixel
	private static void decode7BitWithAlpha(byte[] data, int stride, boolean toInts, int alphaStart, int dst, int src,
			int end, int lineEnd, int lineSkip, int[] palette) {
		// Eight 7-bit indices are packed into every seven bytes, most significant bits first.
		// Cases 1 to 6 join the tail of one byte with the head of the next, and case 7 takes the
		// low 7 bits and starts over.
		int phase = 0;
		while (dst < end) {
			switch (phase) {
				case 0:
					tempInts[dst] = (data[src] & 0xfe) >> 1;
					dst++;
					break;
				case 1:
					tempInts[dst] = (data[src] & 1) << 6;
					src++;
					tempInts[dst] = (data[src] & 0xfc) >> 2 | tempInts[dst];
					dst++;
					break;
				case 2:
					tempInts[dst] = (data[src] & 3) << 5;
					src++;
					tempInts[dst] = (data[src] & 0xf8) >> 3 | tempInts[dst];
					dst++;
					break;
				case 3:
					tempInts[dst] = (data[src] & 7) << 4;
					src++;
					tempInts[dst] = (data[src] & 0xf0) >> 4 | tempInts[dst];
					dst++;
					break;
				case 4:
					tempInts[dst] = (data[src] & 0xf) << 3;
					src++;
					tempInts[dst] = (data[src] & 0xe0) >> 5 | tempInts[dst];
					dst++;
					break;
				case 5:
					tempInts[dst] = (data[src] & 0x1f) << 2;
					src++;
					tempInts[dst] = (data[src] & 0xc0) >> 6 | tempInts[dst];
					dst++;
					break;
				case 6:
					tempInts[dst] = (data[src] & 0x3f) << 1;
					src++;
					tempInts[dst] = (data[src] & 0x80) >> 7 | tempInts[dst];
					dst++;
					break;
				case 7:
					tempInts[dst] = data[src] & 0x7f;
					src++;
					dst++;
					phase = -1;
					break;
				default:
					break;
			}
			phase++;
			if (stride > 0 && dst >= lineEnd) {
				lineEnd += stride;
				dst += lineSkip;
			}
		}
		// Same alpha pass as decode6BitWithAlpha: one alpha byte per pixel follows the indices.
		int pos = alphaStart;
		while (--end >= alphaStart) {
			int nextSrc;
			int nextPos;
			if (toInts) {
				nextSrc = src + 1;
				tempInts[pos] = (data[src] & 0xff) << 24 | palette[tempInts[pos] & 0xff] & 0xffffff;
				nextPos = pos + 1;
			} else {
				nextPos = pos + 1;
				nextSrc = src + 1;
				tempBytes[pos] = data[src];
			}
			if (stride > 0 && nextPos >= lineEnd) {
				lineEnd += stride;
				end -= lineSkip;
				src = nextSrc;
				pos = nextPos + lineSkip;
				continue;
			}
			src = nextSrc;
			pos = nextPos;
		}
	}

	public static void setCullEnabled(boolean enabled) {
		ActivityContext.cullEnabled = enabled;
	}

	/**
	 * Pushes the four corners of a rectangle, clockwise from (x, y), through the current transform
	 * stack and merges them into the static bounds.
	 */
	private static void addRectBounds(float x, float y, float width, float height) {
		vertexBuffer[0] = x;
		vertexBuffer[1] = y;
		vertexBuffer[2] = x + width;
		vertexBuffer[3] = y;
		vertexBuffer[4] = x + width;
		vertexBuffer[5] = y + height;
		vertexBuffer[6] = x;
		vertexBuffer[7] = y + height;
		Graphics.transformVertices(vertexBuffer, 0, 2, 4);
		updateBounds(vertexBuffer, 4);
	}

	/**
	 * Reads the frame section in stream order. First come optional extra rectangles (bsFlags 32768
	 * with GameConfig.frameRectsEnabled) and an optional shared segment point table (extraFlags
	 * 67108864). Then each frame's module count, first frame module, rectangle count and segment
	 * count follow. Last come frame rectangles unless bsFlags 4096, and four more values per frame
	 * that are skipped with bsFlags 8192. load later replaces frameRects with measured values.
	 */
	private void readFrames(EndianDataInputStream in) throws IOException {
		if (GameConfig.frameRectsEnabled && hasFlag(32768)) {
			// The count is of rectangles, shifted by 2 for four values each.
			int count = in.readUnsignedShort() << 2;
			if (hasFlag(1024)) {
				this.frameExtraRectsU16 = new short[count];
				short[] rects = this.frameExtraRectsU16;
				for (int i = 0; i < count; i++) {
					rects[i] = in.readShort();
				}
			} else {
				frameExtraRectsU8 = new byte[count];
				in.read(frameExtraRectsU8, 0, count);
			}
		}
		short[] segmentPoints = null;
		short[] segmentSizes = null;
		short[] segmentOffsets = null;
		if (hasExtraFlag(67108864)) {
			int pointCount = in.readUnsignedShort();
			segmentPoints = new short[pointCount << 1];
			for (int i = 0; i < pointCount << 1; i++) {
				if (hasFlag(1024)) {
					segmentPoints[i] = in.readShort();
				} else {
					segmentPoints[i] = (short) in.readByte();
				}
			}
			short segmentCount = in.readShort();
			segmentSizes = new short[segmentCount];
			segmentOffsets = new short[segmentCount];
			int offset = 0;
			for (int i = 0; i < segmentCount; i++) {
				segmentOffsets[i] = (short) offset;
				segmentSizes[i] = in.readShort();
				// Offsets are counted in shorts, two per point: segments of 3 and 5 points start
				// at 0 and 6.
				offset += segmentSizes[i] << 1;
			}
		}
		int frameCount = in.readUnsignedShort();
		int segment = 0;
		String s = "nFrames = " + frameCount;
		if (frameCount > 0) {
			if (hasExtraFlag(67108864)) {
				frameSegments = new short[frameCount][][];
			}
			frameFlags = new int[frameCount];
			if (hasFlag(2048)) {
				frameModuleCountsU16 = new short[frameCount];
			} else {
				frameModuleCountsU8 = new byte[frameCount];
			}
			frameFirstFModule = new short[frameCount];
			if (GameConfig.frameRectsEnabled && hasFlag(32768)) {
				frameExtraRectOffsets = new short[frameCount + 1];
			}
			short rectOffset = 0;
			for (int frame = 0; frame < frameCount; frame++) {
				String s2 = "Frame: " + frame;
				if (hasFlag(2048)) {
					frameModuleCountsU16[frame] = in.readShort();
				} else {
					frameModuleCountsU8[frame] = in.readByte();
				}
				frameFirstFModule[frame] = in.readShort();
				if (GameConfig.frameRectsEnabled && hasFlag(32768)) {
					frameExtraRectOffsets[frame] = rectOffset;
					// Rectangle counts are read as signed bytes and summed into offsets.
					rectOffset += in.readByte();
				}
				if (hasExtraFlag(67108864)) {
					byte count = in.readByte();
					frameSegments[frame] = new short[count][];
					for (int k = 0; k < count; k++) {
						// Segments are handed out in order across frames, so the per-frame counts
						// must add up to the table's segment count.
						short from = segmentOffsets[segment];
						short size = segmentSizes[segment];
						segment++;
						frameSegments[frame][k] = new short[size << 1];
						Clock2.copyArray(segmentPoints, from, frameSegments[frame][k], 0, size << 1);
					}
				}
			}
			if (GameConfig.frameRectsEnabled && hasFlag(32768)) {
				// The closing entry lets the last frame's count be found as a difference.
				frameExtraRectOffsets[frameExtraRectOffsets.length - 1] = rectOffset;
			}
			if (!hasFlag(4096)) {
				int[] dims = new int[2];
				dims[0] = 1;
				int rectValues = dims[1] = frameCount << 2;
				// A single row, the same as new short[1][frameCount * 4].
				frameRects = (short[][]) Array.newInstance(short.class, dims);
				for (int i = 0; i < rectValues; i++) {
					frameRects[0][i] = hasFlag(1024) ? in.readShort() : (short) in.readByte();
				}
			}
			if (hasFlag(8192)) {
				if (hasFlag(1024)) {
					// Four values per frame, two bytes each with 16-bit values or one byte each
					// otherwise.
					in.skipBytes(frameCount << 3);
				} else {
					in.skipBytes(frameCount << 2);
				}
			}
		}
	}

	/**
	 * V5 image reader: one pixel format and one encoding apply to all images. For each image it
	 * reads the palettes; once the bit masks are known, it reads each image's size and data and
	 * builds one texture per palette. mode 2 only stores the data for a later buildImageTexture
	 * and mode 1 builds indexed textures. Other modes build full-color textures and then drop the
	 * raw data and palettes.
	 */
	private void readImagesV5(EndianDataInputStream in, int mode) throws IOException {
		pixelFormat = in.readShort();
		pixelEncoding = in.readShort();
		imageCount = in.readByte();
		imagePaletteCount = new int[imageCount];
		if (imageColorCount == null) {
			imageColorCount = new int[imageCount];
		}
		if (imageSizes == null) {
			imageSizes = new short[imageCount << 1];
		}
		allocCurrentPalette(imageCount);
		for (int image = 0; image < imageCount; image++) {
			byte palettes = in.readByte();
			imagePaletteCount[image] = palettes;
			if (paletteCount < palettes) {
				paletteCount = palettes;
			}
			String s = "_palettes = " + paletteCount;
			Clock.trace();
			int colors = in.readUnsignedByte();
			if (colors == 0) {
				colors = 256;
			}
			imageColorCount[image] = colors;
			String s1 = "colors = " + colors;
			// The tables are sized by imageCount on the first call only.
			allocPalettes();
			readPalettes(in, colors, image);
		}
		// Needs every image's color count, so it runs after all palettes are read.
		computeBitMasks();
		for (int image = 0; image < imageCount; image++) {
			short width = in.readShort();
			short height = in.readShort();
			imageSizes[image << 1] = width;
			imageSizes[(image << 1) + 1] = height;
			int size = in.readInt();
			int palettes = getPaletteCount(image);
			if (imageTextures == null) {
				imageTextures = new GlTexture[paletteCount][];
			}
			if (moduleImageData == null) {
				moduleImageData = new byte[imageCount][];
			}
			moduleImageData[image] = new byte[size];
			in.read(moduleImageData[image], 0, size);
			for (int palette = 0; palette < palettes; palette++) {
				// buildImageTexture restores the palette it changes, so this selection persists
				// until setCurrentPalette(0) after the loop.
				setCurrentPalette(palette);
				if (imageTextures[palette] == null) {
					imageTextures[palette] = new GlTexture[imageCount];
				}
				if (mode != 2) {
					buildImageTexture(palette, image, mode == 1, 0);
				}
				totalDataSize += width * height;
			}
		}
		if (mode != 2) {
			// After this, getPalette returns null.
			freeImageData();
		}
		setCurrentPalette(0);
		bsFlags |= 0x20000000;
	}

	// Raw (> 127) or repeated palette index runs, followed by an alpha stream (254 = alpha run)
	private static void decodeRleWithAlpha(byte[] data, int stride, boolean toInts, int alphaStart, int start, int srcPos,
			int end, int lineEnd, int lineSkip, int[] palette) {
		int color = 0;
		byte index = 0;
		int limit = lineEnd;
		int src = srcPos;
		int dst = start;
		while (dst < end) {
			int next = src + 1;
			int value = data[src] & 0xff;
			// A byte above 127 repeats the next byte's index (value - 128) times, so 0x83 0x05
			// writes index 5 three times; other bytes are one index each.
			if (value > 127) {
				int after = next + 1;
				int idx = data[next] & 0xff;
				if (toInts) {
					color = palette[idx];
				} else {
					index = (byte) idx;
				}
				int run = value - 128;
				int rowLimit = limit;
				while (true) {
					int remaining = run - 1;
					if (run <= 0) {
						break;
					}
					int written;
					if (toInts) {
						written = dst + 1;
						tempInts[dst] = color;
					} else {
						written = dst + 1;
						tempBytes[dst] = index;
					}
					if (stride > 0 && written >= rowLimit) {
						rowLimit += stride;
						run = remaining;
						dst = written + lineSkip;
						continue;
					}
					run = remaining;
					dst = written;
				}
				limit = rowLimit;
				src = after;
				continue;
			}
			int written;
			if (toInts) {
				written = dst + 1;
				tempInts[dst] = palette[value];
			} else {
				written = dst + 1;
				tempBytes[dst] = (byte) value;
			}
			if (stride > 0 && written >= limit) {
				limit += stride;
				written += lineSkip;
			}
			src = next;
			dst = written;
		}
		int alphaLimit = lineEnd;
		int alphaSrc = src;
		int alphaDst = alphaStart;
		while (alphaDst < end && alphaSrc < data.length) {
			int next = alphaSrc + 1;
			int value = data[alphaSrc] & 0xff;
			// Alpha runs work as in the other decoders; in byte mode the alpha is skipped and the
			// output position does not move.
			if (value == 254) {
				int countPos = next + 1;
				int count = data[next] & 0xff;
				alphaSrc = countPos + 1;
				int alpha = data[countPos] & 0xff;
				int rowLimit = alphaLimit;
				int d = alphaDst;
				while (true) {
					int remaining = count - 1;
					if (count <= 0) {
						break;
					}
					if (toInts) {
						tempInts[d] = alpha << 24 | tempInts[d] & 0xffffff;
						d++;
						if (stride > 0 && d >= rowLimit) {
							d += lineSkip;
							count = remaining;
							rowLimit += stride;
							continue;
						}
					}
					count = remaining;
				}
				alphaLimit = rowLimit;
				alphaDst = d;
				continue;
			}
			if (toInts) {
				tempInts[alphaDst] = value << 24 | tempInts[alphaDst] & 0xffffff;
				alphaDst++;
				if (stride > 0 && alphaDst >= alphaLimit) {
					alphaLimit += stride;
					alphaDst += lineSkip;
				}
			}
			alphaSrc = next;
		}
	}

	/**
	 * Reads animation frames: frame id (16-bit with bsFlags 2097152), duration byte, x, y offset
	 * (16-bit with 262144) and flag byte. With extraFlags 2, rotation and two scales follow,
	 * stored in hundredths, so 150 becomes 1.5.
	 */
	private void readAnimFrames(EndianDataInputStream in) throws IOException {
		int count = in.readUnsignedShort();
		String s = "nAFrames = " + count;
		if (count > 0) {
			if (hasFlag(2097152)) {
				animFrameIdU16 = new short[count];
			} else {
				animFrameIdU8 = new byte[count];
			}
			animFrameTime = new byte[count];
			if (hasFlag(262144)) {
				animFrameOffsetXU16 = new short[count];
				animFrameOffsetYU16 = new short[count];
			} else {
				animFrameOffsetXU8 = new byte[count];
				animFrameOffsetYU8 = new byte[count];
			}
			animFrameFlags = new byte[count];
			if (hasExtraFlag(2)) {
				animFrameRotation = new short[count];
				animFrameScaleX = new float[count];
				animFrameScaleY = new float[count];
			}
			for (int i = 0; i < count; i++) {
				if (hasFlag(2097152)) {
					animFrameIdU16[i] = in.readShort();
				} else {
					animFrameIdU8[i] = in.readByte();
				}
				animFrameTime[i] = in.readByte();
				if (hasFlag(262144)) {
					animFrameOffsetXU16[i] = in.readShort();
					animFrameOffsetYU16[i] = in.readShort();
				} else {
					animFrameOffsetXU8[i] = in.readByte();
					animFrameOffsetYU8[i] = in.readByte();
				}
				animFrameFlags[i] = in.readByte();
				if (hasExtraFlag(2)) {
					animFrameRotation[i] = in.readShort();
					animFrameScaleX[i] = in.readShort() / 100.0F;
					animFrameScaleY[i] = in.readShort() / 100.0F;
				}
			}
		}
	}

	/**
	 * V6 image reader: pixel format, alpha encoding and pixel encoding apply to all images, and
	 * the palette, alpha and size tables are created fresh for imageCount. For each image it first
	 * reads the alpha table and palettes. It then reads width and height, alpha data unless
	 * alphaEncoding is 160, and pixel data unless pixelEncoding is 256. Each data block has a
	 * 32-bit length with bsFlags 128 and an unsigned 16-bit length otherwise. mode works as in
	 * readImagesV5.
	 */
	private void readImagesV6(EndianDataInputStream in, int mode) throws IOException {
		pixelFormat = in.readShort();
		alphaEncoding = in.readShort();
		pixelEncoding = in.readShort();
		imageCount = in.readByte();
		int[] paletteDims = {imageCount, GameConfig.maxPalettes};
		paletteColors = (int[][][]) Array.newInstance(int[].class, paletteDims);
		int[] kindDims = {imageCount, GameConfig.maxPalettes};
		paletteKind = (byte[][]) Array.newInstance(byte.class, kindDims);
		int[] lutDims = {imageCount, 256};
		alphaLut = (byte[][]) Array.newInstance(byte.class, lutDims);
		imagePaletteCount = new int[imageCount];
		imageColorCount = new int[imageCount];
		// Replacement-color tables exist only when palettes carry a kind byte.
		if (hasExtraFlag(16777216)) {
			int[] replaceDims = {imageCount, GameConfig.maxPalettes};
			paletteReplaceColor = (int[][]) Array.newInstance(int.class, replaceDims);
			int[] replaceXDims = {imageCount, GameConfig.maxPalettes};
			paletteReplaceX = (byte[][]) Array.newInstance(byte.class, replaceXDims);
			int[] replaceYDims = {imageCount, GameConfig.maxPalettes};
			paletteReplaceY = (byte[][]) Array.newInstance(byte.class, replaceYDims);
		}
		if (imageSizes == null) {
			imageSizes = new short[imageCount << 1];
		}
		allocCurrentPalette(imageCount);
		for (int image = 0; image < imageCount; image++) {
			readAlphaTable(in, image);
			readImagePalettes(in, image);
		}
		moduleImageData = new byte[imageCount][];
		alphaData = new byte[imageCount][];
		for (int image = 0; image < imageCount; image++) {
			short width = in.readShort();
			short height = in.readShort();
			imageSizes[image << 1] = width;
			imageSizes[(image << 1) + 1] = height;
			if (alphaEncoding != 160) {
				int size;
				if (hasFlag(128)) {
					size = in.readInt();
				} else {
					size = in.readUnsignedShort();
				}
				alphaData[image] = new byte[size];
				in.read(alphaData[image], 0, size);
			}
			if (pixelEncoding != 256) {
				int size;
				if (hasFlag(128)) {
					size = in.readInt();
				} else {
					size = in.readUnsignedShort();
				}
				moduleImageData[image] = new byte[size];
				in.read(moduleImageData[image], 0, size);
			}
			int palettes = getPaletteCount(image);
			if (imageTextures == null) {
				imageTextures = new GlTexture[paletteCount][];
			}
			for (int palette = 0; palette < palettes; palette++) {
				setCurrentPalette(palette);
				if (imageTextures[palette] == null) {
					imageTextures[palette] = new GlTexture[imageCount];
				}
				if (mode != 2) {
					buildImageTexture(palette, image, mode == 1, 0);
				}
				totalDataSize += width * height;
			}
		}
		if (mode != 2) {
			freeImageData();
		}
		setCurrentPalette(0);
		bsFlags |= 0x20000000;
	}

	/**
	 * Returns the shared short scratch, creating it with GameConfig.tmpBufferSize entries on first
	 * use.
	 */
	public static short[] getTempShorts(short[] unused) {
		if (tempShorts == null) {
			tempShorts = new short[GameConfig.tmpBufferSize];
		}
		return tempShorts;
	}

	/**
	 * Creates moduleTypes once, with every entry 0, meaning image module. moduleColor is created
	 * for the first type other than 253.
	 */
	private void allocModuleTypes(int count, int type) {
		if (moduleTypes == null) {
			moduleTypes = new byte[count];
			for (int i = 0; i < count; i++) {
				moduleTypes[i] = 0;
			}
		}
		if (moduleColor == null && type != 253) {
			moduleColor = new int[count];
		}
	}

	/**
	 * Writes use the same width as reads, so in 8-bit mode the value is cast to a signed byte.
	 */
	private final void setFModuleOffsetX(int fmodule, int value) {
		if (hasFlag(1024)) {
			moduleOffsetXU16[fmodule] = (short) value;
		} else {
			moduleOffsetXU8[fmodule] = (byte) value;
		}
	}

	private final void setFModuleOffsetY(int fmodule, int value) {
		if (hasFlag(1024)) {
			moduleOffsetYU16[fmodule] = (short) value;
		} else {
			moduleOffsetYU8[fmodule] = (byte) value;
		}
	}

	private int getFrameModuleModule(int frame, int index) {
		return getFModuleModule(getFrameModuleIndex(frame, index));
	}

	private int getFrameModuleFlags(int frame, int index) {
		return getFModuleFlags(getFrameModuleIndex(frame, index));
	}

	/**
	 * The sum is masked because the start is read as a signed short: a stored -32768 with index 0
	 * gives 32768.
	 */
	private int getFrameModuleIndex(int frame, int index) {
		return frameFirstFModule[frame] + index & 0xffff;
	}

	/**
	 * Null when the palette index is outside the image's palette count or the table, and after
	 * freeImageData.
	 */
	private int[] getPalette(int image, int palette) {
		return palette >= 0 && palette < getPaletteCount(image) && paletteColors != null
				&& palette < paletteColors[image].length ? paletteColors[image][palette] : null;
	}

	/**
	 * Out-of-range palettes are ignored silently, leaving the previous choice.
	 */
	private void setImagePalette(int image, int palette) {
		if (imagePaletteCount != null && palette < imagePaletteCount[image] && palette >= 0) {
			currentPalette[image] = palette;
		}
	}

	/**
	 * Reads, per animation, its frame count (16-bit with bsFlags 524288) and its first animation
	 * frame index.
	 */
	private void readAnims(EndianDataInputStream in) throws IOException {
		int count = in.readUnsignedShort();
		String s = "nAnims = " + count;
		if (count > 0) {
			if (hasFlag(524288)) {
				animFrameCountsU16 = new short[count];
			} else {
				animFrameCountsU8 = new byte[count];
			}
			animFirstFrame = new short[count];
			for (int i = 0; i < count; i++) {
				if (hasFlag(524288)) {
					animFrameCountsU16[i] = in.readShort();
				} else {
					animFrameCountsU8[i] = in.readByte();
				}
				animFirstFrame[i] = in.readShort();
			}
		}
	}

	/**
	 * Reads the extended animation section when extraFlags has 4096: key frames, segments, layers
	 * and animations. Fields that are not kept are still read, so the stream stays aligned for the
	 * sections after it. An IOException is logged and leaves whatever lists were already built.
	 */
	private void readAnimEx(EndianDataInputStream in) {
		if (hasExtraFlag(4096)) {
			try {
				int keyFrameCount = in.readUnsignedShort();
				this.keyFrames = new ArrayList<>(keyFrameCount);
				for (int i = 0; i < keyFrameCount; i++) {
					AnimKeyFrame keyFrame = new AnimKeyFrame();
					keyFrame.contentId = in.readUnsignedShort();
					keyFrame.type = in.readByte();
					keyFrame.time = in.readUnsignedShort();
					in.readShort();
					in.readShort();
					in.readShort();
					in.readShort();
					in.readShort();
					in.readUnsignedByte();
					in.readUnsignedShort();
					in.readShort();
					in.readShort();
					in.readShort();
					in.readShort();
					in.readUnsignedByte();
					in.readUnsignedShort();
					((ArrayList) this.keyFrames).add(i, (Object) keyFrame);
					if (keyFrame.type == 2) {
						if (keyFrameSprites == null) {
							keyFrameSprites = new HashMap<>();
						}
						// Key frames of type 2 get their own SpriteAnimator over this sprite,
						// started on the key frame's content id.
						SpriteAnimator player = new SpriteAnimator(this, 0, 0);
						player.playSequence(keyFrame.contentId, -1);
						((HashMap) keyFrameSprites).put(keyFrame, player);
					}
				}
				int segmentCount = in.readUnsignedShort();
				segments = new ArrayList<>(segmentCount);
				for (int i = 0; i < segmentCount; i++) {
					AnimSegment segment = new AnimSegment();
					in.readUnsignedShort();
					in.readUnsignedShort();
					in.readUnsignedShort();
					((ArrayList) segments).add(i, (Object) segment);
				}
				int layerCount = in.readUnsignedShort();
				layers = new ArrayList<>(layerCount);
				for (int i = 0; i < layerCount; i++) {
					AnimLayer layer = new AnimLayer();
					layer.keyFrameCount = in.readUnsignedShort();
					layer.firstKeyFrame = in.readUnsignedShort();
					in.readUnsignedShort();
					in.readUnsignedShort();
					in.readUnsignedShort();
					((ArrayList) layers).add(i, (Object) layer);
				}
				int animCount = in.readUnsignedShort();
				anims = new ArrayList<>(animCount);
				for (int i = 0; i < animCount; i++) {
					AnimDef anim = new AnimDef();
					anim.layerCount = in.readUnsignedShort();
					anim.firstLayer = in.readUnsignedShort();
					in.readUnsignedShort();
					// A layer's last key frame is at firstKeyFrame + keyFrameCount - 1; the
					// computed length is the latest of those times across the animation's layers.
					int duration = 0;
					for (int j = 0; j < anim.layerCount; j++) {
						AnimLayer layer = (AnimLayer) layers.get(anim.firstLayer + j);
						if (layer.keyFrameCount > 0) {
							ArrayList frames = this.keyFrames;
							int firstKeyFrame = layer.firstKeyFrame;
							duration = MathUtil.maxInt(duration,
									((AnimKeyFrame) frames.get(layer.keyFrameCount + firstKeyFrame - 1)).time);
						}
					}
					((ArrayList) anims).add((Object) anim);
				}
			} catch (IOException e) {
				Clock.logException(e);
			}
		}
	}

	/**
	 * Reads module remap rows when GameConfig.moduleRemapEnabled is set. Each row starts as the
	 * identity map and then applies (from, to) pairs. Each pair can carry an x, y offset
	 * (extraFlags 262144, 16-bit with 524288).
	 */
	private void readModuleRemaps(EndianDataInputStream in) throws IOException {
		if (GameConfig.moduleRemapEnabled) {
			short remapCount = in.readShort();
			moduleRemap = new short[remapCount][];
			if (hasExtraFlag(262144)) {
				if (hasExtraFlag(524288)) {
					moduleRemapOffsetU16 = new short[remapCount][];
				} else {
					moduleRemapOffsetU8 = new byte[remapCount][];
				}
			}
			for (int i = 0; i < remapCount; i++) {
				if (moduleRemap[i] == null) {
					moduleRemap[i] = new short[moduleCount];
					for (int module = 0; module < moduleCount; module++) {
						// Identity: row[m] = m, so modules without an entry draw as themselves.
						moduleRemap[i][module & 0xffff] = (short) module;
					}
				}
				if (hasExtraFlag(262144)) {
					if (hasExtraFlag(524288)) {
						moduleRemapOffsetU16[i] = new short[moduleCount << 1];
					} else {
						moduleRemapOffsetU8[i] = new byte[moduleCount << 1];
					}
				}
				short entryCount = in.readShort();
				for (int k = 0; k < entryCount; k++) {
					short from = in.readShort();
					short to = in.readShort();
					// The offset table holds one x, y pair per module, at from * 2 and from * 2 +
					// 1.
					moduleRemap[i][from & 0xffff] = to;
					if (hasExtraFlag(262144)) {
						if (hasExtraFlag(524288)) {
							short offsetX = in.readShort();
							short offsetY = in.readShort();
							moduleRemapOffsetU16[i][from << 1] = offsetX;
							moduleRemapOffsetU16[i][(from << 1) + 1] = offsetY;
						} else {
							moduleRemapOffsetU8[i][from << 1] = in.readByte();
							moduleRemapOffsetU8[i][(from << 1) + 1] = in.readByte();
						}
					}
				}
			}
		}
	}

	/**
	 * Builds one atlas texture for a V5 sprite. It clears atlasWidth * atlasHeight entries of the
	 * pixel buffer, reads the per-image format, encoding and palettes, and then the encoded data
	 * blocks. For each image or polygon module it reads a data index and decodes that block into
	 * the atlas at the module's source position, grown by padding on every side. The atlas must
	 * fit in GameConfig.tmpBufferSize.
	 */
	private void readAtlasV5(EndianDataInputStream in) throws IOException {
		byte padding = in.readByte();
		String s = "padding = " + (int) padding;
		short atlasWidth = in.readShort();
		String s1 = "atlas width = " + (int) atlasWidth;
		short atlasHeight = in.readShort();
		String s2 = "atlas height = " + (int) atlasHeight;
		Clock.clearInts(getPixelBuffer(null), 0, atlasWidth * atlasHeight);
		imageCount = in.readByte();
		String s3 = "number image = " + (int) imageCount;
		imageEncodings = new short[imageCount];
		imagePaletteCount = new int[imageCount];
		if (imageColorCount == null) {
			imageColorCount = new int[imageCount];
		}
		paletteCount = 1;
		allocCurrentPalette(imageCount);
		if (imageTextures == null) {
			imageTextures = new GlTexture[paletteCount][];
		}
		allocPalettes();
		for (int i = 0; i < imageCount; i++) {
			pixelFormat = in.readShort();
			imageEncodings[i] = in.readShort();
			// The color count byte uses 0 for 256.
			int colors = in.readByte() & 0xff;
			String s4 = "colors = " + colors;
			imagePaletteCount[i] = colors;
			if (colors == 0) {
				colors = 256;
			}
			imageColorCount[i] = colors;
			readPalettes(in, colors, i);
		}
		computeBitMasks();
		short dataCount = in.readShort();
		String s4 = "number module image data = " + (int) dataCount;
		moduleImageData = new byte[dataCount][];
		for (int i = 0; i < dataCount; i++) {
			int size;
			if (hasFlag(128)) {
				size = in.readInt();
			} else {
				size = in.readUnsignedShort();
			}
			String s5 = "module image data size = " + size;
			totalDataSize += size;
			moduleImageData[i] = new byte[size];
			in.read(moduleImageData[i], 0, size);
		}
		if (imageTextures[0] == null) {
			imageTextures[0] = new GlTexture[1];
		}
		// A texture already in the atlas slot is deleted before being replaced.
		if (imageTextures[0][0] != null) {
			imageTextures[0][0].deleteTextures(isTextureShared(imageTextures[0][0]));
			imageTextures[0][0] = null;
		}
		for (int i = 0; i < moduleCount; i++) {
			if (getModuleType(i) == 0 || getModuleType(i) == 244) {
				short dataIndex = in.readShort();
				byte[] data = moduleImageData[dataIndex];
				byte image = moduleImageIndex[i];
				// Each image has its own encoding, so pixelEncoding is switched before a module of
				// that image is decoded.
				pixelEncoding = imageEncodings[image];
				if (data != null) {
					// Transparent pixels are skipped, so where a padded rectangle overlaps earlier
					// modules and is transparent, their pixels stay in place.
					decodeImage(image, data, getModuleX(i) - padding, getModuleY(i) - padding,
							padding * 2 + getModuleWidth(i), padding * 2 + getModuleHeight(i), atlasWidth, true, true);
				}
			}
		}
		// The atlas is uploaded from tempInts; afterwards every module draws from image 0 of this
		// single texture.
		imageTextures[0][0] = GlTexture.createFromPixels(tempInts, atlasWidth, atlasHeight);
		bsFlags |= 0x20000000;
		// imageCount becomes 1 because all modules now share one texture.
		imageCount = 1;
		freeImageData();
	}

	/**
	 * V6 atlas builder. It works like readAtlasV5, with one format and encoding for all images and
	 * separate alpha and pixel blocks; for each module the alpha is decoded into the atlas before
	 * the colors.
	 */
	private void readAtlasV6(EndianDataInputStream in) throws IOException {
		pixelFormat = in.readShort();
		alphaEncoding = in.readShort();
		pixelEncoding = in.readShort();
		byte padding = in.readByte();
		short atlasWidth = in.readShort();
		short atlasHeight = in.readShort();
		String s = "padding = " + (int) padding;
		String s1 = "atlas width = " + (int) atlasWidth;
		String s2 = "atlas height = " + (int) atlasHeight;
		Clock.clearInts(getPixelBuffer(null), 0, atlasWidth * atlasHeight);
		imageCount = in.readByte();
		String s3 = "number image = " + (int) imageCount;
		imagePaletteCount = new int[imageCount];
		if (imageColorCount == null) {
			imageColorCount = new int[imageCount];
		}
		paletteCount = 1;
		imageTextures = new GlTexture[paletteCount][];
		allocPalettes();
		allocCurrentPalette(imageCount);
		for (int i = 0; i < imageCount; i++) {
			readAlphaTable(in, i);
			readImagePalettes(in, i);
		}
		short dataCount = in.readShort();
		String s4 = "number module image data = " + (int) dataCount;
		moduleImageData = new byte[dataCount][];
		alphaData = new byte[dataCount][];
		for (int i = 0; i < dataCount; i++) {
			if (alphaEncoding != 160) {
				int size;
				if (hasFlag(128)) {
					size = in.readInt();
				} else {
					size = in.readUnsignedShort();
				}
				alphaData[i] = new byte[size];
				in.read(alphaData[i], 0, size);
			}
			if (pixelEncoding != 256) {
				int size;
				if (hasFlag(128)) {
					size = in.readInt();
				} else {
					size = in.readUnsignedShort();
				}
				moduleImageData[i] = new byte[size];
				in.read(moduleImageData[i], 0, size);
			}
		}
		if (imageTextures[0] == null) {
			imageTextures[0] = new GlTexture[1];
		}
		if (imageTextures[0][0] != null) {
			imageTextures[0][0].deleteTextures(isTextureShared(imageTextures[0][0]));
			imageTextures[0][0] = null;
		}
		for (int i = 0; i < moduleCount; i++) {
			int type = getModuleType(i);
			if (type == 0 || type == 244) {
				short dataIndex = in.readShort();
				byte image = moduleImageIndex[i];
				if (alphaEncoding != 160) {
					byte[] data = alphaData[dataIndex];
					int x = getModuleX(i) - padding;
					int y = getModuleY(i) - padding;
					int width = padding * 2 + getModuleWidth(i);
					getModuleHeight(i);
					// Only plain image modules overwrite; polygon modules keep atlas pixels that
					// are already non-zero.
					decodeAlphaToAtlas(data, image, x, y, width, atlasWidth, type == 0);
				}
				byte[] data = moduleImageData[dataIndex];
				int x = getModuleX(i) - padding;
				int y = getModuleY(i) - padding;
				int width = padding * 2 + getModuleWidth(i);
				getModuleHeight(i);
				decodePixelsToAtlas(data, image, x, y, width, atlasWidth, type == 0);
			}
		}
		// Uploads the atlas from the shared int buffer.
		imageTextures[0][0] = GlTexture.createFromPixels(getPixelBuffer(null), atlasWidth, atlasHeight);
		bsFlags |= 0x20000000;
		imageCount = 1;
		freeImageData();
	}

	/**
	 * Reads skeleton records when extraFlags has 33554432; each RectOwner reads its own data from
	 * the stream.
	 */
	private void readSkeletons(EndianDataInputStream in) {
		if (hasExtraFlag(33554432)) {
			try {
				int count = in.readUnsignedShort();
				skeletons = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					((ArrayList) skeletons).add((Object) new RectOwner(this, in));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns tempInts, or transformInts when tempInts itself is passed in, so a caller can hold a
	 * source and a destination buffer at once. Each buffer is created on first use.
	 */
	public static int[] getPixelBuffer(int[] current) {
		int[] buffer;
		if (current != null && current == tempInts) {
			if (current != null && current == transformInts) {
				Clock.log("GetPixelBuffer_int: Error - passed buffer equals both temp_int AND transform_int, this means temp_int == transform_int?!?!");
				buffer = null;
			} else {
				if (transformInts == null) {
					transformInts = new int[GameConfig.tmpBufferSize];
				}
				buffer = transformInts;
			}
		} else {
			if (tempInts == null) {
				tempInts = new int[GameConfig.tmpBufferSize];
			}
			buffer = tempInts;
		}
		return buffer;
	}

	/**
	 * Creates the table once; a count of 0 still gives one entry, so currentPalette[0] can be
	 * read.
	 */
	private void allocCurrentPalette(int count) {
		if (currentPalette == null) {
			if (count == 0) {
				currentPalette = new int[1];
			} else {
				currentPalette = new int[count];
			}
		}
	}

	private boolean hasFlag(int flag) {
		return Clock.hasBits(bsFlags, flag);
	}

	/**
	 * 8-bit counts are masked to 0..255.
	 */
	private int getFrameModuleCount(int frame) {
		return hasFlag(2048) ? frameModuleCountsU16[frame] : frameModuleCountsU8[frame] & 0xff;
	}

	private int getModuleType(int module) {
		return moduleTypes != null ? moduleTypes[module] & 0xff : 0;
	}

	/**
	 * A polygon's x is the smallest point x. Other modules use their stored position, read
	 * unsigned, or 0 when the sprite stores no positions.
	 */
	private int getModuleX(int module) {
		int i = 0;
		int x;
		if (getModuleType(module) == 244) {
			short[] points = polygonPoints[module];
			x = Integer.MAX_VALUE;
			for (; i < points.length; i += 2) {
				x = MathUtil.minInt(x, points[i]);
			}
		} else if (hasFlag(32)) {
			x = 0xffff & sourceXU16[module];
		} else if (hasFlag(2)) {
			x = sourceXU8[module] & 0xff;
		} else {
			x = 0;
		}
		return x;
	}

	private int getModuleY(int module) {
		int y;
		if (getModuleType(module) == 244) {
			short[] points = polygonPoints[module];
			y = Integer.MAX_VALUE;
			for (int i = 1; i < points.length; i += 2) {
				y = MathUtil.minInt(y, points[i]);
			}
		} else if (hasFlag(32)) {
			y = 0xffff & sourceYU16[module];
		} else if (hasFlag(2)) {
			y = sourceYU8[module] & 0xff;
		} else {
			y = 0;
		}
		return y;
	}

	/**
	 * Animation frame offsets are signed in both widths.
	 */
	private int getAnimFrameOffsetX(int animFrame) {
		return hasFlag(262144) ? animFrameOffsetXU16[animFrame] : animFrameOffsetXU8[animFrame];
	}

	private int getAnimFrameOffsetY(int animFrame) {
		return hasFlag(262144) ? animFrameOffsetYU16[animFrame] : animFrameOffsetYU8[animFrame];
	}

	private int getFModuleOffsetX(int fmodule) {
		return hasFlag(1024) ? moduleOffsetXU16[fmodule] : moduleOffsetXU8[fmodule];
	}

	private int getFModuleOffsetY(int fmodule) {
		return hasFlag(1024) ? moduleOffsetYU16[fmodule] : moduleOffsetYU8[fmodule];
	}

	private int getFModuleModule(int fmodule) {
		return hasFlag(1048576) ? moduleIndexU16[fmodule] & 0xffff : moduleIndexU8[fmodule] & 0xff;
	}

	private int getFModuleFlags(int fmodule) {
		return moduleFlags[fmodule] & 0xff;
	}

	/**
	 * Atlas sprites (extraFlags 8388608) hold everything in image 0.
	 */
	private int getModuleImage(int module) {
		return moduleImageIndex != null && !hasExtraFlag(8388608) ? moduleImageIndex[module] : 0;
	}

	private boolean usesPaletteColor(int module) {
		return colorFromPalette == null ? false : colorFromPalette[module];
	}

	private int getImageWidth(int image) {
		return imageSizes == null ? 0 : imageSizes[image << 1];
	}

	private int getImageHeight(int image) {
		return imageSizes == null ? 0 : imageSizes[(image << 1) + 1];
	}

	/**
	 * Linear scan of the (module, offset) pairs; returns -1 when the module has no extra values.
	 */
	private int getAuxOffset(int module) {
		if (this.auxIndex != null) {
			for (int i = 0; i < this.auxIndex.length; i += 2) {
				if (this.auxIndex[i] == module) {
					short[] index = this.auxIndex;
					i++;
					return index[i];
				}
			}
		}
		return -1;
	}

	/**
	 * The three arrays are created together on first need, with identity defaults for frame
	 * modules that have no transform.
	 */
	private void allocFModuleTransforms() {
		if (moduleRotation == null) {
			moduleRotation = new short[fModuleCount];
			moduleScaleX = new float[fModuleCount];
			moduleScaleY = new float[fModuleCount];
			for (int i = 0; i < fModuleCount; i++) {
				moduleRotation[i] = 0;
				moduleScaleX[i] = 1.0F;
				moduleScaleY[i] = 1.0F;
			}
		}
	}

	/**
	 * Rebuilds frameFlags from the frame modules; nested frames (flag 0x10) are skipped and add
	 * nothing.
	 */
	private void computeFrameFlags() {
		int frameCount = getFrameCount();
		frameFlags = new int[frameCount];
		for (int frame = 0; frame < frameCount; frame++) {
			int count = getFrameModuleCount(frame);
			int usesOtherImage = 0;
			int hasImage = 0;
			int hasPoint = 0;
			int hasShape = 0;
			for (int i = 0; i < count; i++) {
				int module = getFrameModuleModule(frame, i);
				int flags = getFrameModuleFlags(frame, i);
				int fmodule = getFrameModuleIndex(frame, i);
				if ((flags & 0x10) == 0) {
					int type = getModuleType(module);
					if (type == 0) {
						if (getModuleImage(module) > 0) {
							usesOtherImage = 1;
							hasImage = 1;
						} else {
							hasImage = 1;
						}
					} else if (type == 253) {
						hasPoint = 1;
					} else {
						hasShape = 1;
					}
					// A blend byte of -1 (0xFF) does not mark the frame.
					if (hasExtraFlag(16) && moduleBlend[fmodule] != -1) {
						frameFlags[frame] |= 0x10;
					}
				}
			}
			if (hasShape != 0 && hasImage != 0) {
				frameFlags[frame] |= 4;
			}
			if (hasPoint != 0) {
				frameFlags[frame] |= 8;
			}
			if (usesOtherImage != 0) {
				frameFlags[frame] |= 2;
			}
		}
	}

	/**
	 * Number of remap rows in use. A table of exactly GameConfig.maxModuleRemaps rows, as load
	 * creates when the file has no remap section, counts up to its last non-null row: 8 rows with
	 * rows 0 and 1 set gives 2. Any other length counts every row.
	 */
	private int getRemapCount() {
		int count = 0;
		if (GameConfig.moduleRemapEnabled && moduleRemap != null) {
			if (moduleRemap.length != GameConfig.maxModuleRemaps) {
				count = moduleRemap.length;
			} else {
				for (count = GameConfig.maxModuleRemaps - 1; count >= 0 && moduleRemap[count] == null; count--) {}
				count++;
			}
		}
		return count;
	}

	/**
	 * Drops both int scratch buffers; the next getPixelBuffer call creates them again.
	 */
	public static void freeTempInts() {
		tempInts = null;
		transformInts = null;
	}

	public static void freeTempBytes() {
		tempBytes = null;
	}

	public static boolean isCullEnabled() {
		return cullEnabled;
	}

	/**
	 * For the packed run encodings, finds how many bits the highest palette index needs. 16 colors
	 * give mask 15 and shift 4, 5 colors give mask 7 and shift 3, and 1 color gives mask 0 and
	 * shift 0.
	 */
	private void computeBitMasks() {
		if (pixelEncoding == 25840 || pixelEncoding == -22976) {
			if (bitMask == null) {
				bitMask = new int[imageCount];
				bitShift = new int[imageCount];
			}
			for (int i = 0; i < imageCount; i++) {
				int highest = imageColorCount[i] - 1;
				bitMask[i] = 1;
				bitShift[i] = 0;
				while (highest != 0) {
					highest >>= 1;
					bitMask[i] <<= 1;
					bitShift[i]++;
				}
				bitMask[i]--;
			}
		}
	}

	/**
	 * Creates the palette tables once, sized by imageCount and GameConfig.maxPalettes.
	 */
	private void allocPalettes() {
		if (paletteColors == null) {
			int[] paletteDims = {imageCount, GameConfig.maxPalettes};
			paletteColors = (int[][][]) Array.newInstance(int[].class, paletteDims);
			int[] kindDims = {imageCount, GameConfig.maxPalettes};
			paletteKind = (byte[][]) Array.newInstance(byte.class, kindDims);
			int[] lutDims = {imageCount, 256};
			alphaLut = (byte[][]) Array.newInstance(byte.class, lutDims);
			if (hasExtraFlag(16777216)) {
				int[] replaceDims = {imageCount, GameConfig.maxPalettes};
				paletteReplaceColor = (int[][]) Array.newInstance(int.class, replaceDims);
				int[] replaceXDims = {imageCount, GameConfig.maxPalettes};
				paletteReplaceX = (byte[][]) Array.newInstance(byte.class, replaceXDims);
				int[] replaceYDims = {imageCount, GameConfig.maxPalettes};
				paletteReplaceY = (byte[][]) Array.newInstance(byte.class, replaceYDims);
			}
		}
	}

	/**
	 * Returns the first slot whose batch has no material, or the list size so the batch is
	 * appended.
	 */
	private int findFreeBatchSlot() {
		int i;
		for (i = 0; i < vboBatches.size(); i++) {
			if (((RenderBatch) vboBatches.get(i)).material == null) {
				return i;
			}
		}
		i = vboBatches.size();
		return i;
	}

	/**
	 * Passes Clock.unitScale for both scales, which draws the frame unscaled.
	 */
	public final void paintFrame(int frame, float x, float y) {
		paintFrame(frame, x, y, Clock.unitScale, Clock.unitScale, 0.0F);
	}

	/**
	 * Draws a frame at (x, y) with scale and rotation. It first culls against the viewport using
	 * the frame's stored rectangle, pushes the frame transform and applies a tint for kind-1
	 * palettes. Then it either draws the recorded batch for the current remap row, or walks the
	 * frame modules and draws images, shapes and nested frames, each under its own transform. In
	 * bounds-only mode (boundsPassInstance 1) the same walk only grows the static bounds.
	 */
	public final void paintFrame(int frame, float x, float y, float scaleX, float scaleY, float rotation) {
		// Culling is skipped during bounds passes and when drawFlags bit 8 is set.
		if (cullEnabled && boundsPassInstance == 0 && (drawFlags & 8) == 0) {
			measureFrame(boundsOut, frame, x, y, scaleX, scaleY, rotation, false);
			float left = boundsOut[0];
			float top = boundsOut[1];
			float width = boundsOut[2];
			float height = boundsOut[3];
			int visible;
			// A shaped viewport counts the frame as visible when any of the four box corners lies
			// inside it.
			if (Graphics.getProjection() instanceof ShapedViewport) {
				ShapedViewport viewport = (ShapedViewport) Graphics.getProjection();
				visible = !viewport.contains(left, top) && !viewport.contains(left + width, top)
						&& !viewport.contains(width + left, top + height) && !viewport.contains(left, height + top) ? 0 : 1;
			} else {
				int clipX = Graphics.getScissorX();
				int clipY = Graphics.getScissorY();
				int clipWidth = Graphics.getScissorW();
				int clipHeight = Graphics.getScissorH();
				float globalScale = Graphics.getCameraZoom();
				if (GameConfig.scaleInPercent) {
					globalScale /= Clock.unitScale;
				}
				// The box is in unscaled units, so it is scaled by the camera zoom before being
				// compared with the scissor rectangle.
				if (globalScale != Clock.unitScale) {
					left *= globalScale;
					top *= globalScale;
					width *= globalScale;
					height = globalScale * height;
				}
				// While a batch is being recorded, the frame always counts as visible, so the
				// recording holds the whole frame.
				if (!Graphics.isRecording()) {
					if (width < 0.0F) {
						left += width;
						width = -width;
					}
					if (height < 0.0F) {
						top += height;
						height = -height;
					}
					// Negative sizes were turned positive above; a box at left 820 against a
					// scissor at x 0 with width 800 is culled.
					if (left + width < clipX || height + top < clipY || left >= clipX + clipWidth
							|| top >= clipY + clipHeight) {
						visible = 0;
					} else {
						visible = 1;
					}
				} else {
					visible = 1;
				}
			}
			if (visible == 0) {
				return;
			}
		}
		if (GameConfig.scaleInPercent) {
			scaleX /= 100.0F;
			scaleY /= 100.0F;
		}
		// pushed counts the entries this call pushes, so the final pop removes exactly those.
		int pushed = Graphics.pushTransform(x, y, scaleX, scaleY, rotation);
		drawDepth++;
		int palette = getCurrentPalette();
		int kind = getPaletteKind(0, palette);
		int tinted;
		// When image 0's palette is kind 1, the frame draws in blend mode 5 with the replacement
		// color as the current color; UntintedSprite instances are excluded.
		if (kind == 1 && !(this instanceof UntintedSprite)) {
			Graphics.setBlendMode(5);
			int tint = getPaletteReplaceColor(0, palette);
			Graphics.setColor(tint >> 16 & 0xff, tint >> 8 & 0xff, tint & 0xff, Graphics.colorA);
			tinted = 1;
		} else {
			tinted = 0;
		}
		int cached = drawCache != null && drawCache[getRemapIndex() + 1][frame] != null ? 1 : 0;
		// The cache is used only when all of these hold: the palette is not kind 1, and no point
		// callback is needed for a frame with point modules. A batch must exist, the frame must
		// have no blended modules, and nothing may be recording. Batching must be allowed and
		// drawFlags bit 4 must be clear.
		if (((kind != 1 ? 1 : 0) & ((spriteCallback != null && Clock.hasBits(frameFlags[frame], 8) ? 0 : 1) & cached
				& (!Clock.hasBits(frameFlags[frame], 16) ? 1 : 0) & (!Graphics.isRecording() ? 1 : 0)
				& (!Graphics.isBatchingDisabled() ? 1 : 0) & ((drawFlags & 4) == 0 ? 1 : 0))) != 0) {
			// draw the cached batch, swapped to the texture of the current palette
			int paletteIndex = currentPalette[0];
			RenderBatch batch = drawCache[getRemapIndex() + 1][frame];
			// A batch records the texture of one palette. With several palettes it is switched to
			// the same image's texture in the selected palette row; the image column is found by
			// searching every row for the recorded texture.
			if (getPaletteCount(0) > 1) {
				if (imageCount > 1) {
					GlTexture texture = batch.material.texture;
					int row = 0;
					int column;
					search: while (true) {
						if (row >= imageTextures.length) {
							column = -1;
							break;
						}
						column = 0;
						while (true) {
							if (column >= imageTextures[row].length) {
								row++;
								continue search;
							}
							if (imageTextures[row][column] == texture) {
								break;
							}
							column++;
						}
						break;
					}
					batch.material.texture = imageTextures[paletteIndex][column];
				} else {
					batch.material.texture = imageTextures[paletteIndex][0];
				}
			}
			drawBatch(drawCache[getRemapIndex() + 1][frame]);
		} else {
			Clock.trace();
			int count = getFrameModuleCount(frame);
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					int fmodule = getFrameModuleIndex(frame, i);
					int flags = getFModuleFlags(fmodule);
					int module = getFModuleModule(fmodule);
					// The palette change applies to all images and stays in effect after the frame
					// is drawn.
					if (hasFlag(16384) && (drawFlags & 1) == 0) {
						setCurrentPalette(modulePalette[fmodule] & 0xff);
					}
					float offsetX = getFModuleOffsetX(fmodule);
					float offsetY = getFModuleOffsetY(fmodule);
					int target;
					// Remaps apply to image and shape modules only, not to nested frames, and the
					// remap's offset is added before the module transform is pushed.
					if (GameConfig.moduleRemapEnabled && (flags & 0x10) == 0 && remapIndex >= 0) {
						if (hasExtraFlag(262144)) {
							if (hasExtraFlag(524288)) {
								offsetX += moduleRemapOffsetU16[remapIndex][module << 1];
								offsetY += moduleRemapOffsetU16[remapIndex][(module << 1) + 1];
							} else {
								offsetX += moduleRemapOffsetU8[remapIndex][module << 1];
								offsetY += moduleRemapOffsetU8[remapIndex][(module << 1) + 1];
							}
						}
						target = moduleRemap[remapIndex][module] & 0xffff;
					} else {
						target = module;
					}
					float angle = 0.0F;
					float moduleScaleXValue = 1.0F;
					float moduleScaleYValue = 1.0F;
					if (moduleRotation != null) {
						angle = moduleRotation[fmodule];
						moduleScaleXValue = moduleScaleX[fmodule];
						moduleScaleYValue = moduleScaleY[fmodule];
					}
					int modulePushed = Graphics.pushTransform(offsetX, offsetY, moduleScaleXValue, moduleScaleYValue, angle);
					// Bounds-only branch: nested frames recurse in the same mode, and point
					// modules add a w by h box centred on the origin. Polygons add their points
					// relative to the first point, and other modules add their w by h box.
					if (boundsPassInstance == 1) {
						if ((flags & 0x10) != 0) {
							paintFrame(target, 0.0F, 0.0F);
						} else {
							int type = getModuleType(target);
							int w = getModuleWidth(target);
							int h = getModuleHeight(target);
							if (type == 253) {
								addRectBounds(-w / 2, -h / 2, w, h);
							} else if (type == 244) {
								short[] points = polygonPoints[target];
								for (int p = 0; p < points.length; p += 2) {
									// Each point is taken relative to the polygon's first point.
									vertexBuffer[p] = points[p] - points[0];
									vertexBuffer[p + 1] = points[p + 1] - points[1];
								}
								Graphics.transformVertices(vertexBuffer, 0, 2, points.length / 2);
								updateBounds(vertexBuffer, points.length / 2);
							} else {
								addRectBounds(0.0F, 0.0F, w, h);
							}
						}
						Graphics.popTransforms(modulePushed);
					} else {
						// For point modules, the origin is transformed into vertexBuffer before
						// the callback receives the module id.
						if (spriteCallback != null && getModuleType(target) == 253) {
							vertexBuffer[0] = 0.0F;
							vertexBuffer[1] = 0.0F;
							Graphics.transformVertices(vertexBuffer, 0, 2, 1);
							spriteCallback.onValueChanged(target);
						}
						if (hasExtraFlag(16)) {
							byte blend = moduleBlend[fmodule];
							Graphics.setColor(255, 255, 255, moduleAlpha[fmodule] & 0xff);
							switch (blend) {
								case 0:
									Graphics.setBlendMode(0);
									break;
								case 24:
									Graphics.setBlendMode(3);
									break;
								default:
									Graphics.setBlendMode(0);
									Graphics.setColor(255, 255, 255, 255);
									break;
							}
						}
						if ((flags & 0x10) != 0) {
							paintFrame(target, 0.0F, 0.0F);
						} else {
							// Looks up the remapped module again for size and type; for modules
							// that are not nested frames this equals target.
							if (GameConfig.moduleRemapEnabled && remapIndex >= 0) {
								module = moduleRemap[remapIndex][module] & 0xffff;
							}
							float moduleWidth = getModuleWidth(module);
							float moduleHeight = getModuleHeight(module);
							if (getModuleType(module) != 0 && getModuleType(module) != 244) {
								if (getModuleType(module) != 253) {
									int color;
									if (getModuleType(module) != 0 && moduleColor != null) {
										// For palette colors, the low byte picks the image whose
										// selected palette is used and the next byte is the color
										// index. The lookup always goes to image 0's palette
										// table.
										if (hasExtraFlag(4194304) && usesPaletteColor(module)) {
											int image = moduleColor[module] & 0xff;
											int colorIndex = moduleColor[module] >> 8 & 0xff;
											color = getPalette(0, currentPalette[image])[colorIndex];
										} else {
											color = moduleColor[module];
										}
									} else {
										color = 0;
									}
									ColorRemap previousRemap = null;
									if (Clock.isRemapActive()) {
										previousRemap = Clock.getActiveRemap();
										// While a color remap is active, the remap found for this
										// sprite's file name and pack id is used for the shape,
										// and the previous remap is restored afterwards.
										Clock.setActiveRemap(Clock.findRemap(sourcePath.substring(sourcePath.lastIndexOf(47)), sourceVersion));
										Graphics.setColorRGB(color);
									} else if ((~0xffffff & color) != 0) {
										Graphics.setColorARGB(color);
										previousRemap = null;
									} else {
										Graphics.setColorRGB(color);
									}
									int w = getModuleWidth(module);
									int h = getModuleHeight(module);
									switch (getModuleType(module)) {
										case 247:
											{
												int aux = getAuxOffset(module);
												if (aux != -1) {
													int low = this.auxValues[aux] & 0xffff;
													// Rebuilds the second gradient color from its two
													// halves: values 0x1234 and 0x00FF give 0x00FF1234.
													int secondColor = this.auxValues[aux + 1] << 16 & ~0xffff | low;
													short[] values = this.auxValues;
													aux += 2;
													short direction = values[aux];
													// Directions 0, 1 and 2 map to 4, 8 and 16; any
													// other direction maps to 32.
													Graphics.fillGradientRect(0.0F, 0.0F, w, h, color, secondColor,
															direction == 0 ? 4 : direction == 1 ? 8 : direction == 2 ? 16 : 32);
												}
												break;
											}
										case 248:
											Graphics.drawLine(0.0F, 0.0F, w, h);
											break;
										case 249:
										case 250:
											{
												int aux = getAuxOffset(module);
												if (aux != -1) {
													float x1 = this.auxValues[aux];
													float y1 = this.auxValues[aux + 1];
													float x2 = this.auxValues[aux + 2];
													short[] values = this.auxValues;
													aux += 3;
													float y2 = values[aux];
													// Type 250 draws the triangle (0, 0), (x1, y1), (x2,
													// y2) as three lines. Type 249 fills it, and adds
													// outlines when GameConfig.drawTriangleOutlines is
													// set.
													if (getModuleType(module) == 250) {
														Graphics.drawLine(0.0F, 0.0F, x1, y1);
														Graphics.drawLine(x1, y1, x2, y2);
														Graphics.drawLine(0.0F, 0.0F, x2, y2);
														break;
													}
													Graphics.drawTriangle(0.0F, 0.0F, x1, y1, x2, y2);
													if (GameConfig.drawTriangleOutlines) {
														Graphics.drawLine(0.0F, 0.0F, x1, y1);
														Graphics.drawLine(0.0F, 0.0F, x2, y2);
														Graphics.drawLine(x2, y2, x1, y1);
													}
												}
												break;
											}
										case 251:
										case 252:
											{
												int aux = getAuxOffset(module);
												if (aux != -1) {
													short startAngle = this.auxValues[aux];
													short[] values = this.auxValues;
													aux++;
													short arcAngle = values[aux];
													// Type 252 fills the arc and 251 outlines it, both
													// inside the w by h box.
													if (getModuleType(module) == 252) {
														Graphics.fillArc(0.0F, 0.0F, w, h, startAngle, arcAngle);
														break;
													}
													Graphics.drawArc(0.0F, 0.0F, w, h, startAngle, arcAngle);
												}
												break;
											}
										case 254:
											Graphics.fillRect(0.0F, 0.0F, w, h);
											break;
										case 255:
											Graphics.drawRect(0.0F, 0.0F, w - 1, h - 1);
											break;
										default:
											break;
									}
									if (Clock.isRemapActive() && previousRemap != null) {
										Clock.setActiveRemap(previousRemap);
									}
								}
							} else {
								int srcX = getModuleX(module);
								int srcY = getModuleY(module);
								int image = getModuleImage(module);
								int imagePalette = currentPalette[image];
								GlTexture texture;
								// Images whose selected palette is kind 1 draw from texture
								// [0][0]; buildImageTexture builds textures only for kind-0
								// palettes.
								if (getPaletteKind(image, imagePalette) == 1) {
									texture = imageTextures[0][0];
								} else {
									texture = imageTextures[imagePalette][image];
								}
								// Texture mode is turned on only when drawFlags bit 2 is set and
								// the texture is loaded.
								if ((drawFlags & 2) != 0) {
									Graphics.setTextureMode(texture.isLoaded());
								} else {
									Graphics.setTextureMode(false);
								}
								if (getModuleType(module) == 244) {
									Graphics.drawPolygon(texture, polygonPoints[module]);
								} else {
									Graphics.drawTextureRegion(texture, srcX, srcY, (int) moduleWidth,
											(int) moduleHeight, 0.0F, 0.0F, 0);
								}
							}
						}
						// Pops this module's transform; when blending is in use, the per-module
						// blend mode and color are reset too.
						Graphics.popTransforms(modulePushed);
						if (hasExtraFlag(16)) {
							Graphics.setBlendMode(0);
							Graphics.setColor(255, 255, 255, 255);
						}
					}
				}
			}
			// Restores blend mode and color after a tinted frame, keeping the global alpha.
			if (tinted != 0) {
				Graphics.setBlendMode(0);
				Graphics.setColor(255, 255, 255, Graphics.colorA);
			}
		}
		drawDepth--;
		Graphics.popTransforms(pushed);
	}

	/**
	 * Draws a frame at a 3D position: it translates by (x, y, z) and applies the projection's
	 * custom matrix when there is one. The frame is drawn with culling off, and the previous
	 * setting is restored. pushed counts the one or two entries to pop.
	 */
	public final void paintFrame3D(int frame, float x, float y, float z, float scaleX, float scaleY, float unused) {
		Graphics.pushTranslate(x, y, z);
		float[] matrix = Graphics.getProjection().getCustomMatrix();
		int pushed = 1;
		if (matrix != null) {
			pushed = 2;
			Graphics.applyTransformStack(matrix);
		}
		boolean wasCullEnabled = ActivityContext.cullEnabled;
		ActivityContext.cullEnabled = false;
		paintFrame(frame, 0.0F, 0.0F, scaleX, scaleY, 0.0F);
		ActivityContext.cullEnabled = wasCullEnabled;
		Graphics.popTransforms(pushed);
	}

	public final void paintAnimFrame(int anim, int index, float x, float y) {
		paintAnimFrame(anim, index, x, y, Clock.unitScale, Clock.unitScale, 0.0F);
	}

	/**
	 * Draws frame index of animation anim. The animation frame's offset is scaled by the caller's
	 * scale before being added to (x, y): offset 10 with scale 2 at x 100 gives 120. The animation
	 * frame's own scale multiplies and its rotation adds. Only transforms that differ from
	 * identity are pushed, and pushed counts them for the pop.
	 */
	public final void paintAnimFrame(int anim, int index, float x, float y, float scaleX, float scaleY, float rotation) {
		if (GameConfig.scaleInPercent) {
			scaleX /= 100.0F;
			scaleY /= 100.0F;
		}
		int animFrame = animFirstFrame[anim] + index;
		int frame = getAnimFrameFrameId(anim, index);
		float offsetX = getAnimFrameOffsetX(animFrame) * scaleX;
		float offsetY = getAnimFrameOffsetY(animFrame) * scaleY;
		float drawX = offsetX + x;
		float drawY = offsetY + y;
		if (hasExtraFlag(2)) {
			scaleX *= animFrameScaleX[animFrame];
			scaleY *= animFrameScaleY[animFrame];
			rotation += animFrameRotation[animFrame];
		}
		int pushed = 0;
		if (drawX != 0.0F || drawY != 0.0F) {
			Graphics.pushTranslate2D(drawX, drawY);
			pushed = 1;
		}
		if (scaleX != 1.0F || scaleY != 1.0F) {
			Graphics.pushScale(scaleX, scaleY);
			pushed++;
		}
		if (rotation != 0.0F) {
			Graphics.pushRotate(rotation);
			pushed++;
		}
		// The frame is then drawn at the origin of the pushed transforms with unit scale.
		paintFrame(frame, 0.0F, 0.0F);
		Graphics.popTransforms(pushed);
	}

	public final void setSpriteCallback(EventListener spriteCallback) {
		this.spriteCallback = spriteCallback;
	}

	/**
	 * Loads a sprite from stream, starting offset bytes in. mode is passed to the image readers,
	 * where 2 keeps the raw data and 1 builds indexed textures; cacheMode 0 records frame batches.
	 * Any exception ends loading through Clock.trace and leaves whatever was read so far.
	 */
	public final void load(InputStream stream, int offset, int mode, int cacheMode) {
		try {
			if (stream == null) {
				Clock.trace();
			} else {
				if (GameConfig.trackSpriteSource) {
					sourcePath = ResourceLoader.getCurrentFileName();
					sourceVersion = Clock.getResourcePackId();
				}
				String s = "ASprite.Load..." + this;
				EndianDataInputStream in = new EndianDataInputStream(stream);
				// byteOrder 1 is set before the first multi-byte read.
				in.byteOrder = 1;
				in.skipBytes(offset);
				bsVersion = in.readShort();
				String s1 = "  bs_version = 0x" + Integer.toHexString(bsVersion);
				new StringBuilder("ASprite::Load::Invalid BSprite version !  GLLib supports only (0x")
						.append(Integer.toHexString(1503)).append(") and (0x").append(Integer.toHexString(1759))
						.append(")    this sprite version (0x").append(Integer.toHexString(bsVersion)).append(")");
				Clock.trace();
				bsFlags = in.readInt();
				String s2 = "  bs_flags = 0x" + Integer.toHexString(bsFlags);
				if (hasFlag(4194304)) {
					extraFlags = in.readInt();
					String s3 = "  bs_extra_flags0 = 0x" + Integer.toHexString(extraFlags);
				}
				readModules(in);
				readFModules(in);
				readFrames(in);
				readAnimFrames(in);
				readAnims(in);
				readAnimEx(in);
				readSkeletons(in);
				// Image data, atlases, remaps, frame measurement and caching all require at least
				// one module.
				if (moduleCount > 0) {
					if (hasExtraFlag(1048576)) {
						if (bsVersion == 1503) {
							readImagesV5(in, mode);
						} else {
							readImagesV6(in, mode);
						}
					}
					if (hasFlag(4194304) && hasExtraFlag(8388608)) {
						if (bsVersion == 1503) {
							readAtlasV5(in);
						} else {
							readAtlasV6(in);
						}
					}
					if (imagePaletteCount != null) {
						allocCurrentPalette(imagePaletteCount.length);
					} else {
						allocCurrentPalette(1);
					}
					// remapIndex is reset to none; without a remap section, an empty table of
					// GameConfig.maxModuleRemaps rows is created.
					if (GameConfig.moduleRemapEnabled) {
						remapIndex = -1;
						if (hasExtraFlag(131072)) {
							readModuleRemaps(in);
						} else {
							moduleRemap = new short[GameConfig.maxModuleRemaps][];
						}
					}
					int remapCount;
					if (GameConfig.moduleRemapEnabled && hasExtraFlag(131072)) {
						remapCount = getRemapCount();
					} else {
						remapCount = 0;
					}
					extraFlags |= 1;
					int frameCount = getFrameCount();
					if (frameCount > 0) {
						// One rectangle row per remap plus row 0 for no remap. Frames are measured
						// exactly with each remap selected, at the origin and unit scale, and the
						// values are truncated to shorts.
						int[] dims = {remapCount + 1, frameCount << 2};
						frameRects = (short[][]) Array.newInstance(short.class, dims);
						for (int remap = 0; remap <= remapCount; remap++) {
							// After the last row, remapIndex is left at remapCount - 1.
							setRemapIndex(remap - 1);
							int frame = 0;
							int pos = 0;
							while (frame < frameCount) {
								measureFrame(boundsOut, frame, 0.0F, 0.0F, Clock.unitScale, Clock.unitScale, 0.0F, true);
								frameRects[remap][pos] = (short) boundsOut[0];
								frameRects[remap][pos + 1] = (short) boundsOut[1];
								frameRects[remap][pos + 2] = (short) boundsOut[2];
								frameRects[remap][pos + 3] = (short) boundsOut[3];
								frame++;
								pos += 4;
							}
						}
					}
					// Frame flags must exist before caching, which reads them.
					computeFrameFlags();
					if (cacheMode == 0) {
						// Per-frame-module palettes switch textures while a frame is drawn, and
						// the cache path swaps only a batch's single texture to image 0's selected
						// palette. Caching is therefore refused for such sprites and for sprites
						// with palette kinds.
						if (!hasFlag(16384) && !hasExtraFlag(16777216)) {
							buildFrameCache();
						} else {
							Clock.log("WARNING: trying to cache frames in VBO, but sprite has BS_FM_PALETTE flag. Caching is disabled");
						}
					}
				}
			}
		} catch (Exception e) {
			new StringBuilder("Asprite::Load:: error while loading sprite : ").append(e);
			Clock.trace();
		}
	}

	/**
	 * Reads from the array starting at 0 with cacheMode 1, so no frame cache is built through this
	 * entry point.
	 */
	public final void load(byte[] data, int offset, int mode, int cacheMode) {
		load(new ByteArrayInputStream(data), 0, mode, 1);
	}

	public final int[] getFramePoints(int frame, int unused, int[] unusedOut) {
		return getFramePoints(frame, null, 0, -1);
	}

	// Positions of point modules (type 253) in a frame; mode 1 adds module id and index, mode > 1 prefixes the count
	public final int[] getFramePoints(int frame, int[] out, int mode, int module) {
		int pos = 1;
		int i = 0;
		int count = countFramePoints(frame, module);
		if (count > 0) {
			// Each point takes 2 values (x, y), or 4 values for odd modes, which add module id and
			// index; modes above 1 add one leading entry for the count. The shift is (mode & 1) +
			// 1, because + binds tighter than <<: mode 3 with 2 points gives 9 entries. out is
			// reused when it is large enough.
			int size = (mode > 1 ? 1 : 0) + (count << (mode & 1) + 1);
			if (out == null || out.length < size) {
				out = new int[size];
			}
			int fmoduleCount = getFrameModuleCount(frame);
			// Modes 2 and 3 write the count first and then behave like modes 0 and 1.
			if (mode > 1) {
				mode -= 2;
				out[0] = count;
			} else {
				pos = 0;
			}
			for (; i < fmoduleCount; i++) {
				int moduleId = getFrameModuleModule(frame, i);
				if ((getFrameModuleFlags(frame, i) & 0x10) == 0 && getModuleType(moduleId) == 253
						&& (module == -1 || module == moduleId)) {
					// Positions are the frame-module offsets, without any transform applied.
					out[pos] = getFrameModuleX(frame, i);
					out[pos + 1] = getFrameModuleY(frame, i);
					if (mode == 0) {
						pos += 2;
					} else {
						out[pos + 2] = moduleId;
						out[pos + 3] = i;
						pos += 4;
					}
				}
			}
		} else {
			// When there are no matching point modules, the result is null whatever out was.
			out = null;
		}
		return out;
	}

	public final void enableTextureMode(boolean enable) {
		if (enable) {
			drawFlags |= 2;
		} else {
			drawFlags &= ~2;
		}
	}

	public final void disableFrameCache(boolean disable) {
		if (disable) {
			drawFlags |= 4;
		} else {
			drawFlags &= ~4;
		}
	}

	public final void paintFrame3D(int frame, float x, float y, float z) {
		paintFrame3D(frame, x, y, z, Clock.unitScale, Clock.unitScale, 0.0F);
	}

	/**
	 * Builds or rebuilds the texture of one image in one palette. Only kind-0 palettes of sprites
	 * with extraFlags 1048576 get textures, and the raw image data must still be present, as after
	 * load with mode 2. The image's palette is switched for the decode and restored at the end.
	 * With indexed set, a loaded texture of the same image in any palette row is reused by id with
	 * this palette's colors; otherwise the image is decoded to bytes.
	 */
	public final void buildImageTexture(int palette, int image, boolean indexed, int downscale) {
		// Version 1759 decodes through the atlas decoders, which handle a separate alpha stream;
		// other versions go through decodeImage.
		if (bsVersion == 1759) {
			if (hasExtraFlag(1048576) && getPaletteKind(image, palette) == 0) {
				int previousPalette = currentPalette[image];
				GlTexture old = imageTextures[palette][image];
				if (old != null) {
					old.deleteTextures(isTextureShared(old));
					imageTextures[palette][image] = null;
				}
				int width = getImageWidth(image);
				int height = getImageHeight(image);
				setImagePalette(image, palette);
				byte[] data = moduleImageData[image];
				if (indexed) {
					int row = 0;
					int sharedId;
					while (true) {
						if (row >= imageTextures.length) {
							sharedId = -1;
							break;
						}
						if (imageTextures[row] != null && imageTextures[row][image] != null
								&& imageTextures[row][image].isLoaded()) {
							sharedId = imageTextures[row][image].textureId[0];
							break;
						}
						row++;
					}
					int[] colors = getPalette(image, palette);
					if (sharedId != -1) {
						imageTextures[palette][image] = new GlTexture(sharedId, colors, width, height);
					} else if (data != null && decodeImage(image, data, width, height, false)) {
						imageTextures[palette][image] = new GlTexture(tempBytes, colors, width, height);
					}
				} else if (pixelEncoding != 256 || alphaEncoding != 160) {
					if (pixelEncoding != 256) {
						decodePixelsToAtlas(moduleImageData[image], image, 0, 0, width, 0, false);
						if (alphaEncoding != 160) {
							decodeAlphaToAtlas(alphaData[image], image, 0, 0, width, 0, false);
						}
						if (downscale != 0) {
							// keep every factor-th pixel of every factor-th row
							int factor = MathUtil.powerOf2(2, downscale);
							int[] pixels = getPixelBuffer(null);
							int rowLength = width / factor;
							int total = rowLength * (height / factor);
							int srcPos = 0;
							int column = 0;
							for (int d = 0; d < total; d++) {
								pixels[d] = pixels[srcPos];
								srcPos += factor;
								column++;
								if (column == rowLength) {
									column = 0;
									srcPos += (factor - 1) * width;
								}
							}
							width /= factor;
							height /= factor;
						}
						imageTextures[palette][image] = GlTexture.createFromPixels(getPixelBuffer(null), width, height);
					} else if (alphaEncoding != 160) {
						decodeAlphaToAtlas(alphaData[image], image, 0, 0, width, 0, false);
						// Alpha-only images upload the bytes that decodeAlphaToAtlas wrote.
						imageTextures[palette][image] = new GlTexture(null, getTempBytes(null), width, height, 10497);
					}
				}
				setImagePalette(image, previousPalette);
			}
		} else {
			Clock.trace();
			if (hasExtraFlag(1048576) && getPaletteKind(image, palette) == 0) {
				int previousPalette = currentPalette[image];
				GlTexture old = imageTextures[palette][image];
				if (old != null) {
					old.deleteTextures(isTextureShared(old));
					imageTextures[palette][image] = null;
				}
				int width = getImageWidth(image);
				int height = getImageHeight(image);
				setImagePalette(image, palette);
				byte[] data = moduleImageData[image];
				if (indexed) {
					int row = 0;
					int sharedId;
					while (true) {
						if (row >= imageTextures.length) {
							sharedId = -1;
							break;
						}
						if (imageTextures[row] != null && imageTextures[row][image] != null
								&& imageTextures[row][image].isLoaded()) {
							sharedId = imageTextures[row][image].textureId[0];
							break;
						}
						row++;
					}
					int[] colors = getPalette(image, palette);
					if (sharedId != -1) {
						imageTextures[palette][image] = new GlTexture(sharedId, colors, width, height);
					} else if (data != null && decodeImage(image, data, width, height, false)) {
						imageTextures[palette][image] = new GlTexture(tempBytes, colors, width, height);
					}
				} else if (data != null && decodeImage(image, data, width, height, true)) {
					imageTextures[palette][image] = GlTexture.createFromPixels(tempInts, width, height);
				}
				setImagePalette(image, previousPalette);
			}
		}
	}

	/**
	 * Stores the given array itself as the palette's colors.
	 */
	public final void setPalette(int image, int palette, int[] colors) {
		Clock.trace();
		new StringBuilder("SetPalette: Palette Index to set is invalid: ").append(palette);
		Clock.trace();
		new StringBuilder("SetPalette: Palette Index to set is invalid: ").append(palette);
		Clock.trace();
		paletteColors[image][palette] = colors;
	}

	public final int getPaletteKind(int image, int palette) {
		return paletteKind[image][palette];
	}

	public final int getPaletteReplaceColor(int image, int palette) {
		return paletteReplaceColor[0][palette];
	}

	/**
	 * The duration byte is read unsigned.
	 */
	public final int getAnimFrameTime(int anim, int index) {
		return animFrameTime[animFirstFrame[anim] + index] & 0xff;
	}

	public final int getAnimFrameX(int anim, int index) {
		return getAnimFrameOffsetX(animFirstFrame[anim] + index);
	}

	public final int getAnimFrameY(int anim, int index) {
		return getAnimFrameOffsetY(animFirstFrame[anim] + index);
	}

	public final float getAnimFrameScaleX(int anim, int index) {
		int animFrame = animFirstFrame[anim] + index;
		return animFrameScaleX[animFrame];
	}

	public final int getFrameModuleX(int frame, int index) {
		return getFModuleOffsetX(frameFirstFModule[frame] + index);
	}

	public final int getFrameModuleY(int frame, int index) {
		return getFModuleOffsetY(frameFirstFModule[frame] + index);
	}

	/**
	 * With flag 4 (the 90 degree rotation), width and height swap.
	 */
	public final int getFrameModuleWidth(int frame, int index) {
		return (getFrameModuleFlags(frame, index) & 4) != 0 ? getModuleHeight(getFrameModuleModule(frame, index))
				: getModuleWidth(getFrameModuleModule(frame, index));
	}

	public final int getFrameModuleHeight(int frame, int index) {
		return (getFrameModuleFlags(frame, index) & 4) != 0 ? getModuleWidth(getFrameModuleModule(frame, index))
				: getModuleHeight(getFrameModuleModule(frame, index));
	}

	public final int getAnimFrameFrameId(int anim, int index) {
		int animFrame = animFirstFrame[anim] + index;
		return hasFlag(2097152) ? animFrameIdU16[animFrame] : animFrameIdU8[animFrame] & 0xff;
	}

	/**
	 * Counts point modules (type 253) that are not nested frames; module limits the count to one
	 * module id, with -1 for any.
	 */
	public final int countFramePoints(int frame, int module) {
		int fmoduleCount = getFrameModuleCount(frame);
		int count = 0;
		for (int i = 0; i < fmoduleCount; i++) {
			int moduleId = getFrameModuleModule(frame, i);
			if ((getFrameModuleFlags(frame, i) & 0x10) == 0 && getModuleType(moduleId) == 253
					&& (module == -1 || module == moduleId)) {
				count++;
			}
		}
		return count;
	}

	public final void setPalette(int palette, int[] colors) {
		setPalette(0, palette, colors);
	}

	/**
	 * Has no effect unless GameConfig.moduleRemapEnabled is set.
	 */
	public final void setRemapIndex(int remapIndex) {
		if (GameConfig.moduleRemapEnabled) {
			this.remapIndex = remapIndex;
		}
	}

	public final boolean hasExtraFlag(int flag) {
		return Clock.hasBits(extraFlags, flag);
	}

	public final int getAnimFrameCount(int anim) {
		return hasFlag(524288) ? animFrameCountsU16[anim] : animFrameCountsU8[anim] & 0xff;
	}

	public final int getModuleWidth(int module) {
		int width;
		if (getModuleType(module) == 244) {
			short[] points = polygonPoints[module];
			int max = Integer.MIN_VALUE;
			for (int i = 0; i < points.length; i += 2) {
				max = MathUtil.maxInt(max, points[i]);
			}
			width = max - getModuleX(module);
		} else {
			width = hasFlag(16) ? moduleWidthU16[module] & 0xffff : moduleWidthU8[module] & 0xff;
		}
		return width;
	}

	public final int getModuleHeight(int module) {
		int height;
		if (getModuleType(module) == 244) {
			short[] points = polygonPoints[module];
			int max = Integer.MIN_VALUE;
			for (int i = 1; i < points.length; i += 2) {
				max = MathUtil.maxInt(max, points[i]);
			}
			height = max - getModuleY(module);
		} else {
			height = hasFlag(16) ? moduleHeightU16[module] & 0xffff : moduleHeightU8[module] & 0xff;
		}
		return height;
	}

	/**
	 * Widths and heights are read unsigned from the current remap row, while x and y stay signed.
	 */
	public final int getRectWidth(int frame) {
		int row = getRemapIndex() + 1;
		return frameRects[row][(frame << 2) + 2] & 0xffff;
	}

	public final int getRectHeight(int frame) {
		int row = getRemapIndex() + 1;
		return frameRects[row][(frame << 2) + 3] & 0xffff;
	}

	public final int getRectX(int frame) {
		int row = getRemapIndex() + 1;
		return frameRects[row][frame << 2];
	}

	public final int getRectY(int frame) {
		int row = getRemapIndex() + 1;
		return frameRects[row][(frame << 2) + 1];
	}

	public final int[] getFramePoints(int frame) {
		return getFramePoints(frame, null, 0, -1);
	}

	/**
	 * Per-image counts with bsFlags 1073741824; otherwise the largest count over all images.
	 */
	public final int getPaletteCount(int image) {
		return hasFlag(1073741824) ? imagePaletteCount[image] : paletteCount;
	}

	public final GlTexture getTexture(int palette) {
		return imageTextures[palette][0];
	}

	/**
	 * Applies to each image that has that many palettes; other images keep their current palette.
	 */
	public final void setCurrentPalette(int palette) {
		byte count = this.imageCount;
		for (int i = 0; i < count; i++) {
			setImagePalette(i, palette);
		}
	}

	public final void drawCachedBatch(int index) {
		drawBatch((RenderBatch) vboBatches.get(index));
	}

	/**
	 * Deletes every texture without the shared check, releases recorded batches and drops the
	 * tables, so the sprite cannot be drawn afterwards.
	 */
	public final void releaseResources() {
		if (imageTextures != null) {
			for (int i = 0; i < imageTextures.length; i++) {
				if (imageTextures[i] != null) {
					for (int j = 0; j < imageTextures[i].length; j++) {
						if (imageTextures[i][j] != null) {
							imageTextures[i][j].deleteTextures(false);
							imageTextures[i][j] = null;
						}
					}
				}
			}
		}
		if (vboBatches != null) {
			for (int i = 0; i < vboBatches.size(); i++) {
				((RenderBatch) vboBatches.get(i)).release();
			}
			vboBatches = null;
		}
		if (drawCache != null) {
			for (int i = 0; i < drawCache.length; i++) {
				for (int j = 0; j < drawCache[i].length; j++) {
					if (drawCache[i][j] != null) {
						drawCache[i][j].release();
					}
				}
			}
			drawCache = null;
		}
		sourceYU16 = null;
		sourceXU16 = null;
		sourceXU8 = null;
		sourceYU8 = null;
		moduleWidthU16 = null;
		moduleHeightU16 = null;
		moduleWidthU8 = null;
		moduleHeightU8 = null;
		moduleIndexU16 = null;
		moduleIndexU8 = null;
		frameModuleCountsU16 = null;
		frameModuleCountsU8 = null;
		animFrameIdU16 = null;
		animFrameIdU8 = null;
		animFrameCountsU16 = null;
		animFrameCountsU8 = null;
		frameFirstFModule = null;
		frameRects = null;
		frameSegments = null;
		frameExtraRectsU8 = null;
		frameExtraRectsU16 = null;
		frameExtraRectOffsets = null;
		animFirstFrame = null;
		moduleRemap = null;
		moduleRemapOffsetU8 = null;
		moduleRemapOffsetU16 = null;
		paletteColors = null;
	}

	public final void buildTexture(int palette, boolean indexed) {
		buildImageTexture(palette, 0, indexed, 0);
	}

	/**
	 * Also drops the palettes and bit masks, so afterwards getPalette returns null and
	 * buildImageTexture has no data to decode.
	 */
	public final void freeImageData() {
		paletteColors = null;
		bitMask = null;
		bitShift = null;
		moduleImageData = null;
		alphaData = null;
	}

	public final int getRemapIndex() {
		return GameConfig.moduleRemapEnabled ? remapIndex : -1;
	}

	public final int getAnimCount() {
		int count = 0;
		if (hasFlag(524288)) {
			if (animFrameCountsU16 != null) {
				count = animFrameCountsU16.length;
			}
		} else if (animFrameCountsU8 != null) {
			count = animFrameCountsU8.length;
		}
		return count;
	}

	/**
	 * The count comes from whichever frame-count array the loader created, and is 0 before frames
	 * are read.
	 */
	public final int getFrameCount() {
		return hasFlag(2048) && frameModuleCountsU16 != null ? frameModuleCountsU16.length
				: frameModuleCountsU8 != null ? frameModuleCountsU8.length : 0;
	}

	public final int getCurrentPalette() {
		return currentPalette[0];
	}

	/**
	 * Records every cacheable frame (no flags 2, 4 or 16) once per remap row, with that remap
	 * selected. During recording, paintFrame treats the frame as visible and bypasses the cache.
	 * remapIndex is left at remapCount - 1.
	 */
	public final void buildFrameCache() {
		int frameCount = getFrameCount();
		int remapCount;
		if (GameConfig.moduleRemapEnabled && hasExtraFlag(131072)) {
			remapCount = getRemapCount();
		} else {
			remapCount = 0;
		}
		int[] dims = {remapCount + 1, frameCount};
		drawCache = (RenderBatch[][]) Array.newInstance(RenderBatch.class, dims);
		for (int remap = 0; remap <= remapCount; remap++) {
			setRemapIndex(remap - 1);
			for (int frame = 0; frame < frameCount; frame++) {
				if (!Clock.hasBits(frameFlags[frame], 2) && !Clock.hasBits(frameFlags[frame], 4)
						&& !Clock.hasBits(frameFlags[frame], 16)) {
					Graphics.beginRecording();
					paintFrame(frame, 0.0F, 0.0F);
					drawCache[remap][frame] = Graphics.endRecording();
				}
			}
		}
	}

	/**
	 * Starts recording and returns the slot that endCachedBatch will fill, provided no slot
	 * changes in between; the batch is drawn later with drawCachedBatch.
	 */
	public final int beginCachedBatch() {
		if (vboBatches == null) {
			vboBatches = new ArrayList<>();
		}
		Graphics.beginRecording();
		return findFreeBatchSlot();
	}

	/**
	 * Stores the recording in the first free slot or appends it.
	 */
	public final void endCachedBatch() {
		int slot = findFreeBatchSlot();
		RenderBatch batch = Graphics.endRecording();
		if (slot != vboBatches.size()) {
			((ArrayList) vboBatches).set(slot, batch);
		} else {
			((ArrayList) vboBatches).add((Object) batch);
		}
	}

	/**
	 * Draws a frame at a world position, projected through the active camera and scaled by its
	 * zoom.
	 */
	public final void drawScaledAt(int frame, float x, float y, float z) {
		ViewCamera camera = Graphics.getProjection();
		float[] screen = camera.project(x, y, z);
		float scale = Clock.unitScale * camera.getZoom();
		paintFrame(frame, screen[0], screen[1], scale, scale, 0.0F);
	}

	/**
	 * The kit colour map a player sprite is dressed in (GameState.getColorMapId of its kit), -1 for
	 * none; the match's draw list carries it beside the palette.
	 */
	private int colorMap = -1;

	public final void setColorMap(int map) {
		colorMap = map;
	}

	public final int getColorMap() {
		return colorMap;
	}

	public final void drawFrame(int frame, int x, int y) {
		paintFrame(frame, x, y);
	}

	public final void drawRotated(int frame, int x, int y, float scaleX, float scaleY, float rotation) {
		paintFrame(frame, x, y, scaleX, scaleY, rotation);
	}

	/**
	 * Width of the frame's stored rectangle for the current remap row.
	 */
	public final int getFrameWidth(int frame) {
		return getRectWidth(frame);
	}

	public final int getFrameHeight(int frame) {
		return getRectHeight(frame);
	}

	public final void paint(int frame, int x, int y) {
		paintFrame(frame, x, y);
	}

	/** Another name of paint: draws frame at x, y. */
	public final void drawSprite(int frame, int x, int y) {
		paint(frame, x, y);
	}

	public final void paint(int frame, int x, int y, float scaleX, float scaleY, float rotation) {
		paintFrame(frame, x, y, scaleX, scaleY, rotation);
	}

	/** Picks the palette the next frames are drawn in (setCurrentPalette under the crest's name). */
	public final void setPalette(int palette) {
		setCurrentPalette(palette);
	}
}
