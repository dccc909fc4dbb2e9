package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The graphics quality switches that Resources2 sets from the device's performance tier, its
 * model and the screen profile; qualityLevel records the tier they were set for.
 */
public final class QualitySettings
{
	/** The tier (0 lowest to 3 highest) the switches below were set for. */
	public static int qualityLevel = 3;

	/** Mesh detail: low, lowest and middle detail models, and detailed scenery. */
	public static boolean lowDetailMeshes;
	public static boolean lowestDetailMeshes;
	public static boolean midDetailMeshes;
	public static boolean highDetailScenery = true;

	/** Lighting and shading. */
	public static boolean dynamicShadows = true;
	public static boolean reflections = true;
	public static boolean simpleLighting;
	public static boolean advancedLighting = true;

	/** Screen effects. */
	public static boolean bloom;
	public static boolean postEffects = true;
	public static boolean particles = true;
	public static boolean motionBlur;
	public static boolean depthOfField;
	public static boolean lensFlare;
	public static boolean mediumEffects;
	public static boolean heavyEffects = true;
	public static boolean fullScreenEffects = true;

	/** Textures and memory. */
	public static boolean reducedTextures;
	public static boolean mediumTextures;
	public static boolean lowMemoryMode;
	public static boolean shortDrawDistance;

	/** Rendering to a smaller target, scaling in hardware, and the workaround for some GPUs. */
	public static boolean lowResolutionRender;
	public static boolean hardwareScaling = true;
	public static boolean gpuWorkaround;

	private QualitySettings() {}
}
