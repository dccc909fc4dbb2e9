/*
 * Holds a plane as a normal vector and a distance, both zero on construction.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Plane
{
    public float distance;
    public Vector3 normal;
    
    static {
        new Vector3();
    }
    
    public Plane() {
        this.normal = new Vector3();
        this.distance = 0.0f;
    }
}
