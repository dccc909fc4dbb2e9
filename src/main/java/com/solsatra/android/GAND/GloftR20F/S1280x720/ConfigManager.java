/*
 * Keeps the game's configuration JSON in encrypted files on the device and feeds either a cached
 * copy or a bundled default into the game section, OfflineItems and CrmController. Every stored
 * file and the index of files go through encryptConfig and decryptConfig with configKey, so
 * startInit must set the key before anything is read. Jobs run on a ConfigWorker thread: startInit
 * or startRefresh sets busy, the worker runs initialize or refreshConfigs, then clears busy and
 * sets finished so takeResult reports the task once. The cached file list, the status code
 * lastResult and the cacheReady flag are static and shared by every instance.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import com.solsatra.android.wrapper.NativeUtils2;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager
{
  /**
   * Set by any failed step of initialize, refreshConfigs or applyDefaultConfig, with errorLog
   * collecting the messages; both are reset at the start of initialize and refreshConfigs.
   */
  boolean hasError;
  /**
   * True only when the first refresh pass stored a new config, which triggers the reload at the
   * end of refreshConfigs.
   */
  boolean configUpdated;
  String errorLog;
  /**
   * Decrypted text of the bundled config; it stays null when the resource can't be read or
   * decrypted, and the fallback branches then do nothing.
   */
  private String defaultConfig = null;
  /**
   * Job id taken from args[0] by startTask: 0 runs initialize and 1 runs refreshConfigs;
   * takeResult hands it back.
   */
  int task;
  /**
   * Stops a second job from starting while the worker thread runs; resetBusy clears it.
   */
  boolean busy = false;
  boolean finished = false;
  /**
   * The pattern has no zone, so it works in the default time zone; that is why parseExpiry adds
   * and refreshConfigs subtracts the raw zone offset.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
  /**
   * 0 on success, otherwise a negative code or an HTTP status; the worker also stores each job's
   * return value here.
   */
  static int lastResult;
  /**
   * Cleared while refreshConfigs runs so that getCachedCount returns -11; it is set again once the
   * first pass settles.
   */
  static boolean cacheReady = true;
  /**
   * Each element is a three-element Vector of expiry in seconds (as text), file name and etag;
   * readCachedConfig always reads element 0.
   */
  static Vector configFiles;
  /**
   * Makes loadFileIndex parse the stored index only until one load succeeds.
   */
  private static boolean indexLoaded = false;
  /**
   * When false, storeConfig encrypts but writes nothing and still returns 0.
   */
  private static boolean storeEnabled = true;
  private static ConfigManager instance = null;
  /**
   * Set only by signalFinished and never cleared, so initProfile waits only until the first
   * signal.
   */
  private static boolean profileFinished = false;
  /**
   * True once CrmController has accepted a config during initialize.
   */
  private boolean offlineReady;
  /**
   * Key for every encrypt and decrypt call, chosen in startInit.
   */
  String configKey;
  RequestManager session;
  private JSONObject gameConfig;

  /**
   * Blocks the calling worker thread through awaitFuture until the request ends or the session
   * timeout passes.
   */
  private NetworkResponse awaitResponse(AsyncRequest request)
  {
    NetworkResponse result = awaitFuture(request);
    if (result != null)
      return result;
    return null;
  }

  /**
   * Starts a worker only when no job is running; the worker reads args[1] and args[2] according to
   * the task. When busy, nothing is queued and false is returned.
   */
  private boolean startTask(Object[] args)
  {
    if (!this.busy)
    {
      this.busy = true;
      this.task = ((Integer)args[0]).intValue();
      new ConfigWorker(this, args).start();
      return true;
    }
    return false;
  }

  /**
   * Starts UserProfile with this session and key, then polls every 10 ms with no time limit until
   * signalFinished; it waits even when DisplayState.ready is false and nothing was started.
   */
  private void initProfile(UserProfile profile)
  {
    RequestManager currentSession = this.session;
    String key = this.configKey;
    if (DisplayState.ready)
    {
      profile.session = currentSession;
      Object[] args = { Integer.valueOf(0) };
      // The singleton's key wins over this instance's key when the singleton has one.
      String sharedKey = getInstance().configKey;
      if (sharedKey == null)
        profile.configKey = key;
      else
        profile.configKey = sharedKey;
      profile.start(args);
    }
    // wait until signalFinished() is called
    while (!profileFinished)
    {
      try
      {
        Thread.sleep(10L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }

  // layout: payload length, payload, hash of length + payload; then encrypted
  private static byte[] encryptConfig(byte[] data, String key)
  {
    byte[] result = null;
    int length = data.length;
    // For a 10-byte config the first hash covers 14 bytes (the 4-byte length plus the data); the
    // final buffer is those 14 bytes plus the hash string's bytes.
    byte[] payload = new byte[length + 4];
    Clock2.writeInt(payload, 0, length);
    Clock.writeBytes(payload, 4, data);
    // The reset comes before hashing so that the digest covers only this prefix; decryptConfig
    // repeats the same sequence to check it.
    Clock.resetHash();
    try
    {
      Clock.updateHash(new String(payload, "ISO-8859-1"), "ISO-8859-1");
    }
    catch (UnsupportedEncodingException e)
    {
      Clock.log(e.toString());
      return result;
    }
    String hash = Clock.getHash();
    byte[] hashBytes;
    try
    {
      hashBytes = hash.getBytes("ISO-8859-1");
    }
    catch (Exception e)
    {
      return result;
    }
    byte[] buffer = new byte[length + 4 + hashBytes.length];
    Clock2.writeInt(buffer, 0, length);
    Clock.writeBytes(buffer, 4, data);
    Clock.writeBytes(buffer, length + 4, hashBytes);
    try
    {
      // Any failure leaves null, which storeConfig and saveFileIndex report as -2.
      result = Clock.encrypt(buffer, key, true);
    }
    catch (Exception e)
    {
      Clock.log("Hestia encrypt config fail");
    }
    return result;
  }

  /**
   * Clears busy so that startTask accepts the next job; ConfigWorker calls it when its job ends.
   */
  static boolean resetBusy(ConfigManager manager, boolean value)
  {
    manager.busy = false;
    return false;
  }

  /**
   * Passes the text through android.support.a.a_2.d before parsing and keeps its game object; if
   * that key is absent or parsing fails, the earlier gameConfig stays.
   */
  final void loadGameConfig(String config)
  {
    if (config != null)
    {
      try
      {
        JSONObject json = new JSONObject(android.support.a.a_2.d(config));
        if (json.has("game"))
          this.gameConfig = json.getJSONObject("game");
      }
      catch (JSONException e)
      {
        Clock.logException(e);
      }
    }
  }

  /**
   * Parses the raw text, unlike loadGameConfig; a parse error is ignored without logging.
   */
  final void loadNewsfeeds(String config)
  {
    try
    {
      JSONObject json = new JSONObject(config);
      if (json.has("newsfeeds"))
        json.getJSONArray("newsfeeds");
    }
    catch (JSONException e)
    {
      // malformed config is ignored here
    }
  }

  /**
   * Reverses encryptConfig: reads the length L from the first four bytes, takes everything after
   * L+4 as the stored hash and recomputes the hash over the first L+4 bytes. lastResult becomes -3
   * when decryption fails and -4 on a hash mismatch; the L payload bytes come back, with
   * lastResult 0, only when the hashes match.
   */
  private static byte[] decryptConfig(byte[] data, String key)
  {
    byte[] result = null;
    byte[] decrypted;
    try
    {
      decrypted = Clock.decrypt(data, key, true);
    }
    catch (Exception e)
    {
      lastResult = -3;
      return result;
    }
    if (decrypted == null)
    {
      lastResult = -3;
    }
    else
    {
      int length = Clock2.readInt(decrypted, 0);
      // For example, 40 decrypted bytes with L = 10 leave 26 hash bytes starting at offset 14.
      byte[] hashBytes = new byte[decrypted.length - length - 4];
      Clock.readBytes(decrypted, length + 4, hashBytes);
      String hash;
      try
      {
        hash = new String(hashBytes, "ISO-8859-1");
      }
      catch (Exception e)
      {
        return result;
      }
      byte[] payload = new byte[length + 4];
      System.arraycopy(decrypted, 0, payload, 0, payload.length);
      Clock.resetHash();
      try
      {
        Clock.updateHash(new String(payload, "ISO-8859-1"), "ISO-8859-1");
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
      if (!hash.equals(Clock.getHash()))
      {
        lastResult = -4;
      }
      else
      {
        result = new byte[length];
        Clock.readBytes(payload, 4, result);
        lastResult = 0;
      }
    }
    return result;
  }

  /**
   * Polls in 10 ms steps, GameConfig.sessionTimeoutMs at most (as the online jobs wait for their
   * answer); a request not finished by then gives null, which the callers take as a failure.
   */
  private static NetworkResponse awaitFuture(AsyncRequest request)
  {
    long end = System.currentTimeMillis() + GameConfig.sessionTimeoutMs;
    while (!request.isFinished() && System.currentTimeMillis() < end)
    {
      try
      {
        Thread.sleep(10L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    return request.getPendingRequest();
  }

  /**
   * Marks the job done for takeResult; ConfigWorker calls it after resetBusy.
   */
  static boolean setFinished(ConfigManager manager, boolean value)
  {
    manager.finished = true;
    return true;
  }

  /**
   * Loads the bundled default, the cache index and cached entry 0, then checks the user profile
   * when the session is logged in. Problems go to hasError and errorLog, and the return value is 0
   * in every case.
   */
  final int initialize(String path, String clientInfo)
  {
    this.errorLog = "";
    this.hasError = false;
    this.offlineReady = false;
    Clock clock = Clock.instance;
    InputStream stream = Clock2.openResource(path);
    byte[] data = null;
    int loaded;
    try
    {
      // Reads the whole resource in one call sized by available(); any exception, including a null
      // stream, skips the default config.
      data = new byte[stream.available()];
      stream.read(data);
      stream.close();
      loaded = 1;
    }
    catch (Exception e)
    {
      Clock.log("Error in read file default game config");
      loaded = 0;
    }
    if (loaded != 0)
    {
      byte[] decrypted = decryptConfig(data, this.configKey);
      if (decrypted == null)
      {
        this.hasError = true;
        this.errorLog = this.errorLog + "Default config failed to decrypt,";
      }
      else
      {
        this.defaultConfig = new String(decrypted);
      }
    }
    // -14 means the index was absent or unreadable, so the cache counts as empty.
    if (loadFileIndex() == -14)
      this.errorLog = this.errorLog + "Could not init local data,";
    // When purging leaves no cached files, this already applies the default config.
    purgeExpired();
    // While a refresh is running this is -11, so the default branch is taken.
    int count = getCachedCount();
    String cached;
    if (count > 0)
      cached = readCachedConfig();
    else
      cached = null;
    // On the cached path OfflineItems falls back to the default if the cached text fails, while
    // CrmController still loads the cached text.
    if (cached != null && count > 0)
    {
      loadGameConfig(cached);
      loadNewsfeeds(cached);
      int initResult = OfflineItems.getInstance().init(cached);
      if (initResult != 0)
      {
        this.errorLog = this.errorLog + "OfflineItems failed to initialize with the cached game config, err: ";
        this.errorLog = this.errorLog + initResult;
        this.errorLog = this.errorLog + ",";
        if (this.defaultConfig != null)
        {
          if (OfflineItems.getInstance().init(this.defaultConfig) != 0)
          {
            this.errorLog = this.errorLog + "Error initializing OfflineItems with the default game config,";
            this.hasError = true;
          }
          else
          {
            this.errorLog = this.errorLog + "OfflineItems initialized with the default game config\n";
          }
        }
      }
      else
      {
        this.errorLog = this.errorLog + "OfflineItems initialized with the cached game config,";
      }
      CrmController.getInstance().reset();
      if (CrmController.getInstance().load(cached, true) != 0)
        this.errorLog = this.errorLog + "\nCrmManager failed to initialize,";
      else
        this.offlineReady = true;
    }
    else if (this.defaultConfig != null)
    {
      // Without a readable cached config the default feeds all three consumers; CrmController gets
      // false as the second argument here, against true on the cached path.
      this.errorLog = this.errorLog
          + "Error getting a stored config, the CrmManager will not be Initialized and Offline Items and IAP will be using the default game config \n";
      loadGameConfig(this.defaultConfig);
      if (OfflineItems.getInstance().init(this.defaultConfig) != 0)
      {
        this.errorLog = this.errorLog + "Error initializing OfflineItems with the default game config,";
        this.hasError = true;
      }
      if (CrmController.getInstance().load(this.defaultConfig, false) != 0)
        this.errorLog = this.errorLog + "\nCrmManager failed to initialize,";
      else
        this.offlineReady = true;
    }
    if (this.session != null && this.session.isLoggedIn())
    {
      UserProfile profile = UserProfile.getInstance();
      if (profile.loaded)
      {
        // The session store's text is compared with the credential saved in the profile; if they
        // differ, the profile is rebuilt.
        String credential = this.session.getStore().toString();
        JSONObject json = new JSONObject();
        profile.writeField("credential", json);
        String storedCredential;
        try
        {
          storedCredential = json.getString("credential");
        }
        catch (JSONException e)
        {
          Clock.logException(e);
          storedCredential = null;
        }
        if (!credential.equals(storedCredential))
        {
          // Drops every cached entry, calling android.support.a.a_2.c with each file name, and
          // rewrites the index before the profile is rebuilt.
          removeFrom(0);
          UserProfile.reset();
          // Blocks until signalFinished has been called.
          initProfile(UserProfile.getInstance());
          if (UserProfile.getLastError() != 0)
          {
            this.hasError = true;
            this.errorLog = this.errorLog + "UserProfile failed to initialize with error ";
            this.errorLog = this.errorLog + UserProfile.getLastError();
            this.errorLog = this.errorLog + ",";
          }
          else
          {
            String preferredId;
            if (!NativeUtils2.isPreferredIdDisabled())
              preferredId = NativeUtils2.getPreferredId();
            else
              preferredId = null;
            // Uses the preferred id unless it is disabled or empty, else the default id; a null or
            // "0" hardware id and a null or empty extra value are sent as the text NULL.
            String deviceId = preferredId == null || preferredId.isEmpty() ? NativeUtils2.getDefaultId() : preferredId;
            String deviceName = NativeUtils2.getDeviceName();
            String hardwareId = NativeUtils2.getHardwareId();
            String hardwareValue = hardwareId == null || hardwareId.equals("0") ? "NULL" : hardwareId;
            String extraInfo = NativeUtils2.getExtraInfo();
            String extraValue = extraInfo == null || extraInfo.equals("") ? "NULL" : extraInfo;
            AuthSession authSession = this.session.getAuthState();
            DeviceInfoRequest request = new DeviceInfoRequest();
            request.clientInfo = clientInfo;
            request.hardwareId = hardwareValue;
            request.deviceId = deviceId;
            request.deviceName = deviceName;
            request.extraInfo = extraValue;
            // The reply is awaited for at most the session timeout and then ignored.
            awaitResponse(authSession.send(request, "hestiaSetDeviceInfo", null));
          }
        }
      }
      else
      {
        // The profile isn't loaded yet: it is started, and on success device info is sent as in
        // the branch above.
        initProfile(profile);
        if (UserProfile.getLastError() != 0)
        {
          this.hasError = true;
          this.errorLog = this.errorLog + "UserProfile failed to initialize with error ";
          this.errorLog = this.errorLog + UserProfile.getLastError();
          this.errorLog = this.errorLog + ",";
        }
        else
        {
          String preferredId;
          if (!NativeUtils2.isPreferredIdDisabled())
            preferredId = NativeUtils2.getPreferredId();
          else
            preferredId = null;
          String deviceId = preferredId == null || preferredId.isEmpty() ? NativeUtils2.getDefaultId() : preferredId;
          String deviceName = NativeUtils2.getDeviceName();
          String hardwareId = NativeUtils2.getHardwareId();
          String hardwareValue = hardwareId == null || hardwareId.equals("0") ? "NULL" : hardwareId;
          String extraInfo = NativeUtils2.getExtraInfo();
          String extraValue = extraInfo == null || extraInfo.equals("") ? "NULL" : extraInfo;
          AuthSession authSession = this.session.getAuthState();
          DeviceInfoRequest request = new DeviceInfoRequest();
          request.clientInfo = clientInfo;
          request.hardwareId = hardwareValue;
          request.deviceId = deviceId;
          request.deviceName = deviceName;
          request.extraInfo = extraValue;
          awaitResponse(authSession.send(request, "hestiaSetDeviceInfo", null));
        }
      }
    }
    return 0;
  }

  /**
   * Makes up to count refresh requests and caches each new config, always working on the
   * singleton. Pass 0 asks for scope myprofile with entry 0's etag; later passes ask for configs
   * since the previous entry's expiry. Returns the last storeConfig result, or 0.
   */
  static int refreshConfigs(ConfigManager manager, int count)
  {
    ConfigManager current = getInstance();
    current.hasError = false;
    current.errorLog = "";
    current.configUpdated = false;
    // While this is false, getCachedCount returns -11, so readers don't use the cache during the
    // refresh.
    cacheReady = false;
    current.loadFileIndex();
    current.purgeExpired();
    int result = 0;
    FeatureRequestSender service = current.session.getAuthApi();
    for (int index = 0; index < count; index++)
    {
      String etag;
      // An etag stored as the text null, or a pass past the end of the list, sends no etag.
      if (configFiles.size() > index)
      {
        etag = (String)((Vector)configFiles.elementAt(index)).elementAt(2);
        if (etag.equals("null"))
          etag = null;
      }
      else
      {
        etag = null;
      }
      NetworkResponse response;
      if (index == 0)
      {
        RefreshConfigRequest request = new RefreshConfigRequest();
        request.scope = "myprofile";
        response = current.awaitResponse(service.send(request.build(etag), "hestiaRefreshConfig", null));
        if ((response != null) && (response.getRequestSpec().getResponseCode() == 200))
          lastResult = 0;
        else if (response != null)
          lastResult = response.getRequestSpec().getResponseCode();
        else
          lastResult = -1;
      }
      else if (configFiles.size() < index)
      {
        // The previous entry doesn't exist: the loop's index++ undoes index--, so this index is
        // tried again, and count drops by one so that the loop still ends.
        index--;
        count--;
        RefreshConfigRequest request = new RefreshConfigRequest();
        request.scope = "myprofile";
        response = current.awaitResponse(service.send(request.build(etag), "hestiaRefreshConfig", null));
        if ((response != null) && (response.getRequestSpec().getResponseCode() == 200))
          lastResult = 0;
        else if (response != null)
          lastResult = response.getRequestSpec().getResponseCode();
        else
          lastResult = -1;
      }
      else
      {
        // Expiry of the previous entry, in seconds; the since value is that plus 150 s.
        long expiry = Long.parseLong((String)((Vector)configFiles.elementAt(index - 1)).elementAt(0));
        // entry stored without an expiry date
        if (expiry == 2145938400L)
          break;
        // Mirrors parseExpiry's zone shift: an expiry of 1000 gives (1000 + 150) * 1000 ms minus
        // the raw offset, formatted in the default zone and marked Z.
        long time = Long.parseLong(String.valueOf(expiry + 150L)) * 1000L - TimeZone.getDefault().getRawOffset();
        Date date = new Date(time);
        String since = current.dateFormat.format(date) + "Z";
        RefreshConfigRequest request = new RefreshConfigRequest();
        request.since = since;
        response = current.awaitResponse(service.send(request.build(etag), "hestiaRefreshConfig", null));
        if ((response != null) && (response.getRequestSpec().getResponseCode() == 200))
          lastResult = 0;
        else if (response != null)
          lastResult = response.getRequestSpec().getResponseCode();
        else
          lastResult = -1;
      }
      // HTTP 200 has become 0, any other code stays as it is, and no response gives -1.
      int status = lastResult;
      // 304 keeps the cached copy.
      if (status == 304)
      {
        if (index == 0)
          cacheReady = true;
        current.configUpdated = false;
      }
      else if (status == 0)
      {
        // A new copy replaces this entry and all later ones, whose files go too; if there was no
        // previous etag, nothing is removed before storing.
        if ((etag != null) && (!etag.equals("null")))
          current.removeFrom(index);
        String newEtag = response.getRequestSpec().etag;
        if (newEtag == null)
          newEtag = "null";
        // The text from response.getUrl() is what gets stored; a missing etag is kept as the text
        // null.
        result = current.storeConfig(response.getUrl(), newEtag);
        if (result != 0)
        {
          current.hasError = true;
          current.errorLog = current.errorLog + "Config not stored";
          current.configUpdated = false;
          if (index == 0)
            cacheReady = true;
        }
        else if (index == 0)
        {
          cacheReady = true;
          current.configUpdated = true;
        }
      }
      else if (index == 0)
      {
        // Other failures are recorded only on pass 0.
        current.hasError = true;
        current.errorLog = current.errorLog + "Failed to download config, error: " + status;
        current.configUpdated = false;
        cacheReady = true;
      }
    }
    if (!current.hasError)
      Clock.log("Configs Succesfully Refreshed");
    else
      Clock.log("Config Refresh Failed");
    // Only a new first-pass config reloads the consumers, from cached entry 0.
    if (current.configUpdated)
    {
      ConfigManager target = getInstance();
      int cachedCount = target.getCachedCount();
      if (cachedCount != -11)
      {
        if (cachedCount == 0)
        {
          target.hasError = true;
          target.errorLog = target.errorLog + "No cached config available";
        }
        else
        {
          String config = target.readCachedConfig();
          if (config != null)
          {
            target.loadGameConfig(config);
            target.loadNewsfeeds(config);
            int refreshResult = OfflineItems.getInstance().refresh(config);
            if (refreshResult != 0)
            {
              target.hasError = true;
              target.errorLog = target.errorLog + "Failed to refresh offline items with cached config, error: " + refreshResult;
            }
            CrmController.getInstance().reset();
            int crmResult = CrmController.getInstance().load(config, true);
            if (crmResult != 0)
              target.errorLog = target.errorLog + "Failed to refresh crm manager with cached config, error: " + crmResult;
          }
        }
      }
    }
    return result;
  }

  /**
   * Decrypts the bytes that android.support.a.a_2.b gives for filesConfig and splits them into
   * expiry;fileName;etag; triples, so "500;config500;e1;" gives one entry. Returns 0 when the
   * index is loaded now or was loaded earlier, and -14 for null data, failed decryption or a
   * trailing partial triple. Entries parsed before a partial triple stay in configFiles, and
   * indexLoaded stays false so a later call parses again.
   */
  final int loadFileIndex()
  {
    int status = -1;
    int result = 0;
    if (!indexLoaded)
    {
      byte[] stored = android.support.a.a_2.b("filesConfig");
      parse:
      {
        if (stored == null)
        {
          status = -7;
        }
        else
        {
          byte[] decrypted = decryptConfig(stored, this.configKey);
          if (decrypted != null)
          {
            // entries are stored as "expiry;fileName;etag;"
            String index = new String(decrypted);
            // Each turn cuts one triple off the front; any text after the last separator is
            // ignored.
            for (int separator = index.indexOf(";"); separator >= 0; separator = index.indexOf(";"))
            {
              String expiry = index.substring(0, separator);
              String rest = index.substring(separator + ";".length());
              int separator2 = rest.indexOf(";");
              if (separator2 < 0)
                break parse;
              String fileName = rest.substring(0, separator2);
              String rest2 = rest.substring(separator2 + ";".length());
              int separator3 = rest2.indexOf(";");
              if (separator3 < 0)
                break parse;
              String etag = rest2.substring(0, separator3);
              index = rest2.substring(separator3 + ";".length());
              Vector entry = new Vector();
              entry.addElement(expiry);
              entry.addElement(fileName);
              entry.addElement(etag);
              putEntry(entry);
            }
            status = 0;
          }
          else
          {
            status = -3;
          }
        }
      }
      if (status != 0)
      {
        indexLoaded = false;
        result = -14;
      }
      else
      {
        indexLoaded = true;
      }
    }
    return result;
  }

  /**
   * Entries are keyed by their expiry text: one with the same expiry replaces the old entry in
   * place, which fits storeConfig naming files config plus the expiry; otherwise the new entry is
   * appended.
   */
  private static void putEntry(Vector entry)
  {
    String expiry = (String)entry.elementAt(0);
    for (int i = 0; i < configFiles.size(); i++)
    {
      if (!expiry.equals((String)((Vector)configFiles.elementAt(i)).elementAt(0)))
        continue;
      configFiles.setElementAt(entry, i);
      return;
    }
    configFiles.addElement(entry);
  }

  /**
   * Removes the entry at index and every one after it, calling android.support.a.a_2.c with each
   * file name and ignoring its exceptions, then rewrites the index; if nothing is left the result
   * is -12.
   */
  final int removeFrom(int index)
  {
    while (index < configFiles.size())
    {
      Vector entry = (Vector)configFiles.elementAt(index);
      try
      {
        android.support.a.a_2.c((String)entry.elementAt(1));
      }
      catch (Exception e)
      {
      }
      configFiles.removeElementAt(index);
    }
    return saveFileIndex();
  }

  final void purgeExpired()
  {
    // Seconds from the local clock, replaced by the server timestamp when the session has an
    // access token and a non-persistent reply arrives; that reply's text is divided from
    // milliseconds.
    long now = Clock2.nowMillis() / 1000L;
    if ((this.session != null) && (this.session.getAccessToken() != null))
    {
      AsyncRequest request = RequestDispatcher.fetch(this.session, "hestiaGetServerTimestamp", null);
      if (request != null)
      {
        NetworkResponse response = awaitResponse(request);
        if ((response != null) && (!response.isPersistent()))
          now = Long.parseLong(response.getUrl()) / 1000L;
      }
    }
    for (int i = 0; i < configFiles.size(); i++)
    {
      Vector entry = (Vector)configFiles.elementAt(i);
      // An expired entry is removed, and i-- keeps the loop on the element that shifted into slot
      // i.
      if (Long.parseLong((String)entry.elementAt(0)) < now)
      {
        try
        {
          android.support.a.a_2.c((String)entry.elementAt(1));
        }
        catch (Exception e)
        {
        }
        configFiles.removeElementAt(i);
        i--;
      }
    }
    // The index is rewritten even when nothing expired; an empty list switches the consumers to
    // the default config.
    saveFileIndex();
    if (configFiles.size() == 0)
      applyDefaultConfig();
  }

  /**
   * Reads cached entry 0 only, so configFiles must not be empty, and callers check getCachedCount
   * first. lastResult becomes -5 when no stored data comes back and -3 when the data won't
   * decrypt.
   */
  final String readCachedConfig()
  {
    byte[] stored = android.support.a.a_2.b((String)((Vector)configFiles.elementAt(0)).elementAt(1));
    String config;
    if (stored == null)
    {
      lastResult = -5;
      config = null;
    }
    else
    {
      byte[] decrypted = decryptConfig(stored, this.configKey);
      if (decrypted == null)
      {
        lastResult = -3;
        config = null;
      }
      else
      {
        config = new String(decrypted);
      }
    }
    return config;
  }

  public final void setSession(RequestManager session)
  {
    this.session = session;
  }

  /**
   * The profile's key, when set, wins over the argument; it has to be in place before the worker
   * decrypts anything.
   */
  public final boolean startInit(String key, String path, String clientInfo)
  {
    if (UserProfile.getInstance().configKey != null)
      this.configKey = UserProfile.getInstance().configKey;
    else
      this.configKey = key;
    Object[] args = new Object[3];
    args[0] = Integer.valueOf(0);
    args[1] = path;
    args[2] = clientInfo;
    return startTask(args);
  }

  /**
   * Queues task 1, and refreshConfigs gets two passes from args[1].
   */
  public final boolean startRefresh(int count)
  {
    Object[] args = new Object[2];
    args[0] = Integer.valueOf(1);
    args[1] = Integer.valueOf(2);
    return startTask(args);
  }

  /**
   * Never null: it starts as an empty object and is replaced only by a parsed game section.
   */
  public final JSONObject getGameConfig()
  {
    return this.gameConfig;
  }

  public final boolean isOfflineReady()
  {
    return this.offlineReady;
  }

  /**
   * Returns -11 while a refresh is running, 0 when the index can't be loaded, and otherwise the
   * number of cached files.
   */
  final int getCachedCount()
  {
    if (!cacheReady)
      return -11;
    if (loadFileIndex() != 0)
      return 0;
    return configFiles.size();
  }

  /**
   * Caches one downloaded config text, with its expiry field naming the file; the entry and the
   * index are saved before the encrypted file is written. Returns -12 for null or [], -2 when
   * encryption fails, -6 when the write throws, and otherwise 0.
   */
  final int storeConfig(String config, String etag)
  {
    int result;
    if ((config != null) && (!config.equals("[]")))
    {
      try
      {
        Object expiryValue = new JSONObject(android.support.a.a_2.d(config)).get("expiry");
        if (expiryValue == null)
        {
          Clock.log("config invalid: missing expiry field");
          return 3;
        }
        String expiry;
        // A JSON null expiry is kept as the text null and gets the same fixed value that
        // refreshConfigs treats as no expiry.
        if (expiryValue != JSONObject.NULL)
          expiry = (String)expiryValue;
        else
          expiry = "null";
        byte[] encrypted = encryptConfig(config.getBytes(), this.configKey);
        if (encrypted == null)
          return -2;
        if (storeEnabled)
        {
          long expiryTime;
          if ((expiry.length() > 0) && (!expiry.equals("null")))
            expiryTime = parseExpiry(expiry);
          else
            expiryTime = 2145938400L;
          // An expiry of 5000 s gives the file name config5000; a later config with the same
          // expiry overwrites it through putEntry.
          String fileName = "config" + expiryTime;
          Vector entry = new Vector();
          entry.addElement(String.valueOf(expiryTime));
          entry.addElement(fileName);
          entry.addElement(etag);
          putEntry(entry);
          saveFileIndex();
          try
          {
            android.support.a.a_2.b(fileName, encrypted);
          }
          catch (Exception e)
          {
            return -6;
          }
        }
      }
      catch (JSONException e)
      {
        Clock.logException(e);
      }
      result = 0;
    }
    else
    {
      result = -12;
    }
    return result;
  }

  /**
   * Pushes the bundled default into the game section, OfflineItems and CrmController, and returns
   * CrmController's result, or 0 when there is no default.
   */
  private int applyDefaultConfig()
  {
    int result;
    if (this.defaultConfig == null)
    {
      result = 0;
    }
    else
    {
      loadGameConfig(this.defaultConfig);
      int refreshResult = OfflineItems.getInstance().refresh(this.defaultConfig);
      if (refreshResult != 0)
      {
        this.hasError = true;
        this.errorLog = this.errorLog + "Failed to refresh offline items with default config, error: " + refreshResult;
      }
      CrmController.getInstance().reset();
      result = CrmController.getInstance().load(this.defaultConfig, true);
      if (result != 0)
        this.errorLog = this.errorLog + "Failed to refresh crm manager with default config, error: " + result;
    }
    return result;
  }

  /**
   * Writes configFiles back in the format loadFileIndex reads, encrypted with configKey. An empty
   * list instead calls android.support.a.a_2.c on filesConfig and returns -12; -2 and -6 report
   * encryption and write failures.
   */
  private int saveFileIndex()
  {
    int result = 0;
    String index = "";
    for (int i = 0; i < configFiles.size(); i++)
    {
      Vector entry = (Vector)configFiles.elementAt(i);
      index = index + entry.elementAt(0) + ";" + entry.elementAt(1) + ";" + entry.elementAt(2) + ";";
    }
    if (!configFiles.isEmpty())
    {
      byte[] encrypted = encryptConfig(index.getBytes(), this.configKey);
      if (encrypted == null)
      {
        result = -2;
      }
      else
      {
        try
        {
          android.support.a.a_2.b("filesConfig", encrypted);
        }
        catch (Exception e)
        {
          result = -6;
        }
      }
    }
    else
    {
      try
      {
        android.support.a.a_2.c("filesConfig");
      }
      catch (javax.microedition.rms.b e)
      {
      }
      result = -12;
    }
    return result;
  }

  /**
   * Parses in the default zone and adds the raw offset (7,200,000 ms for a +2 h zone) before
   * converting to seconds; a parse failure gives 0, which is below any positive current time, so
   * purgeExpired drops that entry.
   */
  private long parseExpiry(String value)
  {
    Date date;
    try
    {
      date = this.dateFormat.parse(value);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      return 0L;
    }
    return (date.getTime() + TimeZone.getDefault().getRawOffset()) / 1000L;
  }

  /**
   * Releases the current wait in initProfile and every later one.
   */
  public static void signalFinished()
  {
    profileFinished = true;
  }

  /**
   * Hands back the finished task id once and clears the flag; returns -1 while a job runs or after
   * the id was taken.
   */
  public final int takeResult()
  {
    if (this.finished)
    {
      this.finished = false;
      return this.task;
    }
    return -1;
  }

  /**
   * Created on the first call; the static methods and initProfile use this instance.
   */
  public static ConfigManager getInstance()
  {
    if (instance == null)
      instance = new ConfigManager();
    return instance;
  }

  /**
   * Replaces the shared static configFiles, so each construction empties the cached list for every
   * instance; gameConfig starts as an empty object.
   */
  public ConfigManager()
  {
    configFiles = new Vector();
    this.offlineReady = false;
    this.configKey = null;
    this.gameConfig = new JSONObject();
  }
}
