/*
 * Builds a GLSL ES shader pair whose optional vertex inputs (diffuse UV, lightmap UV, vertex
 * colour) are switched on by preprocessor defines passed in as text.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class BaseShader extends ShaderProgram
{
    public BaseShader(final String defines) {
        // The same defines text is prefixed to both stages, so the vertex and fragment sources see
        // one set of feature macros. The vertex stage renormalises the normal after rotating it by
        // the model matrix's upper 3x3, and nudges the world position 0.0001 along z before
        // projecting it.
        super(new StringBuffer().append(defines).append("#version 100\nuniform mat4 PVMatrix;uniform mat4 modelMatrix;attribute vec4 vPosition;\n#ifdef DIFFUSE_TEXTURE\nattribute vec2 vUV;varying vec2 uv;\n#endif\n\n#ifdef LIGHTMAP_TEXTURE\nattribute vec2 vUV1;varying vec2 uv1;\n#endif\nattribute vec4 vNormal;varying vec3 normal;\n#ifdef VERTEX_COLOR\nattribute vec4 vColor;varying vec4 color;\n#endif\nvarying vec3 position;void main(){vec4 posWS = modelMatrix * vPosition;normal = normalize(mat3(modelMatrix) * vNormal.xyz);posWS.xyz += vec3(0.0, 0.0, 0.0001);position = posWS.xyz;\n#ifdef DIFFUSE_TEXTURE\nuv = vUV;\n#endif\n\n#ifdef LIGHTMAP_TEXTURE\nuv1 = vUV1;\n#endif\n\n#ifdef VERTEX_COLOR\ncolor = vColor;\n#endif\ngl_Position = PVMatrix * posWS;}").toString(), new StringBuffer().append(defines).append(ShaderManager.getSource(6)).toString());
    }
}
