/*
 * Queues lines, arcs, rectangles, gradients, triangles, textured quads, polygons and prebuilt
 * geometry into one shared float vertex array and short index array, then draws the whole batch
 * with a single shader call from flush. Each setter that changes drawing state (blend, scissor,
 * tint, depth, projection, vertex format, texture) flushes first, so queued geometry is drawn
 * under the state it was queued with. Positions pass through the transform stack as they are
 * queued, and colours and UVs are stored as int bit patterns inside floats. Between beginRecording
 * and endRecording the same queueing fills a pair of static GL buffers returned as a RenderBatch,
 * which drawMesh later draws with the stack turned into a matrix. Cached GL bindings (buffers,
 * textures, attribute pointers, program) and cached text textures let repeated calls skip
 * redundant GL work.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.ai;

public final class Graphics
{
    /**
     * Starts at -1 so the applyBlendMode(0, false) call in init sees a different mode and issues
     * the blend function.
     */
    private static int blendMode = -1;
    /**
     * While true, ensureCapacity grows the arrays instead of flushing, so a recording keeps all of
     * its geometry in one buffer pair.
     */
    private static boolean recording = false;
    /**
     * Chooses uvSize 4 (a second packed float per textured vertex) instead of 2; setHasAlpha
     * flushes before it changes.
     */
    private static boolean hasAlpha = false;
    private static boolean pending = false;
    private static boolean vboEnabled = true;
    
    private static Vector3 lightPosition = new Vector3(-5.0F, 0.0F, 10.0F);
    
    /**
     * Count of vertices queued in the current batch and the base added to each new primitive's
     * indices; flush draws only when it is non-zero.
     */
    private static int indexBase;
    /**
     * Float offset in vertexData where the next vertex starts; callers advance it by vertexStride
     * times their vertex count once colour or UV slots are filled.
     */
    private static int vertexOffset;
    /**
     * The scissor is kept in logical screen units, after negative origins are clamped to 0, before
     * scaling to surface pixels.
     */
    private static int scissorX;
    private static int scissorY;
    private static int scissorW;
    private static int scissorH;
    /**
     * Direct native-order buffer that flush copies vertexData into for GL; allocateBuffers
     * replaces it when the array has outgrown it.
     */
    private static FloatBuffer vertexBuffer;
    private static float[] vertexData;
    private static ShortBuffer indexBuffer;
    private static short[] indexData;
    /**
     * Layout of the queued batch: primitive type, position size, uvSize, stride, the batch
     * texture, and indexCount, the number of indices queued so far.
     */
    private static MeshPart currentFormat;
    /**
     * beginRecording keeps the normal arrays here because growBuffers may replace vertexData and
     * indexData during a recording; endRecording puts them back.
     */
    private static float[] savedVertexData;
    private static short[] savedIndexData;
    private static boolean vboBound;
    /**
     * Four parallel arrays form the text cache, one slot per entry, index 0 the most recently
     * used, sized by DisplayState.maxPlayers on first use.
     */
    private static Font[] fontCache;
    private static GlTexture[] textureCache;
    private static int[] textColorCache;
    private static String[] textStringCache;
    private static boolean depthMask = true;
    /**
     * Starts equal to DisplayState.textureFiltering, the same flag init uses to decide whether
     * GL_DEPTH_TEST is enabled, so setDepthState compares against the real GL state.
     */
    private static boolean depthTest = DisplayState.textureFiltering;
    /**
     * Texture id last bound on each of 32 texture units, shared by bindTextureForced and
     * bindTextureCached.
     */
    private static int[] boundTextures = new int[32];
    /**
     * -1 matches no unit, so the first bind always calls glActiveTexture.
     */
    private static int activeTextureUnit = -1;
    
    /**
     * Current draw colour as 0 to 255 components after any conversion in setColor.
     */
    static int colorR = 255;
    static int colorG = 255;
    static int colorB = 255;
    static int colorA = 255;
    /**
     * The current colour as RGBA bytes (red lowest, alpha highest) stored in a float's bits;
     * fillVertexColor copies it into each vertex's colour slot.
     */
    private static float packedColor = 255.0F;
    /**
     * z written for every 2D vertex by writeVertexXY, and the extra z translation drawMesh adds
     * when transforms are active.
     */
    public static float depthOffset = 0.0F;
    
    private static ViewCamera projection;
    private static Material currentProgram;
    private static float nearPlane = -1.0F;
    private static float farPlane = 10000.0F;
    private static int cachedTextureId = -1;
    private static int[] framebufferIds;
    /**
     * Scratch matrices for drawMesh, reused each call to avoid allocation.
     */
    private static float[] modelMatrix = new float[16];
    /**
     * Created by init with 64 entries; the push methods index entries by stackTop, so at most 64
     * transforms can be active at once.
     */
    private static TransformStack transformStack;
    
    /**
     * Public tint colour; setTint flushes before changing it so queued geometry keeps the tint it
     * was queued under.
     */
    public static int tintR = 255;
    public static int tintG = 255;
    public static int tintB = 255;
    public static int tintA = 255;
    private static float[] combinedMatrix = new float[16];
    /**
     * When true, appendGeometry rotates each vertex's packed normal by the active transforms.
     */
    private static boolean applyLighting = true;
    /**
     * Per-frame statistics: drawCalls counts shader draws, vertexTotal adds vertex or index counts
     * per draw, allocatedBytes tracks bytes uploaded to GL buffers.
     */
    private static int drawCalls = 0;
    private static int vertexTotal = 0;
    private static int allocatedBytes = 0;
    /**
     * Byte size uploaded for each GL buffer id, so deleteBuffers can subtract the right amount
     * from allocatedBytes.
     */
    private static HashMap<Integer, Integer> bufferSizes = new HashMap<>();
    /**
     * Ids last bound to GL_ELEMENT_ARRAY_BUFFER and GL_ARRAY_BUFFER, letting bindBuffer skip
     * repeated binds.
     */
    private static int boundIndexBuffer = 0;
    private static int boundVertexBuffer = 0;
    /**
     * Last glVertexAttribPointer arguments per attribute index, 16 slots; finishDraw sets
     * attribCacheA to -1 so the next comparison fails and pointers are re-sent.
     */
    private static int[] attribCacheA = new int[16];
    private static int[] attribSize = new int[16];
    private static int[] attribType = new int[16];
    private static boolean[] attribNormalized = new boolean[16];
    private static int[] attribStride = new int[16];
    private static int[] attribPointer = new int[16];
    private static int[] attribCacheB = new int[16];
    private static int pendingCount = 0;
    private static int[] scratchInts = new int[30];
    private static StringBuffer textBuffer = new StringBuffer();
    
    public static Material getCurrentProgram()
    {
      return currentProgram;
    }
    
    public static Vector3 getLightPosition()
    {
      return lightPosition;
    }
    
    public static boolean isFogEnabled()
    {
      return false;
    }
    
    public static FloatBuffer getVertexBuffer()
    {
      return vertexBuffer;
    }
    
    public static ShortBuffer getIndexBuffer()
    {
      return indexBuffer;
    }
    
    public static MeshPart getCurrentFormat()
    {
      return currentFormat;
    }
    
    /** Row of the program table the shaders draw with (ShaderManager's shader sets 0 to 5). */
    private static int shaderSet = 0;
    /** Paletted textures pass their size to the shader (program column 3). */
    private static boolean textureSizeNeeded = false;
    /** 0 packs RGBA 4444, 1 RGBA 5551, 2 dithered 5551 (with DisplayState.reducedColorTextures). */
    private static int textureQuality = 2;
    private static boolean filtering = true;
    
    public static int getShaderSetIndex()
    {
      return shaderSet;
    }
    
    public static boolean needsTextureSize()
    {
      return textureSizeNeeded;
    }
    
    public static int getTextureQuality()
    {
      return textureQuality;
    }
    
    public static boolean isFilteringEnabled()
    {
      return filtering;
    }
    
    /**
     * Ends a program's draw. Draws from client arrays bypass the attribute pointer cache, so the
     * cache is cleared and the next buffer draw re-sends its pointers.
     */
    public static void finishDraw()
    {
      java.util.Arrays.fill(attribCacheA, -1);
    }
    
    /**
     * Drops every transform by resetting the top; the entries stay allocated and the push methods
     * overwrite them in place.
     */
    public static void resetTransforms()
    {
      transformStack.stackTop = 0;
    }
    
    public static int getTransformCount()
    {
      return transformStack.stackTop;
    }
    
    /**
     * Sets up GL state, the batch format, the transform stack, the vertex and index arrays with
     * their direct buffers, the shaders and the viewport; it must run before any draw call.
     */
    public static void init()
    {
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      // Enables GL_BLEND with the standard GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA blend, and makes
      // clockwise faces front-facing (GL_CW).
      GLES20.glEnable(3042);
      GLES20.glBlendFunc(770, 771);
      GLES20.glFrontFace(2304);
      // Runs before currentFormat exists; this is allowed only because indexBase is still 0, so
      // the flush inside returns without touching the format.
      applyBlendMode(0, false);
      currentFormat = new MeshPart();
      currentFormat.uvSize = 2;
      currentFormat.positionSize = 3;
      currentFormat.indexCount = 0;
      currentFormat.vertexStride = 3;
      transformStack = new TransformStack(64);
      // Depth test uses GL_LEQUAL, so a vertex at the same depth as an earlier one still draws
      // over it.
      if (DisplayState.textureFiltering)
      {
        GLES20.glEnable(2929);
        GLES20.glDepthRangef(nearPlane, farPlane);
        GLES20.glDepthFunc(515);
      }
      framebufferIds = new int[1];
      GLES20.glGenFramebuffers(1, framebufferIds, 0);
      // The vertex array holds five floats per index slot, enough for the widest stride
      // setVertexFormat produces; both sizes come from DisplayState.loadTimeoutMs.
      vertexData = new float[DisplayState.loadTimeoutMs * 5];
      indexData = new short[DisplayState.loadTimeoutMs];
      // Must follow the array allocation because the direct buffers are sized from the arrays'
      // lengths.
      allocateBuffers();
      ShaderManager.loadShaders();
      setupViewport();
    }
    
    /**
     * Replaces a direct buffer only when it is smaller than its array (4 bytes per float, 2 per
     * short), so after growBuffers the GL-side buffers catch up here. It also zeroes the batch
     * counters, which endRecording relies on to start the screen batch empty.
     */
    private static void allocateBuffers()
    {
      if ((vertexBuffer == null) || (vertexBuffer.capacity() < vertexData.length))
      {
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexData.length << 2);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.capacity();
      }
      if ((indexBuffer == null) || (indexBuffer.capacity() < indexData.length))
      {
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(indexData.length << 1);
        byteBuf.order(ByteOrder.nativeOrder());
        indexBuffer = byteBuf.asShortBuffer();
      }
      indexBase = 0;
      vertexOffset = 0;
      currentFormat.indexCount = 0;
    }
    
    /**
     * The viewport covers the logical screen scaled to surface pixels at the surface offset, while
     * the projection is built once from the logical size, so draw coordinates stay logical. It
     * finishes by enabling GL_SCISSOR_TEST with a full-screen scissor.
     */
    public static void setupViewport()
    {
      int screenWidth = Clock.getWidth();
      int screenHeight = Clock.getHeight();
      int surfaceWidth = (int)(screenWidth * Clock.getScaleX());
      int surfaceHeight = (int)(screenHeight * Clock.getScaleY());
      GLES20.glViewport(Clock.getOffsetX(), Clock.getOffsetY(), surfaceWidth, surfaceHeight);
      if (projection == null) {
        projection = new OrthographicCamera(0.0F, 0.0F, screenWidth, screenHeight, nearPlane, farPlane);
      }
      GLES20.glEnable(3089);
      setScissor(0, 0, Clock.getWidth(), Clock.getHeight());
    }
    
    /**
     * In fullscreen mode the zoom is reported times 100 and setCameraZoom divides by 100, so a
     * round trip returns the same value: a camera zoom of 1.5 reads as 150.
     */
    public static float getCameraZoom()
    {
      float zoom = projection.getZoom();
      if (DisplayState.fullscreenMode) {
        zoom *= 100.0F;
      }
      return zoom;
    }
    
    public static void setCameraZoom(float zoom)
    {
      float value = DisplayState.fullscreenMode ? zoom / 100.0F : zoom;
      // Queued geometry is drawn with the old projection before the zoom changes.
      flush();
      projection.setZoom(value);
    }
    
    public static ViewCamera getProjection()
    {
      return projection;
    }
    
    /**
     * Doubles both arrays and copies their contents; for example a 1000-float vertex array becomes
     * 2000 floats. The direct buffers are not resized here; allocateBuffers or flush handles them.
     */
    private static final void growBuffers()
    {
      Clock.log("OPEN_GL_VBO: -----------------------increase buffer capacity, new size = " + (vertexData.length << 1));
      
      float[] newVertexData = new float[vertexData.length << 1];
      short[] newIndexData = new short[indexData.length << 1];
      Clock2.copyArray(vertexData, 0, newVertexData, 0, vertexData.length);
      Clock2.copyArray(indexData, 0, newIndexData, 0, indexData.length);
      indexData = newIndexData;
      vertexData = newVertexData;
    }
    
    /**
     * Checks only the index array against count extra indices; outside a recording it draws and
     * empties the batch instead of growing. Example: 1000 index slots with 996 used and count 6
     * gives 1002 >= 1000, so it acts.
     */
    private static final void ensureCapacity(int count)
    {
      if (currentFormat.indexCount + count >= indexData.length)
      {
        if (recording) {
          growBuffers();
        } else {
          flush();
        }
      }
    }
    
    public static void resetDrawCalls()
    {
      drawCalls = 0;
    }
    
    public static int getScissorX()
    {
      return scissorX;
    }
    
    public static int getScissorY()
    {
      return scissorY;
    }
    
    public static int getScissorW()
    {
      return scissorW;
    }
    
    public static int getScissorH()
    {
      return scissorH;
    }
    
    /**
     * Copies both whole arrays into the direct buffers, rewinds them to 0 and draws through the
     * shader chosen for currentFormat with the projection matrix. It then clears the batch texture
     * so the next textured draw does not see a texture switch, resets the counters and returns
     * true; with nothing queued it returns false.
     */
    public static boolean flush()
    {
      boolean q = false;
      if (indexBase != 0)
      {
        vertexBuffer.clear();
        vertexBuffer.put(vertexData);
        vertexBuffer.position(0);
        indexBuffer.clear();
        indexBuffer.put(indexData);
        indexBuffer.position(0);
        
        ShaderManager.getShader(currentFormat).draw(null, projection.getMatrix(), null, null);
        currentFormat.texture = null;
        vertexTotal += indexBase;
        indexBase = 0;
        vertexOffset = 0;
        currentFormat.indexCount = 0;
        drawCalls += 1;
        q = true;
      }
      return q;
    }
    
    public static final android.support.a.c getNoneHandle()
    {
      return null;
    }
    
    public static int getBlendMode()
    {
      return blendMode;
    }
    
    public static void setBlendMode(int mode)
    {
      applyBlendMode(mode, false);
    }
    
    /**
     * Mode 3 is additive (GL_SRC_ALPHA, GL_ONE); every other mode uses normal alpha blending.
     * force reapplies the function even when the mode is unchanged, and the flush comes first so
     * queued geometry keeps its old blending.
     */
    private static void applyBlendMode(int mode, boolean force)
    {
      if ((mode != blendMode) || (force))
      {
        flush();
        switch (mode)
        {
        case 3: 
          GLES20.glBlendFunc(770, 1);
          break;
        default: 
          GLES20.glBlendFunc(770, 771);
          break;
        }
        blendMode = mode;
      }
    }
    
    /**
     * Builds an ARGB int for the text paths; Clock.makeColor takes alpha, red, green, blue in that
     * order.
     */
    private static int packColor()
    {
      return Clock.makeColor(colorA, colorR, colorG, colorB);
    }
    
    /**
     * Flushes first so the screen batch is drawn before its arrays are set aside, switches to the
     * textured format and disables culling for the recording.
     */
    public static void beginRecording()
    {
      flush();
      setVertexFormat(2, 3);
      applyBlendMode(0, false);
      recording = true;
      ActivityContext.setCullEnabled(false);
      savedVertexData = vertexData;
      savedIndexData = indexData;
    }
    
    /**
     * Clears both buffer targets only when bindBuffer has bound something, and resets the tracked
     * ids so the next bindBuffer call binds again.
     */
    public static void unbindBuffers()
    {
      if (vboBound)
      {
        GLES20.glBindBuffer(34962, 0);
        GLES20.glBindBuffer(34963, 0);
        boundIndexBuffer = 0;
        boundVertexBuffer = 0;
        vboBound = false;
      }
    }
    
    /**
     * Skips the GL call when the same id is already tracked on GL_ELEMENT_ARRAY_BUFFER or
     * GL_ARRAY_BUFFER; any other target is always bound and not tracked.
     */
    public static void bindBuffer(int target, int bufferId)
    {
      if (target == 34963)
      {
        if ((boundIndexBuffer == bufferId) && (vboBound)) {
          return;
        }
        boundIndexBuffer = bufferId;
      }
      else if (target == 34962)
      {
        if ((boundVertexBuffer == bufferId) && (vboBound)) {
          return;
        }
        boundVertexBuffer = bufferId;
      }
      vboBound = true;
      GLES20.glBindBuffer(target, bufferId);
    }
    
    /**
     * With any indices recorded it creates two GL buffers and uploads vertexOffset floats and
     * indexCount shorts as GL_STATIC_DRAW: 40 vertices of stride 5 give vertexOffset 200, or 800
     * bytes. An empty recording returns a RenderBatch with null ids.
     */
    public static RenderBatch endRecording()
    {
      recording = false;
      ActivityContext.setCullEnabled(true);
      int[] bufferIds = null;
      RenderBatch m;
      if (currentFormat.indexCount > 0)
      {
        bufferIds = new int[2];
        GLES20.glGenBuffers(2, bufferIds, 0);
        int vb = bufferIds[0];
        int ib = bufferIds[1];
        
        uploadBuffer(vb, 34962, vertexOffset << 2, FloatBuffer.wrap(vertexData), 35044);
        uploadBuffer(ib, 34963, currentFormat.indexCount << 1, ShortBuffer.wrap(indexData), 35044);
      }
      // The format is copied so later batches cannot change the returned batch's layout.
      m = new RenderBatch(bufferIds, currentFormat.copy());
      
      // Restores the screen arrays, and allocateBuffers zeroes the counters, so recorded geometry
      // never reaches flush.
      vertexData = savedVertexData;
      indexData = savedIndexData;
      allocateBuffers();
      return m;
    }
    
    public static boolean isRecording()
    {
      return recording;
    }
    
    public static final boolean isBatchingDisabled()
    {
      return batchingDisabled;
    }
    
    public static boolean isColorAlpha()
    {
      return hasAlpha;
    }
    
    public static boolean isVboEnabled()
    {
      // VBO use needs both the local flag and DisplayState.vibrateOnHit.
      return (vboEnabled) && (DisplayState.vibrateOnHit);
    }
    
    public static int getCachedTextureId()
    {
      return cachedTextureId;
    }
    
    /**
     * A negative origin is clamped to 0 and the size shrinks by the same amount: x = -10, w = 100
     * becomes x = 0, w = 90. The stored values stay logical and are scaled to surface pixels
     * afterwards.
     */
    public static void setScissor(int x, int y, int w, int h)
    {
      flush();
      if (x < 0)
      {
        w += x;
        x = 0;
      }
      if (y < 0)
      {
        h += y;
        y = 0;
      }
      scissorX = x;
      scissorY = y;
      scissorW = w;
      scissorH = h;
      
      int viewportHeight = (int)(Clock.getHeight() * Clock.getScaleY());
      
      int scaledX = (int)(x * Clock.getScaleX() + Clock.getOffsetX());
      int scaledY = (int)(y * Clock.getScaleY() - Clock.getOffsetY());
      int scaledW = (int)(w * Clock.getScaleX());
      int scaledH = (int)(h * Clock.getScaleY());
      
      // GL scissor y counts from the bottom, so the top edge is flipped against the scaled screen
      // height.
      GLES20.glScissor(scaledX, viewportHeight - scaledY - scaledH, scaledW, scaledH);
    }
    
    /**
     * Intersects the current scissor with the given rectangle by turning sizes into right and
     * bottom edges. Example: current (0,0,100,100) with (50,20,100,30) gives right min(100,150) =
     * 100 and bottom min(100,50) = 50, so the scissor becomes (50,20,50,30).
     */
    public static void clipRect(int x, int y, int w, int h)
    {
      scissorW += scissorX;
      scissorH += scissorY;
      scissorX = MathUtil.maxInt(scissorX, x);
      scissorY = MathUtil.maxInt(scissorY, y);
      scissorW = MathUtil.minInt(scissorW, w + x);
      scissorH = MathUtil.minInt(scissorH, h + y);
      scissorW -= scissorX;
      scissorH -= scissorY;
      // A rectangle that does not overlap gives a negative size, so the scissor becomes empty and
      // nothing draws.
      if ((scissorH < 0) || (scissorW < 0)) {
        setScissor(0, 0, 0, 0);
      } else {
        setScissor(scissorX, scissorY, scissorW, scissorH);
      }
    }
    
    /**
     * Flushes only when some component differs, so repeating the same tint costs nothing.
     */
    public static void setTint(int r, int g, int b, int a)
    {
      if ((tintA != a) || (tintR != r) || (tintG != g) || (tintB != b))
      {
        flush();
        tintA = a;
        tintR = r;
        tintG = g;
        tintB = b;
      }
    }
    
    /**
     * Components are masked to 0 to 255 and optionally passed through Clock's colour conversion.
     * The change only affects vertices queued later, because earlier vertices already hold their
     * colour, so it needs no flush.
     */
    public static void setColor(int r, int g, int b, int a)
    {
      r &= 0xFF;
      g &= 0xFF;
      b &= 0xFF;
      a &= 0xFF;
      if (Clock.isColorConversionEnabled())
      {
        int color = Clock.makeColor(a, r, g, b);
        color = Clock.convertColor(color);
        colorA = Clock.getAlpha(color);
        colorR = Clock.getRed(color);
        colorG = Clock.getGreen(color);
        colorB = Clock.getBlue(color);
      }
      else
      {
        colorA = a;
        colorR = r;
        colorG = g;
        colorB = b;
      }
      // Red goes in the low byte and alpha in the high byte: opaque red (255, 0, 0, 255) becomes
      // 0xFF0000FF.
      int uColor = colorR | colorG << 8 | colorB << 16 | colorA << 24;
      packedColor = Float.intBitsToFloat(uColor & 0xFFFFFFFF);
    }
    
    public static final void setColorRGB(int rgb)
    {
      setColor(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, 255);
    }
    
    /**
     * The unsigned shift gives alpha 0 to 255 without sign extension from the top bit.
     */
    public static void setColorARGB(int argb)
    {
      setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }
    
    /**
     * Changing primitive type (0 lines, 1 filled triangles, 2 textured) or position size flushes
     * and reapplies the blend mode. With positionSize 3, types 0 and 1 get stride 4; type 2 gets
     * stride 4 when uvSize is 2 and stride 5 when uvSize is 4.
     */
    private static void setVertexFormat(int type, int positionSize)
    {
      if ((currentFormat.primitiveType != type) || (currentFormat.positionSize != positionSize))
      {
        flush();
        applyBlendMode(blendMode, true);
      }
      currentFormat.primitiveType = type;
      currentFormat.positionSize = positionSize;
      currentFormat.uvSize = (hasAlpha ? 4 : 2);
      // textured vertices carry uvSize / 2 packed floats, the others one packed color
      currentFormat.vertexStride = (currentFormat.primitiveType == 2 ? currentFormat.uvSize >> 1 : 1) + currentFormat.positionSize;
    }
    
    /**
     * firstVertex counts from vertexOffset, the start of the primitive being written, and the
     * colour slot sits right after the position.
     */
    private static void fillVertexColor(int count, int firstVertex)
    {
      int colorOffset = vertexOffset + currentFormat.positionSize;
      int dest = currentFormat.vertexStride * firstVertex + colorOffset;
      for (int i = 0; i < count; i++)
      {
        vertexData[dest] = packedColor;
        dest += currentFormat.vertexStride;
      }
    }
    
    /**
     * Writes the rim of an ellipse arc from the current vertexOffset and returns the segment
     * count; the rim itself has one more vertex than that. Angles are in degrees,
     * counter-clockwise on screen because y is subtracted.
     */
    private static int addArcVertices(float x, float y, float width, float height, float startAngle, float arcAngle, boolean isFilled)
    {
      // Angles are normalised into 0 to 360: a start of -90 becomes 270, an arc of -90 becomes
      // 270, and any multiple of 360, including 0, becomes a full 360.
      startAngle = (startAngle % 360.0F + 360.0F) % 360.0F;
      arcAngle = arcAngle % 360.0F == 0.0F ? 360.0F : (arcAngle % 360.0F + 360.0F) % 360.0F;
      float endAngle = startAngle + arcAngle;
      // Larger ellipses get smaller steps, limited by MathUtil.clampRate with bounds 6 and 30.
      // With width + height = 100 the step is 18 degrees, so a full circle has 20 segments.
      float step = (float)(180.0D / Math.sqrt(width + height));
      step = MathUtil.clampRate(6.0F, 30.0F, step);
      
      int numVertices = (int)Math.ceil(arcAngle / step);
      
      float centerX = x + width / 2.0F;
      float centerY = y + height / 2.0F;
      width /= 2.0F;
      height /= 2.0F;
      int destOffset = vertexOffset;
      if (isFilled)
      {
        writeVertexXY(destOffset, centerX, centerY);
        destOffset += currentFormat.vertexStride;
      }
      for (int i = 0; i <= numVertices; i++)
      {
        float angle = MathUtil.PI * startAngle / 180.0F;
        x = (float)Math.cos(angle) * width + centerX;
        y = centerY - (float)Math.sin(angle) * height;
        writeVertexXY(destOffset, x, y);
        startAngle += step;
        // The last step is clamped so the final rim vertex lands exactly on the end angle.
        if (startAngle > endAngle) {
          startAngle = endAngle;
        }
        destOffset += currentFormat.vertexStride;
        // Filled arcs fan from the centre at indexBase, with rim vertex i at indexBase + i + 1;
        // outlines join rim vertices i - 1 and i as line pairs. At the 6-degree minimum a full
        // circle emits 180 fan indices, within the 360 callers reserve.
        if (i > 0) {
          if (isFilled)
          {
            indexData[(currentFormat.indexCount++)] = ((short)indexBase);
            indexData[(currentFormat.indexCount++)] = ((short)(indexBase + i));
            indexData[(currentFormat.indexCount++)] = ((short)(indexBase + i + 1));
          }
          else
          {
            indexData[(currentFormat.indexCount++)] = ((short)(indexBase + i - 1));
            indexData[(currentFormat.indexCount++)] = ((short)(indexBase + i));
          }
        }
      }
      return numVertices;
    }
    
    /**
     * Outlines an ellipse arc as line pairs; a zero width or height draws nothing.
     */
    public static void drawArc(float x, float y, float width, float height, int startAngle, int arcAngle)
    {
      if ((width == 0.0F) || (height == 0.0F)) {
        return;
      }
      setVertexFormat(0, 3);
      ensureCapacity(360);
      
      int numVertices = addArcVertices(x, y, width, height, startAngle, arcAngle, false);
      // The rim has one vertex more than the segment count returned.
      numVertices++;
      fillVertexColor(numVertices, 0);
      transformVertices(vertexData, vertexOffset, currentFormat.vertexStride, numVertices);
      vertexOffset += currentFormat.vertexStride * numVertices;
      indexBase += numVertices;
    }
    
    /**
     * Fills an ellipse arc as a fan of triangles around its centre; a zero width or height draws
     * nothing.
     */
    public static void fillArc(float x, float y, float width, float height, int startAngle, int arcAngle)
    {
      if ((width == 0.0F) || (height == 0.0F)) {
        return;
      }
      setVertexFormat(1, 3);
      ensureCapacity(360);
      
      // the centre vertex comes on top of the rim vertices
      int numVertices = addArcVertices(x, y, width, height, startAngle, arcAngle, true);
      numVertices += 2;
      fillVertexColor(numVertices, 0);
      transformVertices(vertexData, vertexOffset, currentFormat.vertexStride, numVertices);
      vertexOffset += currentFormat.vertexStride * numVertices;
      indexBase += numVertices;
    }
    
    /**
     * Both colours are forced opaque. The quad's vertices run top-left, top-right, bottom-right,
     * bottom-left, so directions 4 and 8 vary the colour left to right and 16 and 32 top to
     * bottom. Direction 8 or 32 swaps the ends: with 4 the left edge gets color3 and the right
     * color0.
     */
    public static void fillGradientRect(float x, float y, float width, float height, int color0, int color3, int direction)
    {
      setVertexFormat(1, 3);
      ensureCapacity(6);
      
      color0 |= 0xFF000000;
      color3 |= 0xFF000000;
      
      addQuad(0.0F, 0.0F, width, height);
      
      int color1 = color3;
      int color2 = color0;
      if ((direction == 8) || (direction == 32))
      {
        color1 = color0;
        color2 = color3;
      }
      switch (direction)
      {
      case 4: 
      case 8: 
        // setColorARGB changes the global draw colour, so after this call the current colour is
        // the last one written here. Direction values other than 4, 8, 16 and 32 write no colour.
        setColorARGB(color1);
        fillVertexColor(1, 0);
        setColorARGB(color2);
        fillVertexColor(1, 1);
        fillVertexColor(1, 2);
        setColorARGB(color1);
        fillVertexColor(1, 3);
        break;
      case 16: 
      case 32: 
        setColorARGB(color1);
        fillVertexColor(2, 0);
        setColorARGB(color2);
        fillVertexColor(2, 2);
        break;
      }
      transformVertices(vertexData, vertexOffset, currentFormat.vertexStride, 4);
      vertexOffset += currentFormat.vertexStride << 2;
    }
    
    /**
     * Queues a filled rectangle as two triangles in the current colour.
     */
    public static void fillRect(float x, float y, float width, float height)
    {
      setVertexFormat(1, 3);
      ensureCapacity(6);
      addQuad(x, y, width, height);
      transformVertices(vertexData, vertexOffset, currentFormat.vertexStride, 4);
      fillVertexColor(4, 0);
      vertexOffset += currentFormat.vertexStride << 2;
    }
    
    /**
     * Four separate line pairs, each with its own two vertices.
     */
    public static void drawRect(float x, float y, float width, float height)
    {
      drawLine(x, y, x + width, y);
      drawLine(x + width, y, x + width, y + height);
      drawLine(x + width, y + height, x, y + height);
      drawLine(x, y, x, y + height + 1.0F);
    }
    
    /**
     * One line: two vertices with indices base and base + 1, in the current colour and depthOffset
     * z.
     */
    public static void drawLine(float x1, float y1, float x2, float y2)
    {
      setVertexFormat(0, 3);
      ensureCapacity(2);
      int destOffset = vertexOffset;
      writeVertexXY(destOffset, x1, y1);
      writeVertexXY(destOffset + currentFormat.vertexStride, x2, y2);
      indexData[(currentFormat.indexCount++)] = ((short)indexBase);
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 1));
      fillVertexColor(2, 0);
      transformVertices(vertexData, vertexOffset, currentFormat.vertexStride, 2);
      vertexOffset += currentFormat.vertexStride << 1;
      indexBase += 2;
    }
    
    /**
     * Writes the four corners top-left, top-right, bottom-right, bottom-left and the triangles
     * (0,1,3) and (1,2,3). It advances indexBase but not vertexOffset, so callers can still fill
     * colour or UV slots at vertexOffset before advancing it by four strides.
     */
    private static void addQuad(float x, float y, float width, float height)
    {
      float topRightX = x + width;
      float bottomRightX = x + width;
      float bottomRightY = y + height;
      float bottomLeftY = y + height;
      int offset = vertexOffset;
      // Four-component positions get w = 1 after x, y and z.
      if (currentFormat.positionSize == 4)
      {
        writeVertexXY(offset, x, y);
        vertexData[(offset + 3)] = 1.0F;
        int v1 = offset + currentFormat.vertexStride;
        writeVertexXY(v1, topRightX, y);
        vertexData[(v1 + 3)] = 1.0F;
        int v2 = currentFormat.vertexStride + v1;
        writeVertexXY(v2, bottomRightX, bottomRightY);
        vertexData[(v2 + 3)] = 1.0F;
        int v3 = v2 + currentFormat.vertexStride;
        writeVertexXY(v3, x, bottomLeftY);
        vertexData[(v3 + 3)] = 1.0F;
      }
      else
      {
        writeVertexXY(offset, x, y);
        int v1 = offset + currentFormat.vertexStride;
        writeVertexXY(v1, topRightX, y);
        int v2 = currentFormat.vertexStride + v1;
        writeVertexXY(v2, bottomRightX, bottomRightY);
        writeVertexXY(v2 + currentFormat.vertexStride, x, bottomLeftY);
      }
      indexData[(currentFormat.indexCount++)] = ((short)indexBase);
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 1));
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 3));
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 1));
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 2));
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 3));
      indexBase += 4;
    }
    
    /**
     * Each setting flushes only when it changes, so queued geometry is drawn with the depth state
     * it was queued under.
     */
    public static void setDepthState(boolean mask, boolean test)
    {
      if (depthMask != mask)
      {
        flush();
        depthMask = mask;
        GLES20.glDepthMask(mask);
      }
      if (depthTest != test)
      {
        flush();
        depthTest = test;
        if (test) {
          GLES20.glEnable(2929);
        } else {
          GLES20.glDisable(2929);
        }
      }
    }
    
    /**
     * Skips glVertexAttribPointer when every argument equals the cached call for that attribute
     * index and force is false.
     */
    public static void setVertexAttribPointer(int attrib, int cacheB, int cacheA, int size, int type, boolean normalized, int stride, int pointer, boolean force)
    {
      if ((!force) && (attribCacheB[attrib] == cacheB) && (attribCacheA[attrib] == cacheA) && (attribSize[attrib] == size) && (attribType[attrib] == type) && (attribNormalized[attrib] == normalized) && (attribStride[attrib] == stride) && (attribPointer[attrib] == pointer)) {
        return;
      }
      attribCacheB[attrib] = cacheB;
      attribSize[attrib] = size;
      attribCacheA[attrib] = cacheA;
      attribType[attrib] = type;
      attribNormalized[attrib] = normalized;
      attribStride[attrib] = stride;
      attribPointer[attrib] = pointer;
      
      GLES20.glVertexAttribPointer(attrib, size, type, normalized, stride, pointer);
    }
    
    /**
     * Binds, uploads and unbinds, then records the byte size under the buffer id for
     * deleteBuffers.
     */
    public static void uploadBuffer(int bufId, int target, int size, Buffer data, int usage)
    {
      bindBuffer(target, bufId);
      GLES20.glBufferData(target, size, data, 35044);
      unbindBuffers();
      
      allocatedBytes += size;
      bufferSizes.put(Integer.valueOf(bufId), Integer.valueOf(size));
    }
    
    public static void bindTexture(int unit, GlTexture texture)
    {
      bindTextureForced(unit, texture, false);
    }
    
    /**
     * Binds textureId[0] on the unit only when another id is tracked there or force is set, and
     * switches the active unit (GL_TEXTURE0 + unit) only when it differs.
     */
    public static void bindTextureForced(int unit, GlTexture texture, boolean force)
    {
      int texId = texture.textureId[0];
      if ((boundTextures[unit] != texId) || (force))
      {
        boundTextures[unit] = texId;
        if (activeTextureUnit != unit)
        {
          GLES20.glActiveTexture(33984 + unit);
          activeTextureUnit = unit;
        }
        GLES20.glBindTexture(texture.target, texId);
      }
    }
    
    /**
     * Deletes two buffers from bufferIds and subtracts their recorded sizes; each id must have
     * been recorded by uploadBuffer, since unboxing a missing entry throws a NullPointerException.
     */
    public static void deleteBuffers(int n, int[] bufferIds, int target)
    {
      GLES20.glDeleteBuffers(2, bufferIds, 0);
      unbindBuffers();
      for (int i = 0; i < 2; i++)
      {
        int id = bufferIds[i];
        int size = ((Integer)bufferSizes.get(Integer.valueOf(id))).intValue();
        bufferSizes.remove(Integer.valueOf(id));
        allocatedBytes -= size;
      }
    }
    
    /**
     * Anchor 20 sets none of the bits drawTextureRegion checks, so x and y become the top-left
     * corner of the full rawWidth by rawHeight image.
     */
    public static final void drawTexture(GlTexture texture, int x, int y, int anchor)
    {
      drawTextureRegion(texture, 0, 0, texture.rawWidth, texture.rawHeight, x, y, 20);
    }
    
    public static final void drawTextureScaled(GlTexture texture, int x, int y, int anchor, float scale)
    {
      drawTextureScaledImpl(texture, x, y, 20, scale, scale);
    }
    
    /**
     * In fullscreen mode the scales are divided by 100, and the callers that reach here multiply
     * by 100 first. The translate and scale can be popped right after drawing because the vertices
     * were already transformed when they were queued.
     */
    private static void drawTextureScaledImpl(GlTexture texture, int x, int y, int anchor, float scaleX, float scaleY)
    {
      if (DisplayState.fullscreenMode)
      {
        scaleX /= 100.0F;
        scaleY /= 100.0F;
      }
      pushTranslate2D(x, y);
      pushScale(scaleX, scaleY);
      drawTextureRegion(texture, 0, 0, texture.rawWidth, texture.rawHeight, 0.0F, 0.0F, anchor);
      transformStack.pop(2);
    }
    
    /**
     * Queues one textured quad for a srcX, srcY, width, height region of the texture; an empty
     * region draws nothing. One texture per batch, so switching textures flushes.
     */
    public static void drawTextureRegion(GlTexture texture, int srcX, int srcY, int width, int height, float x, float y, int anchor)
    {
      if ((width <= 0) || (height <= 0)) {
        return;
      }
      setVertexFormat(2, 3);
      if ((currentFormat.texture != texture) && (currentFormat.texture != null)) {
        flush();
      }
      ensureCapacity(6);
      // Set after ensureCapacity, because a flush inside it clears the batch texture.
      currentFormat.texture = texture;
      
      int texWidth = texture.width;
      int texHeight = texture.height;
      // Anchor bits move the quad: 0x8 by the full width and 0x1 by half of it (integer division)
      // to the left, 0x20 by the full height and 0x2 by half of it upward.
      if ((anchor & 0x8) != 0) {
        x -= width;
      }
      if ((anchor & 0x20) != 0) {
        y -= height;
      }
      if ((anchor & 0x2) != 0) {
        y -= height / 2;
      }
      if ((anchor & 0x1) != 0) {
        x -= width / 2;
      }
      addQuad(x, y, width, height);
      
      // UVs are packed as two 16-bit fractions of the texture size in one float
      int uv0 = vertexOffset + currentFormat.positionSize;
      // Each fraction is the texel offset over the texture's width or height scaled to 16 bits:
      // srcX 64 in a 256-wide texture gives 16383, and v goes in the high half.
      int uvPacked = srcX * 65535 / texWidth | srcY * 65535 / texHeight << 16;
      vertexData[uv0] = Float.intBitsToFloat(uvPacked);
      if (currentFormat.uvSize == 4) {
        // With uvSize 4 the second float holds the corner's offset inside the region, width in the
        // low 16 bits and height in the high: 0, width, both, height for the four corners.
        vertexData[(uv0 + 1)] = Float.intBitsToFloat(0x0 | 0x0);
      }
      uv0 += currentFormat.vertexStride;
      uvPacked = (srcX + width) * 65535 / texWidth | srcY * 65535 / texHeight << 16;
      vertexData[uv0] = Float.intBitsToFloat(uvPacked);
      if (currentFormat.uvSize == 4) {
        vertexData[(uv0 + 1)] = Float.intBitsToFloat(0x0 | width);
      }
      uv0 += currentFormat.vertexStride;
      uvPacked = (srcX + width) * 65535 / texWidth | (srcY + height) * 65535 / texHeight << 16;
      vertexData[uv0] = Float.intBitsToFloat(uvPacked);
      if (currentFormat.uvSize == 4) {
        vertexData[(uv0 + 1)] = Float.intBitsToFloat(height << 16 | width);
      }
      uv0 += currentFormat.vertexStride;
      uvPacked = srcX * 65535 / texWidth | (srcY + height) * 65535 / texHeight << 16;
      vertexData[uv0] = Float.intBitsToFloat(uvPacked);
      if (currentFormat.uvSize == 4) {
        vertexData[(uv0 + 1)] = Float.intBitsToFloat(height << 16);
      }
      transformVertices(vertexData, vertexOffset, currentFormat.vertexStride, 4);
      vertexOffset += currentFormat.vertexStride << 2;
    }
    
    /**
     * coords holds x, y pairs in texture pixels. Positions are taken relative to the first point,
     * so the polygon's first vertex lands at the current transform origin, while UVs use the
     * absolute coordinates. The first triangle is always emitted, so at least three points are
     * expected.
     */
    public static void drawPolygon(GlTexture texture, short[] coords)
    {
      setVertexFormat(2, 3);
      if ((currentFormat.texture != texture) && (currentFormat.texture != null)) {
        flush();
      }
      ensureCapacity(coords.length / 2 * 3);
      
      int numVertices = coords.length / 2;
      int currentOffset = vertexOffset;
      for (int i = 0; i < coords.length; i += 2)
      {
        float x = coords[i] - coords[0];
        float y = coords[(i + 1)] - coords[1];
        writeVertexXY(currentOffset, x, y);
        currentOffset += currentFormat.vertexStride;
      }
      indexData[(currentFormat.indexCount++)] = ((short)indexBase);
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 1));
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 2));
      // Fan triangulation: a 4-point polygon gives (0,1,2) and (0,2,3), 6 indices, as reserved
      // above.
      for (int i = 3; i < numVertices; i++)
      {
        indexData[(currentFormat.indexCount++)] = ((short)indexBase);
        indexData[(currentFormat.indexCount++)] = ((short)(indexBase + i - 1));
        indexData[(currentFormat.indexCount++)] = ((short)(indexBase + i));
      }
      indexBase += numVertices;
      currentFormat.texture = texture;
      
      int texWidth = texture.width;
      int texHeight = texture.height;
      int uvOffset = vertexOffset + currentFormat.positionSize;
      for (int i = 0; i < coords.length; i += 2)
      {
        int uv = coords[i] * 65535 / texWidth | coords[(i + 1)] * 65535 / texHeight << 16;
        vertexData[uvOffset] = Float.intBitsToFloat(uv);
        uvOffset += currentFormat.vertexStride;
      }
      transformVertices(vertexData, vertexOffset, currentFormat.vertexStride, numVertices);
      vertexOffset += currentFormat.vertexStride * numVertices;
    }
    
    /**
     * Flushes and activates the camera only when it is a different object.
     */
    public static void setProjection(ViewCamera camera)
    {
      if (camera != projection)
      {
        flush();
        projection = camera;
        camera.activate();
      }
    }
    
    /**
     * For the current program it only re-enables its attributes; for a new one it disables the old
     * program's attributes, switches with glUseProgram and enables the new ones.
     */
    public static void useProgram(Material shader)
    {
      if (currentProgram == shader)
      {
        shader.enableAttribs();
      }
      else
      {
        if (currentProgram != null) {
          currentProgram.disableAttribs();
        }
        currentProgram = shader;
        GLES20.glUseProgram(shader.getProgram());
        shader.enableAttribs();
      }
    }
    
    /**
     * Draws text by rendering it into a texture of the next power-of-two size. When
     * DisplayState.hudVisible is set, textures are cached and matched by text, packed colour and
     * the font's face, size, height and style. Any exception is swallowed, so a failed draw shows
     * nothing.
     */
    public static final void drawString(String text, int x, int y, int anchor, float scaleX, float scaleY)
    {
      Clock.tick();
      Clock.tick();
      Clock.tick();
      try
      {
        boolean statCaching = DisplayState.hudVisible;
        if (statCaching)
        {
          boolean cacheAllocated = fontCache != null;
          if (!cacheAllocated)
          {
            textStringCache = new String[DisplayState.maxPlayers];
            textColorCache = new int[DisplayState.maxPlayers];
            fontCache = new Font[DisplayState.maxPlayers];
            textureCache = new GlTexture[DisplayState.maxPlayers];
          }
          Font activeFont = Clock.getCurrentFont();
          
          int textColor = packColor();
          
          int foundIndex = -1;
          for (int i = 0; i < DisplayState.maxPlayers; i++) {
            // Empty slots hold null, and text.equals(null) is false, so a null font entry is never
            // read.
            if ((text.equals(textStringCache[i])) && (textColor == textColorCache[i]))
            {
              boolean fontMatch = true;
              Font cachedFont = fontCache[i];
              fontMatch = (fontMatch) && (activeFont.getFace() == cachedFont.getFace());
              fontMatch = (fontMatch) && (activeFont.getSize() == cachedFont.getSize());
              fontMatch = (fontMatch) && (activeFont.getHeight() == cachedFont.getHeight());
              fontMatch = (fontMatch) && (activeFont.getStyle() == cachedFont.getStyle());
              if (fontMatch)
              {
                foundIndex = i;
                break;
              }
            }
          }
          if (foundIndex == -1)
          {
            int color = packColor();
            Font font = Clock.getCurrentFont();
            int strWidth = font.stringWidth(text);
            int strHeight = font.getHeight();
            
            int pow2W = MathUtil.nextPow2(strWidth);
            int pow2H = MathUtil.nextPow2(strHeight);
            ai image = ai.createImage(pow2W, pow2H);
            javax.microedition.lcdui.Graphics g = image.getGraphics();
            g.setFont(Clock.getCurrentFont());
            
            g.setColor(color);
            // 0x10 | 0x4 anchors the text at its top-left corner in the image.
            g.drawString(text, 0, 0, 0x10 | 0x4);
            
            int[] buffer = ActivityContext.getPixelBuffer(null);
            image.getRGB(buffer, 0, pow2W, 0, 0, pow2W, pow2H);
            
            GlTexture tex = new GlTexture(buffer, pow2W, pow2H);
            // The last slot is evicted and its texture deleted before the shift, which would
            // otherwise overwrite it.
            if (textureCache[(DisplayState.maxPlayers - 1)] != null) {
              textureCache[(DisplayState.maxPlayers - 1)].deleteTextures(false);
            }
            for (int i = DisplayState.maxPlayers - 1; i > 0; i--)
            {
              textStringCache[i] = textStringCache[(i - 1)];
              textColorCache[i] = textColorCache[(i - 1)];
              fontCache[i] = fontCache[(i - 1)];
              textureCache[i] = textureCache[(i - 1)];
            }
            textStringCache[0] = text;
            textColorCache[0] = color;
            fontCache[0] = font;
            textureCache[0] = tex;
            drawStringCached(0, x, y, anchor, scaleX, scaleY);
          }
          else
          {
            drawStringCached(foundIndex, x, y, anchor, scaleX, scaleY);
          }
        }
        else
        {
          // One-shot path: the texture is built, drawn, flushed at once while it still exists,
          // then deleted.
          int strWidth = Clock.getCurrentFont().stringWidth(text);
          int strHeight = Clock.getCurrentFont().getHeight();
          
          int pow2W = MathUtil.nextPow2(strWidth);
          int pow2H = MathUtil.nextPow2(strHeight);
          ai image = ai.createImage(pow2W, pow2H);
          javax.microedition.lcdui.Graphics g = image.getGraphics();
          g.setFont(Clock.getCurrentFont());
          g.setColor(packColor());
          g.drawString(text, 0, 0, 0x10 | 0x4);
          
          int[] buffer = ActivityContext.getPixelBuffer(null);
          image.getRGB(buffer, 0, pow2W, 0, 0, pow2W, pow2H);
          
          GlTexture tex = new GlTexture(buffer, pow2W, pow2H);
          
          int drawX = x;
          int drawY = y;
          
          // Anchoring uses the scaled text size, not the power-of-two texture size.
          int finalW = (int)(strWidth * scaleX);
          int finalH = (int)(strHeight * scaleY);
          if ((anchor & 0x2) != 0) {
            drawY -= finalH / 2;
          } else if ((anchor & 0x20) != 0) {
            drawY -= finalH;
          }
          if ((anchor & 0x1) != 0) {
            drawX -= finalW / 2;
          } else if ((anchor & 0x8) != 0) {
            drawX -= finalW;
          }
          // Multiplying by 100 cancels the division in drawTextureScaledImpl.
          if (DisplayState.fullscreenMode)
          {
            scaleX *= 100.0F;
            scaleY *= 100.0F;
          }
          drawTextureScaledImpl(tex, drawX, drawY, 20, scaleX, scaleY);
          flush();
          tex.deleteTextures(false);
        }
      }
      catch (Exception ignored) {}
    }
    
    /**
     * Draws cache entry idx anchored by the current font's metrics, at native size through
     * drawTexture or scaled otherwise, then moves the entry to slot 0.
     */
    private static void drawStringCached(int idx, int x, int y, int anchor, float scaleX, float scaleY)
    {
      Font font = Clock.getCurrentFont();
      String text = textStringCache[idx];
      GlTexture tex = textureCache[idx];
      
      int width = (int)(font.stringWidth(text) * scaleX);
      int height = (int)(font.getHeight() * scaleY);
      if ((anchor & 0x2) != 0) {
        y -= height / 2;
      } else if ((anchor & 0x20) != 0) {
        y -= height;
      }
      if ((anchor & 0x1) != 0) {
        x -= width / 2;
      } else if ((anchor & 0x8) != 0) {
        x -= width;
      }
      if ((scaleX == 1.0F) && (scaleY == 1.0F))
      {
        drawTexture(textureCache[idx], x, y, 20);
      }
      else
      {
        if (DisplayState.fullscreenMode)
        {
          scaleX *= 100.0F;
          scaleY *= 100.0F;
        }
        drawTextureScaledImpl(textureCache[idx], x, y, 20, scaleX, scaleY);
      }
      // move the used entry to the front of the cache
      for (int i = idx; i > 0; i--)
      {
        textStringCache[i] = textStringCache[(i - 1)];
        textColorCache[i] = textColorCache[(i - 1)];
        fontCache[i] = fontCache[(i - 1)];
        textureCache[i] = textureCache[(i - 1)];
      }
      textColorCache[0] = packColor();
      fontCache[0] = font;
      textStringCache[0] = text;
      textureCache[0] = tex;
    }
    
    /**
     * Binds paletteTextureId[0] rather than textureId[0], tracked in the same per-unit table as
     * bindTextureForced.
     */
    public static void bindTextureCached(int unit, GlTexture texture)
    {
      int texId = texture.paletteTextureId[0];
      if (boundTextures[unit] != texId)
      {
        boundTextures[unit] = texId;
        if (activeTextureUnit != unit)
        {
          GLES20.glActiveTexture(33984 + unit);
          activeTextureUnit = unit;
        }
        GLES20.glBindTexture(texture.target, texId);
      }
    }
    
    /**
     * Draws a recorded batch. Its vertices were not transformed when recorded, so any active
     * transforms become a model matrix applied on the GPU. Empty batches and batches without a
     * format are skipped.
     */
    public static void drawMesh(RenderBatch mesh)
    {
      MeshPart info = mesh.info;
      if ((info != null) && (info.indexCount != 0))
      {
        Material shader = ShaderManager.getShader(info);
        float[] projMatrix = projection.getMatrix();
        
        int transformCount = getTransformCount();
        if (transformCount > 0)
        {
          Matrix.setIdentityM(modelMatrix, 0);
          applyMatrixStack(modelMatrix);
          if (depthOffset != 0.0F) {
            Matrix.translateM(modelMatrix, 0, 0.0F, 0.0F, depthOffset);
          }
          // Combined matrix is projection times model, so the model transforms act on the vertices
          // first.
          Matrix.multiplyMM(combinedMatrix, 0, projMatrix, 0, modelMatrix, 0);
          shader.draw(mesh, combinedMatrix, null, null);
        }
        else
        {
          shader.draw(mesh, projMatrix, null, null);
        }
        drawCalls += 1;
        vertexTotal += mesh.info.indexCount;
      }
    }
    
    public static void applyTransformStack(float[] matrix)
    {
      transformStack.push(matrix);
    }
    
    public static void transformVertices(float[] data, int offset, int stride, int count)
    {
      transformStack.transformVertices(data, offset, stride, count);
    }
    
    public static void popTransforms(int count)
    {
      transformStack.pop(count);
    }
    
    // Pushes only the transforms that differ from identity and returns how many were pushed.
    public static int pushTransform(float x, float y, float scaleX, float scaleY, float angle)
    {
      int count = 0;
      if ((x != 0.0F) || (y != 0.0F))
      {
        pushTranslate2D(x, y);
        count = 1;
      }
      if (angle != 0.0F)
      {
        pushRotate(angle);
        count++;
      }
      if ((scaleX != 1.0F) || (scaleY != 1.0F))
      {
        pushScale(scaleX, scaleY);
        count++;
      }
      return count;
    }
    
    /**
     * Type 4 entries scale x and y; applyMatrixStack leaves z at 1.
     */
    public static void pushScale(float scaleX, float scaleY)
    {
      TransformStack stack = transformStack;
      VertexTransform entry = stack.transforms[(stack.stackTop++)];
      entry.type = 4;
      entry.params[0] = scaleX;
      entry.params[1] = scaleY;
    }
    
    public static void pushTranslate(float x, float y, float z)
    {
      TransformStack stack = transformStack;
      stack.transforms[(stack.stackTop++)].setTranslation(x, y, z);
    }
    
    public static void pushTranslate2D(float x, float y)
    {
      TransformStack stack = transformStack;
      stack.transforms[(stack.stackTop++)].setTranslation(x, y, 0.0F);
    }
    
    /**
     * Type 3 rotates about z; the cosine and sine serve vertex transforms on the CPU, while
     * applyMatrixStack uses the angle in degrees stored in params[2].
     */
    public static void pushRotate(float degrees)
    {
      TransformStack stack = transformStack;
      VertexTransform entry = stack.transforms[(stack.stackTop++)];
      entry.type = 3;
      float radians = MathUtil.PI * degrees / 180.0F;
      entry.params[0] = (float)Math.cos(radians);
      entry.params[1] = (float)Math.sin(radians);
      entry.params[2] = degrees;
    }
    
    public static void setLightPosition(float x, float y, float z)
    {
      lightPosition.set(1000.0F, 15024.0F, 5000.0F);
    }
    
    /**
     * Flushes only on change; the stride follows at the next setVertexFormat.
     */
    public static void setHasAlpha(boolean val)
    {
      if (hasAlpha != val)
      {
        flush();
        currentFormat.uvSize = (val ? 4 : 2);
        hasAlpha = val;
      }
    }
    
    /**
     * Same as the 2D drawLine but with explicit z values instead of depthOffset.
     */
    public static void drawLine(float x1, float y1, float z1, float x2, float y2, float z2)
    {
      setVertexFormat(0, 3);
      ensureCapacity(2);
      int destOffset = vertexOffset;
      writeVertexXYZ(destOffset, x1, y1, z1);
      destOffset += currentFormat.vertexStride;
      writeVertexXYZ(destOffset, x2, y2, z2);
      indexData[(currentFormat.indexCount++)] = ((short)indexBase);
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 1));
      fillVertexColor(2, 0);
      transformVertices(vertexData, vertexOffset, currentFormat.vertexStride, 2);
      vertexOffset += currentFormat.vertexStride << 1;
      indexBase += 2;
    }
    
    /**
     * Post-multiplies m by each entry from the bottom of the stack up, so the last pushed acts on
     * vertices first. Types: 0 translate, 1, 2 and 3 rotate about x, y and z, 4 scale, 6 a full
     * 4x4 matrix in params.
     */
    public static void applyMatrixStack(float[] m)
    {
      TransformStack stack = transformStack;
      int count = stack.stackTop;
      for (int i = 0; i < count; i++)
      {
        VertexTransform e = stack.transforms[i];
        switch (e.type)
        {
        case 0: 
          Matrix.translateM(m, 0, e.params[0], e.params[1], e.params[2]);
          break;
        case 6: 
          // multiplyMM needs its result apart from its inputs, so m is copied to scratch first.
          System.arraycopy(m, 0, VertexTransform.scratchMatrix, 0, m.length);
          Matrix.multiplyMM(m, 0, VertexTransform.scratchMatrix, 0, e.params, 0);
          break;
        case 1: 
          Matrix.rotateM(m, 0, e.params[2], 1.0F, 0.0F, 0.0F);
          break;
        case 4: 
          Matrix.scaleM(m, 0, e.params[0], e.params[1], 1.0F);
          break;
        case 3: 
          Matrix.rotateM(m, 0, e.params[2], 0.0F, 0.0F, 1.0F);
          break;
        case 2: 
          Matrix.rotateM(m, 0, e.params[2], 0.0F, 1.0F, 0.0F);
        }
      }
    }
    
    /**
     * Queues one filled triangle with indices base to base + 2, coloured after its positions are
     * transformed.
     */
    public static void drawTriangle(float x0, float y0, float x1, float y1, float x2, float y2)
    {
      setVertexFormat(1, 3);
      ensureCapacity(3);
      int currentOffset = vertexOffset;
      writeVertexXY(currentOffset, 0.0F, 0.0F);
      currentOffset += currentFormat.vertexStride;
      writeVertexXY(currentOffset, x1, y1);
      currentOffset += currentFormat.vertexStride;
      writeVertexXY(currentOffset, x2, y2);
      indexData[(currentFormat.indexCount++)] = ((short)indexBase);
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 1));
      indexData[(currentFormat.indexCount++)] = ((short)(indexBase + 2));
      transformVertices(vertexData, vertexOffset, currentFormat.vertexStride, 3);
      fillVertexColor(3, 0);
      vertexOffset += currentFormat.vertexStride * 3;
      indexBase += 3;
    }
    
    /**
     * 2D vertices take depthOffset as z, so depth tests can layer them.
     */
    private static final void writeVertexXY(int offset, float x, float y)
    {
      writeVertexXYZ(offset, x, y, depthOffset);
    }
    
    private static final void writeVertexXYZ(int offset, float x, float y, float z)
    {
      vertexData[offset] = x;
      vertexData[(offset + 1)] = y;
      vertexData[(offset + 2)] = z;
    }
    
    // Maps a point given in a width x height rectangle onto the quad (x0,y0)-(x1,y1)-(x2,y2)-(x3,y3)
    // by intersecting the two interpolated lines through it.
    public static void mapToQuad(float[] point, int offset, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float width, float height)
    {
      // Works from the point's fractions u and v of the rectangle. tV and tU are corrected for the
      // differing lengths of opposite edges: line a-b runs between the left and right edges at tV,
      // line c-d between the top and bottom edges at tU.
      float u = point[offset] / width;
      float v = point[(offset + 1)] / height;
      float vTop = v * (x1 - x0);
      float tV = vTop / ((x2 - x3) * (1.0F - v) + vTop);
      float uLeft = u * (y3 - y0);
      float tU = uLeft / ((y2 - y1) * (1.0F - u) + uLeft);
      float ax = (x3 - x0) * tV + x0;
      float ay = (y3 - y0) * tV + y0;
      float bx = (x2 - x1) * tV + x1;
      float by = tV * (y2 - y1) + y1;
      float cx = (x1 - x0) * tU + x0;
      float cy = (y1 - y0) * tU + y0;
      float dx = (x2 - x3) * tU + x3;
      float dy = tU * (y2 - y3) + y3;
      // The line intersection uses the 2x2 determinant form. Example: the square
      // (0,0),(10,0),(10,10),(0,10) with width and height 10 and the point (5,5) gives tV = tU =
      // 0.5, a = (0,5), b = (10,5), c = (5,0), d = (5,10), denom 100, and returns (5,5).
      float crossA = ax * by - ay * bx;
      float crossB = cx * dy - cy * dx;
      float abx = ax - bx;
      float aby = ay - by;
      float cdx = cx - dx;
      float cdy = cy - dy;
      float denom = abx * cdy - aby * cdx;
      // Parallel lines give denom 0, and the point is left unchanged.
      if (denom != 0.0F)
      {
        point[offset] = (cdx * crossA - abx * crossB) / denom;
        point[(offset + 1)] = (cdy * crossA - aby * crossB) / denom;
      }
    }
    
    /**
     * Appends prebuilt vertices and indices to the batch, grows the arrays until they fit,
     * transforms positions and normals by the active stack and rebases indices by indexBase.
     */
    public static final void appendGeometry(float[] vertices, short[] indices, MeshPart format)
    {
      MeshPart current = currentFormat;
      // Non-short-circuit & compares every layout field; the shader id is checked too below.
      boolean sameFormat = (format.vertexStride == current.vertexStride) & (format.positionSize == current.positionSize) & (format.colorOffset == current.colorOffset) & (format.normalOffset == current.normalOffset) & (format.uvSize == current.uvSize) & (format.uvOffset == current.uvOffset) & (format.colorType == current.colorType) & (format.normalType == current.normalType) & (format.uvType == current.uvType) & (format.attribMask == current.attribMask);
      // A different shader or layout, or an empty batch, starts a new batch from a copy of format
      // with both counters at 0.
      if ((!((format.shaderId == current.shaderId) & sameFormat)) || (currentFormat.indexCount == 0))
      {
        currentFormat = format.copy();
        currentFormat.indexCount = 0;
        indexBase = 0;
        vertexOffset = 0;
      }
      // Only grows the arrays and never flushes here, so both the index and vertex counts must fit
      // after growth.
      while ((indices.length + currentFormat.indexCount >= indexData.length) || (vertices.length + vertexOffset >= vertexData.length)) {
        growBuffers();
      }
      int vertexCount = vertices.length / format.vertexStride;
      Clock2.copyArray(vertices, 0, vertexData, vertexOffset, vertices.length);
      transformVertices(vertexData, vertexOffset, format.vertexStride, vertexCount);
      if (applyLighting)
      {
        // normals are packed as signed bytes; rotate them by the active transforms
        float[] data = vertexData;
        // normalOffset is in bytes: an offset of 12 is float 3 of each vertex.
        int pos = vertexOffset + format.normalOffset / 4;
        int stride = format.vertexStride;
        TransformStack stack = transformStack;
        int count = stack.stackTop;
        int end = pos + vertexCount * stride;
        for (; pos < end; pos += stride)
        {
          int packed = Float.floatToIntBits(data[pos]);
          // Each normal component is a signed byte over 127: 0x7F is 1.0 and 0x81 is -1.0.
          stack.scratchVec[0] = (byte)packed / 127.0F;
          stack.scratchVec[1] = (byte)(packed >> 8) / 127.0F;
          stack.scratchVec[2] = (byte)(packed >> 16) / 127.0F;
          // Applied from the top of the stack down, the last pushed first, with apply's third
          // argument true.
          for (int j = count - 1; j >= 0; j--) {
            stack.transforms[j].apply(stack.scratchVec, 0, true);
          }
          // The fourth byte of the packed normal is written back as 0.
          data[pos] = Float.intBitsToFloat((byte)(int)(stack.scratchVec[0] * 127.0F) & 0xFF
                  | ((byte)(int)(stack.scratchVec[1] * 127.0F) & 0xFF) << 8
                  | ((byte)(int)(stack.scratchVec[2] * 127.0F) & 0xFF) << 16);
        }
      }
      for (int j = 0; j < indices.length; j++)
      {
        int index = indices[j] + indexBase;
        Clock.tick();
        indexData[(currentFormat.indexCount++)] = ((short)index);
      }
      // The vertex offset advances in floats, while indexBase advances by whole vertices.
      vertexOffset += vertices.length;
      indexBase += vertexCount;
    }

	// --- sprites (members its callers use)

	/** True while sprite modules draw from their loaded texture (ActivityContext.enableTextureMode). */
	static boolean textureMode;

	public static void setTextureMode(boolean on)
	{
		textureMode = on;
	}

	/** True while sprites must not draw their cached frame batches (SpriteAnimator under a pushed matrix). */
	static boolean batchingDisabled;

	public static void setBatchingDisabled(boolean disabled)
	{
		batchingDisabled = disabled;
	}

	// --- text (members its callers use)

	// --- layout (members its callers use)

	// --- screens (members its callers use)

	// --- loading (members its callers use)

	// --- career (members its callers use)

	// --- online (members its callers use)

	// --- platform (members its callers use)

	// --- match (members its callers use)

	// --- level (members its callers use)

	// --- menus (members its callers use)

	// --- entity (members its callers use)

	// --- debug (members its callers use)

	// --- savedata (members its callers use)

	// --- screens-b (members its callers use)
	/** The clip rectangle (setScissor). */
	public static void setClip(int x, int y, int w, int h)
	{
		setScissor(x, y, w, h);
	}

	// --- g5 (members its callers use)
	/** Sets the colour as 0xRRGGBB (setColorRGB under the consent screen's name). */
	public static void setColor(int rgb)
	{
		setColorRGB(rgb);
	}

	/** Another name of setColorRGB (the consent popup's; it sets the underline colour its twin sets with setColor). */
	public static void setAlpha(int rgb)
	{
		setColorRGB(rgb);
	}

	/** A horizontal bar from x, y, width long and thickness high: an underline (fillRect). */
	public static void drawSegment(float x, float y, float width, float thickness)
	{
		fillRect(x, y, width, thickness);
	}
}
