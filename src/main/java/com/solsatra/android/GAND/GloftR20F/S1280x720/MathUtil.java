/*
 * Supplies integer angle math, geometry, random numbers and sorting through static methods that
 * share static state. Angles are integers with a full turn of 1 << DisplayState.touchSensitivityY
 * units; the static initializer derives the quarter-turn constants, and init must place sinTable
 * and sinCoarseTable before sinLookup, cosLookup, cotLookup, fastSin or atan2Angle run. atan2Angle
 * and angleFromRatio find angles by binary search over cotLookup values, which combine sinLookup
 * and cosLookup, with an optional cache in angleTable. seedRandom must run before randomRange or
 * nextInt, since it alone creates the generator. segmentIntersect leaves its result in fields read
 * by getIntersectX and getIntersectY, and sortIndices sorts through shared key fields and returns
 * a shared array, so their calls must not overlap.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Random;

public final class MathUtil
{
    /**
     * Angle units in a full turn, 1 << DisplayState.touchSensitivityY; fullTurn equals it because
     * degreesToUnits(360) multiplies and divides by 360, and being a power of two lets sinLookup
     * wrap angles with a mask.
     */
    public static final int angleUnits;
    private static Random random;
    public static final int fullTurn;
    /**
     * The value 1 in the trig table's fixed point (sinLookup of 0). The table holds 256 cos(i 2pi/256)
     * for a quarter turn, which sinLookup folds evenly, as a cosine, and cosLookup a quarter turn on:
     * so atan2Angle's angle steps by (sinLookup, cosLookup) along its x and y.
     */
    public static final int FIXED_ONE = 1 << DisplayState.touchSensitivityX;
    public static float PI;
    /**
     * Set by init from object 1; fastSin reads indices 0 to 255, so the table needs at least 256
     * entries.
     */
    private static int sinCoarseTable[];
    private static int halfTurn;
    /**
     * Reused across sortIndices calls while the key count stays the same, and sortIndices returns
     * this very array, so a later call overwrites the order an earlier caller holds.
     */
    private static int sortOrder[];
    private static int threeQuarterTurn;
    /**
     * Set by init from object 0; sinLookup reads indices 0 through quarterTurn, so it needs
     * quarterTurn + 1 entries.
     */
    private static int sinTable[];
    /**
     * Crossing point of the last segmentIntersect call that returned 1; the other results leave
     * both fields unchanged.
     */
    private static int intersectY;
    private static int intersectX;
    /**
     * Equals FIXED_ONE; scales the y / x ratio handed to searchCot and is the last index of
     * angleTable.
     */
    private static int ratioScale;
    private static int ratioConstant;
    private static int sortStride;
    private static int quarterTurn;
    private static int sortKeys[];
    private static int angleTable[];
    private static int sortOffset;
    
    /**
     * Evaluates two quadratic Bezier blends at t, over control values 0, p1, p2 and p1, p2, 1,
     * with weights (1 - t)², 2t(1 - t) and t², then combines them through Clock.lerp with t; at t
     * = 0.5 the weights are 0.25, 0.5 and 0.25.
     */
    public static float bezierCurve(final float p0, final float p1, final float p2, final float p3, final float t) {
        final float n = t * t;
        final float n2 = 1.0f - 2.0f * t + n;
        final float n3 = t - n;
        return Clock.lerp(quadraticBlend(0.0f, p1, p2, n3, n2, n), quadraticBlend(p1, p2, 1.0f, n3, n2, n), 1.0f, t);
    }
    
    /**
     * The XOR of two longs is non-negative exactly when their sign bits match, so zero counts with
     * the positives.
     */
    private static boolean sameSign(final long n, final long n2) {
        return (n ^ n2) >= 0L;
    }
    
    /**
     * True only when the two values differ by strictly less than 120000 in either direction.
     */
    public static boolean withinRange(final long n, final long n2, final int n3) {
        return Math.abs(n - n2) < 120000L;
    }
    
    /**
     * Binary search over angles lo..hi, assuming cotLookup rises across that range: the midpoint
     * replaces lo when target is above its value and hi otherwise, until the two are adjacent; hi
     * is returned unless target is below cotLookup(hi).
     */
    private static int searchCot(int n, int n2, final int n3) {
        while (n + 1 < n2) {
            final int n4 = n + n2 >> 1;
            if (n3 > cotLookup(n4)) {
                n = n4;
            }
            else {
                n2 = n4;
            }
        }
        if (n3 < cotLookup(n2)) {
            return n;
        }
        return n2;
    }
    
    /**
     * Limits the third argument to first..second; when first exceeds second the first wins, e.g.
     * clamp(5, 2, 9) gives min(9, 2) = 2, then max(2, 5) = 5.
     */
    public static final int clamp(final int n, final int n2, final int n3) {
        return Math.max(Math.min(n3, n2), n);
    }
    
    private static final float quadraticBlend(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        return n * n5 + 2.0f * n2 * n4 + n3 * n6;
    }
    
    public static final long maxLong(final long n, final long n2) {
        return Math.max(n, n2);
    }
    
    /**
     * Limits the third argument to 6 through 30: 45 gives 30 and 2 gives 6.
     */
    public static final float clampRate(final float n, final float n2, final float n3) {
        return maxFloat(minFloat(n3, 30.0f), 6.0f);
    }
    
    // Returns 1 and stores the crossing point when the two segments intersect,
    // -1 when they are parallel and overlapping, 0 otherwise.
    public static int segmentIntersect(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        // Rejects by bounding boxes first, x extents then y: each pair of endpoints is ordered by
        // the sign of its difference, so segments whose boxes miss return 0 before any product is
        // formed.
        final long n9 = n3 - n;
        final long n10 = n5 - n7;
        int n11;
        int n12;
        if (n9 < 0L) {
            n11 = n;
            n12 = n3;
        }
        else {
            n11 = n3;
            n12 = n;
        }
        if (n10 > 0L) {
            if (n11 < n7 || n5 < n12) {
                return 0;
            }
        }
        else if (n11 < n5 || n7 < n12) {
            return 0;
        }
        final long n13 = n4 - n2;
        final long n14 = n6 - n8;
        int n15;
        int n16;
        if (n13 < 0L) {
            n15 = n2;
            n16 = n4;
        }
        else {
            n15 = n4;
            n16 = n2;
        }
        if (n14 > 0L) {
            if (n15 < n8 || n6 < n16) {
                return 0;
            }
        }
        else if (n15 < n6 || n8 < n16) {
            return 0;
        }
        final long n17 = n - n5;
        final long n18 = n2 - n6;
        // n20 is the cross product of the first direction and the reversed second; n19 and n21 are
        // the two segment parameters scaled by n20, and each must lie between 0 and n20, mirrored
        // when n20 is negative, for the crossing to fall on both segments. Products are taken in
        // long.
        final long n19 = n14 * n17 - n10 * n18;
        final long n20 = n10 * n13 - n14 * n9;
        if (n20 > 0L) {
            if (n19 < 0L || n19 > n20) {
                return 0;
            }
        }
        else if (n19 > 0L || n19 < n20) {
            return 0;
        }
        final long n21 = n18 * n9 - n13 * n17;
        if (n20 > 0L) {
            if (n21 < 0L || n21 > n20) {
                return 0;
            }
        }
        else if (n21 > 0L || n21 < n20) {
            return 0;
        }
        // With n20 zero the checks above pass only when both numerators are zero, meaning
        // collinear segments with overlapping boxes, so -1 is returned before any division by
        // zero.
        if (n20 == 0L) {
            return -1;
        }
        // Adds half of n20 with the product's sign before dividing, so the quotient rounds to
        // nearest instead of toward zero: 7 over 2 becomes (7 + 1) / 2 = 4, and -7 over 2 becomes
        // -4.
        final long n22 = n9 * n19;
        long n23;
        if (sameSign(n22, n20)) {
            n23 = n20 >> 1;
        }
        else {
            n23 = -n20 >> 1;
        }
        MathUtil.intersectX = (int)((n22 + n23) / n20 + n);
        final long n24 = n19 * n13;
        long n25;
        if (sameSign(n24, n20)) {
            n25 = n20 >> 1;
        }
        else {
            n25 = -n20 >> 1;
        }
        MathUtil.intersectY = (int)((n24 + n25) / n20 + n2);
        return 1;
    }
    
    public static float sqrt(final float n) {
        return (float)Math.sqrt(n);
    }

    /** Integer square root, rounded down. */
    public static int sqrt(final int n) {
        return (int)Math.sqrt(n);
    }
    
    /**
     * Adds the magnitude of a random int modulo (max - min) to min, so max above min gives min up
     * to max - 1; e.g. min 3, max 7 and a draw of 10 give 3 + 10 % 4 = 5. Equal bounds return max
     * without drawing.
     */
    public static int randomRange(final int n, final int n2) {
        Clock.configInstance();
        Clock.configInstance();
        int n3 = n2;
        if (n3 != n) {
            final int nextInt = MathUtil.random.nextInt();
            int n4;
            if (nextInt < 0) {
                n4 = -nextInt;
            }
            else {
                n4 = nextInt;
            }
            n3 = n + n4 % (n2 - n);
        }
        return n3;
    }
    
    /**
     * Picks the quadrant from the signs of x and y and searches that quarter turn for ratioScale *
     * y / x in integer division; points on an axis get their exact multiple of quarterTurn, and
     * (0, 0) gives 0.
     */
    private static int angleFromRatio(final int n, final int n2) {
        int n3 = 0;
        if (n > 0) {
            if (n2 > 0) {
                n3 = searchCot(0, MathUtil.quarterTurn, MathUtil.ratioScale * n2 / n);
            }
            else if (n2 != 0) {
                n3 = searchCot(MathUtil.threeQuarterTurn, MathUtil.fullTurn, MathUtil.ratioScale * n2 / n);
            }
        }
        else if (n == 0) {
            if (n2 > 0) {
                n3 = MathUtil.quarterTurn;
            }
            else if (n2 != 0) {
                n3 = MathUtil.threeQuarterTurn;
            }
        }
        else if (n2 > 0) {
            n3 = searchCot(MathUtil.quarterTurn, MathUtil.halfTurn, MathUtil.ratioScale * n2 / n);
        }
        else if (n2 == 0) {
            n3 = MathUtil.halfTurn;
        }
        else {
            n3 = searchCot(MathUtil.halfTurn, MathUtil.threeQuarterTurn, MathUtil.ratioScale * n2 / n);
        }
        return n3;
    }
    
    /**
     * When DisplayState.accelerometerEnabled is set, angleTable is filled once with angleFromRatio
     * for each ratio 0..ratioScale, and each octant indexes it with the smaller magnitude over the
     * larger, which keeps the index within 0..ratioScale, then mirrors about the nearest axis;
     * otherwise angleFromRatio searches on every call. Example: (1, 2) has y above x, giving
     * quarterTurn minus angleTable[ratioScale / 2].
     */
    public static int atan2Angle(final int n, final int n2) {
        int angle = 0;
        if (DisplayState.accelerometerEnabled) {
            if (MathUtil.angleTable == null) {
                MathUtil.angleTable = new int[MathUtil.ratioScale + 1];
                for (int i = 0; i < MathUtil.ratioScale + 1; ++i) {
                    MathUtil.angleTable[i] = angleFromRatio(MathUtil.ratioScale, i);
                }
            }
            if (n == 0) {
                if (n2 > 0) {
                    angle = MathUtil.quarterTurn;
                }
                else if (n2 != 0) {
                    angle = MathUtil.threeQuarterTurn;
                }
            }
            else if (n > 0) {
                if (n2 >= 0) {
                    if (n >= n2) {
                        angle = MathUtil.angleTable[MathUtil.ratioScale * n2 / n];
                    }
                    else {
                        angle = MathUtil.quarterTurn - MathUtil.angleTable[MathUtil.ratioScale * n / n2];
                    }
                }
                else if (n >= -n2) {
                    angle = MathUtil.fullTurn - MathUtil.angleTable[-n2 * MathUtil.ratioScale / n];
                }
                else {
                    angle = MathUtil.threeQuarterTurn + MathUtil.angleTable[MathUtil.ratioScale * n / -n2];
                }
            }
            else if (n2 >= 0) {
                if (-n >= n2) {
                    angle = MathUtil.halfTurn - MathUtil.angleTable[MathUtil.ratioScale * n2 / -n];
                }
                else {
                    angle = MathUtil.quarterTurn + MathUtil.angleTable[-n * MathUtil.ratioScale / n2];
                }
            }
            else if (-n >= -n2) {
                angle = MathUtil.halfTurn + MathUtil.angleTable[-n2 * MathUtil.ratioScale / -n];
            }
            else {
                angle = MathUtil.threeQuarterTurn - MathUtil.angleTable[-n * MathUtil.ratioScale / -n2];
            }
        }
        else {
            angle = angleFromRatio(n, n2);
        }
        return angle;
    }
    
    /**
     * Sorts sortOrder[lo..hi] ascending by sortKeys[index * sortStride + sortOffset] with the
     * first entry as pivot: entries move into a hole that alternates between the two scanning
     * ends, and the pivot fills the last hole. It recurses on the left part and loops on the
     * right.
     */
    private static void quickSortIndices(int n, int n2) {
        do {
            int n3 = MathUtil.sortOrder[n];
            int n4 = MathUtil.sortKeys[MathUtil.sortOrder[n] * MathUtil.sortStride + MathUtil.sortOffset];
            int n5 = n2;
            int i = n;
            while (i < n5) {
                while (MathUtil.sortKeys[MathUtil.sortOrder[n5] * MathUtil.sortStride + MathUtil.sortOffset] >= n4 && i < n5) {
                    --n5;
                }
                if (i != n5) {
                    MathUtil.sortOrder[i] = MathUtil.sortOrder[n5];
                    ++i;
                }
                while (MathUtil.sortKeys[MathUtil.sortOrder[i] * MathUtil.sortStride + MathUtil.sortOffset] <= n4 && i < n5) {
                    ++i;
                }
                if (i != n5) {
                    MathUtil.sortOrder[n5] = MathUtil.sortOrder[i];
                    --n5;
                }
            }
            MathUtil.sortOrder[i] = n3;
            if (n < i) {
                quickSortIndices(n, i - 1);
            }
            if (n2 <= i) {
                break;
            }
            n = i + 1;
        } while (true);
    }
    
    /**
     * Returns n * 2^touchSensitivityX / n2 rounded to nearest: the numerator carries one extra
     * bit, 1 is added and the final shift drops that bit; with a shift of 0, 7 and 2 give (14 / 2
     * + 1) >> 1 = 4.
     */
    private static int fixedDivide(final int n, final int n2) {
        Clock.configInstance();
        return (int)(((long)n << DisplayState.touchSensitivityX << 1) / n2 + 1L) >> 1;
    }
    
    /**
     * Returns 2 raised to the second argument by doubling from 1: 5 gives 32, and 0 or a negative
     * count gives 1.
     */
    public static final int powerOf2(int n, final int n2) {
        Clock.configInstance();
        n = 1;
        for (int i = 0; i < n2; ++i) {
            n <<= 1;
        }
        return n;
    }
    
    public static final int maxInt(final int n, final int n2) {
        return Math.max(n, n2);
    }
    
    public static final int minInt(final int n, final int n2) {
        return Math.min(n, n2);
    }
    
    /**
     * When either argument is NaN the comparison is false, so the second argument is returned.
     */
    public static final float maxFloat(final float n, final float n2) {
        float n3;
        if (n > n2) {
            n3 = n;
        }
        else {
            n3 = n2;
        }
        return n3;
    }
    
    /**
     * Same hole-moving partition as quickSortIndices, applied to the values themselves in
     * ascending order.
     */
    private static void quickSort(final int[] array, int n, int n2) {
        do {
            final int n3 = array[n];
            int n4 = n2;
            int i = n;
            while (i < n4) {
                while (array[n4] >= n3 && i < n4) {
                    --n4;
                }
                if (i != n4) {
                    array[i] = array[n4];
                    ++i;
                }
                while (array[i] <= n3 && i < n4) {
                    ++i;
                }
                if (i != n4) {
                    array[n4] = array[i];
                    --n4;
                }
            }
            array[i] = n3;
            if (n < i) {
                quickSort(array, n, i - 1);
            }
            if (n2 <= i) {
                break;
            }
            n = i + 1;
        } while (true);
    }
    
    public static final float minFloat(final float n, final float n2) {
        float n3;
        if (n < n2) {
            n3 = n;
        }
        else {
            n3 = n2;
        }
        return n3;
    }
    
    /**
     * Passes s to SharedStateFacade.log, casts objects 0 and 1 held by the facade to the two int
     * tables, then resets it, so the tables must be in the facade before this call.
     */
    public static void init(final String s, final int n, final int n2) {
        Clock.configInstance();
        SharedStateFacade.log(s);
        MathUtil.sinTable = (int[])SharedStateFacade.getObject(0);
        MathUtil.sinCoarseTable = (int[])SharedStateFacade.getObject(1);
        SharedStateFacade.reset();
    }
    
    /**
     * Folds any angle into one quarter turn: a negative angle takes its magnitude, masking with
     * fullTurn - 1 wraps it into one turn, and the four ranges read the table forward, mirrored
     * and negated. With fullTurn 1024, angle 600 lies between halfTurn 512 and threeQuarterTurn
     * 768, so the result is -sinTable[88].
     */
    public static int sinLookup(final int n) {
        Clock.configInstance();
        int n2;
        if (n < 0) {
            n2 = -n;
        }
        else {
            n2 = n;
        }
        final int n3 = MathUtil.fullTurn - 1 & n2;
        int n5;
        if (n3 <= MathUtil.quarterTurn) {
            n5 = MathUtil.sinTable[n3];
        }
        else if (n3 < MathUtil.halfTurn) {
            final int n4 = MathUtil.halfTurn - n3;
            n5 = -MathUtil.sinTable[n4];
        }
        else if (n3 <= MathUtil.threeQuarterTurn) {
            final int n4 = n3 - MathUtil.halfTurn;
            n5 = -MathUtil.sinTable[n4];
        }
        else {
            n5 = MathUtil.sinTable[MathUtil.fullTurn - n3];
        }
        return n5;
    }
    
    /**
     * Shifts cosLookup up by touchSensitivityX and divides by sinLookup; where sinLookup is zero
     * it returns Integer.MAX_VALUE, which avoids the division and compares above every other
     * value.
     */
    private static int cotLookup(final int n) {
        Clock.configInstance();
        final int sinLookup = sinLookup(n);
        int n2;
        if (sinLookup == 0) {
            n2 = Integer.MAX_VALUE;
        }
        else {
            n2 = (cosLookup(n) << DisplayState.touchSensitivityX) / sinLookup;
        }
        return n2;
    }
    
    /**
     * Picks by magnitude an even right shift 2k that brings n to a table index of 64 to 255, or
     * uses n itself below 256, then scales the entry by 2 to the k - 4, so each factor of 4 in n
     * doubles the output scale. Example: 5000 lies in 4096..16383, so it reads sinCoarseTable[78]
     * and halves it. Negative n returns 0.
     */
    public static int fastSin(final int n) {
        int result = 0;
        if (n >= 65536) {
            if (n >= 16777216) {
                if (n >= 268435456) {
                    if (n >= 1073741824) {
                        result = MathUtil.sinCoarseTable[n >> 24] << 8;
                    }
                    else {
                        result = MathUtil.sinCoarseTable[n >> 22] << 7;
                    }
                }
                else if (n >= 67108864) {
                    result = MathUtil.sinCoarseTable[n >> 20] << 6;
                }
                else {
                    result = MathUtil.sinCoarseTable[n >> 18] << 5;
                }
            }
            else if (n >= 1048576) {
                if (n >= 4194304) {
                    result = MathUtil.sinCoarseTable[n >> 16] << 4;
                }
                else {
                    result = MathUtil.sinCoarseTable[n >> 14] << 3;
                }
            }
            else if (n >= 262144) {
                result = MathUtil.sinCoarseTable[n >> 12] << 2;
            }
            else {
                result = MathUtil.sinCoarseTable[n >> 10] << 1;
            }
        }
        else if (n >= 256) {
            if (n >= 4096) {
                if (n >= 16384) {
                    result = MathUtil.sinCoarseTable[n >> 8];
                }
                else {
                    result = MathUtil.sinCoarseTable[n >> 6] >> 1;
                }
            }
            else if (n >= 1024) {
                result = MathUtil.sinCoarseTable[n >> 4] >> 2;
            }
            else {
                result = MathUtil.sinCoarseTable[n >> 2] >> 3;
            }
        }
        else if (n >= 0) {
            result = MathUtil.sinCoarseTable[n] >> 4;
        }
        return result;
    }
    
    public static final int absInt(final int n) {
        return Math.abs(n);
    }
    
    /**
     * Smallest power of two not below n: 5 gives 8, 8 gives 8, and 1 or less gives 1.
     */
    public static int nextPow2(final int n) {
        int n2 = 0;
        while (1 << n2 < n) {
            ++n2;
        }
        return 1 << n2;
    }
    
    /**
     * Multiplies before dividing so whole degrees keep precision: 90 with 1024 units gives 256.
     */
    public static int degreesToUnits(final int n) {
        return MathUtil.angleUnits * n / 360;
    }
    
    public static final int unitsToDegrees(final int n) {
        // Uses a shift because angleUnits is 1 << touchSensitivityY: 256 units of 1024 gives 92160
        // >> 10 = 90.
        return n * 360 >> DisplayState.touchSensitivityY;
    }
    
    public static final int cosLookup(final int n) {
        Clock.configInstance();
        return sinLookup(MathUtil.quarterTurn - n);
    }
    
    public static final void sort(final int[] array) {
        quickSort(array, 0, array.length - 1);
    }
    
    /**
     * Returns the positions of sortKeys in ascending key order without reordering the keys, e.g.
     * keys {30, 10, 20} give {1, 2, 0}.
     */
    public static final int[] sortIndices(final int[] sortKeys) {
        MathUtil.sortStride = 1;
        MathUtil.sortOffset = 0;
        MathUtil.sortKeys = sortKeys;
        final int length = sortKeys.length / MathUtil.sortStride;
        // A cached order array of another length is dropped, with Clock.resetCache called, before
        // one of the right length is made; an equal length reuses the array.
        if (MathUtil.sortOrder != null && MathUtil.sortOrder.length != length) {
            MathUtil.sortOrder = null;
            Clock.resetCache();
        }
        if (MathUtil.sortOrder == null) {
            MathUtil.sortOrder = new int[length];
        }
        for (int i = 0; i < length; ++i) {
            MathUtil.sortOrder[i] = i;
        }
        quickSortIndices(0, length - 1);
        return MathUtil.sortOrder;
    }
    
    /**
     * Creates the shared generator on the first call and reseeds it afterwards, so an equal seed
     * replays the same sequence from randomRange and nextInt.
     */
    public static final void seedRandom(final long n) {
        if (MathUtil.random == null) {
            MathUtil.random = new Random(n);
        }
        else {
            MathUtil.random.setSeed(n);
        }
    }
    
    public static final long absLong(final long n) {
        return Math.abs(n);
    }
    
    public static final int nextInt() {
        Clock.configInstance();
        return MathUtil.random.nextInt();
    }
    
    public static int getIntersectX() {
        return MathUtil.intersectX;
    }
    
    public static int getIntersectY() {
        return MathUtil.intersectY;
    }
    
    static {
        // Order matters: angleUnits is assigned before degreesToUnits reads it for the turn
        // constants.
        MathUtil.ratioScale = 1 << DisplayState.touchSensitivityX;
        new Color4();
        new Color4();
        angleUnits = 1 << DisplayState.touchSensitivityY;
        MathUtil.quarterTurn = degreesToUnits(90);
        MathUtil.halfTurn = degreesToUnits(180);
        MathUtil.threeQuarterTurn = degreesToUnits(270);
        fullTurn = degreesToUnits(360);
        MathUtil.PI = 3.1415927f;
        MathUtil.ratioConstant = 1686629713 >> 29 - DisplayState.touchSensitivityX;
        fixedDivide(180 << DisplayState.touchSensitivityX, MathUtil.ratioConstant);
        fixedDivide(1 << DisplayState.touchSensitivityY, 360);
    }

	// --- sprites (members its callers use)

	// --- text (members its callers use)

	// --- layout (members its callers use)

	// --- screens (members its callers use)

	// --- loading (members its callers use)

	// --- career (members its callers use)

	// --- online (members its callers use)

	// --- platform (members its callers use)

	// --- match (members its callers use)

	// --- level (members its callers use)

	// --- menus (members its callers use)

	// --- entity (members its callers use)

	// --- debug (members its callers use)

	// --- savedata (members its callers use)
	/** A random value from min up to but not including max. */
	public static int random(final int min, final int max) {
		return randomRange(min, max);
	}

	/**
	 * Same range rule as random, through randomRange.
	 */
	public static int randomInt(final int min, final int max) {
		return randomRange(min, max);
	}

	public static int nextSeed() {
		return nextInt();
	}

	/**
	 * hashSeed, wrapIndex and transform all return the magnitude; Math.abs of Integer.MIN_VALUE
	 * stays negative.
	 */
	public static int hashSeed(final int seed) {
		return absInt(seed);
	}

	public static int wrapIndex(final int index) {
		return absInt(index);
	}

	public static int transform(final int value) {
		return absInt(value);
	}

	// --- names (members its callers use)
}
