/*
 * Global constants and mutable static settings: HTTP method names, server URLs, preference keys,
 * the read timeout shared with JsonRequest, and helpers that read a model code from a registration
 * id.
 */
package base.hubble.meapi;

/**
 * 
 *
 * This Class provides global constants/variables 
 * 
 */
public class PublicDefines {
	public static final int BM_SERVER_CONNECTION_TIMEOUT = 10000;
	public static final int BM_SERVER_READ_TIMEOUT = 10000;
	public static final String HTTP_MEHOD_GET = "GET";
	public static final String HTTP_METHOD_DELETE = "DELETE";
	public static final String HTTP_METHOD_POST = "POST";
	public static final String HTTP_METHOD_PUT = "PUT";

	public static final String PRODUCTION_URL = "https://api.service.example";

	/**
	 * Mutable; setServerURL replaces it for all later readers.
	 */
	public static String SERVER_URL = PRODUCTION_URL;
	
	public static final String PREFS_NAME = "MBP_SETTINGS";
	/**
	 * Preference key indicating whether the camera needs a firmware upgrade
	 * before it can be set up.
	 */
	public static final String PREFS_CAMERA_NEED_UPGRADE_FIRMWARE_BEFORE_SETUP = "camera_need_upgrade_firmware_before_setup";
	
	public static String UPLOAD_SERVER_URL = "http://upload1.service.example/v1";
	public static String RELAY_TALKBACK_SERVER_URL = "http://203.0.113.10";

	private static final int VERSION = 64;

	public static int getVersion() {
		return VERSION;
	}

	public static void setServerURL(String url){
		SERVER_URL = url;
	}
	
	/**
	 * Set this before a request to change that request's read timeout; JsonRequest puts it back to
	 * 30000 afterwards.
	 */
	private static int HTTP_TIME_OUT = 30000;
	
	public static int getHttpTimeout(){
		return HTTP_TIME_OUT;
	}
	
	public static void setHttpTimeout(int value){
		HTTP_TIME_OUT = value;
	}
	
	/**
	 * Compares the model code with two fixed codes, ignoring case; a null code gives false.
	 */
	public static boolean isVTechDeviceFromRegId(String regID){
		boolean isVTech = false;
		String modelID = getModelIDFromRegID(regID);
		if (modelID != null && (modelID.equalsIgnoreCase("0931") || modelID.equalsIgnoreCase("0921"))){
			isVTech = true;
		}
		
		return isVTech;
	}

	/**
	 * Returns the characters at indexes 2 to 5, so "01ABCD99" gives "ABCD". A null id or one
	 * shorter than six characters gives null.
	 */
	public static String getModelIDFromRegID(String regID){
	        String res = null;

	        int startIdx = 2, endIdx = startIdx + 4;
	        try {
	            res  = regID.substring(startIdx, endIdx);
	        } catch (Exception ex) {

	        }
	        return res;
	}
}
