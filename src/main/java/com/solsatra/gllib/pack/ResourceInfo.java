package com.solsatra.gllib.pack;

/**
 * One resource of a pack: the element type of a pack index's list of entries.
 */
public abstract class ResourceInfo
{
}
