package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Each load overload forwards to the inherited delegate after one or more Clock.tick calls; the
 * tick count differs per request type, so changing it alters the clock count for that type.
 */
public final class ResourceLoader extends ResourceNode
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

    public final AsyncRequest load(RequestTypeA requesttypea, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        return delegate.load(requesttypea, s, responsecallback);
    }

    public final AsyncRequest load(RequestTypeB requesttypeb, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        return delegate.load(requesttypeb, s, responsecallback);
    }

    public final AsyncRequest load(RequestTypeC requesttypec, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        // The isEmpty result is discarded, but the call throws NullPointerException when items is
        // null, before anything is forwarded.
        requesttypec.items.isEmpty();
        Clock.tick();
        return delegate.load(requesttypec, s, responsecallback);
    }

    public final AsyncRequest load(RequestTypeD requesttyped, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        // The callback argument is never forwarded; the delegate always receives null here.
        return delegate.load(requesttyped, s, null);
    }

    public final AsyncRequest load(RequestTypeE requesttypee, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        return delegate.load(requesttypee, s, responsecallback);
    }

    public final AsyncRequest load(RequestTypeF requesttypef, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        Clock.tick();
        // As with RequestTypeD, the callback given here is never passed on.
        return delegate.load(requesttypef, s, null);
    }

    public final AsyncRequest load(RequestTypeG requesttypeg, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        return delegate.load(requesttypeg, s, responsecallback);
    }

    public final AsyncRequest load(RequestTypeH requesttypeh, String s, ResponseCallback responsecallback)
    {
        Clock.tick();
        Clock.tick();
        // The length result is discarded, but the call throws NullPointerException when text is
        // null, before anything is forwarded.
        requesttypeh.text.length();
        Clock.tick();
        Clock.tick();
        return delegate.load(requesttypeh, s, responsecallback);
    }
}
