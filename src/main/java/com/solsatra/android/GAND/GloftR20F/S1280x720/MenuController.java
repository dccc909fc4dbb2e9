/*
 * Holds a LevelScene together with static mode constants; reset puts the level's mode back to 0.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class MenuController implements LayoutConstants
{
    public static int stateNone;
    public static int stateStart;
    public static int stateActive;
    LevelScene level;
    
    public final void reset() {
        this.level.mode = 0;
    }
    
    static {
        // stateNone and stateStart share the value 0, and stateActive is 1.
        MenuController.stateNone = 0;
        MenuController.stateStart = 0;
        MenuController.stateActive = 1;
    }
}
