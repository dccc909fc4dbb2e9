/*
 * Mutable pair of type and size that NetworkByteOrderStream.encodeTag packs into one byte.
 */
package com.solsatra.android.GAND.GloftR20F;

final class ProtocolTag {
	public int type = 0;
	public int size = 0;

	public ProtocolTag() {}
}
