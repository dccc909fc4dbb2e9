package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The build's identity, as AndroidManifest.xml declares it.
 */
final class BuildInfo
{
	/** android:versionCode of the manifest. */
	static final int versionCode = 1;
}
