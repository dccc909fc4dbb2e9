/*
 * Holds one constant boolean, false, for switching debug-only behaviour.
 */
package com.google.android.gms.service.callback;

public final class DebugFlags {
	
	public static final boolean DEBUG = false;
}
