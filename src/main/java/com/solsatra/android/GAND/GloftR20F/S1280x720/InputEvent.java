/*
 * Keeps touchable screen regions in three static layer lists, with a per-id flag in used so an id
 * can be registered only once until clearAll resets it. addRegion appends a rectangle to a layer
 * and returns its index, and getRegion reads it back. The bulk setters walk every layer to change
 * state, which draw turns into an outline color. contains hit-tests either an axis-aligned
 * rectangle (type 0) or a four-point outline (type 1). regions must hold three Vectors and used at
 * least 550 entries before addRegion or the setters run; only drawAll and clearAll check regions
 * for null.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

public final class InputEvent implements Hittable
{
  int state;
  private int x;
  private int y;
  private int width;
  private int height;
  int type;
  int extra;
  int tag;
  int id;
  /** The focus group the item belongs to (FocusState.activeGroup). */
  int group;
  /**
   * Corner coordinates for type 1 regions; contains and draw read indexes 0 to 3, so both arrays
   * need four entries.
   */
  private int[] xs;
  private int[] ys;
  /**
   * One Vector of InputEvent per layer, indexed 0 to 2.
   */
  public static Vector[] regions;
  /**
   * Indexed by region id; a nonzero entry means the id is already registered.
   */
  public static byte[] used;

  public InputEvent(int type, int id, int x, int y, int width, int height, int extra, int tag, int[] xs, int[] ys)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.type = type;
    this.extra = extra;
    this.tag = 0;
    this.id = id;
    this.xs = xs;
    this.ys = ys;
  }

  /**
   * Rejects an id that is already marked, then marks it and appends a new type 0 rectangle to the
   * layer. The return is the new element's index, so with two regions already in layer 1 the
   * result is 2; a layer of 3 or more returns -1.
   */
  public static int addRegion(int layer, int id, int tag, int x, int y, int w, int h, int extra, int[] xs, int[] ys) {
    if (used[id] > 0) {
      return -1;
    }

    used[id] = 1;

    if (layer >= 3) {
      return -1;
    }
    InputEvent r = new InputEvent(0, id, x, y, w, h, extra, 0, null, null);

    regions[layer].addElement(r);

    return regions[layer].size() - 1;
  }

  /**
   * Returns null for a layer of 3 or more or an index at or past the layer's size.
   */
  public static InputEvent getRegion(int layer, int index) {
    if (layer >= 3) {
      return null;
    }

    if (index < regions[layer].size()) {
      return (InputEvent)regions[layer].elementAt(index);
    }
    return null;
  }

  /**
   * Searches layers 0 to 2, each from its last element back, and changes only the first region
   * with the id: state 3 when isActive is true, otherwise 0. With no match it returns once the
   * layer reaches 3.
   */
  public static void setStateFor(int id, boolean isActive) {
    int layer = 0; do { if (layer >= 3) return;

      int i = regions[layer].size() - 1;

      while (i >= 0) {
        InputEvent currRegion = getRegion(layer, i);

        if (currRegion.id == id) {
          currRegion.state = (isActive ? 3 : 0);
          return;
        }
        i--;
      }
      layer++; } while (true);
  }

  public static void drawAll()
  {
    if (regions == null) {
      return;
    }

    // Layers draw in order 0 to 2, and within each layer from the last element to the first.
    for (int layer = 0; layer < 3; layer++) {
      InputEvent region = null;
      for (int index = regions[layer].size() - 1; index >= 0; index--) {
        region = getRegion(layer, index);
        region.draw();
      }
    }
  }

  public static void clearAll()
  {
    if (regions == null)
    {
      return;
    }
    // Empties layers 2 down to 0 by repeatedly removing the front element and unmarking its id.
    int layer = 2;

    while (layer >= 0)
    {
      while (regions[layer].size() > 0)
      {
        int regionsCount = regions[layer].size();

        if ((regionsCount <= 0) || (regionsCount <= 0))
        {
          break;
        }

        int id = getRegion(layer, 0).id;

        used[id] = 0;

        regions[layer].removeElementAt(0);
      }

      layer--;
    }

    // Afterwards ids 0 to 549 are all unmarked, including ids that were marked without a region
    // being added.
    for (int i = 0; i < 550; i++)
    {
      used[i] = 0;
    }
  }

  /**
   * A full-screen region on layer 0 with id 549, inset one pixel on each side: on a 1280x720
   * screen it sits at (1,1) with size 1278x718.
   */
  public static int addRegionDefault()
  {
    int scrW = GameState.screenWidth;
    int scrH = GameState.screenHeight;

    return addRegion(0, 549, 0, 1, 1, scrW - 2, scrH - 2, 53, null, null);
  }

  public static void highlightAll()
  {
    InputEvent region = null;
    for (int layer = 0; layer < 3; layer++)
      for (int index = regions[layer].size() - 1; index >= 0; index--) {
        region = getRegion(layer, index);
        region.state = 3;
      }
  }

  public static void clearHighlightAll()
  {
    InputEvent region = null;
    for (int layer = 0; layer < 3; layer++)
      for (int index = regions[layer].size() - 1; index >= 0; index--) {
        region = getRegion(layer, index);
        region.state = 0;
      }
  }

  /**
   * Replaces geometry without changing type, so xs and ys only matter if the region is already
   * type 1.
   */
  public final void setBounds(int x, int y, int w, int h, int[] xs, int[] ys)
  {
    this.x = x;
    this.y = y;
    this.width = w;
    this.height = h;
    this.xs = xs;
    this.ys = ys;
  }

  public final boolean contains(int x, int y) {
    if (this.type == 0) {
      // Includes all four edges: with x 10 and width 20, points at 10 and 30 both hit.
      return (x >= this.x) && (x <= this.x + this.width) && (y >= this.y) && (y <= this.y + this.height);
    }

    if (this.type == 1) {
      // even-odd crossing test against the four-point outline
      boolean inside = false;
      // j starts at the last corner so the first edge closes the outline from corner 3 back to 0.
      int j = 3;
      for (int i = 0; i < 4; j = i++) {
        // For each edge spanning y, the edge's x at that height is interpolated with integer
        // division, and a point left of it flips inside. With corners (0,0),(10,0),(10,10),(0,10)
        // and point (5,5), only the edge at x 10 flips, so the point is inside.
        if ((this.ys[i] > y) != (this.ys[j] > y)) {
          if (x < (this.xs[j] - this.xs[i]) * (y - this.ys[i]) / (this.ys[j] - this.ys[i]) + this.xs[i])
            inside = !inside;
        }
      }
      return inside;
    }
    // Types other than 0 and 1 never hit.
    return false;
  }

  /**
   * Makes the item idle again, as its scene starts drawing; a hidden item (state 3) stays hidden.
   */
  public final void invalidate() {
    if (this.state != 3) {
      this.state = 0;
    }
  }

  public final void draw() {
    int color = 0;
    // State 3 is grey, 0 green, 1 red and 2 blue; any other state stays 0, black.
    switch (this.state) {
    case 3:
      color = 8355711;
      break;
    case 0:
      color = 65280;
      break;
    case 1:
      color = 16711680;
      break;
    case 2:
      color = 255;
    }

    Graphics.setColorRGB(color);
    // Type 1 outlines its corners in order and labels the id at the first corner; other types draw
    // the rectangle and label its top-left corner. Labels need the first font to exist.
    if (1 == this.type)
    {
      Graphics.drawLine(this.xs[0], this.ys[0], this.xs[1], this.ys[1]);
      Graphics.drawLine(this.xs[1], this.ys[1], this.xs[2], this.ys[2]);
      Graphics.drawLine(this.xs[2], this.ys[2], this.xs[3], this.ys[3]);
      Graphics.drawLine(this.xs[3], this.ys[3], this.xs[0], this.ys[0]);

      if ((GameState.fonts != null) && (GameState.fonts[0] != null)) {
        WidgetUtil.drawLabelWithPadding(new StringBuffer().append("").append(this.id).toString(), this.xs[0] + 1, this.ys[0] + 1, 0, 5, 20);
      }
    }
    else
    {
      Graphics.drawRect(this.x, this.y, this.width, this.height);

      if ((GameState.fonts != null) && (GameState.fonts[0] != null))
        WidgetUtil.drawLabelWithPadding(new StringBuffer().append("").append(this.id).toString(), this.x + 1, this.y + 1, 0, 5, 20);
    }
  }

    // --- savedata (members its callers use)
    // While a list is dragged every item is greyed (state 3) so the drag presses no button; once
    // it rests the items are idle again. The tutorial greys all items and frees the one it points at.
    public static void startScroll() { highlightAll(); }
    public static void stopScroll() { clearHighlightAll(); }
    public static void onScrollActive() { highlightAll(); }
    public static void onScrollIdle() { clearHighlightAll(); }
    public static void holdScroll() { highlightAll(); }
    public static void releaseScroll() { clearHighlightAll(); }
    public static void lockScroll() { highlightAll(); }
    public static void unlockScroll() { clearHighlightAll(); }
    public static void beginLayout() { highlightAll(); }
    public static void endLayout() { clearHighlightAll(); }
    public static void reset() { highlightAll(); }
    public static void clearHighlights() { highlightAll(); }
    /**
     * These three forward to setStateFor, so true greys the region (state 3) and false makes it
     * idle.
     */
    public static void setEnabled(int id, boolean isActive) { setStateFor(id, isActive); }
    public static void setItemEnabled(int id, boolean isActive) { setStateFor(id, isActive); }
    public static void setHighlight(int id, boolean isActive) { setStateFor(id, isActive); }

    // --- screens-a (members its callers use)

    // --- screens-b (members its callers use)
    /** Every region back to its normal state (clearHighlightAll). */
    public static void clearFocus()
    {
      clearHighlightAll();
    }

    // --- screens-c (members its callers use)
    public static void lockInput() { lockScroll(); }
    public static void unlockInput() { unlockScroll(); }
}
