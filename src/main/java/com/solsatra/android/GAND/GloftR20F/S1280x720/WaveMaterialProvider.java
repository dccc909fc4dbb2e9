/*
 * Carries the speed, amplitude and time values that WaveShader reads, and picks the wave shader
 * while time is at most 1000.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class WaveMaterialProvider extends MaterialProvider
{
    private static WaveShader waveShader;
    float speed;
    float amplitude;
    int time;
    
    static {
        WaveMaterialProvider.waveShader = null;
    }
    
    public WaveMaterialProvider() {
        super();
        this.speed = 40.0f;
        this.amplitude = 16.0f;
        // The default of 1000 is the highest time that still selects the wave shader.
        this.time = 1000;
    }
    
    @Override
    public final Material getShader() {
        Material material;
        // Above 1000 the provider falls back to the superclass's shader; the wave shader is
        // created once and shared by every instance.
        if (this.time <= 1000) {
            if (WaveMaterialProvider.waveShader == null) {
                WaveMaterialProvider.waveShader = new WaveShader();
            }
            material = WaveMaterialProvider.waveShader;
        }
        else {
            material = super.getShader();
        }
        return material;
    }
}
