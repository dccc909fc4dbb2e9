/*
 * Plays one animation sequence from an ActivityContext frame set. playSequence picks the sequence
 * and loop count, advance (also reached through onValueChanged) steps frames by elapsed
 * milliseconds, and draw or renderWithTransform paint the current frame. Sequence -1 means nothing
 * is playing, and then drawing and stepping do nothing. A frame set must be assigned before
 * playSequence, which queries it.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SpriteAnimator implements Animatable {
    /**
     * Milliseconds per display frame, truncated by integer division; a target of 30 gives 33.
     */
    public static final int FRAME_MS  = 1000 / DisplayState.fpsTarget;

    private int sequence;
    private int frameIndex;
    private ActivityContext frameSet;
    private int elapsed;
    /**
     * playSequence stores loops-1 here, so 1 plays once and 3 plays three times. A loop count of 0
     * or less gives a negative value that never reaches 0, so the sequence repeats forever.
     */
    private int loopsLeft;
    private int overlayPalette;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private int paletteIndex;
    private boolean finished;
    private int posX, posY, posZ;
    private android.support.v4.app.ac listener;
    private int frameTime;

    public SpriteAnimator() { scaleX = scaleY = 1f; rotation = 0f; reset(); }
    public SpriteAnimator(ActivityContext frameSet, int x, int y) { this(frameSet, x, y, 0); }
    private SpriteAnimator(ActivityContext frameSet, int x, int y, int z) {  Clock.trace(); scaleX = scaleY = 1f; rotation = 0f; reset(); this.posX = x; this.posY = y; posZ = 0; setFrameSet(frameSet); }
    /**
     * Skips drawing when there is no sequence, and after it finishes unless
     * DisplayState.drawFinishedAnims is set. A paletteIndex other than -1 becomes the alpha of
     * white and is reset to opaque afterwards, and an overlay palette is swapped in for this frame
     * only.
     */
    private void drawAt(float worldX, float worldY) {  Clock.trace(); if (sequence < 0) return; if (!DisplayState.drawFinishedAnims && finished) return; boolean tint = false; if (paletteIndex != -1) { tint = true; Graphics.setColor(255,255,255,paletteIndex); } if (overlayPalette != -1) { int prev = frameSet.getCurrentPalette(); frameSet.setCurrentPalette(overlayPalette); frameSet.paintAnimFrame(sequence, frameIndex, worldX, worldY, scaleX, scaleY, 0f); frameSet.setCurrentPalette(prev); } else { frameSet.paintAnimFrame(sequence, frameIndex, worldX, worldY, scaleX, scaleY, 0f); } if (tint) Graphics.setColor(255,255,255,255); }

    public final int getPosX() { return posX; }
    public final int getPosY() { return posY; }
    public final ActivityContext getFrameSet() { return frameSet; }
    public final int getSequence() { return sequence; }
    public final int getFrameIndex() { return frameIndex; }
    public final int getCurrentTile() { if (frameSet == null || sequence == -1) return -1; return frameSet.getAnimFrameFrameId(sequence, frameIndex); }
    public final int getOverlayPalette() { return overlayPalette; }
    public final int getFrameTime() {  Clock.trace(); return sequence >= 0 ? frameSet.getAnimFrameTime(sequence, frameIndex)*frameTime : 0; }

    /**
     * Offsets each x,y point pair by the frame offset (tx, ty). Flag bit 1 mirrors x about tx and
     * bit 2 mirrors y about ty; for example x 5 with tx 10 becomes 15, then -15 + 20 = 5.
     */
    public final int[] getTransformedVertices() { int[] verts = null; ActivityContext set = frameSet; int seq = sequence; int fi = frameIndex;  Clock.trace(); set.getAnimCount();  Clock.trace();  Clock.trace(); set.getAnimFrameCount(seq);  Clock.trace(); int tile = set.getAnimFrameFrameId(seq, fi); verts = set.getFramePoints(tile, verts, 0, -1); if (verts != null) { int needed = set.countFramePoints(tile, -1); int flags = set.animFrameFlags[set.animFirstFrame[seq] + fi] & 0xF; int tx = set.getAnimFrameX(seq, fi); int ty = set.getAnimFrameY(seq, fi);  Clock.trace(); int k = 0; for (int j = 0; j < needed; j++) { verts[k] += tx; verts[k+1] += ty; if ((flags & 1) != 0) { verts[k] = -verts[k]; verts[k] += tx << 1; } if ((flags & 2) != 0) { verts[k+1] = -verts[k+1]; verts[k+1] += ty << 1; } k += 2; } } return verts; }
    public final boolean isFinished() {  Clock.trace(); return sequence < 0 ? true : loopsLeft < 0 ? false : finished; }

    public final void setFrameSet(ActivityContext set) { this.frameSet = set; sequence = -1; }
    public final void setPosition(int x, int y, int z) { this.posX = x; this.posY = y; this.posZ = z; }
    /**
     * Elapsed time is tested before deltaMs is added, so a delta only takes effect on the next
     * call. With 99 ms frames, advance(120) just stores 120, and a later advance(10) steps one
     * frame and leaves 31.
     */
    public final void advance(int deltaMs) { Clock.trace(); if (finished || sequence < 0) return; int time = getFrameTime(); if (time == 0) return; while (elapsed >= time) { elapsed -= time; boolean hasNext = (frameIndex < frameSet.getAnimFrameCount(sequence)-1); if (hasNext) frameIndex++; else if (loopsLeft == 0) { finished = true; break; } else { if (loopsLeft > 0) loopsLeft--; frameIndex = 0; } time = getFrameTime(); if (time == 0) break; } elapsed += deltaMs; }
    /** The per-tick update of an Animatable is a frame step by the elapsed ms. */
    @Override public final void onValueChanged(int deltaMs) { advance(deltaMs); }
    public final void setPositionXY(int x, int y) { setPosition(x, y, 0); }
    /**
     * Calling this with the sequence that is already running and unfinished changes nothing, loop
     * count included.
     */
    public final void playSequence(int seq, int loops) {  Clock.trace();  Clock.trace(); frameSet.getAnimCount();  Clock.trace();  Clock.trace(); if (finished || seq != sequence) { sequence = seq; frameTime = FRAME_MS; setFrameIndex(0); loopsLeft = loops - 1; finished = false; } }
    public final void setScale(float sx, float sy) { this.scaleX = sx; this.scaleY = sy; }
    public final void draw() { drawAt(posX,posY); }
    /**
     * Wraps the index by the frame count, so 6 in a 4-frame sequence gives 2, and clears elapsed;
     * returns -1 when there is no sequence.
     */
    public final int setFrameIndex(int index) { int count = -1;  Clock.trace();  Clock.trace(); if (sequence >= 0) { int seq = sequence;  Clock.trace(); if (seq >= 0) count = frameSet.getAnimFrameCount(seq); count = index % count; frameIndex = count; elapsed = 0; } return count; }

    /** Restarts the sequence from its first frame even if it is already playing; the flag is unused. */
    public final void restartSequence(int seq, int loops, boolean restart) {
        // Setting -1 first makes the next call see a different sequence.
        playSequence(-1, 1);
        playSequence(seq, loops);
    }
    /**
     * Scale is reset to Clock.unitScale; finished is true, so advance does nothing
     * until a sequence is played.
     */
    public final void reset() { posX = 0; posY = 0; posZ = 0; sequence = -1; frameIndex = 0; elapsed = 0; loopsLeft = 1; overlayPalette = -1; scaleX = scaleY = Clock.unitScale; rotation = 0f; finished = true; frameSet = null; paletteIndex = -1; listener = null; }
    public final void setOverlayPalette(int p) { this.overlayPalette = p; }

    /**
     * Draws the current frame translated to the animator's position, applying the
     * renderer's current matrix when one is set.
     */
    public final void renderWithTransform() {
        Graphics.pushTranslate(posX, posY, posZ);
        // The camera's billboard (the view's rotation, as Rng.drawLabel stands its text up); the
        // batch is drawn through the camera's projection (Graphics.flush).
        float[] transform = Graphics.getProjection().getViewMatrix();
        // Counts the transforms pushed, 1 or 2, for popTransforms.
        int matrixMask = 1;
        if (transform != null) {
            matrixMask = 2;
            Graphics.applyTransformStack(transform);
        }
        // Batching is turned off while this frame draws, then put back to its earlier state.
        boolean wasDrawingTile = !Graphics.isBatchingDisabled();
        Graphics.setBatchingDisabled(true);
        drawAt(0, 0);
        Graphics.setBatchingDisabled(!wasDrawingTile);
        Graphics.popTransforms(matrixMask);
    }
};
