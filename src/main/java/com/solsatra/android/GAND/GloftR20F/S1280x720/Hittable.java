package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * What can be hit by a touch: the clickable regions (InputEvent) and the game's pieces that share
 * their tables.
 */
public interface Hittable {
   // The stadium's draw tables (Rng). Each entry is {model (0 or 1), node of that model, texture
   // id (-1 none, -2 and -3 through TYPE_REMAP), flags}: flag bits 1 << gfxq pick the quality
   // variant, 4 the base camera, 8 any other camera, 16 << scene the scene, 128 skips culling.
   // The values are chosen: the plainest tables that let the stadium load and draw, the pitch
   // (model 1, node 0) with the scene's first remapped texture (12) in every variant, camera and
   // scene. Model 0, node 0 is the goal net (the wave material, addScore), which updateWallSide
   // draws at either goal line with the base texture 2.
   int[][] PRIMARY_ENTRIES = {{1, 0, -2, 127}};
   int[][] SECONDARY_ENTRIES = {};
   /** Per scene, the texture ids that -2 and -3 stand for (chosen). */
   int[][] TYPE_REMAP = {{12, 13}, {12, 13}, {12, 13}};
   /** The shadow texture ids Rng picks from by index 0 to 13 (chosen). */
   int[] SHADOW_TEXTURES = {14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14};
   /** Per lightmap index, the lightmap texture id for gfxq 0 and 1 (chosen). */
   int[][] LIGHTMAP_TEXTURES = {{15, 15}};
   /** The board columns (-16 to 16) that split the pitch's depth into the tactic tables' six buckets. */
   int[] BUCKET_LIMITS = {-10, -5, 0, 5, 10};
   /** The player chart's outline colour, RGB (chosen). */
   int[] hexColor = {0xFFFF00};
   /** The six composite stats of the player chart (SaveData.computeSkill's weighted indices). */
   int[] statIds = {0, 1, 2, 22, 23, 24};
   /** The 25 stats the attribute list shows, for outfield players and for keepers. */
   int[] outfieldAttributes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
   int[] keeperAttributes = outfieldAttributes;
}
