package com.solsatra.android.wrapper;

/**
 * Where the game's resources for the chosen screen size are found.
 */
public final class ResourcePaths
{
	/** The "WxH/" folder of the chosen activity's data size. */
	public static String resolutionFolder = "";
}
