package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Layout sizes for the base design. The initial values are the unscaled numbers, and update()
 * overwrites them in place.
 */
public final class Constants
{

    public Constants()
    {
    }

    public static int screenMode = BaseConstants.screenMode;
    public static int iconSize = 32;
    public static int iconSizeLarge = 33;
    public static int buttonSize = 80;
    public static int marginTop = -10;
    public static int labelInset = 11;
    public static int labelInsetY = 11;
    public static int padding = 30;
    public static int spacingSmall = 70;
    public static int spacingMedium = 140;
    public static int spacingLarge = 100;
    public static int markerSize = 11;
    public static int panelWidth = 270;
    public static int panelHeight = 170;
    public static int cardHeight = 140;
    public static float scrollSpeed = 50F;
    public static int boundsRight = 3450;
    public static int boundsBottom = 2300;
    public static int boundsLeft = 3450;
    public static int boundsTop = 2300;
    public static int mapWidth = 1700;
    public static int mapHeight = 2770;
    public static int hudWidth = 120;
    public static int hudHeight = 182;
    public static int hudMargin = 75;
    public static int arenaWidth = 2217;
    public static int arenaHeight = 2250;
    public static int stageWidth = 1940;
    public static int stageHeight = 1010;
    public static int worldWidth = 2490;
    public static int cellSize = 460;
    public static int minX = -2400;
    public static int maxX = 2400;
    public static int minY = -1050;
    public static int maxY = 1100;
    public static int clipWidth = 2550;
    public static int clipHeight = 2630;
    public static int tileSize = 360;
    public static int viewWidth = 2550;
    public static int viewMargin = 850;
    public static int minScroll = -1200;
    public static int maxScroll = 700;
    public static int tileSizeAlt = 360;
    public static int lineHeight = 58;
    public static int rowHeight = 28;
    public static int glyphSize = 19;
    public static int fontSize = FontConstants.fontSize;
    public static int buttonWidth = 16;
    public static int buttonHeight = 160;
    public static int iconSizeSmall = 100;
    public static int iconOffset = 48;
    public static int tabWidth = 30;
    // 3/4, 1/2 + 1/7 and 1/2 - 1/10 of the design height
    public static final int thresholdNear = (ScreenConstants.designHeight >> 1) + (ScreenConstants.designHeight >> 2);
    /**
     * Integer shifts and division truncate. With a design height of 720 these come to 360+180=540,
     * 360+102=462 and 360-72=288. They are final, so update() never changes them.
     */
    public static final int thresholdMid =  (ScreenConstants.designHeight >> 1) + ScreenConstants.designHeight / 7;
    public static final int thresholdFar =  (ScreenConstants.designHeight >> 1) - ScreenConstants.designHeight / 10;
    public static int pageWidth = 150;
    public static int pageHeight = PageConstants.pageHeight;
    public static int listHeight = 264;
    public static int listRows = 52;
    public static int listRowsCompact = 20;
    /** The stadium models are in metres; the pitch is in pitch units, about ten to the metre. */
    public static final float SCALE = 10.0F;
    /** The goal stands at x = +-SIDE_OFFSET: the goal line. */
    public static final int SIDE_OFFSET = GameState.goalLineX;
    // The close (mode 4) and corner (mode 5) match cameras, in pitch units. The values are chosen:
    // the close eye stands 20 m from the player toward the centre line, 8 m up, looking 10 m past
    // him; the corner eye stands behind the corner flag, 15 m up, looking at the goal mouth.
    public static final int CLOSE_EYE_OFFSET = 200;
    public static final int CLOSE_FOCUS_OFFSET = -100;
    public static final int CLOSE_EYE_HEIGHT = 80;
    public static final int CORNER_EYE_X = 600;
    public static final int CORNER_EYE_Y = 400;
    public static final int CORNER_EYE_Z = 150;
    public static final int CORNER_FOCUS_X = 450;
    public static final int CORNER_FOCUS_Y = 50;

    // Rescales the layout values by the current screen scale.
    public static void update(){
        // Every value below except the last four lines starts from a fixed base number, so calling
        // update() again with the same scale gives the same result.
        screenMode = ScreenConstants.screenShortSide;
        // Math.round rounds halves up. At a scale of 1.5, 32 becomes 48 and 33 (49.5) becomes 50.
        // For negatives such as -12.5, rounding gives -12.
        iconSize = Math.round(32 * ScreenConstants.screenScale);
        iconSizeLarge = Math.round(33 * ScreenConstants.screenScale);
        buttonSize = Math.round(80 * ScreenConstants.screenScale);
        marginTop = Math.round(-10 * ScreenConstants.screenScale);
        labelInset = Math.round(11 * ScreenConstants.screenScale);
        labelInsetY = Math.round(11 * ScreenConstants.screenScale);
        padding = Math.round(30 * ScreenConstants.screenScale);
        spacingSmall = Math.round(70 * ScreenConstants.screenScale);
        spacingMedium = Math.round(140 * ScreenConstants.screenScale);
        spacingLarge = Math.round(100 * ScreenConstants.screenScale);
        Math.round(100 * ScreenConstants.screenScale);
        markerSize = Math.round(11 * ScreenConstants.screenScale);
        panelWidth = Math.round(270 * ScreenConstants.screenScale);
        panelHeight = Math.round(170 * ScreenConstants.screenScale);
        Math.round(190 * ScreenConstants.screenScale);
        cardHeight = Math.round(140 * ScreenConstants.screenScale);
        // Left as a float with no rounding, so small scales keep fractional speed.
        scrollSpeed = 50F * ScreenConstants.screenScale;
        boundsRight = Math.round(3450 * ScreenConstants.screenScale);
        boundsBottom = Math.round(2300 * ScreenConstants.screenScale);
        // Mirrored from the already rounded right and bottom values so the bounds stay exactly
        // symmetric. Until update() runs, boundsLeft and boundsTop hold positive values.
        boundsLeft = -boundsRight;
        boundsTop = -boundsBottom;
        mapWidth = Math.round(1700 * ScreenConstants.screenScale);
        mapHeight = Math.round(2770 * ScreenConstants.screenScale);
        hudWidth = Math.round(120 * ScreenConstants.screenScale);
        hudHeight = Math.round(182 * ScreenConstants.screenScale);
        hudMargin = Math.round(75 * ScreenConstants.screenScale);
        arenaWidth = Math.round(2217 * ScreenConstants.screenScale);
        arenaHeight = Math.round(2250 * ScreenConstants.screenScale);
        stageWidth = Math.round(1940 * ScreenConstants.screenScale);
        stageHeight = Math.round(1010 * ScreenConstants.screenScale);
        worldWidth = Math.round(2490 * ScreenConstants.screenScale);
        cellSize = Math.round(460 * ScreenConstants.screenScale);
        minX = Math.round(-2400 * ScreenConstants.screenScale);
        maxX = Math.round(2400 * ScreenConstants.screenScale);
        minY = Math.round(-1050 * ScreenConstants.screenScale);
        maxY = Math.round(1100 * ScreenConstants.screenScale);
        clipWidth = Math.round(2550 * ScreenConstants.screenScale);
        clipHeight = Math.round(2630 * ScreenConstants.screenScale);
        tileSize = Math.round(360 * ScreenConstants.screenScale);
        viewWidth = Math.round(2550 * ScreenConstants.screenScale);
        viewMargin = Math.round(850 * ScreenConstants.screenScale);
        minScroll = Math.round(-1200 * ScreenConstants.screenScale);
        maxScroll = Math.round(700 * ScreenConstants.screenScale);
        tileSizeAlt = Math.round(360 * ScreenConstants.screenScale);
        lineHeight = Math.round(58 * ScreenConstants.screenScale);
        rowHeight = Math.round(28 * ScreenConstants.screenScale);
        glyphSize = Math.round(19 * ScreenConstants.screenScale);
        // Scales the base value in FontConstants, not this field's current value, so repeated
        // calls don't compound.
        fontSize = Math.round(FontConstants.fontSize * ScreenConstants.screenScale);
        buttonWidth = Math.round(16 * ScreenConstants.screenScale);
        buttonHeight = Math.round(160 * ScreenConstants.screenScale);
        iconSizeSmall = Math.round(100 * ScreenConstants.screenScale);
        iconOffset = Math.round(48 * ScreenConstants.screenScale);
        tabWidth = Math.round(30 * ScreenConstants.screenScale);
        // These three scale their own current value, so each call to update() multiplies them by
        // the scale again.
        pageWidth = Math.round(pageWidth * ScreenConstants.screenScale);
        pageHeight = Math.round(pageHeight * ScreenConstants.screenScale);
        listHeight = Math.round(listHeight * ScreenConstants.screenScale);
        // Derived from the scaled height. At scale 1.0 this is 264 / 5 = 52, which matches the
        // initial value.
        listRows = listHeight / 5;

        // Set only for a design width of 480. Otherwise the value stays at 20, and nothing resets
        // it on a later call.
        if(ScreenConstants.designWidth == 480) {
            listRowsCompact = 14;
        }
    }

    /**
     * The GUI image sets loaded with the linked scenes (WidgetUtil.loadLinkedImages): per slot,
     * the set and 1 when it is linked. The first commit holds no values: the linked sets are
     * taken to be those the other loaders leave out (7, 14, 15 and 17; set 0 is the default
     * set, loaded on its own).
     */
    public static final int[][] spriteSlots = {
        { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 5, 0 }, { 6, 0 }, { 7, 1 }, { 8, 0 }, { 9, 0 },
        { 10, 0 }, { 11, 0 }, { 12, 0 }, { 13, 0 }, { 14, 1 }, { 15, 1 }, { 16, 0 }, { 17, 1 }, { 18, 0 }, { 19, 0 }
    };

    // --- match (members its callers use)
    /** The curl meter's width and the step a curled kick moves it by, in meter units. */
    public static final int CURL_RANGE = 64;
    public static final int CURL_STEP = 8;
    /** How far behind the kick-off spot (pitch units) the kick-off camera stands. */
    public static final int CAMERA_OFFSET = 120;

    // --- entity (members its callers use)
    /** How far above a player (screen z, as the head's 110) the player marker sits. */
    public static final int MARKER_HEIGHT = 110;
    /** The match view's width in world units: the pitch from goal line to goal line (2 x 528 << 8). */
    public static final int VIEW_WIDTH = 2 * 135168;

    // --- debug (members its callers use)
    /**
     * The debug camera keys (DebugRenderer) step and clamp in metres, like the stadium camera's
     * 35.7 and 16.5 m eye offset; scale takes them to pitch units, as SCALE does for the models.
     */
    public static final float scale = SCALE;
    /**
     * The height over a unit's point, in pitch units, its debug label is drawn at: the top of the
     * player's figure, where the draw takes his head (z + 110). The ball's label stands at 5.
     */
    public static final float labelScale = 110.0F;

    // --- savedata (members its callers use)
    /**
     * How far a crest's ring parts sit from the crest's place at full size; drawRing scales it by
     * the crest's size percent. (chosen) 0, the parts drawn at the crest's own place: the GUI pack
     * places the crest, as Dimensions' crest nudges are 0 at the base size.
     */
    public static int ringOffsetX, ringOffsetY;
}
