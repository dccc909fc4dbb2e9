/*
 * Tracks touch input in static state. The event callbacks only record coordinates and set pending
 * flags for currentPointer; update(), called once per frame, applies those flags, so queries see
 * the state as of the last update(). update() first runs reset(false), which demotes the previous
 * frame's one-frame states (pushed or dragged become down, released becomes idle), and then
 * applies pending flags in the order dragged, pushed, released. GameConfig.hudScale serves as the
 * pointer count: above 1, per-pointer arrays are used, otherwise only the single state, x and y.
 * init() must run first so those arrays exist.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class PointerInput {

    // ── touch states ──────────────────────────────────────────────────────────
    private static final int STATE_IDLE     = 0;
    private static final int STATE_PUSHED   = 1;
    private static final int STATE_RELEASED = 2;
    private static final int STATE_DRAGGED  = 3;
    private static final int STATE_DOWN     = 4;

    /**
     * State of the primary pointer; in multi-pointer mode it mirrors
     * pointerStates[primaryPointer].
     */
    private static int state;
    private static int x;
    private static int y;
    private static int lastX;
    private static int lastY;
    /**
     * Pending flags for the primary pointer (or the only pointer), set by the event callbacks and
     * consumed by update().
     */
    private static boolean pushedPending;
    private static boolean releasedPending;
    private static boolean draggedPending;
    /**
     * Pointer id that the next pointerPressed, pointerDragged or pointerReleased call applies to;
     * set by setCurrentPointer().
     */
    private static int currentPointer;
    private static int[]     pointerX;
    private static int[]     pointerY;
    /**
     * reset() copies snapX/snapY here before update() refreshes them, so prev holds the previous
     * frame's snapshot and snap holds the current one.
     */
    private static int[]     prevX;
    private static int[]     prevY;
    private static int[]     pointerStates;
    private static int[]     snapX;
    private static int[]     snapY;
    private static boolean[] pushedFlags;
    private static boolean[] releasedFlags;
    private static boolean[] draggedFlags;

    public static boolean multiTouchEnabled = false;
    /**
     * 0 normally; becomes 1 only through setCurrentPointer() with multi-touch on.
     */
    private static int primaryPointer = 0;

    // ── PointerInput_Init ─────────────────────────────────────────────────────
    public static final void init() {
        // The arrays are allocated once, with presence tested through pushedFlags, and sized
        // hudScale; later calls only reset the states to idle. With hudScale 1 or less, no arrays
        // are created.
        state = STATE_IDLE;
        if (GameConfig.hudScale <= 1) return;
        if (pushedFlags == null) {
            pointerX        = new int[GameConfig.hudScale];
            pointerY        = new int[GameConfig.hudScale];
            prevX           = new int[GameConfig.hudScale];
            prevY           = new int[GameConfig.hudScale];
            snapX           = new int[GameConfig.hudScale];
            snapY           = new int[GameConfig.hudScale];
            pointerStates   = new int[GameConfig.hudScale];
            pushedFlags     = new boolean[GameConfig.hudScale];
            releasedFlags   = new boolean[GameConfig.hudScale];
            draggedFlags    = new boolean[GameConfig.hudScale];
        }
        for (int i = 0; i < GameConfig.hudScale; i++)
            pointerStates[i] = STATE_IDLE;
    }

    // ── PointerInput_Reset ────────────────────────────────────────────────────
    public static final void reset(boolean clearFlags) {
        // Demotes one-frame states. With clearFlags, coordinates become -1 and a release is
        // forced, so a pointer that was held becomes released on the next update() and idle on the
        // one after.
        switch (state) {
            case STATE_PUSHED:
            case STATE_DRAGGED:
                switchState(primaryPointer, STATE_DOWN); break;
            case STATE_RELEASED:
                switchState(primaryPointer, STATE_IDLE); break;
        }
        if (clearFlags) {
            x = -1; y = -1;
            if (pointerX != null) {
                for (int i = 0; i < pointerX.length; i++) {
                    pointerX[i] = -1;
                    pointerY[i] = -1;
                }
            }
            pushedPending   = false;
            draggedPending  = false;
            releasedPending = true;
        }
        // Per-pointer demotion runs only when the multi-pointer arrays exist.
        if (GameConfig.hudScale <= 1 || pointerStates == null) return;
        for (int i = 0; i < GameConfig.hudScale; i++) {
            switch (pointerStates[i]) {
                case STATE_PUSHED:
                case STATE_DRAGGED:
                    switchState(i, STATE_DOWN); break;
                case STATE_RELEASED:
                    switchState(i, STATE_IDLE); break;
            }
            prevX[i] = snapX[i];
            prevY[i] = snapY[i];
            if (clearFlags) {
                pushedFlags[i]   = false;
                draggedFlags[i]  = false;
                releasedFlags[i] = true;
            }
        }
    }

    // ── PointerInput_Update ───────────────────────────────────────────────────
    public static final void update() {

        // Demoting first makes pushed, dragged and released last exactly one update().
        reset(false);

        if (draggedPending)  { switchState(primaryPointer, STATE_DRAGGED);  draggedPending  = false; }
        if (pushedPending)   { switchState(primaryPointer, STATE_PUSHED);   pushedPending   = false; }
        // Release is applied last, so a press and release in the same frame end as released, and a
        // drag recorded in that frame is discarded.
        if (releasedPending) { switchState(primaryPointer, STATE_RELEASED); releasedPending = false; draggedPending = false; }

        lastX = x;
        lastY = y;

        if (GameConfig.hudScale <= 1) return;

        for (int i = 0; i < GameConfig.hudScale; i++) {
            if (draggedFlags[i])  { switchState(i, STATE_DRAGGED);  draggedFlags[i]  = false; }
            if (pushedFlags[i])   { switchState(i, STATE_PUSHED);   pushedFlags[i]   = false; }
            if (releasedFlags[i]) { switchState(i, STATE_RELEASED); releasedFlags[i] = false; draggedFlags[i] = false; }
            // Snapshot of the raw coordinates at this update, copied into prev by the next
            // reset().
            snapX[i] = pointerX[i];
            snapY[i] = pointerY[i];
        }
    }

    // ── PointerInput_SwitchState ──────────────────────────────────────────────
    private static void switchState(int pointer, int newState) {
        // In multi-pointer mode, the per-pointer state is updated and the shared state follows
        // only when this is the primary pointer.
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_SwitchState: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale > 1) {
            changePointerState(pointer, pointerStates[pointer], newState);
            pointerStates[pointer] = newState;
            if (pointer == primaryPointer) PointerInput.state = newState;
        } else {
            changeCurrentState(PointerInput.state, newState);
            PointerInput.state = newState;
        }
    }

    private static void changePointerState(int pointer, int oldState, int newState) {
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_ChangeStateCallback: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale <= 1)
            changeCurrentState(oldState, newState);
    }

    private static void changeCurrentState(int oldState, int newState) {
        if (GameConfig.hudScale > 1)
            changePointerState(primaryPointer, oldState, newState);
    }

    // ── PointerInput_SetCurrentPointer ────────────────────────────────────────
    public static void setCurrentPointer(int pointer) {
        // Ignored in single-pointer mode, and ids of hudScale or more are ignored after the
        // assert. With multi-touch on, selecting pointer 1 while at most one pointer is non-idle
        // makes pointer 1 the primary and resets every state to idle. Any other selection makes
        // pointer 0 the primary.
        if (GameConfig.hudScale <= 1) return;

        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_SetCurrentPointer: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }

        if (pointer >= GameConfig.hudScale) return;

        if (multiTouchEnabled) {
            if (pointer == 1 && !hasMultiplePointersActive()) {
                primaryPointer = 1;
                state = STATE_IDLE;
                for (int i = 0; i < GameConfig.hudScale; i++)
                    pointerStates[i] = STATE_IDLE;
            } else {
                primaryPointer = 0;
            }
        }
        PointerInput.currentPointer = pointer;
    }

    // ── pointer events ────────────────────────────────────────────────────────
    public static void pointerReleased(int px, int py) {
        // Takes effect at the next update(); the shared x/y and pending flag change only for the
        // primary pointer.
        int pointer = currentPointer;
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("pointerReleased: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale > 1) {
            if (pointer == primaryPointer) { x = px; y = py; }
            pointerX[pointer]      = px;
            pointerY[pointer]      = py;
            releasedFlags[pointer] = true;
            if (pointer == primaryPointer) releasedPending = true;
        } else {
            x = px; y = py;
            releasedPending = true;
        }
    }

    public static void pointerPressed(int px, int py) {
        // The same recording as pointerReleased(), but it sets the pushed flags.
        int pointer = currentPointer;
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("pointerPressed: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale > 1) {
            if (pointer == primaryPointer) { x = px; y = py; }
            pointerX[pointer]    = px;
            pointerY[pointer]    = py;
            pushedFlags[pointer] = true;
            if (pointer == primaryPointer) pushedPending = true;
        } else {
            x = px; y = py;
            pushedPending = true;
        }
    }

    public static void pointerDragged(int px, int py) {
        // The same recording as pointerReleased(), but it sets the dragged flags; a release later
        // in the same frame drops it.
        int pointer = currentPointer;
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("pointerDragged: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale > 1) {
            if (pointer == primaryPointer) { x = px; y = py; }
            pointerX[pointer]    = px;
            pointerY[pointer]    = py;
            draggedFlags[pointer] = true;
            if (pointer == primaryPointer) draggedPending = true;
        } else {
            x = px; y = py;
            draggedPending = true;
        }
    }

    // ── pointer state queries ─────────────────────────────────────────────────
    private static boolean isPointerReleased(int pointer) {
        // All the state queries read the value set by the last update(), not the raw events.
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_IsReleased: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale > 1)
            return pointerStates[pointer] == STATE_RELEASED;
        return state == STATE_RELEASED;
    }

    private static boolean isPointerPressed(int pointer) {
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_IsPressed: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale > 1)
            return pointerStates[pointer] == STATE_PUSHED;
        return state == STATE_PUSHED;
    }

    private static boolean isPointerDragged(int pointer) {
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_IsDragged: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale > 1)
            return pointerStates[pointer] == STATE_DRAGGED;
        return state == STATE_DRAGGED;
    }

    private static boolean isPointerIdle(int pointer) {
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_IsIdle: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale > 1)
            return pointerStates[pointer] == STATE_IDLE;
        return state == STATE_IDLE;
    }

    private static boolean isPointerDown(int pointer) {
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_IsDown: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        if (GameConfig.hudScale > 1)
            return pointerStates[pointer] == STATE_DOWN;
        return state == STATE_DOWN;
    }

    public static final int getPointerX(int pointer) {
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_GetX: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        // When pointer 1 is the primary, asking for pointer 0 returns pointer 1's position, so
        // callers that use id 0 follow the primary. In single-pointer mode the id is ignored, and
        // the value is -1 after reset(true).
        int idx = (primaryPointer == 1 && pointer == 0) ? 1 : pointer;
        return GameConfig.hudScale > 1 ? pointerX[idx] : x;
    }

    public static final int getPointerY(int pointer) {
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_GetY: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        int idx = (primaryPointer == 1 && pointer == 0) ? 1 : pointer;
        return GameConfig.hudScale > 1 ? pointerY[idx] : y;
    }

    /**
     * The bounds are strict: with rx 10 and rw 20, x from 11 to 29 is inside, while 10 and 30 are
     * not. The pointer must be inside and also in stateCheck.
     */
    private static boolean isPointerInRect(int pointer, int stateCheck, int rx, int ry, int rw, int rh) {
        if (pointer > GameConfig.hudScale) {
            (new StringBuilder("Pointer_IsInRect: pointer ID "))
                .append(pointer)
                .append(" out of range.  Change GLLibConfig.touchScreen_numPointers.");
            Clock2.debugAssert();
        }
        boolean result = false;
        if (GameConfig.hudScale > 1) {
            if (pointerX[pointer] > rx && pointerX[pointer] < rx + rw &&
                pointerY[pointer] > ry && pointerY[pointer] < ry + rh) {
                switch (stateCheck) {
                    case STATE_IDLE:     result = isPointerIdle(pointer); break;
                    case STATE_PUSHED:   result = isPointerPressed(pointer); break;
                    case STATE_RELEASED: result = isPointerReleased(pointer); break;
                    case STATE_DRAGGED:  result = isPointerDragged(pointer); break;
                    case STATE_DOWN:     result = isPointerDown(pointer); break;
                }
            }
        } else {
            if (x > rx && x < rx + rw && y > ry && y < ry + rh) {
                switch (stateCheck) {
                    case STATE_IDLE:     result = isPointerIdle(primaryPointer); break;
                    case STATE_PUSHED:   result = isPointerPressed(primaryPointer); break;
                    case STATE_RELEASED: result = isPointerReleased(primaryPointer); break;
                    case STATE_DRAGGED:  result = isPointerDragged(primaryPointer); break;
                    case STATE_DOWN:     result = isPointerDown(primaryPointer); break;
                }
            }
        }
        return result;
    }

    private static boolean hasMultiplePointersActive() {
        // Counts the pointers that are not idle; two or more means several are active.
        int count = 0;
        for (int i = 0; i < GameConfig.hudScale; i++)
            if (pointerStates[i] != STATE_IDLE) count++;
        return count > 1;
    }

    /** The primary pointer's state: 0 idle, 1 pushed, 2 released, 3 dragged, 4 down. */
    public static int getState() { return state; }
    /**
     * Reports 0 in single-pointer mode, whatever setCurrentPointer() last received.
     */
    public static int getCurrentPointer() { return GameConfig.hudScale > 1 ? currentPointer : 0; }
    public static int getPointerCount()   { return GameConfig.hudScale; }
    /**
     * Both check the primary pointer as of the last update().
     */
    public static final boolean isCurrentReleased()               { return isPointerReleased(primaryPointer); }
    public static final boolean isCurrentPressed()                { return isPointerPressed(primaryPointer); }
    // the pointer argument is ignored; the primary pointer is always checked
    public static final boolean isCurrentInRect(int pointer, int x, int y,
            int w, int h)                                         { return isPointerInRect(primaryPointer, STATE_RELEASED, x, y, w, h); }
}
