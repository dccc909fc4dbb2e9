package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Each load overload forwards to the inherited delegate after one or more Clock.tick calls; the
 * tick count differs per request type, so changing it alters the clock count for that type.
 */
public final class ResourceLoader extends ServiceBase
{
    public ResourceLoader(RequestManager requestmanager)
    {
        super(requestmanager);
    }

    /**
     * The pack the shared pack reader has open ("/4" while the GUI sprites load), or null when
     * none is.
     */
    public static String getCurrentFileName()
    {
        return SharedStateFacade.getName();
    }

    public final AsyncRequest load(DeleteDataRequest requesttypea, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        return client.sendRequest(requesttypea, s, responsecallback);
    }

    public final AsyncRequest load(DeleteProfileRequest requesttypeb, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        return client.sendRequest(requesttypeb, s, responsecallback);
    }

    public final AsyncRequest load(GetBatchProfilesRequest requesttypec, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        // The isEmpty result is discarded, but the call throws NullPointerException when credentials is
        // null, before anything is forwarded.
        requesttypec.credentials.isEmpty();
        Clock.tick();
        return client.sendRequest(requesttypec, s, responsecallback);
    }

    public final AsyncRequest load(GetDataRequest requesttyped, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        // The callback argument is never forwarded; the delegate always receives null here.
        return client.sendRequest(requesttyped, s, null);
    }

    public final AsyncRequest load(GetProfileRequest requesttypee, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        return client.sendRequest(requesttypee, s, responsecallback);
    }

    public final AsyncRequest load(PutDataRequest requesttypef, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        Clock.tick();
        // As with RequestTypeD, the callback given here is never passed on.
        return client.sendRequest(requesttypef, s, null);
    }

    public final AsyncRequest load(SetVisibilityRequest requesttypeg, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        return client.sendRequest(requesttypeg, s, responsecallback);
    }

    public final AsyncRequest load(SetProfileRequest requesttypeh, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        // The length result is discarded, but the call throws NullPointerException when object is
        // null, before anything is forwarded.
        requesttypeh.object.length();
        Clock.tick();
        Clock.tick();
        return client.sendRequest(requesttypeh, s, responsecallback);
    }
}
