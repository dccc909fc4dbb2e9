/*
 * Collects the top-level views that the window manager keeps for this process by reading hidden
 * framework fields through reflection, then keeps only views whose class is one of the listed
 * decor view classes. getTopWindowView and hasFocusedWindow each rebuild that list and check its
 * order or its focus state. If reflection fails, the trace is printed and the list is empty.
 */
package javax.microedition.midlet;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class WindowViewUtils {

	/**
	 * A view matches only when its class is exactly one of these, so subclasses do not count.
	 */
	private static final String[] decorViewClassNames = { 
		"com.android.internal.policy.DecorView",
		"com.android.internal.policy.impl.PhoneWindow$DecorView",
		"com.android.internal.policy.impl.PhoneWindow.DecorView",
		"com.android.internal.policy.PhoneWindow$DecorView",
		"com.android.internal.policy.PhoneWindow.DecorView"
		};

	private static boolean isDecorView(View view) {
		Class<?> clazz = view.getClass();
		for (String decorViewClassName : decorViewClassNames) {
			try {
				if (clazz == Class.forName(decorViewClassName)) {
					return true;
				}
			} catch (ClassNotFoundException e) {
                e.printStackTrace();
			}
		}
		return false;
	}

	public static List<View> getAllWindowViews() {
		List<View> views = new ArrayList<View>();

		try {
			// From API level 17 the views are read as an ArrayList from the WindowManagerGlobal
			// singleton; below that, as an array from the static sWindowManager instance.
			if (Build.VERSION.SDK_INT >= 17) {
				Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
				Method getInstanceMethod = clazz.getMethod("getInstance");
				Object windowManagerGlobal = getInstanceMethod.invoke(null);

				Field mViewsField = windowManagerGlobal.getClass().getDeclaredField("mViews");
				mViewsField.setAccessible(true);
				ArrayList<View> windowViews = (ArrayList<View>) mViewsField.get(windowManagerGlobal);

				for (View windowView : windowViews) {
					views.add(windowView);
				}
			} else {
				Class<?> clazz = Class.forName("android.view.WindowManagerImpl");
				Field instanceField = clazz.getDeclaredField("sWindowManager");
				instanceField.setAccessible(true);
				Object instance = instanceField.get(null);

				Field mViewsField = instance.getClass().getDeclaredField("mViews");
				mViewsField.setAccessible(true);
				View[] windowViews = (View[]) mViewsField.get(instance);

				for (View windowView : windowViews) {
					views.add(windowView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Walking backwards leaves earlier entries unvisited by the removals, and the views that
		// stay keep the window manager's order.
		for (int i = views.size() - 1; i >= 0; i--) {
			View view = views.get(i);
			if (!isDecorView(view)) {
				views.remove(view);
			}
		}

		return views;
	}

	public static View getTopWindowView() {
		List<View> views = getAllWindowViews();
		if (views.size() > 0) {
			// The last entry is taken as the topmost window. The result is null when no decor view
			// was found.
			return views.get(views.size() - 1);
		} else {
			return null;
		}
	}

	public static boolean hasFocusedWindow() {
		List<View> views = getAllWindowViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i).hasWindowFocus()) {
				return true;
			}
		}
		return false;
	}

}
