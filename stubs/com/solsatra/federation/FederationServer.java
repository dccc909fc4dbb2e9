package com.solsatra.federation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the game's online (federation) server, which can't be had here. A plain HTTP
 * server on 127.0.0.1 that answers the requests the client sends with the plainest working
 * answers: the config (eve init, naming this server as pandora), service lookups, authorize,
 * the player's config (hestia), credential links, data and profiles (kept in memory),
 * leaderboards, messages and assets. It is not the real
 * service; nothing of its protocol beyond what the client reads is rebuilt.
 *
 * The game names its config host in the code; a setting points it here: the JVM's (or the
 * device's) HTTP proxy, http.proxyHost=127.0.0.1 and http.proxyPort=port().
 */
public final class FederationServer implements HttpHandler
{
    private final HttpServer server;
    private final Map<String, String> store = new HashMap<String, String>();
    /** When set, authorize answers 403 with this ban reason (JSON). */
    public volatile String banReason;
    /** When set, the config answers 403 with this code (for example upgrade_required_with_wifi). */
    public volatile String upgradeCode;
    /** When set, the update check (/update) answers that this version is available, with its download link; else "0" (none). */
    public volatile String versionAvailable;
    /** While above 0, that many data and profile requests answer 401 (an access token gone stale). */
    public volatile int unauthorized;
    /** The assets (for example ban messages) by name, answered to /assets/.../name. */
    public final Map<String, String> assets = new HashMap<String, String>();

    public FederationServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException
    {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String body = read(ex.getRequestBody());
        int code = 200;
        String answer;
        if (path.startsWith("/config/"))
        {
            if (upgradeCode != null)
            {
                code = 403;
                answer = "{\"code\":\"" + upgradeCode + "\"}";
            }
            else
            {
                String self = "http://127.0.0.1:" + port();
                answer = "{\"pandora\":\"" + self + "\",\"gllive-ope\":\"" + self + "/\",\"tapjoy\":\"\","
                        + "\"offline_items\":\"\",\"game_portal\":\"\",\"status\":\"none\",\"crm_iap\":\"\","
                        + "\"ads_agency\":\"\",\"marketing_site\":\"\",\"online_connectivity\":\"\",\"ecomm_api_root\":\"\"}";
            }
        }
        else if (path.startsWith("/locate/"))
        {
            answer = "127.0.0.1:" + port();
        }
        else if (path.equals("/authorize"))
        {
            if (banReason != null)
            {
                code = 403;
                answer = banReason;
            }
            else
            {
                // A refresh grant gets a new access token, an authorize the first one.
                answer = body.contains("grant_type=refresh_token") ? "{\"access_token\":\"refreshed\",\"refresh_token\":\"refresh\"}"
                        : "{\"access_token\":\"token\",\"refresh_token\":\"refresh\"}";
            }
        }
        else if ((path.startsWith("/data/") || path.startsWith("/profiles/")) && unauthorized > 0)
        {
            unauthorized--;
            code = 401;
            answer = "";
        }
        else if (path.startsWith("/assets/") && assets.containsKey(path.substring(path.lastIndexOf('/') + 1)))
        {
            answer = assets.get(path.substring(path.lastIndexOf('/') + 1));
        }
        else if (path.startsWith("/data/") || path.startsWith("/profiles/"))
        {
            synchronized (store)
            {
                if ("DELETE".equals(method))
                {
                    store.remove(path);
                    answer = "";
                }
                else if ("POST".equals(method))
                {
                    store.put(path, body);
                    answer = "";
                }
                else if (store.containsKey(path))
                {
                    answer = store.get(path);
                }
                else
                {
                    code = 404;
                    answer = "";
                }
            }
        }
        else if (path.equals("/configs/users/me"))
        {
            // hestia: the player's config, with no expiry and no IAP items (the bundled game settings stay).
            answer = "{\"expiry\":null,\"offline_items\":[]}";
        }
        else if (path.equals("/users/me/credentials"))
        {
            // janus: the credential is linked to the signed-in account.
            answer = "{}";
        }
        else if (path.startsWith("/update"))
        {
            answer = versionAvailable == null ? "0"
                    : "[VERSION_AVAILABLE]=" + versionAvailable + "[DOWNLOAD_URL]http://127.0.0.1:" + port() + "/download/update.bin";
        }
        else if (path.contains("leaderboards") || path.startsWith("/messages/") || path.startsWith("/accounts/"))
        {
            answer = "POST".equals(method) ? "{}" : "[]";
        }
        else
        {
            answer = "{}";
        }
        byte[] out = answer.getBytes("UTF-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0)
        {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) > 0;)
            buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }
}
