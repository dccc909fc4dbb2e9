package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.customtabs.SignatureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches several profiles in one call. The body carries the credentials, the optional field list
 * and the profile name, which defaults to "myprofile".
 */
public final class GetBatchProfilesRequest extends RequestUrlProvider
{
    List<String> credentials;
    private List<String> includeFields;
    private String profileName;
    
    public GetBatchProfilesRequest()
    {
        super(RequestType.seshatGetBatchProfiles);
        credentials = new ArrayList<String>();
        includeFields = new ArrayList<String>();
        profileName = "myprofile";
    }

    @Override
    public final String getPath(FederationClient client)
    {
        return "/profiles";
    }

    @Override
    public final String getBody(FederationClient client)
    {
        String params = "";
        // Arrays.toString gives "[a, b]", and the substring drops the brackets, leaving "a, b". An
        // empty list gives "", so the credentials param is still sent, with an empty value.
        String credentialsList = Arrays.toString(credentials.toArray());
        params = SignatureUtils.appendParam(params, "credentials", credentialsList.substring(1, credentialsList.length() - 1), true);
        
        // include_fields is left out entirely when no field was added.
        if (includeFields != null && !includeFields.isEmpty())
        {
            String fieldsList = Arrays.toString(includeFields.toArray());
            params = SignatureUtils.appendParam(params, "include_fields", fieldsList.substring(1, fieldsList.length() - 1), true);
        } 
        
        params = SignatureUtils.appendParam(params, "name", profileName, true);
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
