package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

/**
 * The social account calls the save code makes.
 */
final class Social
{
	/**
	 * Links the credential to the signed-in account ("/users/me/credentials"); linkKey gives the
	 * request's "password" and "if_exists" fields under those names (chosen: the request's own
	 * field names). Returns the status.
	 */
	static int linkCredential(final String credential, final JSONObject linkKey)
	{
		final AuthSession auth = GameState.onlineClient.getAuthState();
		return GameState.await(auth.send(new LinkCredentialRequest(credential, linkKey.optString("password", null),
				linkKey.optString("if_exists", null)), "linkCredential", new GameState.Answer(null)));
	}
}
