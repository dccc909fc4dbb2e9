/*
 * Resolves service URLs. onResponse finds the RequestSpec whose toString equals the response tag,
 * stores the response text as that spec's URL and keeps the response data. On a persistent
 * response it sends a new RequestCommand for the same spec with itself as callback. The url field,
 * given at construction, decides the scheme.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class RequestDispatcher extends ServiceBase implements ResponseCallback
{
    private static final NullUrlProvider urlCache = new NullUrlProvider();
    
    String url;

    public RequestDispatcher(RequestManager client, String url)
    {
        super(client);
        this.url = url;
    }

    public static AsyncRequest fetch(RequestManager client, String tag, ResponseCallback callback)
    {
        // Clears the janus spec's URL before enqueueing the shared urlCache provider with a null
        // callback.
        RequestSpec.janus.getUrlHolder().clearUrl();
        return client.dispatcher.enqueue(client, urlCache, tag, null);
    }

    public static String getUrlOf(RequestSpec request)
    {
        return request.getUrlHolder().getUrl();
    }

    public final AsyncRequest send(RequestCommand req, String tag, ResponseCallback callback)
    {
        Clock.configInstance();
        Clock.configInstance();
        return client.sendRequest(req, tag, callback);
    }

    @Override
    public final void onResponse(NetworkResponse resp)
    {
        RequestData request = resp.requestSpec;
        String tag = request.tag;
        RequestSpec[] arr = RequestSpec.getAll();

        for (int i = 0; i < arr.length; i++)
        {
            RequestSpec item = arr[i];
            if (tag.equals(item.toString()))
            {
                if (!resp.isPersistent())
                {
                    UrlHolder urlHolder = item.getUrlHolder();
                    RequestSpec.prepareUrlUpdate();
                    String url = new StringBuilder().append("https://").append(request.getText()).toString();
                    // A config served over plain HTTP (its pandora URL) locates its services there too.
                    if (this.url != null && this.url.startsWith("http://"))
                        url = "http://" + request.getText();
                    item.lastData = request;
                    urlHolder.setUrl(url);
                }
                else
                { 
                    // The URL lookup failed, so ask for it again
                    String msg = new StringBuilder().append("Error on getting ").append(tag).append(" url. Try to get it again").toString();
                    // Resends with this dispatcher as callback, so the retry's response comes back
                    // here and is matched again.
                    send(new RequestCommand(item), tag, this);
                }
                // Only the first spec with a matching name is handled; an unknown tag changes
                // nothing.
                break;
            }
        }
    }
}
