/*
 * Callback that respawns a camera at a random point around the game centre and sends it down the z
 * axis at a fixed speed.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class CameraJitter implements Callback
{
    private final int rangeX;
    private final int distance;
    
    CameraJitter(final CameraSetup cameraSetup, final int rangeX, final int distance) {
        super();
        this.rangeX = rangeX;
        this.distance = distance;
    }
    
    @Override
    public final void handle(final Camera camera) {
        // x is jittered by up to rangeX and y by up to 1200 either side of the centre; z always
        // restarts at 550.
        camera.getPosition().copyFrom(new Vector3(GameState.centerX + MathUtil.randomRange(-this.rangeX, this.rangeX), GameState.centerY + MathUtil.randomRange(-1200, 1200), 550.0f));
        camera.getVelocity().set(0.0f, 0.0f, -this.distance);
        // Life is 550000 / distance: 200 gives 2750 and 1000 gives 550. A distance of 0 throws
        // ArithmeticException.
        camera.setLife(550000 / this.distance);
    }
}
