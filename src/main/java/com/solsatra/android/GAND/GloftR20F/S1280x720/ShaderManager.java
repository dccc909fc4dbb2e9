/*
 * Loads the packed shader sources, builds a fixed grid of colour and textured programs at startup,
 * and picks one program per mesh part at draw time. loadShaders must run first, with a GL context
 * current: it fills shaderSources, derives renderer-specific #define prefixes, and constructs
 * every program, and each constructor calls back into compileShader. compileShader prepends
 * defineHeader and runs preprocess, which resolves simple #ifdef blocks in Java before GL sees the
 * text. getShader indexes the grid by the current shader set and by the mesh's primitive and
 * texture kind, while getProgram builds and caches extra programs keyed by material flags.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class ShaderManager
{
    /**
     * Shader texts read from the pack, indexed by their position in the file.
     */
    private static String[] shaderSources;
    /**
     * One output buffer shared by every preprocess call and cleared at the start of each call.
     */
    private static StringBuffer sharedBuffer;
    /**
     * Filled by loadShaders; null until then.
     */
    private static Material[][] shaderPrograms;
    /**
     * Programs built by getProgram, keyed by material flags.
     */
    private static HashMap<Integer, ShaderProgram> programCache;
    /**
     * Prefix added to every compiled source; loadShaders appends to it depending on the renderer.
     */
    private static String defineHeader;
    private static boolean sourcesLoaded;
    
    static {
        ShaderManager.programCache = new HashMap<Integer, ShaderProgram>();
        ShaderManager.defineHeader = "";
        ShaderManager.sourcesLoaded = false;
    }
    
    public static Material getShader(final MeshPart meshPart) {
        // Selects the row of the program grid; loadShaders fills rows 0 to 5.
        final int setIndex = Graphics.getShaderSetIndex();
        Material renderProgram = null;
        // primitiveType 0 and 1 get column 0, the colour program, and 2 gets a textured program;
        // any other value returns null.
        switch (meshPart.primitiveType) {
            case 0:
            case 1: {
                renderProgram = ShaderManager.shaderPrograms[setIndex][0];
                break;
            }
            case 2: {
                // Palette textures use column 3, which is built with vertex source 13, when
                // Graphics needs the texture size, and column 2 otherwise.
                if (meshPart.texture.hasPalette()) {
                    renderProgram = ShaderManager.shaderPrograms[setIndex][Graphics.needsTextureSize() ? 3 : 2];
                    break;
                }
                // Non-palette textures in format 6408 (GL_RGBA) use column 1; all other formats
                // use column 4.
                renderProgram = ShaderManager.shaderPrograms[setIndex][(meshPart.texture.format == 6408) ? 1 : 4];
                break;
            }
        }
        return renderProgram;
    }
    
    public static Material getProgram(final MaterialProvider materialProvider) {
        final int flags = materialProvider.flags;
        // There is one program per flags value: a second provider with equal flags reuses the
        // first program, and buildShaderDefines runs only on a cache miss.
        ShaderProgram obj = (ShaderProgram)ShaderManager.programCache.get(flags);
        if (obj == null) {
            // The same define header is prepended to both source 7 and source 6.
            final String header = materialProvider.buildShaderDefines();
            ((HashMap)ShaderManager.programCache).put(flags, obj = new ShaderProgram(header + ShaderManager.shaderSources[7], header + ShaderManager.shaderSources[6]));
        }
        return obj;
    }
    
    // Minimal handling of #define, #ifdef, #else and #endif lines; directive lines are dropped from the output.
    public static String preprocess(String s) {
        // A source that contains no '#' is returned unchanged.
        if (s.indexOf("#") != -1) {
            if (ShaderManager.sharedBuffer == null) {
                ShaderManager.sharedBuffer = new StringBuffer();
            }
            ShaderManager.sharedBuffer.setLength(0);
            final ArrayList<String> list = new ArrayList<String>();
            // Directives are found as substrings anywhere in a line, not only at its start.
            final String[] split = s.split("\n");
            for (int i = 0; i < split.length; ++i) {
                // The first pass collects the defined names from the whole source, so a #define
                // placed after its #ifdef still counts. A name is the rest of the line after
                // "#define" is removed and the result trimmed, so "#define A 1" is stored as "A
                // 1".
                if (split[i].indexOf("#define") != -1) {
                    list.add(split[i].replaceAll("#define", "").trim());
                }
            }
            int j = 0;
            // n is 1 while lines are being skipped: an #ifdef of an unlisted name sets it, #endif
            // clears it, and #else flips it.
            int n = 0;
            while (j < split.length) {
                final boolean isDefine = split[j].indexOf("#define") != -1;
                final boolean isIfdef = split[j].indexOf("#ifdef") != -1;
                final boolean isElse = split[j].indexOf("#else") != -1;
                final boolean isEndif = split[j].indexOf("#endif") != -1;
                // Directive lines themselves are never copied to the output.
                if (n == 0 && !isDefine && !isIfdef && !isElse && !isEndif) {
                    ShaderManager.sharedBuffer.append(split[j]);
                    ShaderManager.sharedBuffer.append("\n");
                }
                // An #ifdef whose name is in the list leaves n unchanged. For example, with A
                // defined, "#ifdef A / x / #else / y / #endif" keeps x and drops y; without A it
                // drops x and keeps y.
                if (isIfdef && !list.contains(split[j].replaceAll("#ifdef", "").trim())) {
                    n = 1;
                }
                if (isEndif) {
                    n = 0;
                }
                if (isElse) {
                    n = ((n == 0) ? 1 : 0);
                }
                ++j;
            }
            // Every kept line is followed by a newline, including the last one.
            s = ShaderManager.sharedBuffer.toString();
        }
        return s;
    }
    
    public static final int compileShader(final int n, String preprocess) {
        // defineHeader is added before preprocessing, so its defines take part in the #ifdef
        // checks and are then dropped along with the other directive lines.
        preprocess = preprocess(ShaderManager.defineHeader + preprocess);
        final int glCreateShader = GLES20.glCreateShader(n);
        GLES20.glShaderSource(glCreateShader, preprocess);
        GLES20.glCompileShader(glCreateShader);
        final int[] array = { 0 };
        // 35713 is GL_COMPILE_STATUS; a value of 0 means the compile failed.
        GLES20.glGetShaderiv(glCreateShader, 35713, array, 0);
        if (array[0] == 0) {
            // Logs the processed source and the GL info log at level 6.
            Clock.log("Shader compilation error. Shader source: \n" + preprocess, "OPEN_GL", 6);
            Clock.log("Error: \n" + GLES20.glGetShaderInfoLog(glCreateShader), "OPEN_GL", 6);
            // Both program constructors treat -1 as a failure and skip linking.
            return -1;
        }
        return glCreateShader;
    }
    
    public static final String getSource(final int n) {
        return ShaderManager.shaderSources[n];
    }
    
    public static void loadShaders() {
        try {
            final InputStream stream = Clock2.openResource("/shaders");
            if (stream == null) {
                Clock.log("GLLib's file \"shaders\" wasn't found in pack", "", 6);
            }
            else {
                final DataInputStream dataInputStream = new DataInputStream(stream);
                // Layout: a big-endian int count, then count int offsets, then the concatenated
                // text bytes; the offsets are relative to the start of those bytes.
                final int count = dataInputStream.readInt();
                final int[] offsets = new int[count];
                ShaderManager.shaderSources = new String[count];
                for (int i = 0; i < count; ++i) {
                    offsets[i] = dataInputStream.readInt();
                }
                // The rest of the stream after the offset table is read as one block, sized by
                // available().
                final byte[] data = new byte[stream.available()];
                stream.read(data);
                int length;
                for (int j = 0; j < count; ++j) {
                    // Each source runs up to the next offset and the last one runs to the end of
                    // the block; for example, offsets {0, 10, 25} over 40 bytes give lengths 10,
                    // 15 and 15.
                    if (j < count - 1) {
                        length = offsets[j + 1] - offsets[j];
                    }
                    else {
                        length = data.length - offsets[j];
                    }
                    // Decoded with the platform default charset.
                    ShaderManager.shaderSources[j] = new String(data, offsets[j], length);
                }
                dataInputStream.close();
                stream.close();
            }
        }
        catch (IOException ex) {
            // On a read error the exception is logged, and program building below still runs.
            Clock.logException(ex);
        }
        // 7937 is GL_RENDERER, so a GL context must be current here.
        final String renderer = GLES20.glGetString(7937).toLowerCase();
        String s2;
        final String s = s2 = "";
        // Only the first matching renderer substring adds defines. s2 reaches only the textured
        // fragment sources given set2, while the line appended to defineHeader reaches every
        // compiled shader.
        if (renderer.indexOf("mali") != -1) {
            s2 = s + "#define INDEX_SHIFT\n";
            ShaderManager.defineHeader += "#define MALI\n";
        }
        else if (renderer.indexOf("powervr") != -1) {
            s2 = s + "#define PRECISION_HP\n";
        }
        else if (renderer.indexOf("tegra") != -1) {
            final String set = s + "#define PRECISION_HP\n";
            s2 = set + "#define INDEX_SHIFT\n";
        }
        // set2 always ends with the high-precision define, whatever the renderer.
        final String set2 = s2 + "#define PRECISION_HP\n";
        // Rows are shader sets, columns are program variants; row 3 reuses row 0.
        ShaderManager.shaderPrograms = new Material[6][5];
        Clock.log("Load Shaders. Defines: " + set2, "OPEN_GL", 3);
        // Each row pairs vertex source 1 with its own colour fragment source and builds four
        // textured programs. Column 1 uses fragment source 11 with no renderer defines; columns 2
        // to 4 add set2 with sources 14, 15 and 16; only column 3 uses vertex source 13.
        ShaderManager.shaderPrograms[0][0] = new ColorShaderProgram(ShaderManager.shaderSources[1], ShaderManager.shaderSources[0]);
        ShaderManager.shaderPrograms[0][1] = new TexturedShaderProgram(ShaderManager.shaderSources[9], ShaderManager.shaderSources[11] + ShaderManager.shaderSources[8]);
        ShaderManager.shaderPrograms[0][2] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[14] + ShaderManager.shaderSources[8]);
        ShaderManager.shaderPrograms[0][3] = new TexturedShaderProgram(ShaderManager.shaderSources[13], set2 + ShaderManager.shaderSources[15] + ShaderManager.shaderSources[8]);
        ShaderManager.shaderPrograms[0][4] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[16] + ShaderManager.shaderSources[8]);
        // Rows differ only in their fragment sources: the textured tail is 8, 12, 17, 18 and 10,
        // and the colour source is 0, 3, 4, 5 and 2, for rows 0, 2, 1, 4 and 5.
        ShaderManager.shaderPrograms[2][0] = new ColorShaderProgram(ShaderManager.shaderSources[1], ShaderManager.shaderSources[3]);
        ShaderManager.shaderPrograms[2][1] = new TexturedShaderProgram(ShaderManager.shaderSources[9], ShaderManager.shaderSources[11] + ShaderManager.shaderSources[12]);
        ShaderManager.shaderPrograms[2][2] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[14] + ShaderManager.shaderSources[12]);
        ShaderManager.shaderPrograms[2][3] = new TexturedShaderProgram(ShaderManager.shaderSources[13], set2 + ShaderManager.shaderSources[15] + ShaderManager.shaderSources[12]);
        ShaderManager.shaderPrograms[2][4] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[16] + ShaderManager.shaderSources[12]);
        ShaderManager.shaderPrograms[1][0] = new ColorShaderProgram(ShaderManager.shaderSources[1], ShaderManager.shaderSources[4]);
        ShaderManager.shaderPrograms[1][1] = new TexturedShaderProgram(ShaderManager.shaderSources[9], ShaderManager.shaderSources[11] + ShaderManager.shaderSources[17]);
        ShaderManager.shaderPrograms[1][2] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[14] + ShaderManager.shaderSources[17]);
        ShaderManager.shaderPrograms[1][3] = new TexturedShaderProgram(ShaderManager.shaderSources[13], set2 + ShaderManager.shaderSources[15] + ShaderManager.shaderSources[17]);
        ShaderManager.shaderPrograms[1][4] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[16] + ShaderManager.shaderSources[17]);
        ShaderManager.shaderPrograms[4][0] = new ColorShaderProgram(ShaderManager.shaderSources[1], ShaderManager.shaderSources[5]);
        ShaderManager.shaderPrograms[4][1] = new TexturedShaderProgram(ShaderManager.shaderSources[9], ShaderManager.shaderSources[11] + ShaderManager.shaderSources[18]);
        ShaderManager.shaderPrograms[4][2] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[14] + ShaderManager.shaderSources[18]);
        ShaderManager.shaderPrograms[4][3] = new TexturedShaderProgram(ShaderManager.shaderSources[13], set2 + ShaderManager.shaderSources[15] + ShaderManager.shaderSources[18]);
        ShaderManager.shaderPrograms[4][4] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[16] + ShaderManager.shaderSources[18]);
        ShaderManager.shaderPrograms[5][0] = new ColorShaderProgram(ShaderManager.shaderSources[1], ShaderManager.shaderSources[2]);
        ShaderManager.shaderPrograms[5][1] = new TexturedShaderProgram(ShaderManager.shaderSources[9], ShaderManager.shaderSources[11] + ShaderManager.shaderSources[10]);
        ShaderManager.shaderPrograms[5][2] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[14] + ShaderManager.shaderSources[10]);
        ShaderManager.shaderPrograms[5][3] = new TexturedShaderProgram(ShaderManager.shaderSources[13], set2 + ShaderManager.shaderSources[15] + ShaderManager.shaderSources[10]);
        ShaderManager.shaderPrograms[5][4] = new TexturedShaderProgram(ShaderManager.shaderSources[9], set2 + ShaderManager.shaderSources[16] + ShaderManager.shaderSources[10]);
        // Row 3 holds the same program objects as row 0, so per-object state such as lastMatrix is
        // shared between the two rows.
        ShaderManager.shaderPrograms[3][0] = ShaderManager.shaderPrograms[0][0];
        ShaderManager.shaderPrograms[3][1] = ShaderManager.shaderPrograms[0][1];
        ShaderManager.shaderPrograms[3][2] = ShaderManager.shaderPrograms[0][2];
        ShaderManager.shaderPrograms[3][3] = ShaderManager.shaderPrograms[0][3];
        ShaderManager.shaderPrograms[3][4] = ShaderManager.shaderPrograms[0][4];
    }
}
