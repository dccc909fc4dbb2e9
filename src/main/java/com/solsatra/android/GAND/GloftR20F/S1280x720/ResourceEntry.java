/*
 * Pairs a name and index with a SceneNode target; the constructor does not set target, so
 * getTarget returns null until the field is assigned.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ResourceEntry
{
    String name;
    int index;
    SceneNode target;
    
    public ResourceEntry(final Clock clock, final String name, final int index) {
        super();
        this.name = name;
        this.index = index;
    }
    
    public final SceneNode getTarget() {
        return this.target;
    }
}
