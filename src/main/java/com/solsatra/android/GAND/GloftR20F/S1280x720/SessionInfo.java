/*
 * Session details filled in within this package, with the user's name and email readable from
 * outside.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SessionInfo
{
	String userName;
    String userEmail;
    String sessionKey;
    
    public SessionInfo() {}

	public final String getUserName() { return this.userName; }
    public final String getUserEmail() { return this.userEmail; }
}
