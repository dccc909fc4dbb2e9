package com.solsatra.gllib.federation.listeners;

import org.json.JSONObject;

/**
 * Told when the server bans the player (with the ban message) and when it lifts the ban.
 */
public interface IBanningListener
{
	void onBanned(JSONObject message);

	void onBanLifted();
}
