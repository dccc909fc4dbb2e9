package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ResourceEntry
{
    String name;
    int index;
    SceneObject target;
    
    /**
     * clock is not stored; target starts null until set elsewhere.
     */
    public ResourceEntry(final Clock clock, final String name, final int index) {
        super();
        this.name = name;
        this.index = index;
    }
    
    public final SceneObject getTarget() {
        return this.target;
    }
}
