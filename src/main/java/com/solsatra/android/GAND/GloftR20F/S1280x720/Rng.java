/*
 * Renders the match scene: it loads node models and textures from two entry tables, culls and
 * draws them each frame, and drives the camera. The constructor picks the scene tables, quality
 * tier, lightmap and shadow textures and resets the camera. loadResources must run next: it fills
 * the static node array and the per-instance texture array and binds textures to sub-nodes, after
 * which updatePrimary and updateSecondary draw the two tables. Each entry row is [node, sub-node,
 * type, flags], and its flag bits decide at which quality, scene, camera state and performance
 * tier it is loaded and drawn. Two static cameras are kept, base and active; every camera change
 * recomputes viewBounds, the world rectangle that isInView tests mesh bounds against.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.ByteArrayInputStream;

public final class Rng implements Hittable, Tables {
   public static boolean cameraLocked = false;
   /**
    * Textures indexed by resolved type; 51 slots once loaded, so every type in the tables and the
    * lightmap and shadow indices must be below 51.
    */
   private GlTexture[] models;
   /**
    * Static, so it is shared by every instance; loadResources allocates 2 slots, so every node
    * index in the entry tables must be 0 or 1.
    */
   private static Model[] sceneNodes;
   /**
    * Quality tier, 0 or 1; it selects flag bit 0 or 1 in matchesVariant and the lightmap column.
    */
   private int gfxq = 0;
   private int lod = 0;
   private int sc = 0;
   private int mode = 0;
   /**
    * Rows of [node index, sub-node index, type, flags]; a node index of -1 is skipped by
    * loadNodes, and a type of -1 means no texture.
    */
   private int[][] primaryEntries;
   private int[][] secondaryEntries;
   /**
    * Row of TYPE_REMAP for the scene, indexed by -type - 2 in resolveType.
    */
   private int[] typeRemap;
   /**
    * Index into models of the lightmap texture, bound to entries whose raw type is -3.
    */
   private int lightmap;
   /**
    * Index into models of the texture bound to sub-node 38 entries.
    */
   private int shadow;
   CameraSetup overlay;
   /**
    * The camera used for drawing; it equals baseCamera except during the close, corner and target
    * views set by updateCameraMode.
    */
   private static FrustumCamera mainCamera;
   private static FrustumCamera baseCamera;
   /**
    * Culling rectangle in world units as [minX, minY, maxX, maxY], rebuilt by updateVisibleBounds.
    */
   private static float[] viewBounds = new float[4];
   /**
    * Mesh bounds as [minX, minY, minZ, maxX, maxY, maxZ], reused by isInView to avoid allocating
    * per mesh.
    */
   private static float[] boundsScratch = new float[6];

   public Rng(int sceneId, int mode, int quality, int lightmapIndex, int shadowIndex) {
      // getInstance returns the last constructed scene.
      current = this;
      this.mode = mode;
      if (GameState.gameMode != 4) {
         // Outside game mode 4 the shadowIndex argument is ignored and a random one is used.
         shadowIndex = MathUtil.randomRange(0, 13);
      }

      // Modes 1 and 2 force the higher quality tier regardless of the quality argument.
      if (this.mode == 2) {
         this.gfxq = 1;
      } else if (this.mode == 1) {
         this.gfxq = 1;
      } else if (quality == 1) {
         this.gfxq = 1;
      } else {
         this.gfxq = 0;
      }

      switch(sceneId) {
      case 0:
         this.primaryEntries = Hittable.PRIMARY_ENTRIES;
         this.secondaryEntries = Hittable.SECONDARY_ENTRIES;
         break;
      case 1:
         this.primaryEntries = Hittable.PRIMARY_ENTRIES;
         this.secondaryEntries = Hittable.SECONDARY_ENTRIES;
         break;
      case 2:
         this.primaryEntries = Hittable.PRIMARY_ENTRIES;
         this.secondaryEntries = Hittable.SECONDARY_ENTRIES;
         break;
      default:
         this.primaryEntries = Hittable.PRIMARY_ENTRIES;
         this.secondaryEntries = Hittable.SECONDARY_ENTRIES;
         // Unknown scene ids fall back to scene 0, so sc, typeRemap and the level flag bit stay in
         // range.
         sceneId = 0;
      }

      this.sc = sceneId;
      this.typeRemap = Hittable.TYPE_REMAP[sceneId];
      this.shadow = Hittable.SHADOW_TEXTURES[shadowIndex];
      // The lightmap depends on both the requested index and the quality tier, e.g. tier 1 reads
      // column 1.
      this.lightmap = Hittable.LIGHTMAP_TEXTURES[lightmapIndex][this.gfxq];
      Graphics.setLightPosition(1000.0F, 15024.0F, 5000.0F);
      // Makes base and active the same camera, so no view transition is active after construction.
      resetCamera();
   }

   public static FrustumCamera createCamera(float eyeX, float eyeY, float eyeZ, float focusX, float focusY, float focusZ) {
      // Field of view 25, near 1, far 20000; the cached culling bounds are refreshed right after
      // so they match the new camera.
      mainCamera = new FrustumCamera(eyeX, eyeY, eyeZ, focusX, focusY, focusZ, 25.0F, 1.0F, 20000.0F);
      GameState.centerX = (int)focusX;
      GameState.centerY = (int)focusY;
      updateVisibleBounds();
      return mainCamera;
   }

   public static void drawLabel(int id, String text, float x, float y, float z, int style) {
      float elapsed = Clock.elapsedTime;
      Graphics.pushTranslate(x, y, z);
      float[] viewMatrix = Graphics.getProjection().getViewMatrix();
      // Counts the transforms pushed so popTransforms undoes exactly those: the translation, plus
      // the view matrix when the projection has one.
      int pushed = 1;
      if (viewMatrix != null) {
         pushed = 2;
         Graphics.applyTransformStack(viewMatrix);
      }

      boolean cullEnabled = ActivityContext.isCullEnabled();
      // Culling is switched off only around the string and the previous setting is put back, so
      // other drawing is unaffected.
      ActivityContext.setCullEnabled(false);
      GameState.labelFonts[0].drawString(text, 0, 0, 33, GameState.labelColors[0]);
      ActivityContext.setCullEnabled(cullEnabled);
      Graphics.popTransforms(pushed);
   }

   private static boolean isInView(MeshPart2 mesh, float scaleX, float scaleY, float scaleZ, float offsetX, int flags) {
      boolean visible = true;
      // During a view transition, or when flag bit 7 (128) is set, the mesh is treated as visible
      // without a bounds test.
      if (!isCameraTransitioning() && (flags & 128) == 0) {
         mesh.getBounds(boundsScratch);
         // Scaling by a negative factor turns min into max, so the pair is swapped back; e.g. x
         // bounds [-10, 20] with scale -2 become [20, -40], then [-40, 20], then [-35, 25] after
         // an offset of 5.
         boundsScratch[0] *= scaleX;
         boundsScratch[3] *= scaleX;
         float swap;
         if (scaleX < 0.0F) {
            swap = boundsScratch[0];
            boundsScratch[0] = boundsScratch[3];
            boundsScratch[3] = swap;
         }

         boundsScratch[1] *= scaleY;
         boundsScratch[4] *= scaleY;
         if (scaleY < 0.0F) {
            swap = boundsScratch[1];
            boundsScratch[1] = boundsScratch[4];
            boundsScratch[4] = swap;
         }

         // Z is scaled but never compared; culling tests only the x/y rectangle.
         boundsScratch[2] *= scaleZ;
         boundsScratch[5] *= scaleZ;
         boundsScratch[0] += offsetX;
         boundsScratch[3] += offsetX;
         // The mesh is hidden only when its box lies wholly to one side of viewBounds; any overlap
         // keeps it visible.
         if (viewBounds[0] > boundsScratch[3]) {
            visible = false;
         } else if (viewBounds[1] > boundsScratch[4]) {
            visible = false;
         } else if (viewBounds[2] < boundsScratch[0]) {
            visible = false;
         } else if (viewBounds[3] < boundsScratch[1]) {
            visible = false;
         }
      }

      return visible;
   }

   static void updateWallSide(boolean negativeSide) {
      // Draws node 0 mirrored onto the negative or the positive side; setScale and setPosition
      // change the shared node, so the last call's transform stays on it. Flag 256 leaves bit 7
      // clear, so the bounds test runs unless a view transition is active.
      if (negativeSide && isInView(sceneNodes[0].getNode(0), -Constants.SCALE, Constants.SCALE, Constants.SCALE, -Constants.SIDE_OFFSET, 256)) {
         sceneNodes[0].setScale(-Constants.SCALE, Constants.SCALE, Constants.SCALE);
         sceneNodes[0].setPosition(-Constants.SIDE_OFFSET, 0.0F, 0.0F);
         sceneNodes[0].draw();
      }

      if (!negativeSide && isInView(sceneNodes[0].getNode(0), Constants.SCALE, Constants.SCALE, Constants.SCALE, Constants.SIDE_OFFSET, 256)) {
         sceneNodes[0].setScale(Constants.SCALE, Constants.SCALE, Constants.SCALE);
         sceneNodes[0].setPosition(Constants.SIDE_OFFSET, 0.0F, 0.0F);
         sceneNodes[0].draw();
      }

   }

   public static void updateCameraMode(int cameraMode, int x, int y) {
      int index = 0;
      // In game mode 12 with network state 1, the close and corner views first move the entity to
      // the aim point.
      if (GameState.gameMode == 12 && NetworkSession.getState() == 1 && (cameraMode == 4 || cameraMode == 5)) {
         MovingEntity.setPosition(Level.aimDx, Level.aimDy);
      }

      MovingEntity.playerEntity.updateScreenPosition();
      switch(cameraMode) {
      case 4: {
         // Close view: eye and focus are shifted toward x = 0 from the player's screen position,
         // left when screenX is positive and right otherwise.
         int eyeX = MovingEntity.playerEntity.screenX + (MovingEntity.playerEntity.screenX > 0 ? -Constants.CLOSE_EYE_OFFSET : Constants.CLOSE_EYE_OFFSET);
         int eyeY = MovingEntity.playerEntity.screenY;
         int focusX = MovingEntity.playerEntity.screenX + (MovingEntity.playerEntity.screenX > 0 ? -Constants.CLOSE_FOCUS_OFFSET : Constants.CLOSE_FOCUS_OFFSET);
         int focusY = MovingEntity.playerEntity.screenY;
         mainCamera = new FrustumCamera(eyeX, eyeY, (float)Constants.CLOSE_EYE_HEIGHT, focusX, focusY, 0.0F, 25.0F, 1.0F, 20000.0F);
         updateVisibleBounds();
         break;
      }
      case 5: {
         // Corner view: eye and focus take the signs of the player's screen position, so the
         // camera sits in that player's quadrant.
         int eyeX = MovingEntity.playerEntity.screenX > 0 ? Constants.CORNER_EYE_X : -Constants.CORNER_EYE_X;
         int eyeY = MovingEntity.playerEntity.screenY > 0 ? Constants.CORNER_EYE_Y : -Constants.CORNER_EYE_Y;
         int focusX = MovingEntity.playerEntity.screenX > 0 ? Constants.CORNER_FOCUS_X : -Constants.CORNER_FOCUS_X;
         int focusY = MovingEntity.playerEntity.screenY > 0 ? Constants.CORNER_FOCUS_Y : -Constants.CORNER_FOCUS_Y;
         mainCamera = new FrustumCamera(eyeX, eyeY, (float)Constants.CORNER_EYE_Z, focusX, focusY, 0.0F, 25.0F, 1.0F, 20000.0F);
         updateVisibleBounds();
         break;
      }
      case 6:
      case 7: {
         // The target defaults to the side offset on the side leftSide faces; x replaces it only
         // when both x and y differ from the player's current cell, otherwise y is zeroed.
         int targetX = Level.leftSide.facingLeft ? Constants.SIDE_OFFSET : -Constants.SIDE_OFFSET;
         if (x != MovingEntity.playerEntity.curX && y != MovingEntity.playerEntity.curY) {
            targetX = x;
         } else {
            y = 0;
         }

         int dx = targetX - MovingEntity.playerEntity.screenX;
         int dy = y - MovingEntity.playerEntity.screenY;
         // The eye is placed 1200 units behind the player along the direction to the target and
         // the focus 700 ahead, e.g. dx 300, dy 400 gives distance 500, eye offset (-720, -960)
         // and focus offset (420, 560).
         int distance = MathUtil.sqrt(dx * dx + dy * dy);
         int eyeDx = dx * -1200 / distance;
         int eyeDy = dy * -1200 / distance;
         int focusDx = dx * 700 / distance;
         int focusDy = dy * 700 / distance;
         int eyeHeight;
         // Within ±BattleUnit.frameIndex of x the eye stays at height 360; farther out it moves to
         // 900 units back and height 200.
         if (x <= BattleUnit.frameIndex && x >= -BattleUnit.frameIndex) {
            eyeHeight = 360;
         } else {
            eyeDx = dx * -900 / distance;
            eyeDy = dy * -900 / distance;
            eyeHeight = 200;
         }

         int eyeX = eyeDx + MovingEntity.playerEntity.screenX;
         int eyeY = MovingEntity.playerEntity.screenY + eyeDy;
         int focusX = focusDx + MovingEntity.playerEntity.screenX;
         int focusY = focusDy + MovingEntity.playerEntity.screenY;
         // Near plane 800 rather than 1 as in the other views.
         mainCamera = new FrustumCamera(eyeX, eyeY, (float)eyeHeight, focusX, focusY, 0.0F, 25.0F, 800.0F, 20000.0F);
         updateVisibleBounds();

         // Units of type code 100 or 101 that have a target are set back to their actionCode2
         // whenever the camera enters the target view.
         for(; index <= MovingEntity.entityCount - 1; ++index) {
            MovingEntity entity = MovingEntity.entities[index];
            if ((entity.typeCode == 100 || entity.typeCode == 101) && entity.hasTarget) {
               BattleUnit unit = (BattleUnit)entity;
               unit.setAction(unit.actionCode2);
            }
         }
         break;
      }
      default:
         // Restoring only happens when a special view is active, so repeated default calls neither
         // refresh bounds nor fade again.
         if (baseCamera != mainCamera) {
            mainCamera = baseCamera;
            updateVisibleBounds();
            // Starts a fade on channel 1 when the camera returns to the base view.
            GameState.fadeChannel(1, 255, 10);

            for(; index <= MovingEntity.entityCount - 1; ++index) {
               MovingEntity entity = MovingEntity.entities[index];
               if ((entity.typeCode == 100 || entity.typeCode == 101) && entity.hasTarget) {
                  BattleUnit unit = (BattleUnit)entity;
                  unit.setAction(unit.actionCode2);
               }
            }
         }
      }

   }

   public static void moveCamera(float x, float y) {
      if (!cameraLocked) {
         // The base camera always follows; the active camera follows only with followCamera, so a
         // special view can stay put.
         baseCamera.translateTo(x, y, 0.0F);
         if (GameState.followCamera) {
            mainCamera.translateTo(x, y, 0.0F);
         }

         // Bounds are skipped during a transition because isInView does not test them then.
         if (!isCameraTransitioning()) {
            updateVisibleBounds();
         }
      }

   }

   private void loadNodes(int[][] entries) {
      for(int i = 0; i < entries.length; ++i) {
         int nodeIndex = entries[i][0];
         int flags = entries[i][3];
         // A node shared by several entries is loaded once; node 0, created earlier by
         // loadResources, is skipped here.
         if (nodeIndex != -1 && sceneNodes[nodeIndex] == null && this.matchesVariant(flags)) {
            sceneNodes[nodeIndex] = createNode(nodeIndex);
         }
      }

   }

   private void loadModels(int[][] entries) {
      for(int i = 0; i < entries.length; ++i) {
         int type = this.resolveType(entries[i]);
         // The same type filters as refreshNodes and loadResources, so a texture is loaded only
         // for entries that can be bound and drawn.
         if (GameState.enableType23 || type != 23) {
            if (!GameState.hideTypes4To6 || type != 4 && type != 6 && type != 5) {
               if (!GameState.hideType12 || type != 12) {
                  if (!GameState.hideType26 || type != 26) {
                     int flags = entries[i][3];
                     // Each type is loaded once, and only for entries matching both the quality
                     // bit and the current scene's bit.
                     if (type != -1 && this.models[type] == null && this.matchesVariant(flags) && this.matchesLevel(flags)) {
                        this.models[type] = this.loadModel(type);
                     }
                  }
               }
            }
         }
      }

   }

   private void refreshNodes(int[][] entries) {
      for(int i = 0; i < entries.length; ++i) {
         int type = this.resolveType(entries[i]);
         if (GameState.enableType23 || type != 23) {
            if (!GameState.hideTypes4To6 || type != 4 && type != 6 && type != 5) {
               if (!GameState.hideType12 || type != 12) {
                  if (!GameState.hideType26 || type != 26) {
                     // Besides the quality and scene bits, drawing needs bit 2 (4) normally or bit
                     // 3 (8) during a view transition, and passes bits 12-15 through the tier
                     // test: tier 0 needs all four clear, tier 1 bits 13-15, tier 2 bits 14-15,
                     // any other tier only bit 15. The cull test uses the same (-SCALE, -SCALE,
                     // SCALE) that createNode applies.
                     int flags = entries[i][3];
                     // flag bits 12-15 hide the entry depending on the performance tier
                     if ((1 << this.gfxq & flags) != 0 && ((isCameraTransitioning() ? 8 : 4) & flags) != 0 && (16 << this.sc & flags) != 0
                           && (Resources2.performanceTier == 0 ? (flags & 0x8000) >> 15 == 0 && (flags & 0x4000) >> 14 == 0 && (flags & 0x2000) >> 13 == 0 && (flags & 0x1000) >> 12 == 0
                           : (Resources2.performanceTier == 1 ? (flags & 0x8000) >> 15 == 0 && (flags & 0x4000) >> 14 == 0 && (flags & 0x2000) >> 13 == 0
                           : (Resources2.performanceTier == 2 ? (flags & 0x8000) >> 15 == 0 && (flags & 0x4000) >> 14 == 0
                           : (flags & 0x8000) >> 15 == 0)))
                           && isInView(sceneNodes[entries[i][0]].getNode(entries[i][1]), -Constants.SCALE, -Constants.SCALE, Constants.SCALE, 0.0F, flags)) {
                        sceneNodes[entries[i][0]].drawNode(entries[i][1]);
                     }
                  }
               }
            }
         }
      }

   }

   private static Model createNode(int index) {
      Model model = Model.load(SharedStateFacade.getBytes(index));
      // Mirrors x and y; refreshNodes passes the same scale to isInView so the tested bounds match
      // what is drawn.
      model.setScale(-Constants.SCALE, -Constants.SCALE, Constants.SCALE);
      return model;
   }

   public static void addScore(int amount) {
      // Needs loadResources to have run, since it relies on the wave material set on node 0,
      // sub-node 0.
      WaveMaterialProvider wave = (WaveMaterialProvider)sceneNodes[0].getNode(0).getRenderState();
      // The time grows only while it is at most 1000, so it can overshoot once, e.g. 990 plus 50
      // gives 1040, and then stops.
      if (wave.time <= 1000) {
         wave.time += amount;
      }

   }

   private GlTexture loadModel(int index) {
      GlTexture texture;
      // Indices up to 11 come from sprite sheets; higher ones are parsed from raw bytes read
      // through EndianDataInputStream.
      if (index <= 11) {
         ActivityContext sheet = GameState.getSpriteSheet(index, this.getModelVariant(index));
         texture = sheet.getTexture(this.getModelVariant(index));
      } else {
         byte[] data = SharedStateFacade.getBytes(index);
         EndianDataInputStream reader = new EndianDataInputStream(new ByteArrayInputStream(data));
         texture = new GlTexture(reader);
      }

      return texture;
   }

   private int getModelVariant(int index) {
      int variant = 0;
      // Only index 11 has a variant per scene; all others use variant 0.
      if (index == 11) {
         variant = this.sc;
      }

      return variant;
   }

   private boolean matchesVariant(int flags) {
      // Quality tier 0 tests flag bit 0 (1), tier 1 bit 1 (2).
      return (1 << this.gfxq & flags) != 0;
   }

   private boolean matchesLevel(int flags) {
      // Scene 0 tests bit 4 (16), scene 1 bit 5 (32), scene 2 bit 6 (64).
      return (16 << this.sc & flags) != 0;
   }

   private int resolveType(int[] entry) {
      int type = entry[2];
      // ids below -1 are looked up in the scene's remap table
      if (type < 0 && type != -1) {
         // E.g. -2 reads typeRemap[0] and -3 reads typeRemap[1]; -1 is returned unchanged as the
         // no-texture marker.
         type = this.typeRemap[-type - 2];
      }

      return type;
   }

   public static void drawMarker(int x, int y, int z, int unused1, int unused2) {
      // Draws three sides of a 5-unit square in the x-z plane at height y, each from its own
      // corner points.
      Graphics.drawLine(x, y, z, x, y, z + 5);
      Graphics.drawLine(x, y, z + 5, x + 5, y, z + 5);
      Graphics.drawLine(x + 5, y, z, x + 5, y, z + 5);
      Graphics.drawLine(x, y, z, x + 5, y, z);
   }

   public static void resetCamera() {
      // Eye above the origin at 35.7 and 16.5 times SCALE looking at the origin; setting
      // baseCamera to it ends any special view.
      createCamera(0.0F, 35.7F * Constants.SCALE, 16.5F * Constants.SCALE, 0.0F, 0.0F, 0.0F);
      baseCamera = mainCamera;
   }

   public static int getCameraAngle() {
      if (baseCamera != null && baseCamera != mainCamera) {
         // Heading of each camera from focus to eye; the result is the active camera's yaw
         // relative to the base in MathUtil angle units.
         int baseAngle = MathUtil.atan2Angle((int)(baseCamera.getEyeX() - baseCamera.getFocusX()), (int)(baseCamera.getEyeY() - baseCamera.getFocusY()));
         int angle = MathUtil.atan2Angle((int)(mainCamera.getEyeX() - mainCamera.getFocusX()), (int)(mainCamera.getEyeY() - mainCamera.getFocusY()));
         // Adding fullTurn before the modulo keeps a negative difference above -fullTurn in [0,
         // fullTurn).
         int difference = (angle - baseAngle + MathUtil.fullTurn) % MathUtil.fullTurn;
         return difference;
      } else {
         return 0;
      }
   }

   public static int getSector8() {
      int angle = getCameraAngle();
      // Adding a sixteenth of a turn centres each of the 8 sectors on a multiple of an eighth;
      // e.g. 15/16 of a turn becomes one full turn, which is 8 eighths and masks to sector 0.
      return (angle + MathUtil.fullTurn / 16) / (MathUtil.fullTurn / 8) & 7;
   }

   public static int getSector4() {
      // Same rounding with quarters: 7/8 of a turn plus 1/8 is 4 quarters, which wraps to 0.
      return (getCameraAngle() + MathUtil.fullTurn / 8) / (MathUtil.fullTurn / 4) % 4;
   }

   public static boolean isCameraTransitioning() {
      return baseCamera != mainCamera;
   }

   public static FrustumCamera getActiveCamera() {
      return mainCamera;
   }

   public static void resetScore() {
      // Needs loadResources to have run; sets the wave material time straight to 0.
      WaveMaterialProvider wave = (WaveMaterialProvider)sceneNodes[0].getNode(0).getRenderState();
      wave.time = 0;
   }

   public static void updateVisibleBounds() {
      // Start far beyond any corner so the first corner sets every bound.
      viewBounds[0] = 2.14748365E9F;
      viewBounds[1] = 2.14748365E9F;
      viewBounds[2] = -2.14748365E9F;
      viewBounds[3] = -2.14748365E9F;
      float[][] corners = new float[4][2];
      int sector;
      if (baseCamera != null && baseCamera != mainCamera) {
         // The yaw in degrees picks which axis the far screen edge reaches along; with no special
         // view it is 0.
         sector = MathUtil.unitsToDegrees(getCameraAngle());
      } else {
         sector = 0;
      }

      // Projects the four screen corners, in screen order bottom-left, bottom-right, top-right,
      // top-left, onto the world.
      float[] bottomLeft = mainCamera.screenToWorld(0.0F, (float)Clock.getHeight());
      corners[0][0] = bottomLeft[0];
      corners[0][1] = bottomLeft[1];
      float[] bottomRight = mainCamera.screenToWorld((float)Clock.getWidth(), (float)Clock.getHeight());
      corners[1][0] = bottomRight[0];
      corners[1][1] = bottomRight[1];
      float[] topRight = mainCamera.screenToWorld((float)Clock.getWidth(), 0.0F);
      corners[2][0] = topRight[0];
      corners[2][1] = topRight[1];
      float[] topLeft = mainCamera.screenToWorld(0.0F, 0.0F);
      corners[3][0] = topLeft[0];
      corners[3][1] = topLeft[1];
      // Between 15 and 165 degrees, a top corner whose x is less than its bottom corner's x is
      // pushed to x 10000, and between 195 and 345 one whose x is greater is pushed to -10000, so
      // the box reaches far along x; e.g. at 90 degrees only this x rule applies.
      if (sector > 15 && sector < 165) {
         if (corners[0][0] > corners[3][0]) {
            corners[3][0] = 10000.0F;
         }

         if (corners[1][0] > corners[2][0]) {
            corners[2][0] = 10000.0F;
         }
      } else if (sector > 195 && sector < 345) {
         if (corners[0][0] < corners[3][0]) {
            corners[3][0] = -10000.0F;
         }

         if (corners[1][0] < corners[2][0]) {
            corners[2][0] = -10000.0F;
         }
      }

      // Same on y: between 105 and 255 degrees a smaller top y becomes 10000, and below 75 or
      // above 285 a larger one becomes -10000.
      if (sector > 105 && sector < 255) {
         if (corners[0][1] > corners[3][1]) {
            corners[3][1] = 10000.0F;
         }

         if (corners[1][1] > corners[2][1]) {
            corners[2][1] = 10000.0F;
         }
      } else if (sector < 75 || sector > 285) {
         if (corners[0][1] < corners[3][1]) {
            corners[3][1] = -10000.0F;
         }

         if (corners[1][1] < corners[2][1]) {
            corners[2][1] = -10000.0F;
         }
      }

      // The bounds end as the axis-aligned box around the four corners.
      for(int i = 0; i < corners.length; ++i) {
         if (viewBounds[0] > corners[i][0]) {
            viewBounds[0] = corners[i][0];
         }

         if (viewBounds[1] > corners[i][1]) {
            viewBounds[1] = corners[i][1];
         }

         if (viewBounds[2] < corners[i][0]) {
            viewBounds[2] = corners[i][0];
         }

         if (viewBounds[3] < corners[i][1]) {
            viewBounds[3] = corners[i][1];
         }
      }

   }

   public static void update() {
      DebugRenderer.handleDebugKeys();
   }

   public final void setDetailLevel(int detailLevel) {
      // Read only when loadResources picks the texture 2 sprite sheet, so it must be set before
      // that call.
      this.lod = detailLevel;
   }

   public final void releaseResources() {
      int index;
      if (sceneNodes != null) {
         // Destroys every sub-node mesh of each loaded node; sceneNodes is static, so this also
         // clears nodes any other instance relies on.
         for(int i = 0; i < sceneNodes.length; ++i) {
            if (sceneNodes[i] != null) {
               int count = sceneNodes[i].getNodeCount();

               for(int j = 0; j < count; ++j) {
                  MeshPart2 node = sceneNodes[i].getNode(j);
                  if (node != null) {
                     node.destroy();
                  }
               }
            }

            sceneNodes[i] = null;
         }

         sceneNodes = null;
      }

      if (this.models != null) {
         for(index = 0; index < this.models.length; ++index) {
            if (this.models[index] != null) {
               this.models[index].dispose();
            }
         }

         // Clearing both arrays lets a later loadResources rebuild everything.
         this.models = null;
      }

   }

   public final void loadResources() {
      // Each array is built only when null, so a second call does nothing until releaseResources
      // clears them.
      if (sceneNodes == null) {
         sceneNodes = new Model[2];
         SharedStateFacade.log("/14");
         // Node 0 is always loaded; updateWallSide, addScore and resetScore rely on it.
         sceneNodes[0] = createNode(0);
         this.loadNodes(this.primaryEntries);
         this.loadNodes(this.secondaryEntries);
         if (GameState.scrollingUvEnabled) {
            ScrollingUvShaderProvider scrollShader = new ScrollingUvShaderProvider();
            // Node 1 exists only when an entry matching this quality tier names it.
            if (sceneNodes[1] != null) {
               sceneNodes[1].getNode(38).setRenderState(scrollShader);
            }
         }

         WaveMaterialProvider waveMaterial = new WaveMaterialProvider();
         // The wave material whose time addScore and resetScore change.
         sceneNodes[0].getNode(0).setRenderState(waveMaterial);
         if (GameState.materialAnimationEnabled) {
            ScrollMaterialProvider scrollMaterial = new ScrollMaterialProvider();

            // Every type-3 entry shares one scroll material, while each type-11 entry gets its own
            // texture material.
            for(int i = 0; i < this.primaryEntries.length; ++i) {
               int type = this.resolveType(this.primaryEntries[i]);
               if (type == 3) {
                  sceneNodes[this.primaryEntries[i][0]].getNode(this.primaryEntries[i][1]).setRenderState(scrollMaterial);
               }

               if (type == 11) {
                  TextureMaterialProvider textureMaterial = new TextureMaterialProvider();
                  sceneNodes[this.primaryEntries[i][0]].getNode(this.primaryEntries[i][1]).setRenderState(textureMaterial);
               }
            }
         }
      }

      if (this.models == null) {
         this.models = new GlTexture[51];
         SharedStateFacade.log("/15");
         ActivityContext spriteSheet = GameState.getSpriteSheet(2, this.lod);
         // Texture 2 comes from the sprite sheet selected by the detail level and is later bound
         // to node 0, sub-node 0.
         this.models[2] = spriteSheet.getTexture(this.lod);
         boolean overlayFlag = GameState.overlayFlag;
         this.overlay = null;
         // Mode 2 loads sprite 9 and mode 1 sprite 8 into models and builds the overlay; other
         // modes leave overlay null, so updateSecondary skips its hit pass.
         if (this.mode == 2) {
            ActivityContext sprite = GameState.getSpriteById(9);
            this.models[9] = sprite.getTexture(0);
            this.overlay = new CameraSetup(sprite, false);
         } else if (this.mode == 1) {
            ActivityContext sprite = GameState.getSpriteById(8);
            this.models[8] = sprite.getTexture(0);
            this.overlay = new CameraSetup(sprite, true);
         }

         this.loadModels(this.primaryEntries);
         this.loadModels(this.secondaryEntries);
         // The lightmap and shadow textures may be used by no entry type, so they are loaded here
         // if still missing.
         if (this.models[this.lightmap] == null) {
            this.models[this.lightmap] = this.loadModel(this.lightmap);
         }

         if (this.models[this.shadow] == null) {
            this.models[this.shadow] = this.loadModel(this.shadow);
         }

         GlTexture baseTexture = this.models[2];
         sceneNodes[0].getNode(0).getRenderState().setTexture(baseTexture);

         // Binds textures to the sub-nodes of both tables, with the same flag and type filters
         // used when loading, so models[type] is loaded whenever it is read.
         for(int pass = 0; pass < 2; ++pass) {
            int[][] entries;
            if (pass == 0) {
               entries = this.primaryEntries;
            } else {
               entries = this.secondaryEntries;
            }

            for(int i = 0; i < entries.length; ++i) {
               int flags = entries[i][3];
               if (this.matchesVariant(flags) && this.matchesLevel(flags)) {
                  int type = this.resolveType(entries[i]);
                  if ((GameState.enableType23 || type != 23) && (!GameState.hideTypes4To6 || type != 4 && type != 6 && type != 5) && (!GameState.hideType12 || type != 12) && (!GameState.hideType26 || type != 26)) {
                     if (type != -1) {
                        GlTexture texture = this.models[type];
                        sceneNodes[entries[i][0]].getNode(entries[i][1]).getRenderState().setTexture(texture);
                     }
                     // The raw type, not the resolved one, selects lightmapped entries.
                     if (entries[i][2] == -3) {
                        GlTexture lightmapTexture = this.models[this.lightmap];
                        sceneNodes[entries[i][0]].getNode(entries[i][1]).getRenderState().setLightmap(lightmapTexture);
                     }

                     // Sub-node 38 gets the shadow texture, or the override texture in game mode
                     // 8, replacing any texture bound just above.
                     if (entries[i][1] == 38) {
                        GlTexture shadowTexture = GameState.gameMode == 8 && GameState.overrideTexture != null ? GameState.overrideTexture : this.models[this.shadow];
                        sceneNodes[entries[i][0]].getNode(entries[i][1]).getRenderState().setTexture(shadowTexture);
                     }

                     // At quality tier 1, raw types 26, 12, 23, 11 and 3 get a white default color
                     // and ambient gray 100.
                     if ((entries[i][2] == 26 || entries[i][2] == 12 || entries[i][2] == 23) && this.gfxq == 1) {
                        sceneNodes[entries[i][0]].getNode(entries[i][1]).getRenderState().setDefaultColor(255, 255, 255, 255);
                        sceneNodes[entries[i][0]].getNode(entries[i][1]).getRenderState().setAmbientGray(100, 100, 100);
                     }

                     if ((entries[i][2] == 11 || entries[i][2] == 3) && this.gfxq == 1) {
                        sceneNodes[entries[i][0]].getNode(entries[i][1]).getRenderState().setDefaultColor(255, 255, 255, 255);
                        sceneNodes[entries[i][0]].getNode(entries[i][1]).getRenderState().setAmbientGray(100, 100, 100);
                     }
                  }
               }
            }
         }
      }

   }

   public final void updatePrimary() {
      this.refreshNodes(this.primaryEntries);
      // Debug overlays are drawn after the primary entries.
      if (debugEnabled) {
         DebugRenderer.drawCubeToTarget();
         DebugRenderer.drawWireBoxes();
      }

   }

   final void updateSecondary() {
      this.refreshNodes(this.secondaryEntries);
      boolean overlayFlag = GameState.overlayFlag;
      if (this.overlay != null) {
         // The depth state is changed only around the hit pass, which runs only when loadResources
         // built an overlay.
         Graphics.setDepthState(false, true);
         ObjectPool.updateHits();
         Graphics.setDepthState(true, false);
      }

   }

   /** The developer switch: debug keys (DebugRenderer.handleDebugKeys) and wireframes. */
   public static boolean debugEnabled;
   /** The stadium the match built last. */
   private static Rng current;
   /** Time left of the camera shake in ms, and the focus offset it applies now. */
   private static int shakeTime;
   private static int shakeX;
   private static int shakeY;
   /**
    * Full shake length in ms; tick scales the jitter by the fraction of it left.
    */
   private static final int SHAKE_TIME = 300;
   /**
    * Largest focus offset, reached at the start of the shake.
    */
   private static final int SHAKE_RANGE = 20;

   public static Rng getInstance() {
      // Null until the first Rng is constructed.
      return current;
   }

   /**
    * Projects a world point through the active camera: screen x and y, and w in [3]. Returns the
    * camera's shared array.
    */
   public final float[] transform(float x, float y, float z) {
      return mainCamera.project(x, y, z);
   }

   /** Takes a camera moved from outside (the debug tuning keys): the culling bounds follow it. */
   public static void applyCamera() {
      updateVisibleBounds();
   }

   /** Starts the camera shake (a post or crossbar hit). */
   public static void shake() {
      shakeTime = SHAKE_TIME;
   }

   /**
    * Counts the shake down by delta ms. While it runs, the active camera's focus jitters around its
    * place by up to SHAKE_RANGE, shrinking with the time left, and is back in place when it ends.
    */
   public static void tick(int delta) {
      // No camera work while no shake runs.
      if (shakeTime <= 0) {
         return;
      }
      shakeTime = Math.max(0, shakeTime - delta);
      // The range shrinks linearly, e.g. 150 ms left gives 20 * 150 / 300 = 10; the last tick,
      // which reaches 0 ms, uses range 0.
      int range = SHAKE_RANGE * shakeTime / SHAKE_TIME;
      int dx = MathUtil.randomRange(-range, range);
      int dy = MathUtil.randomRange(-range, range);
      // The previous offset is taken out before the new one is added, so offsets never accumulate
      // on the focus.
      mainCamera.translateTo(mainCamera.getFocusX() - shakeX + dx, mainCamera.getFocusY() - shakeY + dy, mainCamera.getFocusZ());
      shakeX = dx;
      shakeY = dy;
   }

   /**
    * Set while the match clock is held for a replay of the stadium view: runs made meanwhile add
    * nothing to a player's distance.
    */
   public static boolean frozen;

   /** Sets the active camera's zoom, as GameState.zoomLevel / 130 gives it (1 is no zoom). */
   public final void setZoom(float zoom) {
      mainCamera.setZoom(zoom);
   }

   /** The world point under a screen point, on the plane the camera picks at. */
   public final float[] unproject(float screenX, float screenY) {
      return mainCamera.screenToWorld(screenX, screenY);
   }

   /** The active camera shows more than the base view, so small markers are left out. */
   public static boolean isZoomedOut() {
      return mainCamera.getZoom() < 1.0F;
   }
}
