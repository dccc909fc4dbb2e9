/*
 * Connects the game to the Facebook Android SDK through static state only. It covers login and
 * permission requests, Graph API calls for the user's profile and friends, link sharing, game
 * requests and a photo cache kept on disk. init must run first to create the CallbackManager and
 * trackers; initSdk then sets the app id and builds the dialogs on them. The activity must forward
 * onActivityResult so SDK callbacks fire, and callback classes such as FacebookProfileCallback
 * write their results back into the package-visible fields. onResume finishes work that was
 * deferred while a permission dialog was open, and cached photos are read back from one file at
 * per-id offsets and lengths held in two tables.
 */
package com.solsatra.core.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.solsatra.android.GAND.GloftR20F.R;
import com.solsatra.android.wrapper.AnalyticsTracker;
import com.solsatra.android.wrapper.NativeUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.ai;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformBridge {
    public static boolean canRequestGames = false;
    public static boolean canShareLinks = false;
    protected static String pendingUserId;
    /**
     * The read permission asked for by the first login in loginWithReadPermissionsAndFriends.
     */
    private static final List<String> readPermissions = Arrays.asList("public_profile");
    /**
     * Its single entry is checked with hasPermission before friend lists are fetched, and it is
     * requested through a login when absent.
     */
    static final List<String> friendsPermissions = Collections.singletonList("user_friends");
    private static final List<String> emailPermissions = Collections.singletonList("email");
    /**
     * Requested only on onResume's publish path, before a share is posted through ShareApi.
     */
    private static final List<String> publishPermissions = Collections.singletonList("publish_actions");
    @SuppressLint("StaticFieldLeak")
    private static ShareDialog shareDialog;
    private static GameRequestDialog gameRequestDialog;
    /**
     * Created in init. Every login, share and game request callback is registered on it, and
     * onActivityResult feeds results through it, so init must precede initSdk.
     */
    private static CallbackManager callbackManager;
    /**
     * The token for Graph requests. It stays null until it is taken from the SDK's current token
     * or set by FacebookProfileCallback, and the friend requests return early while it is null.
     */
    static AccessToken accessToken;
    protected static Profile currentProfile;
    private static boolean permissionFlowPending;
    private static AccessTokenTracker accessTokenTracker;
    private static ProfileTracker profileTracker;
    /**
     * A value of 1 selects me/friends and 2 selects me/invitable_friends in
     * requestInvitableFriends; any other value sends no request.
     */
    private static int friendsScope;
    /**
     * Sent as the limit parameter of friend requests. The static block sets it to -1, which leaves
     * the parameter out.
     */
    private static int friendsLimit;
    /**
     * Set when a friend list request had to wait for the user_friends grant; onResume retries the
     * request and clears the flag.
     */
    private static boolean awaitingFriendsPermission;
    private static boolean awaitingInvitablePermission;
    /**
     * Set while the first login dialog is open, so the onResume that follows it skips the
     * permission retries.
     */
    private static boolean loginFlowStarted;
    static boolean sessionReady;
    public static boolean sessionVerified;
    /**
     * These hold the share arguments while publish permission is requested, and onResume reads
     * them back.
     */
    private static String pendingShareMessage;
    private static String pendingSharePlaceId;
    private static String pendingShareHashtag;
    private static String pendingShareQuote;
    private static String pendingShareImageUrl;
    private static String pendingShareDescription;
    private static String pendingShareTitle;
    private static String pendingShareLinkUrl;
    private static String pendingShareCaption;
    /**
     * True while a share waits for publish permission; onResume clears it after every check.
     */
    private static boolean pendingPublishRequest = false;
    static boolean refreshPending;
    static int pendingRequestCount = 0;
    static ArrayList<String> grantedPermissions;
    /**
     * Friends parsed from Graph responses. resetSession replaces the list with an empty one.
     */
    protected static ItemList<PlayerEntry> friends = new ItemList();
    /**
     * The picture size in pixels, used in Graph field strings and when decoding cached photos.
     */
    public static int pictureWidth = 50;
    public static int pictureHeight = 50;
    static CounterMap requestQueue = new CounterMap();
    private static String appId = "";
    private static String appSecret = "";
    protected static PlayerEntry currentUser = null;
    /**
     * Picture URLs found through the Graph API, per user. A null value marks a lookup that was
     * already sent or failed, so it is not sent again.
     */
    private static HashMap<String, URL> pictureUrlCache = new HashMap();
    static final int BUFFER_SIZE = 32768;
    static int pendingCount;
    /**
     * enqueuePhoto adds an id here, with its URL in cachedPhotoUrls, while its stored length is
     * still 0, and removes it from the missing lists.
     */
    static ArrayList<String> cachedPhotoIds;
    static ArrayList<String> missingPhotoIds;
    static ArrayList<String> queuedPhotoIds;
    static ArrayList<URL> cachedPhotoUrls;
    static ArrayList<URL> missingPhotoUrls;
    /**
     * The number of running DownloadWorker threads. enqueuePhoto raises it under lock and caps it
     * at 2.
     */
    static int activePhotoThreads;
    /**
     * The monitor that enqueuePhoto holds over the photo lists and tables. The static block
     * creates it, so it exists before any call.
     */
    static Object lock;
    /**
     * A buffered stream onto the shared photo file, which resetPhotoCache reopens after closing
     * the old one.
     */
    static OutputStream photoCacheOutput;
    /**
     * The length of the photo file, read when the stream was opened.
     */
    static int photoCacheSize;
    /**
     * The byte offset and length of each photo in the shared file. An id with length 0 has no
     * stored bytes yet.
     */
    static Hashtable<String, Integer> photoOffsets;
    static Hashtable<String, Integer> photoLengths;
    static int retryCount;
    @SuppressLint("StaticFieldLeak")
    private static Activity currentActivity;

    /**
     * Never returns null. With no signed-in user it returns a fresh, empty PlayerEntry that is not
     * stored, so changes made to it are lost.
     */
    public static PlayerEntry getCurrentUser() {
        return currentUser != null ? currentUser : new PlayerEntry();
    }

    @SuppressLint({"InflateParams"})
    public static void init() {
        // Stores the activity and initialises the SDK with it in one step; the later setup steps
        // in this method rely on that field.
        FacebookSdk.sdkInitialize(currentActivity = NativeUtils2.getActivity());
        callbackManager = CallbackManager.Factory.create();
        try {
            // Feeds each signing certificate of this package into a SHA digest; a
            // NameNotFoundException is ignored.
            Signature[] signatures = currentActivity.getPackageManager().getPackageInfo(currentActivity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            int count = signatures.length;

            for(int i = 0; i < count; ++i) {
                Signature signature = signatures[i];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // The trackers are only created here; onStart starts them and onDestroy stops them.
        profileTracker = new ProfileChangeTracker();
        accessTokenTracker = new AccessTokenChangeTracker();
        // Starts empty so that hasPermission has a list to check before any login result arrives.
        grantedPermissions = new ArrayList();
    }

    public static void prepareLogin() {
    }

    public static void clearPictureCache() {
        if (pictureUrlCache != null) {
            pictureUrlCache.clear();
        }

    }

    /**
     * Forgets the user and the friends and clears both session flags, so isSessionReady returns
     * false until both are set again.
     */
    private static void resetSession() {
        refreshPending = true;
        sessionReady = false;
        sessionVerified = false;
        currentUser = null;
        friends = new ItemList();
    }

    /**
     * FriendCountCallback handles the reply asynchronously. For example, scope 2 sends GET
     * me/invitable_friends and scope 0 sends nothing.
     */
    private static void requestInvitableFriends() {
        FriendCountCallback callback = new FriendCountCallback();
        String endpoint = "me/friends";
        if (accessToken == null) {
            return;
        }

        if (friendsScope == 1) {
            endpoint = "me/friends";
        } else {
            if (friendsScope != 2) {
                return;
            }

            endpoint = "me/invitable_friends";
        }

        GraphRequest request = new GraphRequest(accessToken, endpoint, (Bundle)null, HttpMethod.GET, callback);
        request.executeAsync();
    }

    /**
     * Uses the user's own id when the profile is known; otherwise requestFriendsList falls back to
     * /me/friends.
     */
    private static void requestFriends() {
        if (currentUser != null && currentUser.id != null) {
            requestFriendsList(currentUser.id);
        } else {
            requestFriendsList((String)null);
        }

    }

    /**
     * Each call passes no id, so it only starts workers, up to two.
     */
    public static void startPhotoThreads() {
        refreshPending = false;

        for(int i = 0; i < 2; ++i) {
            enqueuePhoto((String)null, (URL)null);
        }

    }

    /**
     * Clears all in-memory photo bookkeeping, deletes the photo file and the offset and length
     * files, then reopens the output stream. Every '/' in a name is turned into '\\' because
     * openFileOutput rejects path separators, so each name becomes one flat file.
     */
    public static void resetPhotoCache() {
        photoOffsets = new Hashtable();
        photoLengths = new Hashtable();
        cachedPhotoIds = new ArrayList();
        missingPhotoIds = new ArrayList();
        queuedPhotoIds = new ArrayList();
        cachedPhotoUrls = new ArrayList();
        missingPhotoUrls = new ArrayList();

        try {
            // A failed delete is ignored, so a file that is already missing does no harm.
            NativeUtils2.getContext().getFileStreamPath("facebook/Facebook_photos".replace("/", "\\")).delete();
            NativeUtils2.getActivity().deleteFile("FileOfOffsets");
            NativeUtils2.getActivity().deleteFile("FileOfLengths");
        } catch (Exception e) {
        }

        try {
            (getFacebookDir("facebook")).mkdir();
            // Closing the old stream first flushes its buffered bytes before the file is opened
            // again.
            if (photoCacheOutput != null) {
                photoCacheOutput.close();
            }

            photoCacheSize = (int)getFacebookDir("facebook/Facebook_photos").length();
            // Opened with BUFFER_SIZE as the mode; bytes reach the file only on a flush or when
            // the 16384-byte buffer fills.
            photoCacheOutput = new BufferedOutputStream(openPhotoOutput("facebook/Facebook_photos", 32768), 16384);
        } catch (Exception e) {
        }

    }

    /**
     * Copies known Graph user fields into a new PlayerEntry and leaves absent fields at their
     * defaults. first_name goes to description, last_name to subtitle, installed to enabled, and
     * picture.data.url to url. A JSON or URL error stops parsing but still returns the partly
     * filled entry.
     */
    static PlayerEntry parseUser(JSONObject user) {
        PlayerEntry entry = new PlayerEntry();

        try {
            if (user.has("id")) {
                entry.id = user.getString("id");
            }

            if (user.has("first_name")) {
                entry.description = user.getString("first_name");
            }

            if (user.has("last_name")) {
                entry.subtitle = user.getString("last_name");
            }

            if (user.has("name")) {
                entry.name = user.getString("name");
            }

            if (user.has("installed")) {
                entry.enabled = user.getBoolean("installed");
            }

            if (user.has("picture")) {
                JSONObject picture = user.getJSONObject("picture");
                if (picture.has("data")) {
                    JSONObject data = picture.getJSONObject("data");
                    if (data.has("url")) {
                        String photoUrl = data.getString("url");
                        if (photoUrl != null) {
                            // Any backslash left in the string is removed before the URL is built.
                            entry.url = new URL(photoUrl.replace("\\", ""));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * Returns the field as a string, or null when the object or the key is absent or the read
     * fails.
     */
    public static Object optStringField(JSONObject source, String name, Object defValue) {
        Object value = null;
        if (source != null && source.has(name)) {
            try {
                value = source.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public static void setFriendsScope(int scope) {
        friendsScope = scope;
    }

    public static void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
    }

    /**
     * Joins the field names with commas into the fields parameter and sends an asynchronous me
     * request that UserInfoCallback answers. For example, (token, "id", "name") sends
     * fields=id,name. Exceptions raised while sending are swallowed.
     */
    public static void requestProfileFields(AccessToken token, String... fields) {
        GraphRequest request = GraphRequest.newMeRequest(token, new UserInfoCallback(token));
        Bundle params = new Bundle();
        StringBuilder field = new StringBuilder();

        for(int i = 0; i < fields.length; ++i) {
            field.append(fields[i]);
            if (i < fields.length - 1) {
                field.append(",");
            }
        }

        params.putString("fields", field.toString());

        try {
            request.setParameters(params);
            request.executeAsync();
        } catch (Exception e) {
        }

    }

    /**
     * The SDK keeps one login callback per CallbackManager, so whichever flow registered last
     * receives the next login result.
     */
    private static void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    /**
     * Replaces grantedPermissions with the permissions granted by this result only. A null result
     * or a null set leaves the list as it was.
     */
    static void storeGrantedPermissions(LoginResult result) {
        if (result != null) {
            Set<String> recentlyGrantedPermissions = result.getRecentlyGrantedPermissions();
            if (recentlyGrantedPermissions != null) {
                if (grantedPermissions == null) {
                    grantedPermissions = new ArrayList();
                }

                grantedPermissions.clear();
                for (String permission : recentlyGrantedPermissions) {
                    grantedPermissions.add(permission);
                }
            }
        }

    }

    /**
     * A null id only starts a worker. An unknown id first gets offset 0 and length 0, so the
     * length lookup below never unboxes null.
     */
    public static void enqueuePhoto(String id, URL url) {
        synchronized (lock) {
            refreshPending = false;
            retryCount = 0;
            if (id != null) {
                if (!photoOffsets.containsKey(id)) {
                    putPhotoOffset(id, 0, 0);
                }

                // An id is added only if it has no stored bytes and is not already listed, so
                // repeated calls do not add it twice.
                if (photoLengths.get(id) == 0 && !cachedPhotoIds.contains(id)) {
                    cachedPhotoIds.add(id);
                    if (missingPhotoIds.contains(id)) {
                        missingPhotoIds.remove(id);
                    }

                    cachedPhotoUrls.add(url);
                    if (missingPhotoUrls.contains(url)) {
                        missingPhotoUrls.remove(url);
                    }
                }
            }

            // For example, with one worker running the count becomes 2 and a thread starts; with
            // two running, nothing starts.
            if (activePhotoThreads < 2) {
                ++activePhotoThreads;
                (new Thread(new DownloadWorker())).start();
            }
        }

    }

    public static void setFriendsLimit(int limit) {
        friendsLimit = limit;
    }

    /**
     * Builds link content and shows the share dialog when the SDK says it can. The analytics event
     * is sent whether or not the dialog was shown, and nothing happens without a token.
     */
    public static void shareLink(String message, String linkUrl, String title, String description, String quote, String imageUrl, String caption, String placeId, String hashtag) {
        if (accessToken != null) {
            ShareHashtag playHashtag = (new ShareHashtag.Builder()).setHashtag(hashtag).build();
            ShareLinkContent content = (new ShareLinkContent.Builder()).setContentUrl(Uri.parse(linkUrl)).setContentTitle(title).setShareHashtag(playHashtag).setQuote(quote).setImageUrl(Uri.parse(imageUrl)).setPlaceId(placeId).build();
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(content);
            }

            AnalyticsTracker.trackShare(1, NativeUtils2.getHdidfv());
        }

    }

    /**
     * Must follow init, because the dialogs are built on currentActivity and registered on
     * callbackManager. When a profile and a token already exist, it fetches profile fields without
     * a new login. Every call resets the photo cache and the picture URL cache.
     */
    public static void initSdk(String id, String secret) {
        appId = id;
        appSecret = secret;
        FacebookSdk.setApplicationId(appId);
        registerLoginCallback(new FacebookProfileCallback());
        shareDialog = new ShareDialog(currentActivity);
        shareDialog.registerCallback(callbackManager, new ShareCallback());
        gameRequestDialog = new GameRequestDialog(currentActivity);
        gameRequestDialog.registerCallback(callbackManager, new GameRequestCallback());
        if (isLoggedIn()) {
            if (accessToken == null) {
                accessToken = AccessToken.getCurrentAccessToken();
            }

            if (accessToken != null) {
                requestProfileFields(accessToken, "id", "name", "first_name", "middle_name", "last_name", "photos");
            }
        }

        resetPhotoCache();
        clearPictureCache();
    }

    /**
     * PermissionsCallback replaces any earlier login callback. Nothing happens without an
     * activity.
     */
    private static void loginWithReadPermissions(List<String> permissions) {
        if (currentActivity != null) {
            registerLoginCallback(new PermissionsCallback());
            LoginManager.getInstance().logInWithReadPermissions(currentActivity, permissions);
        }

    }

    public static void sendGameRequest(String message, String data) {
        GameRequestContent.Filters filters = GameRequestContent.Filters.APP_NON_USERS;
        // The two literals differ, so this test is false and the filter stays APP_NON_USERS.
        if ("APP_NON_USERS".equals("APP_USERS")) {
            filters = GameRequestContent.Filters.APP_USERS;
        }

        GameRequestContent content = (new GameRequestContent.Builder()).setMessage(message).setData(data).setFilters(filters).build();
        if (GameRequestDialog.canShow()) {
            GameRequestDialog.show(currentActivity, content);
        }

    }

    /**
     * Looks for the picture URL in the current user, then in the friends list by id, then in the
     * cache or through a new Graph lookup. userId must not be null, because equals is called on
     * it.
     */
    static URL getPictureUrl(String userId) {
        if (currentUser != null && userId.equals(currentUser.id)) {
            return currentUser.url;
        } else {
            int max = friends != null ? friends.items.size() : 0;

            int i;
            for(i = 0; i < max; ++i) {
                ItemList list = friends;
                if (i < 0) {
                    throw new CursorIndexOutOfBoundsException("Before first object.");
                }

                if (i >= list.items.size()) {
                    throw new CursorIndexOutOfBoundsException("After last object.");
                }

                PlayerEntry entry = (PlayerEntry)list.items.get(i);
                if (userId.equals(entry.id)) {
                    return entry.url;
                }
            }

            // A cached entry is returned at once, even a null one, so a failed lookup is not
            // retried until clearPictureCache runs.
            if (pictureUrlCache.size() > 0 && pictureUrlCache.containsKey(userId)) {
                return (URL)pictureUrlCache.get(userId);
            } else {
                // Null is stored before the request, so a second call for the same id returns null
                // instead of sending again.
                pictureUrlCache.put(userId, (URL)null);
                // Builds an app access token from the id and the secret joined by '|', URL-encoded
                // along with the fields string. For example, with a 50x50 size the fields are
                // picture.width(50).height(50).
                String key = appId + "|" + appSecret;
                String parameters = "picture.width(" + pictureWidth + ").height(" + pictureHeight + ")";

                try {
                    key = URLEncoder.encode(key, "UTF-8");
                    parameters = URLEncoder.encode(parameters, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String graphUrl = "https://graph.facebook.com/" + userId + "?access_token=" + key + "&fields=" + parameters;
                String response = NativeUtils2.httpGet(graphUrl);
                // A null or empty response gives null, and so does a missing picture or a
                // malformed URL.
                if (response != null && response.compareTo("") != 0) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONObject picture = json.getJSONObject("picture");
                        if (picture != null) {
                            JSONObject data = picture.getJSONObject("data");
                            if (data != null) {
                                try {
                                    String photoUrl = data.getString("url");
                                    URL url = new URL(photoUrl);
                                    pictureUrlCache.put(userId, url);
                                    return url;
                                } catch (MalformedURLException e) {
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return null;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * While workers run, an id already in the cached or missing list is added to queuedPhotoIds
     * instead of getting a task, up to two queued ids. Once two are queued, nothing starts. With
     * no worker running, an ImageCacheTask thread always starts.
     */
    public static void queuePhotoDownload(String id) {
        boolean newThread = activePhotoThreads > 0;
        boolean newTask = true;
        if (newThread) {
            if (queuedPhotoIds.size() < 2) {
                newTask = !cachedPhotoIds.contains(id) && !missingPhotoIds.contains(id);
                if (!newTask) {
                    queuedPhotoIds.add(id);
                }
            } else {
                newTask = false;
            }
        }

        if (newTask) {
            (new Thread(new ImageCacheTask(id))).start();
        }

    }

    public static InputStream readCachedPhoto(String id) {
        // The id must already be in both tables, because a missing entry makes intValue throw,
        // which getPhoto catches.
        int offset = (photoOffsets.get(id)).intValue();
        int length = (photoLengths.get(id)).intValue();
        if (length == 0) {
            return null;
        } else {
            byte[] bytes = new byte[length];

            // All cached photos live in one file; each is read back from its stored offset
            try {
                BufferedInputStream bufferedInput = new BufferedInputStream(openPhotoInput("facebook/Facebook_photos"));
                bufferedInput.skip((long)offset);
                bufferedInput.read(bytes);
                bufferedInput.close();
            } catch (Exception e) {
            }

            // A failed read still returns a stream, over an array filled with zeros.
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            return stream;
        }
    }

    /**
     * Uses /me/friends when parent is null or empty. The fields ask for names, a picture of
     * pictureWidth by pictureHeight and the installed flag, and FriendsCallback receives the
     * reply. For example, a limit of 25 adds limit=25.
     */
    private static void requestFriendsList(String parent) {
        String endpoint = "/me/friends";
        if (parent != null && !parent.isEmpty()) {
            endpoint = "/" + parent + "/friends";
        }

        if (accessToken == null) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("fields", "id,first_name,middle_name,last_name,name,picture.width(" + pictureWidth + ").height(" + pictureHeight + "),installed");
        if (friendsLimit >= 0) {
            params.putString("limit", friendsLimit + "");
        }

        GraphRequest request = new GraphRequest(accessToken, endpoint, (Bundle)null, HttpMethod.GET, new FriendsCallback());
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Uses the token's permission set whenever a token is held; grantedPermissions is checked only
     * without a token.
     */
    private static boolean hasPermission(String permission) {
        if (accessToken != null) {
            return accessToken.getPermissions().contains(permission);
        } else if (grantedPermissions != null) {
            return grantedPermissions.contains(permission);
        } else {
            return false;
        }
    }

    /**
     * Decodes the cached photo at pictureWidth by pictureHeight. If there are no cached bytes, or
     * reading throws, it queues a download and returns null. A null or empty id returns null with
     * no download.
     */
    public static ai getPhoto(String id) {
        ai bitmap = null;

        try {
            if (id != null && id.length() > 0) {
                InputStream cachedPhoto = readCachedPhoto(id);
                if (cachedPhoto != null) {
                    bitmap = ai.a(cachedPhoto, pictureWidth, pictureHeight);
                    cachedPhoto.close();
                } else {
                    queuePhotoDownload(id);
                }
            }

            return bitmap;
        } catch (Exception e) {
            queuePhotoDownload(id);
            return null;
        }
    }

    /**
     * Returns null instead of throwing when the file does not exist.
     */
    private static FileInputStream openPhotoInput(String name) {
        FileInputStream input = null;

        try {
            input = NativeUtils2.getContext().openFileInput(name.replace("/", "\\"));
        } catch (FileNotFoundException e) {
        }

        return input;
    }

    /**
     * Builds a File under the app's files directory, with every '/' in the full path turned into
     * '\\'.
     */
    private static File getFacebookDir(String name) {
        return new File((NativeUtils2.getContext().getFilesDir().getAbsolutePath() + "/" + name).replace("/", "\\"));
    }

    /**
     * Falls back to the SDK's current token when none is stored, and returns null when neither
     * exists.
     */
    public static String getPassword() {
        if (accessToken == null) {
            return AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : null;
        } else {
            return accessToken.getToken();
        }
    }

    /**
     * Follows the same null-when-absent rule as optStringField, for a nested object.
     */
    public static JSONObject optJsonObject(JSONObject source, String name) {
        JSONObject value = null;
        if (source != null && source.has(name)) {
            try {
                value = source.getJSONObject(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Clears the session and fetches the profile again, including installed. It then fetches
     * friends at once if user_friends is granted; otherwise it starts a permission login, and
     * onResume fetches them once the grant arrives.
     */
    public static void requestFriendsAfterLogin() {
        resetSession();
        requestProfileFields(accessToken, "id", "name", "first_name", "middle_name", "last_name", "photos", "installed");
        if (!hasPermission(friendsPermissions.get(0))) {
            loginWithReadPermissions(friendsPermissions);
            awaitingFriendsPermission = true;
        } else {
            requestFriends();
        }

    }

    /**
     * Follows the same null-when-absent rule as optStringField, for an array.
     */
    public static JSONArray optJsonArray(JSONObject source, String name) {
        JSONArray value = null;
        if (source != null && source.has(name)) {
            try {
                value = source.getJSONArray(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Checks only the permissions stored from login results, not those on the token.
     */
    private static boolean hasPublishPermission() {
        return grantedPermissions != null ? grantedPermissions.contains("publish_actions") : false;
    }

    /**
     * Works like requestFriendsAfterLogin for the scope-based list, but does not reset the session
     * or fetch the profile.
     */
    public static void requestInvitableAfterLogin() {
        if (!hasPermission(friendsPermissions.get(0))) {
            loginWithReadPermissions(friendsPermissions);
            awaitingInvitablePermission = true;
        } else {
            requestInvitableFriends();
        }

    }

    /**
     * Needs both flags; resetSession clears them.
     */
    public static boolean isSessionReady() {
        return sessionReady && sessionVerified;
    }

    /**
     * Acts only when isLoggedIn is false. It registers LoginCallback, drops cached picture URLs,
     * the session and the photo cache, then opens the login with public_profile.
     */
    public static void loginWithReadPermissionsAndFriends() {
        if (!isLoggedIn()) {
            registerLoginCallback(new LoginCallback());
            pictureUrlCache.clear();
            List<String> permissions = readPermissions;
            resetSession();
            resetPhotoCache();
            if (currentActivity != null) {
                // Makes the next onResume skip the friend permission checks, since it follows this
                // login.
                loginFlowStarted = true;
                LoginManager.getInstance().logInWithReadPermissions(currentActivity, permissions);
            }
        }

    }

    /**
     * Clears the local session and caches in every case. The SDK logout and the call after it run
     * only when the SDK still holds a current token.
     */
    public static void logout() {
        resetSession();
        resetPhotoCache();
        pictureUrlCache.clear();
        if (AccessToken.getCurrentAccessToken() != null) {
            if (accessToken != null) {
                accessToken = null;
            }

            LoginManager.getInstance().logOut();
            if (currentUser != null && !currentUser.id.equals("")) {
                android.support.a.c.a(317968, 52009, currentUser.id);
            } else {
                android.support.a.c.a(317968, 52009, "N/A");
            }
        }

    }

    /**
     * Records where a photo's bytes sit in the shared file; a length of 0 means no bytes yet.
     */
    static void putPhotoOffset(String id, int offset, int length) {
        photoOffsets.put(id, new Integer(offset));
        photoLengths.put(id, new Integer(length));
    }

    /**
     * Needs both a current profile and a current token from the SDK; either one alone counts as
     * logged out.
     */
    public static boolean isLoggedIn() {
        return Profile.getCurrentProfile() != null && AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Must be forwarded from the activity; without it no login, share or game request callback
     * runs.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    private static FileOutputStream openPhotoOutput(String name, int mode) {
        FileOutputStream output = null;

        try {
            // Passes BUFFER_SIZE as the file mode, and returns null if the file cannot be opened.
            output = NativeUtils2.getContext().openFileOutput(name.replace("/", "\\"), BUFFER_SIZE);
        } catch (FileNotFoundException e) {
        }

        return output;
    }

    /**
     * Posts ProfileResetTask to the activity's UI thread; it runs later, not during this call.
     */
    public static void refreshOnMainThread() {
        NativeUtils2.getActivity().runOnUiThread(new ProfileResetTask());
    }

    /**
     * Stops whichever trackers onStart started and are still running.
     */
    public static void onDestroy() {
        if (profileTracker != null && profileTracker.isTracking()) {
            profileTracker.stopTracking();
        }

        if (accessTokenTracker != null && accessTokenTracker.isTracking()) {
            accessTokenTracker.stopTracking();
        }

    }

    public static void onPause() {
    }

    /**
     * A pending share is posted through ShareApi when publish permission is held, and the pending
     * flag is then always cleared. Unless this resume follows the first login, friend requests
     * waiting on user_friends are sent if the grant arrived, and all waiting flags reset either
     * way.
     */
    public static void onResume() {
        pendingShare: {
            if (pendingPublishRequest && hasPublishPermission()) {
                String caption = pendingShareCaption;
                String linkUrl = pendingShareLinkUrl;
                String title = pendingShareTitle;
                String description = pendingShareDescription;
                String quote = pendingShareQuote;
                String imageUrl = pendingShareImageUrl;
                String message = pendingShareMessage;
                String placeId = pendingSharePlaceId;
                String hashtag = pendingShareHashtag;
                if (!hasPublishPermission()) {
                    try {
                        if (currentActivity != null) {
                            registerLoginCallback(new LoginSuccessCallback());
                            LoginManager.getInstance().logInWithPublishPermissions(currentActivity, publishPermissions);
                        }

                        pendingShareCaption = caption;
                        pendingShareLinkUrl = linkUrl;
                        pendingShareTitle = title;
                        pendingShareDescription = description;
                        pendingShareQuote = quote;
                        pendingShareImageUrl = imageUrl;
                        pendingShareMessage = message;
                        pendingSharePlaceId = placeId;
                        pendingShareHashtag = hashtag;
                        pendingPublishRequest = true;
                        break pendingShare;
                    } catch (Exception e) {
                    }
                }

                // Posts with no dialog. EmptyFacebookCallback receives the result, and analytics
                // kind 2 marks this path, where shareLink sends kind 1.
                if (accessToken != null) {
                    ShareHashtag playHashtag = (new ShareHashtag.Builder()).setHashtag(hashtag).build();
                    ShareLinkContent content = (new ShareLinkContent.Builder()).setContentUrl(Uri.parse(linkUrl)).setContentTitle(title).setShareHashtag(playHashtag).setQuote(quote).setImageUrl(Uri.parse(imageUrl)).setPlaceId(placeId).build();
                    ShareApi api = new ShareApi(content);
                    if (api.canShare()) {
                        api.share(new EmptyFacebookCallback());
                    }

                    AnalyticsTracker.trackShare(2, NativeUtils2.getHdidfv());
                }
            }
        }

        // Cleared even when the permission was missing, so a share that was not posted by now is
        // dropped.
        pendingPublishRequest = false;
        if (!loginFlowStarted) {
            String permission = friendsPermissions.get(0);
            if (awaitingFriendsPermission) {
                android.support.a.c.b(hasPermission(permission));
                if (hasPermission(permission)) {
                    requestFriends();
                }
            }

            if (awaitingInvitablePermission) {
                android.support.a.c.b(hasPermission(permission));
                if (hasPermission(permission)) {
                    requestInvitableFriends();
                }
            }

            // Cleared even when the grant was refused, so the request is not retried on a later
            // resume.
            awaitingFriendsPermission = false;
            awaitingInvitablePermission = false;
            permissionFlowPending = false;
        }

        // Reset last, so only the single resume right after the first login is skipped.
        loginFlowStarted = false;
    }

    /**
     * Starts the trackers and takes a snapshot of the current profile. A logged-in session fetches
     * profile fields again each time this runs, using the stored accessToken.
     */
    public static void onStart() {
        if (profileTracker != null) {
            if (!profileTracker.isTracking()) {
                profileTracker.startTracking();
            }

            currentProfile = Profile.getCurrentProfile();
        }

        if (accessTokenTracker != null && !accessTokenTracker.isTracking()) {
            accessTokenTracker.startTracking();
        }

        if (isLoggedIn()) {
            requestProfileFields(accessToken, "id", "name", "first_name", "middle_name", "last_name", "photos");
        }

    }

    public static void onStop() {
    }

    static {
        int[] cannotGoBackStrings = {R.string.SOCIAL_CANNOT_GO_BACK_EN, R.string.SOCIAL_CANNOT_GO_BACK_DE,
                R.string.SOCIAL_CANNOT_GO_BACK_FR, R.string.SOCIAL_CANNOT_GO_BACK_IT, R.string.SOCIAL_CANNOT_GO_BACK_SP,
                R.string.SOCIAL_CANNOT_GO_BACK_BR, R.string.SOCIAL_CANNOT_GO_BACK_BR, R.string.SOCIAL_CANNOT_GO_BACK_JP,
                R.string.SOCIAL_CANNOT_GO_BACK_CN, R.string.SOCIAL_CANNOT_GO_BACK_KR, R.string.SOCIAL_CANNOT_GO_BACK_RU,
                R.string.SOCIAL_CANNOT_GO_BACK_TR, R.string.SOCIAL_CANNOT_GO_BACK_PL, R.string.SOCIAL_CANNOT_GO_BACK_EN,
                R.string.SOCIAL_CANNOT_GO_BACK_EN, R.string.SOCIAL_CANNOT_GO_BACK_TH, R.string.SOCIAL_CANNOT_GO_BACK_VI,
                R.string.SOCIAL_CANNOT_GO_BACK_AR, R.string.SOCIAL_CANNOT_GO_BACK_EN, R.string.SOCIAL_CANNOT_GO_BACK_ZT,
                R.string.SOCIAL_CANNOT_GO_BACK_CN, R.string.SOCIAL_CANNOT_GO_BACK_CN, R.string.SOCIAL_CANNOT_GO_BACK_SP};
        // Sets the starting state: no friends limit, all flow flags false, empty photo lists and
        // tables, zero counters and the lock object.
        friendsLimit = -1;
        awaitingFriendsPermission = false;
        permissionFlowPending = false;
        awaitingInvitablePermission = false;
        loginFlowStarted = false;
        sessionReady = false;
        sessionVerified = false;
        pendingCount = 0;
        cachedPhotoIds = new ArrayList();
        missingPhotoIds = new ArrayList();
        queuedPhotoIds = new ArrayList();
        cachedPhotoUrls = new ArrayList();
        missingPhotoUrls = new ArrayList();
        activePhotoThreads = 0;
        lock = new Object();
        photoCacheSize = 0;
        photoOffsets = new Hashtable();
        photoLengths = new Hashtable();
        retryCount = 0;
    }
}
