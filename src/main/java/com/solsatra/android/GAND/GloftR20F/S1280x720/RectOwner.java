/*
 * Parses a binary skeleton description from an EndianDataInputStream in a fixed order: bones
 * first, then slots with their key entries, then animations. Bones must come first because slot
 * entries and animation tracks refer to bones by their index in the list built so far. Times are
 * stored as frame numbers multiplied by SpriteAnimator.FRAME_MS, and most values are fixed-point
 * ints divided by 100. Each animation becomes a TimelineSet whose duration is the latest key time
 * found in any of its tracks. An IOException stops the parse early and leaves the lists partly
 * filled.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.IOException;
import java.util.ArrayList;

public final class RectOwner {

    /**
     * Cache of all skeleton bones referenced by animations.
     */
    private ArrayList<Rect5f> bones;

    /**
     * Cache of all skeleton slots (attached image, animations).
     */
    private ArrayList<SlotKeys> slots;

    /**
     * Cache of all bone animations.
     */
    private ArrayList<TimelineSet> animations;

    /**
     * The reads below must follow the stream layout exactly, because every field is read
     * positionally with no markers to resynchronize on.
     */
    public RectOwner(final ActivityContext sprite, final EndianDataInputStream is) {
        try {
            bones = new ArrayList<Rect5f>();
            slots = new ArrayList<SlotKeys>();
            animations = new ArrayList<TimelineSet>();

            readBones(is);
            // Read slots and create actual slot objects from data.
            for (int slotCount = is.readShort(), s = 0; s < slotCount; s++) {
                SlotKeys slot = new SlotKeys();

                // The attachment index is read before the entries but checked only after them,
                // because it indexes into this slot's entry list.
                short attachmentIndex = is.readShort();

                // Keeps the last valid bone for the following entries.
                Rect5f boneRef = null;

                // Read the key entries of this slot.
                for (int entryCount = is.readShort(), i = 0, type, slotIndex, boneIndex; i < entryCount; i++) {
                    type = is.read();
                    slotIndex = is.readShort();
                    boneIndex = is.readShort();
                    // A negative or out-of-range index leaves boneRef at the last valid bone, or
                    // null if there was none yet. For example, entries with bone indices 2 then -1
                    // both use bone 2.
                    if ((boneIndex >= 0) && (boneIndex < bones.size())) {
                        boneRef = (Rect5f) bones.get(boneIndex);
                    }

                    final KeyEntry anim = new KeyEntry(boneRef);

                    anim.type = type;
                    anim.slotIndex = slotIndex;

                    // These five ints are read only to keep the stream aligned with the next
                    // entry.
                    is.readInt();
                    is.readInt();
                    is.readInt();
                    is.readInt();
                    is.readInt();

                    // Type 1 entries ask the sprite for the width and height of module slotIndex.
                    if (anim.type == 1) {
                        sprite.getModuleWidth(anim.slotIndex);
                        sprite.getModuleHeight(anim.slotIndex);
                    }

                    ((ArrayList) slot.keys).add(anim);
                }

                slot.attachmentIndex = attachmentIndex;

                {
                    // A non-negative attachmentIndex must be below the slot's entry count.
                    // Otherwise ArrayList.get throws IndexOutOfBoundsException, which is not
                    // caught by the IOException handler.
                    int si = slot.attachmentIndex;
                    if (si >= 0) {
                        slot.keys.get(si);
                    }
                }

                ((ArrayList) slots).add(slot);
            }

            // Read bone animations.
            for (int animationCount = is.readShort(), a = 0; a < animationCount; a++) {
                // Each call appends exactly one TimelineSet to the animations field.
                readAnimation(is);
            }
        } catch (IOException ex) {
            // The constructor then returns normally with whatever bones, slots and animations were
            // read before the failure.
            ex.printStackTrace();
        }
    }

    /**
     * Reads slot key frames into the list and returns the latest key time.
     */
    private static int readSlotKeys(final EndianDataInputStream is, final ArrayList slotKeys) throws IOException {
        // An empty key list returns 0.
        int time = 0;

        for (int keyFrameCount = is.readShort(), k = 0, pointCount, p; k < keyFrameCount; k++) {
            // A leading short per key frame is read and discarded.
            is.readShort();

            pointCount = is.readShort();

            SimpleFrameData data = new SimpleFrameData(pointCount);

            for (p = 0; p < pointCount; p++) {
                // For example, frame 3 is stored as 3 * FRAME_MS.
                data.positions[p] = is.readShort() * SpriteAnimator.FRAME_MS; // Frame time.
                data.indices[p] = is.readShort();
            }

            slotKeys.add(data);
            // The last point of each key frame is taken as its end time, so points are expected in
            // ascending time order.
            time = (int) Math.max(time, data.positions[data.positions.length - 1]);
        }

        return time;
    }

    /**
     * (Bone modifier)
     * Reads rotation key frames and returns the time of the last one.
     */
    private int readRotateKeys(final EndianDataInputStream is, final ArrayList animations, final Rect5f boneRef) throws IOException {
        int keyFrameCount = is.readShort();

        final ScaledFrameData data = new ScaledFrameData(keyFrameCount);

        for (int k = 0, curveIndex; k < keyFrameCount; k++) {
            float time, angle;

            time = is.readShort() * SpriteAnimator.FRAME_MS;
            // Angles are in hundredths; 4500 becomes 45.0.
            angle = is.readInt() / 100f;

            // Key k occupies the slots 2k (time) and 2k+1 (angle); for k = 3 these are indices 6
            // and 7.
            curveIndex = k << 1;
            data.frameScales[curveIndex++] = time;
            data.frameScales[curveIndex] = angle;

            // Each key's curve data follows its time and value in the stream, so it must be read
            // before the next key.
            readCurve(is, data, k);
        }

        animations.add(data);
        // frameCounts.length is taken as the key count, and the last key's time sits at index
        // 2n-2; with n = 4 that is index 6.
        return (int) data.frameScales[(data.frameCounts.length << 1) - 2];
    }

    /**
     * Reads curve information and subdivides segments for fast interpolation during playback.
     */
    private static void readCurve(final EndianDataInputStream is, final FrameData data, int frameIndex) throws IOException {
        // Any type other than -1 and 1 reads no further bytes and leaves frameCounts[frameIndex]
        // unchanged.
        switch (is.read()) {
            case -1:    // Linear function
                data.frameCounts[frameIndex] = -1;
                break;

            case 1:     // Cubic Bezier function
                float cpx1 = is.readInt() / 100f;
                float cpy1 = is.readInt() / 100f;
                float cpx2 = is.readInt() / 100f;
                float cpy2 = is.readInt() / 100f;

                float x, y;

                final int vertexCount = 20;
                // Each key owns 20 (x, y) samples, or 40 floats, starting at frameIndex * 40. For
                // example, frameIndex 2 fills indices 80 to 119.
                int vertexIndex = (frameIndex * vertexCount) << 1;

                data.frameCounts[frameIndex] = 1;

                for (int i = 0; i < vertexCount; i++) {
                    // a runs from 0 to 1 inclusive in steps of 1/19, so both ends of the curve are
                    // sampled.
                    final float a = i / (float) (vertexCount - 1);
                    x = MathUtil.bezierCurve(0, cpx1, cpx2, 1, a);
                    y = MathUtil.bezierCurve(0, cpy1, cpy2, 1, a);
                    data.frameVertices[vertexIndex++] = x;
                    data.frameVertices[vertexIndex++] = y;
                }
                break;
        }
    }

    /**
     * Reads translation key frames and returns the time of the last one.
     */
    private int readTranslateKeys(final EndianDataInputStream is, final ArrayList animations, final Rect5f boneRef) throws IOException {
        int keyFrameCount = is.readShort();

        final PointFrameData data = new PointFrameData(keyFrameCount);

        for (int k = 0; k < keyFrameCount; k++) {
            // The time, x and y are stored as one triple; x and y are in hundredths.
            data.setPoint(k, is.readShort() * SpriteAnimator.FRAME_MS, is.readInt() / 100f, is.readInt() / 100f);

            readCurve(is, data, k);
        }

        animations.add(data);
        // Triples are laid out as time, x, y, so the last key's time is at 3n-3; with n = 2 that
        // is index 3.
        return (int) data.framePoints[(data.frameCounts.length * 3) - 3];
    }

    /**
     * Reads scale key frames and returns the time of the last one.
     */
    private int readScaleKeys(final EndianDataInputStream is, final ArrayList animations, final Rect5f boneRef) throws IOException {
        int keyFrameCount = is.readShort();

        final PointFrameSet data = new PointFrameSet(keyFrameCount);

        for (int k = 0; k < keyFrameCount; k++) {
            // Scale values are divided by 100 twice, that is by 10000, so 15000 becomes 1.5.
            data.setPoint(k, is.readShort() * SpriteAnimator.FRAME_MS, (is.readInt() / 100f) / 100f, (is.readInt() / 100f) / 100f);

            readCurve(is, data, k);
        }

        animations.add(data);
        return (int) data.framePoints[(data.frameCounts.length * 3) - 3];
    }

    /**
     * Read skeleton bone object tree and related data.
     */
    private void readBones(final EndianDataInputStream is) throws IOException {
        // Unlike the other counts, the bone count is read unsigned, so it can reach 65535.
        for (int boneCount = is.readUnsignedShort(), i = 0, parentIndex; i < boneCount; i++) {
            Rect5f bone = null;
            Rect5f parent = null;

            // A negative index makes a root bone. An index not yet read also yields null, so a
            // parent must appear earlier in the stream than its child.
            if ((parentIndex = is.readShort()) >= 0) {
                parent = (parentIndex < bones.size()) ? (Rect5f) bones.get(parentIndex) : null;
            }

            bone = new Rect5f(this, parent); // Creates new Bone object.
            // One short per bone is read and discarded.
            is.readShort();

            // The five values arrive in the order left, top, bottom, alpha, right, each in
            // hundredths.
            bone.left = is.readInt() / 100f;
            bone.top = is.readInt() / 100f;
            bone.bottom = is.readInt() / 100f;
            bone.alpha = is.readInt() / 100f;
            bone.right = is.readInt() / 100f;

            ((ArrayList) bones).add(bone);
        }
    }

    /**
     * Read and set up bone animation frames.
     */
    private void readAnimation(final EndianDataInputStream is) throws IOException {
        // This local list shadows the field and gathers every track of this one animation.
        ArrayList animations = new ArrayList();
        int duration = 0;

        for (int animCount = is.readShort(), a = 0, boneIndex; a < animCount; a++) {
            Rect5f bone;

            // The bone index must be valid; an out-of-range value makes ArrayList.get throw an
            // unchecked exception, not an IOException.
            bone = (Rect5f) bones.get(boneIndex = is.readShort());

            // Java evaluates these arguments left to right, so the tracks are read in the order
            // rotate, translate, scale, slot keys, which must match the stream. The duration
            // becomes the largest end time seen across all tracks of all bone entries.
            duration = MathUtil.maxInt(MathUtil.maxInt(MathUtil.maxInt(MathUtil.maxInt(duration, readRotateKeys(is, animations, bone)), readTranslateKeys(is, animations, bone)), readScaleKeys(is, animations, bone)), readSlotKeys(is, animations));
        }

        ((ArrayList) this.animations).add(new TimelineSet(animations, duration));
    }

}
