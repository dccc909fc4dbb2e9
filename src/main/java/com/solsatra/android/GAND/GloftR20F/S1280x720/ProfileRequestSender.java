/*
 * Forwards five message and device request types to the inherited RequestManager. Each send calls
 * Clock.configInstance two to four times, then hands the request, tag and callback to sendRequest
 * and returns its AsyncRequest; none of them keeps state in this class. Java picks the overload at
 * compile time from the request's declared type.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ProfileRequestSender extends ServiceBase
{
    public ProfileRequestSender(RequestManager client)
    {
        super(client);
    }
    
    public final AsyncRequest send(DeleteMessageRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(RegisterDeviceRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(RetrieveMessagesRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(SendMessageToMultipleUsersRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
    
    public final AsyncRequest send(SendMessageRequest req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }
}
