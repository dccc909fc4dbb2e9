/*
 * Sets up a camera emitter level. It picks speed, emitter id and spread from the fast flag and the
 * device performance tier, initialises the object pool, and creates a LevelScene whose callback is
 * a CameraJitter. setVolume then advances that level and every pooled object by the same value.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class CameraSetup implements LayoutConstants
{
    private boolean useFast;
    private LevelScene level;
    
    CameraSetup(final ActivityContext activityContext, final boolean useFast) {
        super();
        this.useFast = false;
        this.useFast = useFast;
        // Fast mode gives speed 1000 and spread 1200; slow mode gives speed 200 and spread 2400.
        // Resources2.performanceTier indexes the per-tier id tables, so it must stay within their
        // bounds.
        final int speed = this.useFast ? 1000 : 200;
        final int emitterId = this.useFast ? LayoutConstants.FAST_EMITTER_IDS[Resources2.performanceTier] : LayoutConstants.SLOW_EMITTER_IDS[Resources2.performanceTier];
        final int spread = this.useFast ? 1200 : 2400;
        ObjectPool.initPool(LayoutConstants.POOL_IDS[Resources2.performanceTier], ObjectPool.statusIdle);
        // The rig starts at the centre at z 550, the same height CameraJitter respawns cameras at.
        this.level = new LevelScene(-1, emitterId, new CameraJitter(this, spread, speed), new Vector3(GameState.centerX, GameState.centerY, 550.0f), 0);
        this.level.template = new CameraRig(activityContext, 0);
    }
    
    public final void setVolume(final int value) {
        // The level and the pool are both advanced by the same value, so they stay in step.
        this.level.advance(value);
        ObjectPool.updateAll(value);
    }
}
