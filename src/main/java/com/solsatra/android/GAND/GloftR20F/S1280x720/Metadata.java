package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.LinkedHashSet;

/**
 * The scopes the session's access token is asked for, accumulated as requests need them; the
 * string form is the space-separated scope list an authorize request sends.
 */
public final class Metadata
{
    private final LinkedHashSet<String> scopes = new LinkedHashSet<String>();

    /**
     * True when the scope was not asked for yet, so the token must be authorized again.
     */
    public final boolean addScope(String scope)
    {
        return scopes.add(scope);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (String scope : scopes)
        {
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(scope);
        }
        return sb.toString();
    }
}
