package com.solsatra.gllib.pack;

/**
 * What the pack reader keeps about one pack: the element type of its list of pack indices, one per
 * pack id.
 */
public abstract class PackInfo
{
}
