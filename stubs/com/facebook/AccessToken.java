// STAND-IN for the Facebook SDK (an outside sign-in and sharing service that can't be had here):
// only the members the game calls. Nobody is ever signed in: a login is refused, no dialog shows.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

/**
 * No one signs in, so there is never a current token.
 */
public final class AccessToken {
    private String token;
    private Set<String> permissions = new HashSet<String>();

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
