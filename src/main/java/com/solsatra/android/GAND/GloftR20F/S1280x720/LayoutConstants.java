/*
 * Holds the layout, lookup and tuning constants that game code reads, as static fields and helper
 * methods of a package-private interface, so any implementing class can use them unqualified. The
 * fields are set once, in textual order, when the interface is first initialized. The compute*
 * helpers run during that pass and each returns a fixed table. The scale-derived sizes read
 * GameState.useScaleOverride, GameState.scaleOverride and GameConfig.scaleFactor at that moment,
 * so those must be set first, and later changes to them never move a value already computed. Every
 * array is a shared mutable object: writing an element changes it for every reader.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

interface LayoutConstants {
    /**
     * The width-derived values below (eighthWidth, threeTenthsWidth, centerOffset, bannerY) all
     * follow this copy, so changing the design width moves each of them at the next
     * initialization.
     */
    public static final int screenWidth  = ScreenConstants.designWidth;
    public static final int screenHeight = ScreenConstants.designHeight;

    // Values below scale with the active factor: the override when enabled, otherwise the configured one
    public static final int rowYA = 350 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 5;
    /**
     * With a factor of 20, rowYA is 350 - 100 = 250 and this row is 250 - 100 = 150; each unit of
     * factor lifts both rows by 5.
     */
    public static final int rowYB = 250 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 5;
    /**
     * These two rows move 10 per unit of factor, twice as fast as the others: at 20, rowYC is 600
     * - 200 = 400 and rowYD is 300.
     */
    public static final int rowYC = 600 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 10;
    public static final int rowYD = 500 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 10;
    /**
     * At factor 20, rowYE is 400 - 100 = 300 and rowYF is 200, so rowYE meets rowYD's value only
     * at that factor.
     */
    public static final int rowYE = 400 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 5;
    public static final int rowYF = 300 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 5;
    /**
     * Integer division truncates: a width of 1280 gives 160, and 1285 would also give 160.
     */
    public static final int eighthWidth    = screenWidth / 8;
    /**
     * Multiplying before dividing keeps precision. For a width of 1285 this gives 3855 / 10 = 385,
     * where dividing first would give 128 * 3 = 384.
     */
    public static final int threeTenthsWidth = screenWidth * 3 / 10;

    /**
     * Sixteen distinct indexes, not in ascending order; their position in this array is the order
     * in which they are used.
     */
    public static final int[] slotIndexes = {
        0,  1,  2,  3,  4,  5,
        15, 12, 10, 11, 16, 20,
        17, 9,   7, 21
    };

    /**
     * Three entries, so only indexes 0 to 2 are valid.
     */
    public static final int sizeIds[] = { 6, 4, 8 };
    /**
     * Forty-eight ids. The rows are only formatting; the array is flat, so an item's index is its
     * running position across all rows.
     */
    public static final int itemIds[] = {
        323, 324, 325, 326, 327, 328, 329,
        2129, 2130, 2134, 2132, 2135, 2137, 2138,
        2139, 2141, 2131, 2136, 2133, 2140,
        2337, 2342, 2338, 2340, 2341, 2339,
        2189, 2190, 2191, 2192, 2193, 2194,
        2195, 2196, 2197, 2198, 2199, 2200,
        2201, 2202, 2203, 2204, 2205, 2206,
        2207, 2208, 2209, 2351
    };

    /**
     * The three groups hold four, four and two ids, so a loop has to take each group's own length.
     */
    public static final int idsGroupA[] = { 2343, 2344, 3126, 3225 };
    public static final int idsGroupB[] = { 3174, 3175, 3231, 3232 };
    public static final int idsGroupC[] = { 3234, 3235 };
    // Empty placeholder array
    public static final int emptyIds[]   = {};
    /**
     * Single-element arrays: only index 0 is valid.
     */
    public static final int idsSingle[]  = { 2359 };
    public static final int idsSingleB[] = { 3760 };
    // RGB color values
    public static final int colorValues[] = {
        0xCB2F1A, 0xE6750C, 0xE2A90A, 0x66E82C
    };
    
    /**
     * Twenty-five entries. keyMapB has the same length and matches this array from index 5 on.
     */
    public static final int keyMapA[] = {
        0, 5, 6, 39, 14,
        1, 16, 18, 17, 23,
        10, 15, 12, 24,
        7, 8, 37, 2, 3, 4,
        38, 11, 22, 13, 9
    };
    /**
     * Differs from keyMapA only at indexes 1 to 4, and holds -1 at index 4 where keyMapA has 14,
     * so a reader of this map has to allow that value.
     */
    public static final int keyMapB[] = {
        0, 19, 21, 20, -1,
        1, 16, 18, 17, 23,
        10, 15, 12, 24,
        7, 8, 37, 2, 3, 4,
        38, 11, 22, 13, 9
    };

    /**
     * Seven entries, as in sizeTableB, so an index valid in one is valid in the other.
     */
    public static final int sizeTableA[] = { 9, 9, 3, 9, 9, 9, 24 };
    /**
     * The largest value, 400 at index 6, pairs with sizeTableA's largest, 24.
     */
    public static final int sizeTableB[] = { 205, 115, 60, 115, 115, 205, 400 };
    
    /**
     * Shift binds looser than subtraction, so this is (screenWidth - 965) >> 1, half the space
     * left beside a 965-wide block. A width of 1280 would give 315 >> 1 = 157. A width under 965
     * gives a negative offset, and the arithmetic shift keeps the sign.
     */
    public static final int centerOffset = screenWidth - 965 >> 1;
    /**
     * sizeOptions, spacingOptions and countOptions each hold four ascending values, so one option
     * index from 0 to 3 fits all three.
     */
    public static final int sizeOptions[] = { 100, 125, 150, 200 };
    public static final int spacingOptions[] = { 35, 40, 45, 50 };
    
    public static final int countOptions[] = { 8, 10, 12, 14 };
    /**
     * Two entries, in descending order.
     */
    public static final int pairOptions[] = { 85, 75 };

    /**
     * Fourteen ids. 2120 comes before 2119, so this is not a sorted list.
     */
    public static final int idListA[] = {
        2110, 2111, 2112, 2113, 2114, 2115,
        2116, 2117, 2118, 2120, 2119,
        2314, 2308, 2310
    };
    /**
     * Also fourteen ids, the same count as idListA.
     */
    public static final int idListB[] = {
        2128, 2129, 2130, 2134, 2132,
        2135, 2137, 2138, 2139, 2131,
        2141, 2133, 2136, 2140
    };
    /**
     * Runs computeDefaultCount during initialization and so always takes 14, the same number as
     * the entries in idListA and idListB.
     */
    public static final int defaultCount = computeDefaultCount();
    
    /**
     * Eleven strictly ascending values; keep that order when adding one.
     */
    public static final int thresholdTable[] = {
         14,  48,  80,  115, 149, 171,
         199, 222, 241, 262, 283
    };
    
    /**
     * Thirty-eight entries, each from 1 to 8; the rows are only formatting.
     */
    public static final int levelTable[] = {
        1, 2, 3, 4, 1, 7,
        3, 8, 2, 5, 4, 5,
        2, 4, 3, 2, 6, 4,
        1, 1, 2, 3, 4, 1,
        7, 3, 8, 2, 5, 4,
        5, 2, 4, 3, 2, 6,
        6, 7
    };
    public static final int pairValues[] = {
        60159, 15479551
    };
    
    /**
     * Two rows of 16 values, read as eight (even, odd) pairs. An even slot holds an id or -1, and
     * its odd partner holds 0, 1 or -1; -1 always fills both slots of a pair.
     */
    public static final int gridIds[][] = {
        {
            2112, 0, 2311, 1, 2114,
            0, 2309, 1, 2115, 0,
            2308, 1, 2111, 0, -1, -1
        },
        {
            2312, 0, -1, -1, 2126,
            0, 2310, 1, 2117, 0,
            -1, -1, 2111, 0, -1, -1
        }
    };
    
    /**
     * Six indexes, not sorted; their order here is significant.
     */
    public static final int indexList[] = { 0, 1, 23, 24, 2, 22 };
    
    /**
     * Evaluated left to right in int: at factor 20, (160 - 60) * 512 = 51200, / 20 = 2560, / 5 =
     * 512. cellHeight below gives 640 the same way.
     */
    public static final int cellWidth  = (160 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 3) * 512/20/5;
    public static final int cellHeight = (160 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 3) * 640/20/5;
    
    /**
     * At factor 20, panelHeight is (940 - 300) / 20 = 32 and panelOffset is (700 - 220) / 20 = 24;
     * the division truncates toward zero.
     */
    public static final int panelHeight = (940 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*15) / 20;
    public static final int panelOffset = (700 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*11) / 20;
    
    /**
     * Five entries: 40 at index 0, and 0 everywhere else.
     */
    public static final int padding[] = { 40, 0, 0, 0, 0 };
    /**
     * At factor 20 the four widths are (2960 - 1160) / 20 = 90, then 85, 85 and (2240 - 840) / 20
     * = 70. Each shrinks as the factor grows.
     */
    public static final int columnWidths[] = {
        (2960 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*58) / 20,
        (2800 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*55) / 20,
        (2800 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*55) / 20,
        (2240 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*42) / 20
    };
    
    /**
     * (1400 - 600) / 20 = 40 at factor 20.
     */
    public static final int bigOffset = (1400 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*30) / 20;
    /**
     * Set through computeLineHeight, which grows with the factor where most sizes here shrink: 64
     * at 20, 62 at 19.
     */
    public static final int lineHeight = computeLineHeight();
    /**
     * Also grows with the factor: (1080 + 520) / 20 = 80 at 20.
     */
    public static final int rowHeight = (1080 + (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*26)/20;
    
    /**
     * The same expression as rowYA, so the two are always equal.
     */
    public static final int baseY = 350 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*5;
    /**
     * At factor 20, halfHeight is (2140 - 860) / 20 = 64 and quarterHeight is (1340 - 540) / 20 =
     * 40.
     */
    public static final int halfHeight = (2140 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*43) / 20;
    public static final int quarterHeight = (1340 - (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor)*27) / 20;
    
    /**
     * factor << 1 doubles the factor. At 20, (100 - 40) * 8192 = 491520, / 20 = 24576, / 3 = 8192.
     * The left-to-right division truncates at each step.
     */
    public static final int scaledAngle = (100 - ((GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) << 1)) * 8192/20/3;
    /**
     * Three fixed steps, then a fourth of ten times the factor, which at 20 is 200 and equals the
     * second step.
     */
    public static final int scaleSteps[] = {
        130, 200, 300,
        (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 10
    };
    /**
     * Twenty times the factor: 400 at 20.
     */
    public static final int scaleStep = (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor) * 20;
    
    /**
     * One row, the same as pairTable's first row.
     */
    public static final int noneTable[][] = {{ 4, -1 }};
    /**
     * Eighteen rows of two. The second value is either -1 (rows 0, 3 and 17) or 1 to 3 below the
     * first.
     */
    public static final int pairTable[][] = {
        { 4, -1 },
        { 29, 27 },
        { 25, 24 },
        { 13, -1 },
        { 32, 30 },
        { 28, 27 },
        { 35, 34 },
        { 36, 34 },
        { 26, 24 },
        { 31, 30 },
        { 33, 30 },
        { 19, 17 },
        { 16, 14 },
        { 22, 20 },
        { 18, 17 },
        { 15, 14 },
        { 21, 20 },
        { 41, -1 }
    };
    // Positions of characters within the glyph set
    public static final int zeroCharIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u042a\u042b\u042c\u042d\u042e\u042f\u044a\u044b\u044c\u044d\u044e\u044f".indexOf('0');
    /**
     * 'A' opens the glyph string, so this is 0. charIndexZEnd below is 26, so the two bound A to Z
     * as the half-open range [0, 26). zeroCharIndex above is 52, because the digits follow the 52
     * letters.
     */
    public static final int upperAIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u042a\u042b\u042c\u042d\u042e\u042f\u044a\u044b\u044c\u044d\u044e\u044f".indexOf('A');
    /**
     * indexOf gives the first match, and the + 1 turns Z's index 25 into an exclusive end of 26.
     */
    public static final int charIndexZEnd = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u042a\u042b\u042c\u042d\u042e\u042f\u044a\u044b\u044c\u044d\u044e\u044f".indexOf('Z') +1;
    /**
     * Signed per-index offsets, mostly 0, with runs rising to a peak and falling back; the rows
     * are only formatting.
     */
    public static final int offsetTable[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 10, 5, 0, 0, 0, 0, -5, 0, 0, 5, 10, 15, 10, 5, 0, 0, 0, -5, 0, 0, 0, 5, 15, 25, 10, 5, 0, 0, 0, 0, 0, 0,
        0, 5, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 2, 0, 0, 0, 0, -2, 0, 0, 0, 2, 5, 5, 2, 0, 0, 0, 0, -2,
        0, 0, 0, 2, 5, 10, 5, 0, 0, 0, 0, -5, 0, 0, 5, 10, 20, 10, 5, 0, 0, -5, -10, -10, -5, 0, 0, 5, 10, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 5, 20, 35, 15, 10, 5, 0, 0, 0, 0, 0, 0, 0, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 15,
        10, 5, 0, 0, 0, 0, 0, 0, 0, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 5, 0, 0, -10, -15, -10, -5, 0,
        5, 10, 15, 5, 0, 0, 0, -5, -10, -10, -5, 0, 0, 5, 10, 0, 0, 0, 0, 0, 0, -15, -10, 0, 0, 10, 25, 5, 0, 0, 0,
        0, 0, -5, 0, 0, 0, 0, 5, 5, 0, 0, 0, 0, 0, -5, 0, 0, 0, 0, 5, 5, 0, 0, 0, 0, 0, -5, 0, 0, 0, 0, 5, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    
    /**
     * Row n holds n + 1 entries, so groupTable[count - 1] has exactly count values, from 1 to 6.
     */
    public static final int groupTable[][] = {
        { 3 },
        { 1, 4 },
        { 2, 3, 5 },
        { 1, 2, 5, 4 },
        { 1, 2, 3, 5, 4 },
        { 1, 2, 3, 3, 5, 4 }
    };
    /**
     * At factor 20 this is 1536. A factor of 0 would throw ArithmeticException during
     * initialization, which leaves the whole interface unusable.
     */
    public static final int scaleDivisor = 30720 / (GameState.useScaleOverride? GameState.scaleOverride : GameConfig.scaleFactor);
    
    /**
     * Twenty-four values from 1 to 5 in one flat array; the uneven rows are only formatting.
     */
    public static final int tierTable[] = {
        1, 1, 2, 3,
        1, 2, 3, 3,
        2, 3, 3, 4,
        2, 3, 3, 4,
        2, 3, 4,
        5, 3, 4, 5,
        5
    };
    /**
     * Five groups of four, each with 0 in its second slot and ascending, so group g starts at
     * index 4 * g.
     */
    public static final int tierOffsets[] = {
        -8,  0, 6, 10,
        -10,  0, 6, 12,
        -10,  0, 4, 10,
        -6,  0, 2, 6,
        -8,  0, 6, 10
    };
    /**
     * The helper returns 8, 1, -5, -11, -16, a strictly falling sequence.
     */
    public static final int extraValues[] = computeExtraValues();
    /**
     * Symmetric around the middle entry, 0.
     */
    public static final int offsets5[] = { -11, -6, 0, 6, 11 };
    /**
     * Four entries, in no sorted order.
     */
    public static final int durations[] = { 45, 90, 15, 30 };
    /**
     * Half the width plus 300: a width of 1280 would give 940.
     */
    public static final int bannerY = (screenWidth >> 1) + 300;
    
    /**
     * Eight rows of two, from computePointPairs.
     */
    public static final int pointPairs[][] = computePointPairs();
    /**
     * Three rows of two.
     */
    public static final int pointPairs2[][] = { { 4, 25 }, { 6, 32 }, { 5, 27 } };
    /**
     * Thirteen distinct values.
     */
    public static final int keyCodes[] = { 24, 36, 39, 37, 40, 47, 45, 48, 41, 46, 44, 50, 42 };
    /**
     * Eight rows of four, each with 1 in its first column.
     */
    public static final int rules1[][] = {
        { 1, 40, -2, 245 },
        { 1, 2, 10, 122 },
        { 1, 5, 10, 122 },
        { 1, 6, 10, 122 },
        { 1, 22, 7, 126 },
        { 1, 23, 7, 122 },
        { 1, 24, 7, 122 },
        { 1, 25, 7, 122 }
    };
    /**
     * Every row has four values with 1 first. A second value may repeat, as 53 does, with
     * different third and fourth values.
     */
    public static final int rules2[][] = {
        { 1, 26, -3, 255 },
        { 1, 29, 0, 255 },
        { 1, 30, 1, 255 },
        { 1, 47, 11, 127 },
        { 1, 48, 11, 255 },
        { 1, 49, 11, 127 },
        { 1, 40, -2, 249 },
        { 1, 41, 11, 127 },
        { 1, 42, 11, 127 },
        { 1, 43, 11, 127 },
        { 1, 44, 11, 123 },
        { 1, 45, 11, 123 },
        { 1, 46, 11, 123 },
        { 1, 50, 11, 123 },
        { 1, 51, 11, 123 },
        { 1, 52, 11, 31 },
        { 1, 54, 11, 31 },
        { 1, 55, 11, 31 },
        { 1, 56, 24, 123 },
        { 1, 57, 24, 123 },
        { 1, 58, 24, 123 },
        { 1, 59, 11, 27 },
        { 1, 60, 24, 123 },
        { 1, 53, 22, 47 },
        { 1, 53, 13, 79 },
        { 1, 27, 20, 127 },
        { 1, 28, 20, 127 },
        { 1, 61, 3, 127 },
        { 1, 62, 3, 127 },
        { 1, 63, 3, 127 },
        { 1, 64, 3, 127 },
        { 1, 65, 3, 127 },
        { 1, 66, 3, 123 },
        { 1, 67, 3, 123 },
        { 1, 68, 3, 123 },
        { 1, 69, 3, 123 },
        { 1, 70, 3, 123 },
        { 1, 71, 3, 123 },
        { 1, 72, 3, 123 },
        { 1, 73, 3, 123 },
        { 1, 74, 3, 123 },
        { 1, 75, 3, 123 },
        { 1, 76, 3, 123 },
        { 1, 77, 3, 127 },
        { 1, 78, 3, 127 },
        { 1, 79, 3, 127 },
        { 1, 80, 3, 127 },
        { 1, 81, 3, 127 },
        { 1, 82, 3, 127 },
        { 1, 83, 3, 127 },
        { 1, 84, 3, 127 },
        { 1, 85, 3, 127 },
        { 1, 86, 3, 127 },
        { 1, 87, 3, 127 },
        { 1, 88, 3, 127 },
        { 1, 89, 3, 127 },
        { 1, 90, 3, 127 },
        { 1, 91, 3, 127 },
        { 1, 92, 3, 127 },
        { 1, 93, 3, 127 },
        { 1, 94, 3, 127 },
        { 1, 95, 3, 127 },
        { 1, 96, 3, 127 },
        { 1, 97, 3, 123 },
        { 1, 98, 3, 123 },
        { 1, 99, 3, 123 },
        { 1, 100, 3, 123 },
        { 1, 101, 3, 123 },
        { 1, 102, 3, 123 },
        { 1, 103, 3, 123 },
        { 1, 104, 3, 123 },
        { 1, 14, 23, 28799 },
        { 1, 15, 23, 4223 },
        { 1, 16, 23, 12415 },
        { 1, 17, 23, 4223 },
        { 1, 38, 24, 255 },
        { 1, 39, 11, 255 },
        { 1, 18, 23, 28799 },
        { 1, 19, 23, 28799 },
        { 1, 0, 23, 4223 },
        { 1, 1, 23, 4223 },
        { 1, 20, 0, 28799 },
        { 1, 21, 0, 28799 },
        { 1, 7, 12, 4223 },
        { 1, 8, 12, 4223 },
        { 1, 9, 26, 4223 },
        { 1, 10, 26, 12415 },
        { 1, 11, 26, 4223 },
        { 1, 12, 26, 12415 },
        { 1, 13, 26, 12415 },
        { 1, 31, 26, 4223 },
        { 1, 32, 26, 12415 },
        { 1, 34, 26, 4223 },
        { 1, 33, 26, 4223 },
        { 1, 35, 26, 12415 },
        { 1, 36, 26, 4223 },
        { 1, 37, 26, 12415 }
    };
    
    /**
     * Seven keys, whose positions act as their indexes; inserting one shifts every later index.
     */
    public static final String currencyKeys[] = {
        "soft_currency", "hard_currency", "energy",
        "medikit", "stamina", "modify_player_name",
        "total_cost_coin"
    };
    /**
     * The helper returns {8, 2, 3}.
     */
    public static final int positionIds[] = computePositionIds();
    /**
     * The helper returns its roles array, {0, 11, 12, 10, 13, 14}.
     */
    public static final int roleIds[] = computeRoleIds();
    /**
     * Twenty rows of two from computeLayoutTable, matching the 20 rows of table, table2, table3
     * and table4.
     */
    public static final int layoutTable[][] = computeLayoutTable();
    /**
     * Twenty rows of three. Some rows repeat exactly, such as 0 and 5, and 9, 10, 13 and 19.
     */
    public static final int table[][] = {
        { 4142, 1, 99 },
        { 4137, 2, 107 },
        { 4146, 1, 109 },
        { 4136, 2, 108 },
        { 4107, 3, 97 },
        { 4142, 1, 99 },
        { 4105, 3, 103 },
        { 4134, 2, 100 },
        { 4130, 3, 102 },
        { 4123, 3, 112 },
        { 4123, 3, 112 },
        { 4117, 3, 111 },
        { 4108, 3, 101 },
        { 4123, 3, 112 },
        { 4134, 2, 100 },
        { 4121, 3, 110 },
        { 4107, 3, 97 },
        { 4128, 3, 98 },
        { 4107, 3, 97 },
        { 4123, 3, 112 }
    };
    /**
     * Twenty rows of two.
     */
    public static final int table2[][] = {
        { 3648, 1986 },
        { 3646, 1962 },
        { 3649, 1994 },
        { 3646, 2014 },
        { 3645, 1998 },
        { 3646, 1986 },
        { 3646, 1966 },
        { 3646, 1978 },
        { 3647, 1954 },
        { 3645, 2018 },
        { 3646, 2018 },
        { 3759, 2000 },
        { 3645, 1974 },
        { 3648, 2018 },
        { 3645, 1978 },
        { 3759, 2004 },
        { 3648, 2016 },
        { 3646, 1982 },
        { 3648, 1998 },
        { 3646, 2018 }
    };
    /**
     * Twenty rows of five, each starting with 3470. challengeTexts below refers to this same array
     * object, so an element written through either name shows through both.
     */
    public static final int table3[][] = {
        { 3470, 3474, 3476, 3, 4 },
        { 3470, 3472, 3471, 0, 5 },
        { 3470, 3471, 3476, 10, 3 },
        { 3470, 3475, 3476, 0, 2 },
        { 3470, 3472, 3476, 0, 3 },
        { 3470, 3477, 3476, 10, 3 },
        { 3470, 3471, 3472, 10, 0 },
        { 3470, 3473, 3476, 0, 3 },
        { 3470, 3475, 3476, 0, 4 },
        { 3470, 3474, 3476, 2, 4 },
        { 3470, 3475, 3476, 0, 2 },
        { 3470, 3475, 3476, 0, 2 },
        { 3470, 3471, 3475, 10, 0 },
        { 3470, 3475, 3476, 0, 3 },
        { 3470, 3475, 3476, 0, 3 },
        { 3470, 3475, 3476, 0, 2 },
        { 3470, 3474, 3476, 1, 2 },
        { 3470, 3474, 3471, 1, 7 },
        { 3470, 3478, 3714, 4, 3 },
        { 3470, 3475, 3476, 0, 2 }
    };
    /**
     * Twenty rows of two, and in each the second value is at most the first; row 19 has both equal
     * at 2.
     */
    public static final int table4[][] = {
        { 4, 3 },
        { 2, 0 },
        { 3, 2 },
        { 2, 0 },
        { 3, 0 },
        { 3, 1 },
        { 1, 0 },
        { 3, 1 },
        { 4, 2 },
        { 4, 2 },
        { 2, 0 },
        { 2, 1 },
        { 2, 1 },
        { 3, 2 },
        { 3, 1 },
        { 1, 0 },
        { 2, 1 },
        { 2, 1 },
        { 4, 3 },
        { 2, 2 }
    };
    
    // === Computed Lookup Tables (via helpers) ===
    public static int computeDefaultCount() {
        // Interface methods without private are public anyway; this one just states it.
        return 14;
    }

    /**
     * Each call builds and returns a new five-element array, so extraValues keeps its own copy.
     */
    static int[] computeExtraValues() {
        int slotWeights[] = { 3, 3, 5, 6, 6, 6 };
        int tierModifiers[] = { -3, 1, 10, -8, -2, 6, -9, -6, 4, -12, -9, 2, -15, -12, 0 };
        return new int[] { 8, 1, -5, -11, -16 };
    }

    /**
     * Returns a new eight-row table on each call.
     */
    static int[][] computePointPairs() {
        String placeholders[] = { "", ".", "..", "..." };
        return new int[][] {
            { 14, 17 },
            { 16, 19 },
            { 15, 21 },
            { 28, 34 },
            { 29, 49 },
            { 30, 33 },
            { 31, 38 },
            { 43, 35 }
        };
    }

    /**
     * Same scaling as the other sizes, but additive: at factor 20, (840 + 440) / 20 = 64.
     */
    static int computeLineHeight() {
        int y = (840 + (GameState.useScaleOverride ? GameState.scaleOverride : GameConfig.scaleFactor) * 22) / 20;
        return y;
    }

    /**
     * Returns a new three-element array, {8, 2, 3}.
     */
    static int[] computePositionIds() {
        String roles[] = { "GK", "DF", "MF", "FW" };
        String positions[] = {
            "Agency_Rookie_GK", "Agency_Rookie_DF", "Agency_Rookie_MF", "Agency_Rookie_FW",
            "Agency_Experienced_GK", "Agency_Experienced_DF", "Agency_Experienced_MF", "Agency_Experienced_FW",
            "Agency_Elite_GK", "Agency_Elite_DF", "Agency_Elite_MF", "Agency_Elite_FW"
        };
        return new int[] { 8, 2, 3 };
    }

    /**
     * Returns the roles array itself, so each call yields a new six-element array.
     */
    static int[] computeRoleIds() {
        int roles[] = { 0, 11, 12, 10, 13, 14 };
        int defaultIds[] = { 0 };
        int alternativeIds[] = { 1, 6, 7, 5, 4 };
        int customIds[] = { 11, 12, 10, 13, 14 };
        return roles;
    }

    /**
     * Returns a new 20-row table of pairs, on each call.
     */
    static int[][] computeLayoutTable() {
        String formations3[] = { "2-1-2", "1-1-3", "2-2-1", "1-2-2", "1-3-1" };
        String formations4[] = { "3-2", "2-3", "4-1" };
        int formationData[] = { 3272, 3273, 3274, 3275 };
        int altFormationData[] = { 3276, 3277, 3278, 3279 };
        int modeData[] = { 206, 207, 208, 209, 210, 211, 212, 213, 214, 215, 275, 276 };
        int modeData2[] = { 216, 217, 218, 219 };
        int indexGroupA[] = { 16, 8, 14, 15, 19, 20 };
        int indexGroupB[] = { 9, 3, 4, 5, 21, 22, 23, 24, 25 };
        int indexGroupC[] = { 1, 11, 17, 18, 26, 27, 28, 29, 30 };
        int indexOrder[] = { 5, 1, 11, 17, 18, 16, 8, 14, 15, 9, 3, 4, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };
        int rowsA[] = { 0, 0, 1, 1, 2, 1, 0, 1, 2, 0 };
        int rowsB[] = { 0, 1, 1, 2, 2, 1, 0, 2, 2, 0 };
        int rowsC[] = { 1, 2, 2, 1, 0, 1, 2, 1, 2, 0 };
        int positionOffsets[][][] = {
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {-10000, -3500}, {-10000, 2000}, {0, -21000},
                {0, -5000}, {0, 21000}, {0, 5000}, {0, 0}},
            {{-33792, 0}, {-16000, 64704}, {0, 2000}, {-16000, -64704}, {0, -6500}, {81376, 64704}, {81376, 0},
                {81376, -64704}, {50688, 41568}, {50688, -41568}},
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {-10000, -3500}, {-10000, 2000}, {0, -21000},
                {0, -5000}, {0, 21000}, {0, 5000}, {0, 0}},
            {{67584, 0}, {77584, 76272}, {101376, 21568}, {101376, -47584}, {111376, -10000}, {81376, 31568},
                {91376, 5000}, {101376, -21568}, {62584, 43136}, {91376, -43136}},
            {{67584, 0}, {77584, -76272}, {101376, -21568}, {101376, 47584}, {111376, 10000}, {81376, -31568},
                {91376, -5000}, {101376, 21568}, {62584, -43136}, {91376, 43136}},
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
            {{91376, 53136}, {91376, -53136}, {91376, -21568}, {91376, 21568}, {96376, 0}, {77584, 0},
                {86376, 11568}, {86376, -11568}, {81376, 38136}, {81376, -38136}},
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
            {{-91376, 0}, {-67584, 60032}, {-10000, 31568}, {-50688, -60032}, {-5000, -43136}, {5000, 0},
                {91376, 0}, {-16896, -26568}, {-55688, 16568}, {-66584, -21568}},
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
            {{-33792, 21568}, {53792, 16568}, {67584, 64704}, {-16000, -26568}, {67584, -43136}, {33792, 21568},
                {82584, 43136}, {-16896, 21568}, {50688, -64704}, {5000, -21568}},
            {{33792, 43136}, {50688, 10000}, {62584, 70488}, {55688, -15000}, {77584, -75488}, {67584, 64704},
                {101376, -5000}, {72584, -20000}, {67584, 20000}, {23792, -43136}},
            {{-15000, 75488}, {-20000, -5000}, {0, 33136}, {75056, -4000}, {18792, -75488}, {15000, 43136},
                {50056, 20000}, {31292, -75488}, {-30000, 5000}, {-33792, -64704}},
            {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
            {{25344, 53136}, {0, -76272}, {67584, 71272}, {60688, 32352}, {82584, -20784}, {12000, 21568},
                {55688, 15000}, {72584, -33136}, {36896, -32352}, {50688, -50440}},
            {{16896, 64704}, {-16896, -64704}, {5000, -10000}, {47584, 20000}, {67584, -33136}, {26896, 54704},
                {96376, 28136}, {81376, 5000}, {12000, -5000}, {-5000, -59704}},
            {{-20000, 74704}, {-20000, -5000}, {5000, 38136}, {67584, 5000}, {33792, -74704}, {50688, 26568},
                {93376, 5000}, {50688, -74704}, {18000, 53136}, {-25000, 10000}},
            {{20000, 43136}, {-20000, -5000}, {67584, 5000}, {43792, 74704}, {33792, -64704}, {81376, 31568},
                {93376, -31568}, {55792, -54704}, {38792, 48136}, {7000, -5000}},
            {{38792, 53136}, {23792, -53136}, {-20000, 5000}, {74584, 48136}, {67584, 2000}, {85584, 46136},
                {79584, 5000}, {40792, -50136}, {48792, 43136}, {25000, -5000}},
            {{35792, 64704}, {33792, -64704}, {2000, 0}, {69480, 43136}, {76480, -33136}, {66480, 26568},
                {93376, 0}, {66480, -26568}, {23792, 21568}, {28792, -49704}},
            {{38792, 53136}, {25792, -55136}, {-43792, 0}, {80584, 50136}, {62584, -21568}, {53792, 45136},
                {85584, 38136}, {84584, -21568}, {28792, 0}, {31792, -43136}},
            {{5000, 48136}, {46792, -43136}, {38792, 8000}, {67584, 64704}, {82584, -21568}, {80584, 54704},
                {93376, -14568}, {56792, -33136}, {31792, 64704}, {51792, 18000}},
            {{-15000, 43136}, {-5000, -20000}, {48792, 5000}, {82584, 56136}, {67584, -53136}, {89376, 21568},
                {86376, -21568}, {43792, -43136}, {63792, 23568}, {33792, -15000}},
            {{45792, 53136}, {43792, -44136}, {-15000, 7000}, {77584, 21568}, {67584, -5000}, {85584, 16568},
                {55792, 4000}, {33792, -43136}, {53792, 55136}, {5000, -5000}},
            {{33792, 64704}, {-33792, -21568}, {10000, 12000}, {60584, 33136}, {47584, -25792}, {82584, 31136},
                {82584, -12000}, {62584, -31568}, {57584, 64704}, {36792, 15000}},
            {{80584, 31568}, {8000, -58136}, {57584, 15000}, {96376, 34568}, {89376, -15136}, {104376, 29568},
                {77584, 21568}, {85584, -23136}, {47584, 5000}, {43792, -33136}},
            {{-42584, 43136}, {-28000, -25000}, {0, 8000}, {59584, 38136}, {49584, -43136}, {82584, 38136},
                {54584, -5000}, {74584, -38136}, {46792, 21568}, {30792, -16568}}
        };
        int positionEntries[][][] = {
            {{384000, 384000, 0, 0}, {384000, 384000, 0, 1}, {384000, 384000, 0, 2},
                {384000, 384000, 0, 3}, {384000, 384000, 0, 4}, {384000, 384000, 0, 5}, {384000, 384000, 0, 6},
                {384000, 384000, 0, 7}, {384000, 384000, 0, 8}, {384000, 384000, 0, 9}, {0, 0, 0, 10},
                {135168, 0, 1, 0}, {384000, 384000, 1, 1}, {384000, 384000, 1, 2}, {384000, 384000, 1, 3},
                {384000, 384000, 1, 4}, {384000, 384000, 1, 5}, {384000, 384000, 1, 6}, {384000, 384000, 1, 7},
                {384000, 384000, 1, 8}, {384000, 384000, 1, 9}, {384000, 384000, 1, 10}},
            {{384000, 384000, 0, 0}, {384000, 384000, 0, 1}, {384000, 384000, 0, 2}, {384000, 384000, 0, 3},
                {384000, 384000, 0, 4}, {384000, 384000, 0, 5}, {384000, 384000, 0, 6}, {384000, 384000, 0, 7},
                {384000, 384000, 0, 8}, {0, 5000, 0, 9}, {0, -10000, 0, 10}, {135168, 0, 1, 0}, {384000, 384000, 1, 1},
                {384000, 384000, 1, 2}, {384000, 384000, 1, 3}, {384000, 384000, 1, 4}, {384000, 384000, 1, 5},
                {384000, 384000, 1, 6}, {384000, 384000, 1, 7}, {384000, 384000, 1, 8}, {384000, 384000, 1, 9},
                {384000, 384000, 1, 10}}
        };
        return new int[][] {
            { 3, 27 },
            { 41, 18 },
            { 40, 21 },
            { 41, 32 },
            { 11, 40 },
            { 60, 25 },
            { 73, 18 },
            { 64, 46 },
            { 14, 49 },
            { 11, 6 },
            { 72, 12 },
            { 11, 18 },
            { 12, 21 },
            { 3, 71 },
            { 38, 21 },
            { 13, 25 },
            { 15, 9 },
            { 53, 12 },
            { 38, 9 },
            { 32, 60 }
        };
    }

    // Weather particles by Resources2.performanceTier (0 lowest to 3 highest): POOL_IDS is the
    // particle pool size, FAST/SLOW_EMITTER_IDS the particles emitted per second. A fast particle
    // lives 550 ms and a slow one 2750 ms, so each rate keeps at most its pool alive.
    public static final int[] POOL_IDS = { 40, 80, 120, 160 };
    /**
     * Tier k's rate is (k + 1) times 70. At tier 0, 70 per second for 0.55 s keeps about 38.5
     * alive, within the pool of 40; at tier 3, 280 gives 154 within 160.
     */
    public static final int[] FAST_EMITTER_IDS = { 70, 140, 210, 280 };
    /**
     * Tier k's rate is (k + 1) times 14. At tier 0, 14 per second for 2.75 s also keeps about 38.5
     * alive, within 40.
     */
    public static final int[] SLOW_EMITTER_IDS = { 14, 28, 42, 56 };

    // The shortest text a name entry takes, by GameState.inputType: an empty name is refused.
    public static final int[] minInputLengths = { 1 };

    // Ball physics for MovingEntity. No code gives these values: they are plain ones chosen to sit
    // with the ball's own (set as MovingEntity loads: at scale 20 shot gravity 120, curve gravity
    // 125-137, flight friction 40-64). World units are pitch units << 8, about ten pitch units to
    // the metre (goal line at x = 525); a gravity takes that much vertical speed per frame, a
    // friction that much speed along the direction of travel.
    public static final int ROLL_FRICTION = 24;
    /**
     * Eight more per frame than a plain roll, so a chipped ball stops sooner.
     */
    public static final int ROLL_FRICTION_CHIP = 32;
    // Added to a pass's length (1.8 m) so the ball still rolls when it reaches the receiver.
    public static final int PASS_EXTRA_DISTANCE = 18 << 8;
    // Gravity of a rebound (posts, keeper) and, less 50, of a header: from the first value over
    // 3 m to the second at the longest.
    public static final int BOUNCE_GRAVITY = 140;
    /**
     * A rebound's gravity falls from 140 to 100, so a header's falls from 90 to 50.
     */
    public static final int BOUNCE_GRAVITY_MIN = 100;
    /**
     * Ground friction is above air friction, so a bounce loses speed faster once it rolls.
     */
    public static final int BOUNCE_GROUND_FRICTION = 64;
    public static final int BOUNCE_AIR_FRICTION = 48;
    /**
     * Each MAX and MIN pair bounds a range, and MAX stays above MIN in both pairs.
     */
    public static final int CROSS_GRAVITY_MAX = 150;
    public static final int CROSS_GRAVITY_MIN = 100;
    public static final int LOFT_GRAVITY_MAX = 140;
    public static final int LOFT_GRAVITY_MIN = 90;
    // A shot's flight friction, from a plain strike (0) to a fully charged one (3).
    public static final int[] SHOT_AIR_FRICTIONS = { 60, 56, 52, 48 };
    /**
     * A chip's gravity sits between the cross and loft ranges.
     */
    public static final int CHIP_GRAVITY = 128;
    public static final int CHIP_GROUND_FRICTION = 64;
    /**
     * The lowest air friction of the flight values here, so a chip keeps its speed longest in the
     * air.
     */
    public static final int CHIP_AIR_FRICTION = 40;
    // Percent of each of a launch's first five steps taken back, for a softer start.
    public static final int[] LAUNCH_DAMPING = { 50, 40, 30, 20, 10 };
    // A player sprite's box per sprite type 0 to 4: {left, top, width, height} in pixels at the
    // sprite's anchor. Level takes a unit's right edge from the width plus the type's last
    // direction delta, its left edge from the first.
    public static final int[] spriteBounds = { -14, -44, 28, 44, -14, -44, 28, 44, -12, -40, 24, 40, -12, -40, 24, 40, -10, -36, 20, 36 };
    // The historical challenges, one row each: the text ids of the title and of the two
    // objectives, then the number each objective text shows (table3, whose rows have that shape).
    public static final int[][] challengeTexts = table3;
}
