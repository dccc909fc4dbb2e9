package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.GAND.GloftR20F.S1280x720.Clock;

import com.solsatra.android.wrapper.NativeUtils2;

import java.nio.charset.Charset;

public final class GlobalDeviceIdManager
{ 
  int requestState;
  int retryCount;
  int requestCode;
  long lastUpdateTime;
  static int maxRetries = 15;
  
  static boolean initialized = false;	
  static boolean debugEnabled = false;
  
  String serverUrl;
  String clientId;
  HttpConnection httpRequest = null;
  private String deviceType = "";
  private String deviceVersion = "";
  private String androidId = "";
  
  private String serialNumber = "";
  private String hdIdfv = "";
  private String imei = "";
  private String macAddress = "";
  
  
  String gdid = "";
  boolean requestPending = false;
  boolean hasGdid = false;
  boolean hasError = false;
  private boolean paramsBuilt = false;
  boolean autoRequest = true;
  DeviceInfoCodec config;
  
  
  
  /**
   * Accepts only a non-null string of 1 to 20 ASCII digits. For example, "12345" passes, while
   * "12a" and a 21-digit string fail.
   */
  static boolean isValidGdid( String gdid )
  {
    if(gdid == null)
    {
      Clock.log("********* GlobalDeviceIDManager: IsValidValue(): wrong gdid value, null!");
      return false;
    }
    
    int gdidLength = gdid.length();
    if(gdid.isEmpty() || gdidLength > 20)
    {
      Clock.log("********* GlobalDeviceIDManager: IsValidValue(): wrong gdid value, empty or too long! GDID: "+gdid);
      return false;
    }
    
    char gdidKey;
    
    for(int i=0;i<gdidLength;i++)
    {
      gdidKey = gdid.charAt(i);
      // Only '0' to '9' count as digits, so signs, spaces and other Unicode digits are rejected.
      if(gdidKey < '0' || gdidKey > '9')
      {
        Clock.log("********* GlobalDeviceIDManager: IsValidValue(): wrong gdid value, gdid contains non numerical character! GDID: "+gdid);
        return false;
      }
    }
    return true;
  }

  public static boolean isInitialized() {
	return initialized;
	}
  
  /**
   * Reuses a single HttpConnection across requests. It sets requestState to 1 before connecting.
   */
  private void sendRequest(String url, String params) {
      if (httpRequest == null) {
          httpRequest = new HttpConnection();
      }
      requestState = 1;
      httpRequest.connect(url, params);
  }
  
  
  /**
   * The device fields are gathered from config only on the first call. Later calls reuse the
   * cached values. This always returns 0.
   */
  int requestGlobalId() {
    
    if (!paramsBuilt) {
    
      deviceType = "android";
      
      deviceVersion = config.deviceVersion;
      
      
      androidId = "";
      serialNumber = "";
      hdIdfv = config.hdIdfv;
      imei = config.imei;
      macAddress = config.macAddress;
      // A null value becomes "", which stands for absent, so that parameter is left out of the
      // query.
      if (androidId == null)
      {
        androidId = "";
      }
      if (hdIdfv == null) 
      {
        hdIdfv = "";
      }
      if (imei == null) 
      {
        imei = "";
      }
      if (serialNumber == null) 
      {
        serialNumber = "";
      }
      
      if (macAddress == null) 
      {
        macAddress = "";
      }
      paramsBuilt = true;
    }
    
    String devType = deviceType;
    String devVersionNumber = deviceVersion;
    
    String pIDA = androidId;
    String pIDV = hdIdfv;
    String pIDI = imei;
    String pIDS = serialNumber;
    String pIDM = macAddress;
    
    requestCode = 8001;
        
        // For example, this builds
        // "cid=<clientId>&source=JavaGlot_330&device_type=android&device_version=...". Values are
        // appended as they stand.
        String url = serverUrl + "/assign_global_id/?";
        String params = "cid=" + clientId;
        params += "&source=JavaGlot_330";
        if (devType != null && devType != "")
        {
          params += ("&device_type=" + devType);
        }
        if (devVersionNumber != null && devVersionNumber != "")
        {
          params += ("&device_version=" + devVersionNumber);
        }
        // idfv and idfa are never sent
        if ("" != "")
        {
          params += ("&idfv=");
        }
        if ("" != "")
        {
          params += ("&idfa=");
        }
        if (pIDA != null && pIDA != "")
        {
          params += "&aid=" + pIDA;
        }
        if (pIDM != null && pIDM != "")
        {
          params += ("&mac=" + pIDM);
        }
        if (pIDV != null && pIDV != "")
        {
          params += ("&hdidfv=" + pIDV);
        }
        
        if (pIDI != null && pIDI != "")
        {
          params += ("&imei=" + pIDI);
        }
        if (pIDS != null && pIDS != "")
        {
          params += ("&sn=" + pIDS);
        }
        
        sendRequest(url, params);
    return 0;
  }
  
  /**
   * Stores the gdid encoded with config.storageKey as UTF-8 in "glot_gdid". Failures are logged,
   * not thrown.
   */
  void saveGlobalDeviceId() {
    try {
    	DeviceInfoCodec devCodec = config;
    	if(!NativeUtils2.writeText(NativeUtils2.storageDir() + "/glot_gdid", DeviceInfoCodec.encode(gdid,devCodec.storageKey)))
      {
        Clock.log("GlobalDeviceIDManager.SaveGlobalDeviceIds: cannot save 'glot_gdid' file!!!");
      }
    }
    catch (Exception e) {
    	Clock.logException(e);
    }
    
  }
  
  /**
   * Returns true only if "glot_gdid" decodes, with the same storageKey used for saving, to a valid
   * gdid. Otherwise gdid is left unchanged.
   */
  boolean loadGlobalDeviceId() {   	  
    try {	
    	String data;
        data = NativeUtils2.readText(NativeUtils2.storageDir() + "/glot_gdid");
       
    	  if (data != null)
    	  {
    		 String temp1 = data;
    		 DeviceInfoCodec devCodec = config;
    		 
    		 String temp2= DeviceInfoCodec.decode(temp1, devCodec.storageKey);
        
    		 if(isValidGdid(temp2))
    		 {
    			 gdid = temp2;
    			 return true;
    		 }
    	  }
    	  else
    	  {
    		  Clock.log("GlobalDeviceIDManager.LoadGlobalDeviceIds: data == null!!!");
    	  }
     
    }
    catch (Exception e) {
    	Clock.logException(e);
    }
    
    return false;
  }

}
