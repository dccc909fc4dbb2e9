/*
 * Empty builder whose constructor takes an activity, context and view group and keeps none of
 * them.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.Context;
import android.view.ViewGroup;

final class FreemiumViewBuilder {
	FreemiumViewBuilder(IGPFreemiumActivity igpFreemiumActivity, Context context, ViewGroup viewGroup) {
	}
}
