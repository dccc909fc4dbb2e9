/*
 * Empty public class marked with the dq annotation; it declares no members.
 */
package com.google.android.gms.common;

@dq
public final class fk {
}
