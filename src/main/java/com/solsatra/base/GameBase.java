/*
 * Declares a final subclass of AutoUpdater that adds no members.
 */
package com.solsatra.base;

import com.solsatra.android.GAND.GloftR20F.AutoUpdater;

public final class GameBase extends AutoUpdater {
}
