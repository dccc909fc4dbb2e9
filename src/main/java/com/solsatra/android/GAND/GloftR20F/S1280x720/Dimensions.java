package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Per-screen nudges of the career screens' fonts, logos and crests, beside ScreenConstants' own:
 * each is 0 at the base size, so a scale written as (nudge << 1) + 50 is 50 percent there and an
 * offset added to a place leaves it where the GUI pack puts it.
 */
public final class Dimensions
{
    /** Added to the scale of the coin badges of the pre-match screen (font 3's y nudge). */
    public static int fnt3_3yOff = 0;
    /** The y nudge of the team name beside them. */
    public static int fnt_ytPosOff = 0;
    /** Half the extra percent of the team logos on the match result screen. */
    public static int logoSize = 0;
    /** Half the extra percent of the icons and numbers of the player card popup. */
    public static int margin = 0;
    /** The x nudge of the team label on the match result screen. */
    public static int nameOffsetX = 0;
    /** Frames added to the 300 the reward count-up of the result screen runs for. */
    public static int transitionDuration = 0;
    /** How far the crest's overlay sits left of and above the crest's place. */
    public static int ringWidth = 0, ringHeight = 0;
    /** The y nudge of the message box the pre-match screen opens over its button. */
    public static int popupStyle = 0;
}
