/*
 * Holds client identity fields, filled at construction from DeviceInfoCodec and from fixed values.
 */
package com.solsatra.android.GAND.GloftR20F;

public final class ClientInfo {

	String gameId;
	String deviceId;
	String sdkName;
	String sdkVersion;
	int platformCode;
	int protocolVersion;

	public ClientInfo(String gameId) {
		this.gameId = gameId;
		this.deviceId = DeviceInfoCodec.getDeviceId();
		this.platformCode = DeviceInfoCodec.getPlatformCode();
		this.sdkName = "Java-GLOTv3";
		this.sdkVersion = DeviceInfoCodec.getVersionString();
		// Drops the first seven characters of the version string, so that string must be at least
		// seven characters long or substring throws.
		this.sdkVersion = this.sdkVersion.substring(7);
		this.protocolVersion = Integer.valueOf("330");
	}
}
