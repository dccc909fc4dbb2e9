/*
 * Draws debug overlays for the battle view and lets debug keys tune the camera. handleDebugKeys
 * steps one of seven settings, chosen by cameraMode, through the private static fields and pushes
 * the result to the active camera; drawDebugText lists those same seven settings with the chosen
 * one highlighted. The draw methods turn world points, kept as whole units shifted left by 8, into
 * screen points with GameState.project. That call leaves its result in GameState.screenX, screenY
 * and screenZ, so each result is copied to locals before the next project call overwrites it, and
 * the points are then joined with Graphics.drawLine.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class DebugRenderer implements LayoutConstants, RangeTables
{
    /**
     * Camera X offset changed by mode 0 and passed to setPosition; handleDebugKeys keeps it within
     * plus or minus 70 times Constants.scale.
     */
    private static float moveX = 0.0F;
    /**
     * Camera Y offset changed by mode 1, with the same plus or minus 70 times Constants.scale
     * bound as moveX.
     */
    private static float moveY = 0.0F;
    /**
     * Multiplier for the look-at vector in mode 2; lowering never leaves it at or below zero,
     * while raising has no upper limit.
     */
    private static float nearScale = 1.0F;
    /**
     * Selected setting, 0 to 6: move X, move Y, near, target X, target Y, height, player scale, in
     * the same order drawDebugText lists them.
     */
    private static int cameraMode = 0;
    /**
     * Changed only by mode 6 here and kept from 1 to 95; it starts at the upper bound.
     */
    public static int playerScale = 95;

    /**
     * Shows the entity's curZ in whole units (shifted right by 8) at its targetX and targetY; for
     * example curZ 1280 shows as 5.
     */
    public static void drawLabel(MovingEntity paramMovingEntity)
    {
        Rng.drawLabel(0, new StringBuffer().append(paramMovingEntity.curZ >> 8).toString(), paramMovingEntity.targetX, paramMovingEntity.targetY, 5.0F, 33);
    }

    /**
     * Does nothing unless Rng.debugEnabled is set. Holding key 10 lowers the selected setting and
     * holding key 12 raises it, by one step per call. Because of the else-if chain, key 10 wins
     * when both are held, and the selection changes on a press of 8 or 14 only while neither is
     * held.
     */
    public static void handleDebugKeys()
    {
        if (Rng.debugEnabled)
        {
            // One step is 0.3 times Constants.scale, so with scale 2 each held update moves a
            // setting by 0.6.
            float step = 0.3F * Constants.scale;
            if (GameState.isHeld(10))
            {
                switch (cameraMode)
                {
                case 0:
                    moveX -= step;
                    // Lower clamp; with scale 1, moveX stops at -70.
                    if (moveX < Constants.scale * -70.0F)
                        moveX = Constants.scale * -70.0F;
                    break;
                case 1:
                    moveY -= step;
                    if (moveY < Constants.scale * -70.0F)
                        moveY = Constants.scale * -70.0F;
                    break;
                case 2:
                    nearScale -= 0.01F;
                    // A result at or below zero is put back to 0.01, so the look-at vector keeps
                    // its direction instead of collapsing to zero or flipping.
                    if (nearScale <= 0.0F)
                        nearScale = 0.01F;
                    // Both components scale together, so the look-at point slides along one fixed
                    // direction; with nearScale 1 and scale 1 it is (0, 35.7, 16.5).
                    Rng.getActiveCamera().setLookAt(0.0F, nearScale * 35.7F * Constants.scale, nearScale * 16.5F * Constants.scale);
                    break;
                case 3:
                {
                    // Steps from the focus the camera reports now, not from a stored value.
                    float targetX = Rng.getActiveCamera().getFocusX() - step;
                    Rng.getActiveCamera().setTargetX(targetX);
                    break;
                }
                case 4:
                {
                    float targetY = Rng.getActiveCamera().getFocusY() - step;
                    Rng.getActiveCamera().setTargetY(targetY);
                    break;
                }
                case 5:
                {
                    // Height and Z act as one dial. Lowering shrinks height until it would reach
                    // 1, then height stays at 1 and Z grows by step instead. For example, height
                    // 1.2 with step 0.3 gives 0.9, so height is set to 1 and Z rises by 0.3.
                    float height = Rng.getActiveCamera().getHeight() - step;
                    if (height > 1.0F)
                    {
                        Rng.getActiveCamera().setHeight(height);
                        // While height is above 1, Z is held at 0, so only one of the two is away
                        // from its floor at a time.
                        Rng.getActiveCamera().setZ(0.0F);
                        break;
                    }
                    Rng.getActiveCamera().setHeight(1.0F);
                    Rng.getActiveCamera().setZ(step + Rng.getActiveCamera().getZ());
                    break;
                }
                case 6:
                    // Pre-decrement, then floor: from 1 it drops to 0 and is set back to 1.
                    if (--playerScale <= 0)
                        playerScale = 1;
                    break;
                default:
                    break;
                }
                // Runs after every held-key step, whatever the mode, so moveX and moveY are
                // reapplied each time. Z keeps the value the camera already has, which this method
                // changes only in mode 5.
                Rng.getActiveCamera().setPosition(moveX, moveY, Rng.getActiveCamera().getZ());
                Rng.applyCamera();
            }
            else if (GameState.isHeld(12))
            {
                switch (cameraMode)
                {
                case 0:
                    moveX = step + moveX;
                    // Upper clamp, mirroring the lower one on the other key.
                    if (moveX > Constants.scale * 70.0F)
                        moveX = Constants.scale * 70.0F;
                    break;
                case 1:
                    moveY = step + moveY;
                    if (moveY > Constants.scale * 70.0F)
                        moveY = Constants.scale * 70.0F;
                    break;
                case 2:
                    // Raising has no cap, unlike lowering.
                    nearScale += 0.01F;
                    Rng.getActiveCamera().setLookAt(0.0F, nearScale * 35.7F * Constants.scale, nearScale * 16.5F * Constants.scale);
                    break;
                case 3:
                {
                    float targetX = step + Rng.getActiveCamera().getFocusX();
                    Rng.getActiveCamera().setTargetX(targetX);
                    break;
                }
                case 4:
                {
                    float targetY = step + Rng.getActiveCamera().getFocusY();
                    Rng.getActiveCamera().setTargetY(targetY);
                    break;
                }
                case 5:
                {
                    // Raising undoes lowering in reverse order: Z is used up first, and height
                    // grows only once Z minus step would be 1 or less.
                    float height = Rng.getActiveCamera().getHeight() + step;
                    float z = Rng.getActiveCamera().getZ() - step;
                    // For example, Z 0.4 with step 0.3 gives 0.1, which is not above 1, so Z is
                    // set to 0 and height rises by 0.3.
                    if (z > 1.0F)
                    {
                        Rng.getActiveCamera().setHeight(1.0F);
                        Rng.getActiveCamera().setZ(z);
                        break;
                    }
                    Rng.getActiveCamera().setHeight(height);
                    Rng.getActiveCamera().setZ(0.0F);
                    break;
                }
                case 6:
                    // Capped at 95, the starting value.
                    if (++playerScale > 95)
                        playerScale = 95;
                    break;
                default:
                    break;
                }
                Rng.getActiveCamera().setPosition(moveX, moveY, Rng.getActiveCamera().getZ());
                Rng.applyCamera();
            }
            else if (GameState.isPressed(8))
            {
                // Adding 7 before the modulo keeps the left operand non-negative, since Java's %
                // takes the sign of the left operand; from 0 this gives (0 - 1 + 7) % 7 = 6,
                // wrapping to the last setting.
                cameraMode = (cameraMode - 1 + 7) % 7;
            }
            else if (GameState.isPressed(14))
            {
                // From 6 this wraps to 0.
                cameraMode = (cameraMode + 1) % 7;
            }
        }
    }

    /**
     * Draws one row per setting at x 100 and y 100 + 30 × i, so row 6 sits at 280. The shared
     * font's palette is set before every row, 1 for the selected setting and 0 otherwise, and
     * stays at the value used for the last row.
     */
    public static void drawDebugText()
    {
        for (int i = 0; i < 7; i++)
        {
            if (i == cameraMode)
                GameState.labelFonts[0].setCurrentPalette(1);
            else
                GameState.labelFonts[0].setCurrentPalette(0);
            // Each index from 0 to 6 matches exactly one of the checks below, so the empty default
            // is never drawn.
            String str = "";
            if (i == 0)
                str = new StringBuffer("move x:").append(moveX).toString();
            if (i == 1)
                str = new StringBuffer("move y:").append(moveY).toString();
            if (i == 2)
                str = new StringBuffer("near :").append(nearScale).toString();
            if (i == 3)
                str = new StringBuffer("Target x:").append(Rng.getActiveCamera().getFocusX() - Rng.getActiveCamera().getOffsetX()).toString();
            if (i == 4)
                str = new StringBuffer("Target y:").append(Rng.getActiveCamera().getFocusY() - Rng.getActiveCamera().getOffsetY()).toString();
            if (i == 5)
                str = new StringBuffer("Target h:").append(Rng.getActiveCamera().getHeight()).toString();
            if (i == 6)
                str = new StringBuffer("palyer scale:").append(playerScale).toString();
            GameState.labelFonts[0].drawString(str, 100.0F, i * 30 + 100, 0);
        }
    }

    /**
     * Outlines four rectangles on the plane at height 256, one whole unit after the shift by 8,
     * the last in a second colour. The sq and sq2 rectangles are drawn twice, the second time with
     * every projected screen X negated, which mirrors them across screen x 0. The fixed rectangle
     * and the cross rectangle are drawn once.
     */
    public static void drawWireBoxes()
    {
        Graphics.setColorRGB(255);
        // Corners are taken in the order (X1,Y1), (X1,Y2), (X2,Y2), (X2,Y1), so the four lines
        // that follow walk the outline and close it with the 0–3 edge.
        GameState.project(GameState.sqX1 << 8, GameState.sqY1 << 8, 256);
        int x0 = GameState.screenX;
        int y0 = GameState.screenY;
        int z0 = GameState.screenZ;
        GameState.project(GameState.sqX1 << 8, GameState.sqY2 << 8, 256);
        int x1 = GameState.screenX;
        int y1 = GameState.screenY;
        int z1 = GameState.screenZ;
        GameState.project(GameState.sqX2 << 8, GameState.sqY2 << 8, 256);
        int x2 = GameState.screenX;
        int y2 = GameState.screenY;
        int z2 = GameState.screenZ;
        GameState.project(GameState.sqX2 << 8, GameState.sqY1 << 8, 256);
        int x3 = GameState.screenX;
        int y3 = GameState.screenY;
        int z3 = GameState.screenZ;
        Graphics.drawLine(x0, y0, z0, x1, y1, z1);
        Graphics.drawLine(x1, y1, z1, x2, y2, z2);
        Graphics.drawLine(x2, y2, z2, x3, y3, z3);
        Graphics.drawLine(x0, y0, z0, x3, y3, z3);
        // Same outline with screen X negated; Y and Z stay as projected.
        Graphics.drawLine(-x0, y0, z0, -x1, y1, z1);
        Graphics.drawLine(-x1, y1, z1, -x2, y2, z2);
        Graphics.drawLine(-x2, y2, z2, -x3, y3, z3);
        Graphics.drawLine(-x0, y0, z0, -x3, y3, z3);
        GameState.project(GameState.sq2X1 << 8, GameState.sq2Y1 << 8, 256);
        int x4 = GameState.screenX;
        int y4 = GameState.screenY;
        int z4 = GameState.screenZ;
        GameState.project(GameState.sq2X1 << 8, GameState.sq2Y2 << 8, 256);
        int x5 = GameState.screenX;
        int y5 = GameState.screenY;
        int z5 = GameState.screenZ;
        GameState.project(GameState.sq2X2 << 8, GameState.sq2Y2 << 8, 256);
        int x6 = GameState.screenX;
        int y6 = GameState.screenY;
        int z6 = GameState.screenZ;
        GameState.project(GameState.sq2X2 << 8, GameState.sq2Y1 << 8, 256);
        int x7 = GameState.screenX;
        int y7 = GameState.screenY;
        int z7 = GameState.screenZ;
        Graphics.drawLine(x4, y4, z4, x5, y5, z5);
        Graphics.drawLine(x5, y5, z5, x6, y6, z6);
        Graphics.drawLine(x6, y6, z6, x7, y7, z7);
        Graphics.drawLine(x4, y4, z4, x7, y7, z7);
        Graphics.drawLine(-x4, y4, z4, -x5, y5, z5);
        Graphics.drawLine(-x5, y5, z5, -x6, y6, z6);
        Graphics.drawLine(-x6, y6, z6, -x7, y7, z7);
        Graphics.drawLine(-x4, y4, z4, -x7, y7, z7);
        // Fixed rectangle given directly in shifted units and symmetric about the origin on both X
        // and Y, so it needs no mirror pass.
        GameState.project(135168, 86272, 256);
        int x8 = GameState.screenX;
        int y8 = GameState.screenY;
        int z8 = GameState.screenZ;
        GameState.project(135168, -86272, 256);
        int x9 = GameState.screenX;
        int y9 = GameState.screenY;
        int z9 = GameState.screenZ;
        GameState.project(-135168, -86272, 256);
        int x10 = GameState.screenX;
        int y10 = GameState.screenY;
        int z10 = GameState.screenZ;
        GameState.project(-135168, 86272, 256);
        int x11 = GameState.screenX;
        int y11 = GameState.screenY;
        int z11 = GameState.screenZ;
        Graphics.drawLine(x8, y8, z8, x9, y9, z9);
        Graphics.drawLine(x9, y9, z9, x10, y10, z10);
        Graphics.drawLine(x10, y10, z10, x11, y11, z11);
        Graphics.drawLine(x8, y8, z8, x11, y11, z11);
        Graphics.setColorRGB(16711680);
        // Cross corners are taken as (X1,Y1), (X2,Y1), (X2,Y2), (X1,Y2), a different order from
        // sq, but the lines still trace the outline and close it with 12–15.
        GameState.project(GameState.crossX1 << 8, GameState.crossY1 << 8, 256);
        int x12 = GameState.screenX;
        int y12 = GameState.screenY;
        int z12 = GameState.screenZ;
        GameState.project(GameState.crossX2 << 8, GameState.crossY1 << 8, 256);
        int x13 = GameState.screenX;
        int y13 = GameState.screenY;
        int z13 = GameState.screenZ;
        GameState.project(GameState.crossX2 << 8, GameState.crossY2 << 8, 256);
        int x14 = GameState.screenX;
        int y14 = GameState.screenY;
        int z14 = GameState.screenZ;
        GameState.project(GameState.crossX1 << 8, GameState.crossY2 << 8, 256);
        int x15 = GameState.screenX;
        int y15 = GameState.screenY;
        int z15 = GameState.screenZ;
        Graphics.drawLine(x12, y12, z12, x13, y13, z13);
        Graphics.drawLine(x13, y13, z13, x14, y14, z14);
        Graphics.drawLine(x14, y14, z14, x15, y15, z15);
        Graphics.drawLine(x12, y12, z12, x15, y15, z15);
    }

    /**
     * Draws a wire box from boxX1 to boxX2 and from boxY2 to boxY3, spanning height 0 up to boxH.
     * It then draws the same box mirrored to negative X, and finally three lines tying one face of
     * the box to the player. All box bounds are whole units shifted left by 8 before projection.
     */
    public static void drawCubeToTarget()
    {
        Graphics.setColorRGB(255);
        // Corners come in ground and top pairs per footprint corner: 1 and 0 at (X1,Y2), 2 and 3
        // at (X1,Y3), 4 and 5 at (X2,Y3), 6 and 7 at (X2,Y2).
        GameState.project(GameState.boxX1 << 8, GameState.boxY2 << 8, GameState.boxH << 8);
        int x0 = GameState.screenX;
        int y0 = GameState.screenY;
        int z0 = GameState.screenZ;
        GameState.project(GameState.boxX1 << 8, GameState.boxY2 << 8, 0);
        int x1 = GameState.screenX;
        int y1 = GameState.screenY;
        int z1 = GameState.screenZ;
        GameState.project(GameState.boxX1 << 8, GameState.boxY3 << 8, 0);
        int x2 = GameState.screenX;
        int y2 = GameState.screenY;
        int z2 = GameState.screenZ;
        GameState.project(GameState.boxX1 << 8, GameState.boxY3 << 8, GameState.boxH << 8);
        int x3 = GameState.screenX;
        int y3 = GameState.screenY;
        int z3 = GameState.screenZ;
        GameState.project(GameState.boxX2 << 8, GameState.boxY3 << 8, 0);
        int x4 = GameState.screenX;
        int y4 = GameState.screenY;
        int z4 = GameState.screenZ;
        GameState.project(GameState.boxX2 << 8, GameState.boxY3 << 8, GameState.boxH << 8);
        int x5 = GameState.screenX;
        int y5 = GameState.screenY;
        int z5 = GameState.screenZ;
        GameState.project(GameState.boxX2 << 8, GameState.boxY2 << 8, 0);
        int x6 = GameState.screenX;
        int y6 = GameState.screenY;
        int z6 = GameState.screenZ;
        GameState.project(GameState.boxX2 << 8, GameState.boxY2 << 8, GameState.boxH << 8);
        int x7 = GameState.screenX;
        int y7 = GameState.screenY;
        int z7 = GameState.screenZ;
        Graphics.drawLine(x1, y1, z1, x2, y2, z2);
        Graphics.drawLine(x0, y0, z0, x3, y3, z3);
        Graphics.drawLine(x0, y0, z0, x7, y7, z7);
        Graphics.drawLine(x1, y1, z1, x2, y2, z2);
        Graphics.drawLine(x1, y1, z1, x6, y6, z6);
        Graphics.drawLine(x2, y2, z2, x3, y3, z3);
        Graphics.drawLine(x2, y2, z2, x4, y4, z4);
        Graphics.drawLine(x3, y3, z3, x5, y5, z5);
        Graphics.drawLine(x4, y4, z4, x5, y5, z5);
        Graphics.drawLine(x4, y4, z4, x6, y6, z6);
        Graphics.drawLine(x5, y5, z5, x7, y7, z7);
        Graphics.drawLine(x6, y6, z6, x7, y7, z7);
        // Unary minus binds tighter than <<, so this is (-boxX1) << 8, which equals -(boxX1 << 8)
        // because a left shift multiplies a negative int by 256 while it stays in range.
        GameState.project(-GameState.boxX1 << 8, GameState.boxY2 << 8, GameState.boxH << 8);
        int x8 = GameState.screenX;
        int y8 = GameState.screenY;
        int z8 = GameState.screenZ;
        GameState.project(-GameState.boxX1 << 8, GameState.boxY2 << 8, 0);
        int x9 = GameState.screenX;
        int y9 = GameState.screenY;
        int z9 = GameState.screenZ;
        GameState.project(-GameState.boxX1 << 8, GameState.boxY3 << 8, 0);
        int x10 = GameState.screenX;
        int y10 = GameState.screenY;
        int z10 = GameState.screenZ;
        GameState.project(-GameState.boxX1 << 8, GameState.boxY3 << 8, GameState.boxH << 8);
        int x11 = GameState.screenX;
        int y11 = GameState.screenY;
        int z11 = GameState.screenZ;
        GameState.project(-GameState.boxX2 << 8, GameState.boxY3 << 8, 0);
        int x12 = GameState.screenX;
        int y12 = GameState.screenY;
        int z12 = GameState.screenZ;
        GameState.project(-GameState.boxX2 << 8, GameState.boxY3 << 8, GameState.boxH << 8);
        int x13 = GameState.screenX;
        int y13 = GameState.screenY;
        int z13 = GameState.screenZ;
        GameState.project(-GameState.boxX2 << 8, GameState.boxY2 << 8, 0);
        int x14 = GameState.screenX;
        int y14 = GameState.screenY;
        int z14 = GameState.screenZ;
        GameState.project(-GameState.boxX2 << 8, GameState.boxY2 << 8, GameState.boxH << 8);
        int x15 = GameState.screenX;
        int y15 = GameState.screenY;
        int z15 = GameState.screenZ;
        // The mirrored box uses the same corner layout with indices raised by 8, and its twelve
        // lines cover four ground edges, four top edges and four verticals.
        Graphics.drawLine(x8, y8, z8, x9, y9, z9);
        Graphics.drawLine(x8, y8, z8, x11, y11, z11);
        Graphics.drawLine(x8, y8, z8, x15, y15, z15);
        Graphics.drawLine(x9, y9, z9, x10, y10, z10);
        Graphics.drawLine(x9, y9, z9, x14, y14, z14);
        Graphics.drawLine(x10, y10, z10, x11, y11, z11);
        Graphics.drawLine(x10, y10, z10, x12, y12, z12);
        Graphics.drawLine(x11, y11, z11, x13, y13, z13);
        Graphics.drawLine(x12, y12, z12, x13, y13, z13);
        Graphics.drawLine(x12, y12, z12, x14, y14, z14);
        Graphics.drawLine(x13, y13, z13, x15, y15, z15);
        Graphics.drawLine(x14, y14, z14, x15, y15, z15);
        // lines go from the box side facing the player to the player
        int sideX;
        // A positive player X picks the boxX1 face; otherwise, X 0 included, it picks the mirrored
        // -boxX1 face.
        if (MovingEntity.playerEntity.curX > 0)
            sideX = GameState.boxX1 << 8;
        else
            sideX = -GameState.boxX1 << 8;
        // Three ground points on that face's X: at Y 0, at boxY2 and at boxY3.
        GameState.project(sideX, 0, 0);
        int x16 = GameState.screenX;
        int y16 = GameState.screenY;
        int z16 = GameState.screenZ;
        GameState.project(sideX, GameState.boxY2 << 8, 0);
        int x17 = GameState.screenX;
        int y17 = GameState.screenY;
        int z17 = GameState.screenZ;
        GameState.project(sideX, GameState.boxY3 << 8, 0);
        int x18 = GameState.screenX;
        int y18 = GameState.screenY;
        int z18 = GameState.screenZ;
        // The player's projection is left in GameState.screenX, screenY and screenZ and used
        // directly as the end of all three lines.
        GameState.project(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, MovingEntity.playerEntity.curZ);
        Graphics.drawLine(x16, y16, z16, GameState.screenX, GameState.screenY, GameState.screenZ);
        Graphics.drawLine(x17, y17, z17, GameState.screenX, GameState.screenY, GameState.screenZ);
        Graphics.drawLine(x18, y18, z18, GameState.screenX, GameState.screenY, GameState.screenZ);
    }

    /**
     * Visits slots 10 down to 1 of Level.leftSide, so slot 0 is skipped and units needs at least
     * 11 entries. For each unit with a target it draws up to five stored path segments and a name
     * label. pathNodes is read as a ring of five segments of four ints each (x1, y1, x2, y2),
     * walked backwards from moveCounter - 1.
     */
    public static void drawEntityTrails()
    {
        for (int i = 10; i > 0; i--)
        {
            BattleUnit localBattleUnit = Level.leftSide.units[i];
            if ((localBattleUnit != null) && (localBattleUnit.hasTarget))
            {
                int j = localBattleUnit.moveCounter - 1;
                int drawn = 0;
                for (; j >= 0; j--)
                {
                    // % binds tighter than <<, so the base is (j % 5) × 4. For moveCounter 7 the
                    // loop visits j 6, 5, 4, 3, 2, which are ring slots 1, 0, 4, 3, 2 at offsets
                    // 4, 0, 16, 12, 8.
                    int x1 = localBattleUnit.pathNodes[j % 5 << 2];
                    int y1 = localBattleUnit.pathNodes[(j % 5 << 2) + 1];
                    int x2 = localBattleUnit.pathNodes[(j % 5 << 2) + 2];
                    int y2 = localBattleUnit.pathNodes[(j % 5 << 2) + 3];
                    // The colour depends on the ring slot, not on how old the segment is, so a
                    // slot keeps its colour as newer segments are written.
                    Graphics.setColorRGB(CheatMenuText.colorTable[j % 5]);
                    // The four-argument drawLine takes the stored values as they are, with no
                    // projection.
                    Graphics.drawLine(x1, y1, x2, y2);
                    // Stops after five segments; with moveCounter 0 the loop body never runs.
                    if (++drawn >= 5)
                        break;
                }
                if (localBattleUnit.ownSide != null)
                {
                    // Palette 0 for the home side and 3 otherwise; canTurn then overrides either
                    // one with 2.
                    GameState.labelFonts[0].setCurrentPalette(localBattleUnit.ownSide.isHome ? 0 : 3);
                    if (localBattleUnit.canTurn)
                        GameState.labelFonts[0].setCurrentPalette(2);
                    // The label text is the side's name entry for this slot, a comma, then the
                    // slot number; a slot 4 unit reads as its name followed by ,4.
                    Rng.drawLabel(0, new StringBuffer().append(GameState.labelNames[localBattleUnit.ownSide.isHome ? 0 : 1][localBattleUnit.slot]).append(",").append(localBattleUnit.slot).toString(), localBattleUnit.targetX, localBattleUnit.targetY, Constants.labelScale, 33);
                }
            }
        }
    }

    /**
     * Draws the stored navigation path with ticks, then a ground line from path point 1 to point
     * 40 and a diagonal through the aimTarget of currentSide2's opponent. It also draws a line
     * from that target to where the diagonal meets the 1–40 line, and a line at X =
     * BattleUnit.frameIndex. pathX, pathY and pathZ are read in step, and indices 1 and 40 are
     * read without a bound check, so the arrays need at least 41 entries.
     */
    public static void drawNavigationPath()
    {
        Graphics.setColorRGB(16711680);
        int i = 0;
        // The previous point starts at (0,0,0), so a first point that projects exactly there ends
        // the walk before anything is drawn.
        int prevZ = 0;
        int prevY = 0;
        int prevX = 0;
        while (i < MovingEntity.pathX.length)
        {
            GameState.project(MovingEntity.pathX[i], MovingEntity.pathY[i], MovingEntity.pathZ[i]);
            int x = GameState.screenX;
            int y = GameState.screenY;
            int z = GameState.screenZ;
            // The walk stops at the first point whose projection equals the previous one, and
            // every point after it is skipped.
            if ((x == prevX) && (y == prevY) && (z == prevZ))
                break;
            // A point equal to BattleUnit's aim target in all three coordinates gets one colour,
            // and every other point gets another.
            if ((BattleUnit.aimTargetX == MovingEntity.pathX[i]) && (BattleUnit.aimTargetY == MovingEntity.pathY[i]) && (BattleUnit.aimTargetZ == MovingEntity.pathZ[i]))
                Graphics.setColorRGB(16711680);
            else
                Graphics.setColorRGB(65280);
            // Every fifth point (0, 5, 10 and so on) gets a tick from z up to z + 4; the others
            // get a shorter one centred on z, from z - 2 to z + 2.
            if (i % 5 == 0)
                Graphics.drawLine(x, y, z, x, y, z + 4);
            else
                Graphics.drawLine(x, y, z - 2, x, y, z + 2);
            // Point 0 has no predecessor, so joining segments start at point 1.
            if (i != 0)
                Graphics.drawLine(x, y, z, prevX, prevY, prevZ);
            i++;
            prevZ = z;
            prevY = y;
            prevX = x;
        }
        Graphics.setColorRGB(16776960);
        // Path points 1 and 40, taken at height 0, form the reference line that is tested against
        // the diagonal below.
        GameState.project(MovingEntity.pathX[1], MovingEntity.pathY[1], 0);
        int startX = GameState.screenX;
        int startY = GameState.screenY;
        int startZ = GameState.screenZ;
        GameState.project(MovingEntity.pathX[40], MovingEntity.pathY[40], 0);
        int endX = GameState.screenX;
        int endY = GameState.screenY;
        int endZ = GameState.screenZ;
        Graphics.setColorRGB(16711680);
        Graphics.drawLine(startX, startY, startZ, endX, endY, endZ);
        int heroX = Level.currentSide2.opponent.aimTarget.curX;
        int heroY = Level.currentSide2.opponent.aimTarget.curY;
        // Facing 5 or 1 gives a diagonal running from (+,+) to (−,−); any other facing gives one
        // from (−,+) to (+,−). Each end is 25600 from the target on both axes, which is 100 << 8
        // and so matches the ±100 whole units passed to segmentIntersect.
        if ((Level.currentSide2.opponent.aimTarget.facing2 == 5) || (Level.currentSide2.opponent.aimTarget.facing2 == 1))
        {
            GameState.project(heroX + 25600, heroY + 25600, 0);
            int x1 = GameState.screenX;
            int y1 = GameState.screenY;
            int z1 = GameState.screenZ;
            GameState.project(heroX - 25600, heroY - 25600, 0);
            Graphics.drawLine(x1, y1, z1, GameState.screenX, GameState.screenY, GameState.screenZ);
        }
        else
        {
            GameState.project(heroX - 25600, heroY + 25600, 0);
            int x1 = GameState.screenX;
            int y1 = GameState.screenY;
            int z1 = GameState.screenZ;
            GameState.project(heroX + 25600, heroY - 25600, 0);
            Graphics.drawLine(x1, y1, z1, GameState.screenX, GameState.screenY, GameState.screenZ);
        }
        // segmentIntersect works in whole units, so every coordinate is shifted right by 8. Its result is
        // read back through getIntersectX and getIntersectY below.
        if ((Level.currentSide2.opponent.aimTarget.facing2 != 5) && (Level.currentSide2.opponent.aimTarget.facing2 != 1))
            MathUtil.segmentIntersect(MovingEntity.pathX[1] >> 8, MovingEntity.pathY[1] >> 8, MovingEntity.pathX[40] >> 8, MovingEntity.pathY[40] >> 8, (heroX >> 8) - 100, (heroY >> 8) + 100, (heroX >> 8) + 100, (heroY >> 8) - 100);
        else
            MathUtil.segmentIntersect(MovingEntity.pathX[1] >> 8, MovingEntity.pathY[1] >> 8, MovingEntity.pathX[40] >> 8, MovingEntity.pathY[40] >> 8, (heroX >> 8) + 100, (heroY >> 8) + 100, (heroX >> 8) - 100, (heroY >> 8) - 100);
        // Draws from the intersection, shifted back left by 8, to the target. Because the
        // intersection was found on truncated whole units, the drawn point is only as precise as
        // one whole unit.
        GameState.project(heroX, heroY, 0);
        int x2 = GameState.screenX;
        int y2 = GameState.screenY;
        int z2 = GameState.screenZ;
        GameState.project(MathUtil.getIntersectX() << 8, MathUtil.getIntersectY() << 8, 0);
        Graphics.drawLine(GameState.screenX, GameState.screenY, GameState.screenZ, x2, y2, z2);
        // A line across Y at X = BattleUnit.frameIndex, used as a shifted coordinate, spanning the
        // same Y extent as the fixed rectangle in drawWireBoxes.
        GameState.project(BattleUnit.frameIndex, 86272, 0);
        int x3 = GameState.screenX;
        int y3 = GameState.screenY;
        int z3 = GameState.screenZ;
        GameState.project(BattleUnit.frameIndex, -86272, 0);
        int x4 = GameState.screenX;
        int y4 = GameState.screenY;
        int z4 = GameState.screenZ;
        Graphics.setColorRGB(65280);
        Graphics.drawLine(x3, y3, z3, x4, y4, z4);
    }

    /**
     * Labels every unit of every side with its burnTicks and poisonTicks, separated by three
     * spaces, for example "12   0". Each slot is dereferenced without a null check, so every entry
     * of every units array must hold a unit.
     */
    public static void drawNodeGrid()
    {
        for (int i = 0; i < Level.sides.length; i++)
            for (int j = 0; j < Level.sides[i].units.length; j++)
            {
                BattleUnit localBattleUnit = Level.sides[i].units[j];
                GameState.drawUnitLabel(localBattleUnit, false, new StringBuffer().append(localBattleUnit.burnTicks).append("   ").append(localBattleUnit.poisonTicks).toString());
            }
    }

    /**
     * Labels one unit with its facing, action code, animation id, position and distance to the
     * player, then draws its aim line and a marked quad. The text reads like "dir:3 7/12 40,-20
     * DTB:55", with the position and distance shifted right by 8 to whole units.
     */
    public static void drawEntityDebug(BattleUnit paramBattleUnit)
    {
        // The distance uses only the X and Y differences, so height is ignored.
        int distance = GameState.distance(MovingEntity.playerEntity.curX - paramBattleUnit.curX, MovingEntity.playerEntity.curY - paramBattleUnit.curY);
        Rng.drawLabel(0, new StringBuffer("dir:").append(paramBattleUnit.facing2).append(" ").append(paramBattleUnit.actionCode2).append("/").append(paramBattleUnit.animId).append(" ").append(paramBattleUnit.curX >> 8).append(",").append(paramBattleUnit.curY >> 8).append(" DTB:").append(distance >> 8).toString(), paramBattleUnit.targetX, paramBattleUnit.targetY, Constants.labelScale, 33);
        // Only units with positive X get the aim line; a unit at X 0 or below gets none.
        if (paramBattleUnit.curX > 0)
        {
            GameState.project(paramBattleUnit.curX, paramBattleUnit.curY, paramBattleUnit.curZ);
            int unitX = GameState.screenX;
            int unitY = GameState.screenY;
            int unitZ = GameState.screenZ;
            GameState.project(BattleUnit.aimTargetX, BattleUnit.aimTargetY, BattleUnit.aimTargetZ);
            int aimX = GameState.screenX;
            int aimY = GameState.screenY;
            int aimZ = GameState.screenZ;
            Graphics.setColorRGB(16711680);
            Graphics.drawLine(aimX, aimY, aimZ, unitX, unitY, unitZ);
        }
        int cornerX0;
        int cornerY0;
        int cornerX1;
        int cornerY1;
        int cornerX2;
        int cornerY2;
        int cornerX3;
        int cornerY3;
        // For facings other than 0 and 4, the quad lies in the plane X = speedSetting and spans
        // left to right in Y. For 0 and 4 it lies in Y = speedSetting and spans left to right in
        // X. In both cases corners 0 and 3 take left and corners 1 and 2 take right.
        if ((paramBattleUnit.facing2 != 0) && (paramBattleUnit.facing2 != 4))
        {
            int speed = MovingEntity.speedSetting;
            int left = MovingEntity.left;
            int right = MovingEntity.right;
            cornerX0 = speed;
            cornerY0 = left;
            cornerX1 = speed;
            cornerY1 = right;
            cornerX2 = speed;
            cornerY2 = right;
            cornerX3 = speed;
            cornerY3 = left;
        }
        else
        {
            int speed = MovingEntity.speedSetting;
            int left = MovingEntity.left;
            int right = MovingEntity.right;
            cornerX0 = left;
            cornerY0 = speed;
            cornerX1 = right;
            cornerY1 = speed;
            cornerX2 = right;
            cornerY2 = speed;
            cornerX3 = left;
            cornerY3 = speed;
        }
        int bottom = MovingEntity.bottom;
        int top = MovingEntity.top;
        Graphics.setColorRGB(255);
        GameState.project(cornerX0, cornerY0, top);
        // Each corner gets a 5 by 5 marker at its projected point, drawn before the point is
        // copied for the edge lines.
        Rng.drawMarker(GameState.screenX, GameState.screenY, GameState.screenZ, 5, 5);
        int x0 = GameState.screenX;
        int y0 = GameState.screenY;
        int z0 = GameState.screenZ;
        GameState.project(cornerX1, cornerY1, top);
        Rng.drawMarker(GameState.screenX, GameState.screenY, GameState.screenZ, 5, 5);
        int x1 = GameState.screenX;
        int y1 = GameState.screenY;
        int z1 = GameState.screenZ;
        GameState.project(cornerX2, cornerY2, bottom);
        Rng.drawMarker(GameState.screenX, GameState.screenY, GameState.screenZ, 5, 5);
        int x2 = GameState.screenX;
        int y2 = GameState.screenY;
        int z2 = GameState.screenZ;
        GameState.project(cornerX3, cornerY3, bottom);
        Rng.drawMarker(GameState.screenX, GameState.screenY, GameState.screenZ, 5, 5);
        int x3 = GameState.screenX;
        int y3 = GameState.screenY;
        int z3 = GameState.screenZ;
        Graphics.drawLine(x0, y0, z0, x1, y1, z1);
        Graphics.drawLine(x1, y1, z1, x2, y2, z2);
        Graphics.drawLine(x0, y0, z0, x3, y3, z3);
        Graphics.drawLine(x2, y2, z2, x3, y3, z3);
    }
}
