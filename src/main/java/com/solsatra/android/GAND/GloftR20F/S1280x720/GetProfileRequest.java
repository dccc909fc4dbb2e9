/*
 * Profile read request whose URL is built from "/profiles", the userId or "me", "myprofile" and an
 * optional suffix, each step through a_2.b; the chainable setters choose the user and the suffix.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetProfileRequest extends RequestUrlProvider
{
    private List<String> includeFields = new ArrayList<String>();
    private boolean includeStats = false;

    private String suffix;

    private String userId;

    public GetProfileRequest()
    {
        super(RequestKey.seshatGetProfile);
    }

    @Override
    public final String buildUrl(RequestManager client)
    {
        String str;
        
        if (userId == null)
        {
            str = a_2.b("/profiles", "me");
        } else
        {
            str = a_2.b("/profiles", userId);
        }
        
        str = a_2.b(str, "myprofile");
        
        if (suffix != null)
            str = a_2.b(str, suffix);
        
        return str;
    }

    @Override
    public final String buildFallbackUrl(RequestManager client)
    {
        String str = "";
        String stringOfFields = Arrays.toString(includeFields.toArray());

        // Strips the brackets that Arrays.toString adds, so ["x", "y"] gives "x, y", and an empty
        // list gives an empty string, in which case include_fields is left out.
        stringOfFields = stringOfFields.substring(1, stringOfFields.length() - 1);
        
        if (!stringOfFields.isEmpty())
            str = a_2.a(str, "include_fields", stringOfFields, true);
        
        // include_stats is always sent as the text "false".
        str = a_2.a(str, "include_stats", new StringBuilder().append(false).toString(), true);
        return str;
    }

    public final GetProfileRequest setUserId(String userId)
    {
        this.userId = userId;
        return this;
    }
    
    public final GetProfileRequest setSuffix(String suffix)
    {
        this.suffix = suffix;
        return this;
    }
}
