package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The menu item a touch took on the current scene, as the screens read it: its element id and its
 * touch state (1 pressed, 2 released). The screens read the same two values under several names,
 * so all of them are set together from the item and never change.
 */
final class TouchTarget
{
  /** The item's element id (InputEvent.id). */
  final int elementId;
  final int buttonId;
  final int target;
  /** The item's touch state (InputEvent.state) when the touch took it. */
  final int touchState;
  final int action;
  final int eventType;

  TouchTarget(InputEvent item)
  {
    this.elementId = item.id;
    this.buttonId = item.id;
    this.target = item.id;
    this.touchState = item.state;
    this.action = item.state;
    this.eventType = item.state;
  }
}
