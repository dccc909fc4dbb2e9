package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Built with a blank name and no data; data stays null until set.
 */
public final class ImageData extends MovingEntity
{
    String name;
    public byte[] data;
    /** Values of the holder that MovingEntity does not have; set at construction. */
    int posZ, velX, velY, velZ;
    
    ImageData() {
        this.posZ = 100;
        this.velX = 100;
        this.name = null;
        this.velY = 0;
        this.data = null;
        this.curX = 0;
        this.curY = 0;
        this.velZ = 255;
    }
}
