package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in player's profile that the configs belong to (ConfigManager): the credential of the
 * account it was made for and the key the configs are stored with. It is kept in the record store
 * "UserProfile" as JSON, so it outlives the session.
 */
public final class UserProfile
{
    private static final String RECORD = "UserProfile";
    private static UserProfile instance;
    /** The result of the last start: 0, or -6 when the profile could not be stored. */
    private static int lastError;

    /** The profile was read from the store (or made and stored since). */
    boolean loaded;
    RequestManager session;
    String configKey;
    private JSONObject data;

    private UserProfile()
    {
        byte[] stored = android.support.a.a_2.b(RECORD);
        this.data = new JSONObject();
        if (stored != null)
        {
            try
            {
                this.data = new JSONObject(new String(stored));
                this.configKey = this.data.optString("configKey", null);
                this.loaded = true;
            }
            catch (JSONException e)
            {
                Clock.logException(e);
            }
        }
    }

    public static UserProfile getInstance()
    {
        if (instance == null)
            instance = new UserProfile();
        return instance;
    }

    /** Drops the stored profile; the next getInstance() starts an empty one. */
    static void reset()
    {
        try
        {
            android.support.a.a_2.c(RECORD);
        }
        catch (javax.microedition.rms.b e)
        {
        }
        instance = null;
    }

    static int getLastError()
    {
        return lastError;
    }

    /** A stored profile is there to sign in with. */
    public final boolean isAvailable()
    {
        return this.loaded;
    }

    /** Copies the named field of the profile into json (nothing when the profile lacks it). */
    final void writeField(String name, JSONObject json)
    {
        try
        {
            json.put(name, this.data.opt(name));
        }
        catch (JSONException e)
        {
            Clock.logException(e);
        }
    }

    /**
     * Starts the task args[0] on a thread of its own; task 0 makes the profile for the session's
     * account and stores it. ConfigManager waits for signalFinished(), which every task calls.
     */
    final void start(final Object[] args)
    {
        new Thread("UserProfile")
        {
            @Override
            public void run()
            {
                if (((Integer)args[0]).intValue() == 0)
                    create();
                ConfigManager.signalFinished();
            }
        }.start();
    }

    private void create()
    {
        try
        {
            this.data = new JSONObject();
            this.data.put("credential", this.session.getStore().toString());
            this.data.put("configKey", this.configKey);
            android.support.a.a_2.b(RECORD, this.data.toString().getBytes());
            this.loaded = true;
            lastError = 0;
        }
        catch (Exception e)
        {
            Clock.logException(e);
            lastError = -6;
        }
    }
}
