/*
 * Batch profile request: callers add credentials and include fields through the chainable adders,
 * buildUrl returns a fixed path, and buildFallbackUrl turns both lists and the profile name into
 * parameters through a_2.a.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetBatchProfilesRequest extends RequestUrlProvider
{
    List<String> credentials;
    private List<String> includeFields;
    private String profileName;
    
    public GetBatchProfilesRequest()
    {
        super(RequestKey.seshatGetBatchProfiles);
        credentials = new ArrayList<String>();
        includeFields = new ArrayList<String>();
        profileName = "myprofile";
    }

    @Override
    public final String buildUrl(RequestManager client)
    {
        return "/profiles";
    }

    @Override
    public final String buildFallbackUrl(RequestManager client)
    {
        String params = "";
        // Arrays.toString puts the list in brackets, so cutting the first and last character
        // leaves a comma-separated list: ["a", "b"] becomes "[a, b]" and then "a, b". An empty
        // list leaves an empty value, and for credentials that value is still added.
        String credentialsList = Arrays.toString(credentials.toArray());
        params = a_2.a(params, "credentials", credentialsList.substring(1, credentialsList.length() - 1), true);
        
        if (includeFields != null && !includeFields.isEmpty())
        {
            String fieldsList = Arrays.toString(includeFields.toArray());
            params = a_2.a(params, "include_fields", fieldsList.substring(1, fieldsList.length() - 1), true);
        } 
        
        // The name is always "myprofile", set in the constructor with no setter.
        params = a_2.a(params, "name", profileName, true);
        return params;
    }

    public final GetBatchProfilesRequest addCredential(String credential)
    {
        credentials.add(credential);
        return this;
    }
    
    public final GetBatchProfilesRequest addIncludeField(String includeField)
    {
        includeFields.add(includeField);
        return this;
    }
}
