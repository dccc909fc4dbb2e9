package com.solsatra.gllib.federation.listeners;

/**
 * Told when the server reports a mandatory or an optional update (wifi: only over Wi-Fi).
 */
public interface IVersionListener
{
	void onMandatoryUpdate(boolean wifi);

	void onOptionalUpdate(boolean wifi);
}
