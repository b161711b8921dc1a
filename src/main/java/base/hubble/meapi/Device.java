package base.hubble.meapi;

import base.hubble.meapi.device.AddNewDeviceRequest;
import base.hubble.meapi.device.AddNewDeviceResponse;
import base.hubble.meapi.device.CamListRequest;
import base.hubble.meapi.device.CamListResponse;
import base.hubble.meapi.device.ChangeCamNameRequest;
import base.hubble.meapi.device.ChangeVersionFWRequest;
import base.hubble.meapi.device.CheckExistRequest;
import base.hubble.meapi.device.CheckExistResponse;
import base.hubble.meapi.device.CheckSensorOnlineRequest;
import base.hubble.meapi.device.CheckStatusRequest;
import base.hubble.meapi.device.CheckStatusResponse;
import base.hubble.meapi.device.CloseSessionRequest;
import base.hubble.meapi.device.CloseSessionResponse;
import base.hubble.meapi.device.CreateSessionKeyRequest;
import base.hubble.meapi.device.CreateSessionKeyRequest2;
import base.hubble.meapi.device.CreateSessionKeyRequest3;
import base.hubble.meapi.device.CreateSessionKeyResponse;
import base.hubble.meapi.device.CreateSessionKeyResponse2;
import base.hubble.meapi.device.CreateSessionKeyResponse3;
import base.hubble.meapi.device.CreateTalkbackSessionRequest;
import base.hubble.meapi.device.CreateTalkbackSessionResponse;
import base.hubble.meapi.device.DeleteEventRequest;
import base.hubble.meapi.device.DeleteRequest;
import base.hubble.meapi.device.DeviceStatusRequest;
import base.hubble.meapi.device.DeviceStatusResponse;
import base.hubble.meapi.device.GetCameraInfoRequest;
import base.hubble.meapi.device.GetCameraInfoResponse;
import base.hubble.meapi.device.GetRecordedVideosRequest;
import base.hubble.meapi.device.GetRecordedVideosResponse;
import base.hubble.meapi.device.GetTimelineEventsRequest;
import base.hubble.meapi.device.GetTimelineEventsResponse;
import base.hubble.meapi.device.IsAvailableRequest;
import base.hubble.meapi.device.IsAvailableResponse;
import base.hubble.meapi.device.JobStatusRequest;
import base.hubble.meapi.device.JobStatusResponse;
import base.hubble.meapi.device.SendCommandRequest;
import base.hubble.meapi.device.SendCommandResponse;
import base.hubble.meapi.device.Setting;
import base.hubble.meapi.device.SettingRequest;
import base.hubble.meapi.device.SettingResponse;
import base.hubble.meapi.device.StartTalkbackRequest;
import base.hubble.meapi.device.StartTalkbackResponse;
import base.hubble.meapi.device.StopTalkbackRequest;
import base.hubble.meapi.device.StopTalkbackResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

/**
 * This class provides APIs to work with Device.
 *
 */
public class Device {

	/**
	 *  @param 	api_key
	 *  			A Guid that must be used to authenticate every request
	 *  @param regID
	 *  			Registration id of device
	 *  @return 	A {@link GetTimelineEventsResponse} object containing response from this request.
	 *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static GetTimelineEventsResponse getTimelineEvents(String api_key,String regID) throws SocketTimeoutException, 
						MalformedURLException, IOException{
	    // The request is built and sent on the calling thread. Socket and URL errors reach the
	    // caller unchanged, and whatever getResponse returns, null included, is returned as is.
	    // Only the key and registration id are sent; to filter by time, event code or alert flag,
	    // or to page, use the seven-argument overload.
	    GetTimelineEventsRequest request = new GetTimelineEventsRequest(api_key,regID) ;
		return request.getResponse();
    }
	/**
	 * 
	 * @param api_key
	 * @param regID
	 * @return 	A {@link CheckStatusResponse} object containing response from this request.
     *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static CheckStatusResponse checkStatus(String api_key,String regID) throws SocketTimeoutException, 
		MalformedURLException, IOException{
		CheckStatusRequest request = new CheckStatusRequest(api_key,regID);
		return request.getResponse();
	}
	
    /**
     * 
     * @param api_key
     * @param regID
     * @return 	A {@link CheckStatusResponse} object containing response from this request.
     *	@throws 	SocketTimeoutException
     *				if there is socket timeout exception
     *	@throws 	MalformedURLException
     *				if server URL is malformed
     *	@throws 	IOException
     *				if there is read timeout exception
     */
	public static CheckStatusResponse checkSensorOnline(String api_key,String regID) throws SocketTimeoutException, 
	MalformedURLException, IOException{
	// The request class differs from checkStatus, but the result is read as a CheckStatusResponse,
	// so both checks can be handled by the same caller code.
	CheckSensorOnlineRequest request = new CheckSensorOnlineRequest(api_key,regID);
	return request.getResponse();
}
	
	/**
	 * 
	 * @param api_key
	 * @param regID
	 * @return 	A {@link CheckExistResponse} object containing response from this request.
     *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static CheckExistResponse checkCameraExitsInAccount(String api_key,String regID) 
	throws SocketTimeoutException,MalformedURLException, IOException{
		// The answer comes entirely from the CheckExistResponse; nothing is inspected locally.
		CheckExistRequest request = new CheckExistRequest(api_key,regID);
		return request.getResponse();
	}
	
	/**
	 * 
	 * @param 	api_key
	 * 			A Guid that must be used to authenticate every request
	 * @param  regID
	 * 			Registration id of device
	 * @param  before_start_time
	 * 			The start_time before which the events needs to be returned
	 * @param  event_code
	 * 			Comma separated list of event types to filter
	 * @param  alerts
	 * 			if alert type should be returned. 1 = true, 0 = false
	 * @param  page
	 * 			The event page to be returned (1,2,etc..)
	 * @param   size
	 * 			The number of events to be returned per page
	 *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static GetTimelineEventsResponse getTimelineEvents(String api_key,String regID,
		String before_start_time,String event_code,String alerts,int page,int size)
		throws SocketTimeoutException, MalformedURLException, IOException{
	    // page and size are forwarded without range checks, so a zero or negative page reaches the
	    // server as given. alerts stays a string, "1" or "0" per the parameter notes.
	    GetTimelineEventsRequest request = new GetTimelineEventsRequest(api_key,regID,
	        		before_start_time, event_code,alerts,page,size) ;
		return request.getResponse();
	}

	/**
	 * 
	 * @param api_key
	 * @param name
	 * @param regID
	 * @param mode
	 * @param firmwareVersion
	 * @param timezone
	 * @return {@link AddNewDeviceResponse}
	 *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static AddNewDeviceResponse registerDevice(String api_key,String name,String regID,String mode,String firmwareVersion,String timezone)throws SocketTimeoutException, 
				MalformedURLException, IOException{
		// Every argument is a String, so swapping name, regID, mode or timezone still compiles;
		// the order must match the AddNewDeviceRequest constructor exactly.
		AddNewDeviceRequest request = new AddNewDeviceRequest(api_key,name, 
				regID,mode,firmwareVersion,timezone);
		return request.getResponse();
	}
	
	/**
	 * Same call as the six-argument registerDevice plus parent, which selects the seven-string
	 * AddNewDeviceRequest constructor. parent must stay last to keep that overload.
	 */
	public static AddNewDeviceResponse registerSensorDevice(String api_key,String name,String regID,String mode,String firmwareVersion,String timezone,String parent)throws SocketTimeoutException, 
	MalformedURLException, IOException{
         AddNewDeviceRequest request = new AddNewDeviceRequest(api_key,name, 
		regID,mode,firmwareVersion,timezone, parent);
		return request.getResponse();
    }
	/**
	 * 
	 * @param api_key
	 * @param name
	 * @param regID
	 * @param mode
	 * @param firmwareVersion
	 * @param timezone
	 * @param host_ssid
	 * @param host_router_mode
	 * @return {@link AddNewDeviceResponse}
	 */
	public static AddNewDeviceResponse registerDevice(String api_key,String name,String regID,String mode,String firmwareVersion,String timezone, String host_ssid, String host_router_mode)throws SocketTimeoutException, MalformedURLException, IOException{
		// The eight-string overload adds the host SSID and router mode after the timezone; it is
		// matched only by argument count, not by meaning.
		AddNewDeviceRequest request = new AddNewDeviceRequest(api_key,name, regID,mode,firmwareVersion,timezone, host_ssid, host_router_mode);
		return request.getResponse();
	}
	
	/**
	 * 
	 * @param api_key
	 *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static CamListResponse getOwnCamList(String api_key) throws MalformedURLException, SocketTimeoutException, IOException{
		// The three cam-list methods differ only in the CamListType passed: OWN, PUBLIC or SHARED.
		return new CamListRequest(api_key,CamListRequest.CamListType.OWN).getResponse();
	}
	
	/**
	 * 
	 * @param api_key
	 *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static CamListResponse getPublicCamList(String api_key) throws MalformedURLException, SocketTimeoutException, IOException{
		return new CamListRequest(api_key,CamListRequest.CamListType.PUBLIC).getResponse();
	}
	/**
	 * 
	 * @param api_key
	 *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static CamListResponse getSharedCamList(String api_key) throws MalformedURLException, SocketTimeoutException, IOException{
		return new CamListRequest(api_key,CamListRequest.CamListType.SHARED).getResponse();
	}
	
	/**
	 * 
	 * @param api_key
	 * @param device_id
	 * @param command
	 * @throws SocketTimeoutException
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static SendCommandResponse sendCommand(String api_key, String device_id, String command) 
		throws MalformedURLException,SocketTimeoutException, IOException{
		// The same object that goes through logResponse is returned, so a null result still
		// reaches the caller.
		SendCommandResponse r = new SendCommandRequest(api_key, device_id, command).getResponse();
		logResponse(r);
		return r;
	}
	
	private static void logResponse(SendCommandResponse r){
		// Both the response and its data may be null; either case ends the method without touching
		// anything.
		if (r!= null){
			SendCommandResponse.SendCommandResponseData data = r.getSendCommandResponseData();
			if (data != null){
				data.getDevice_response();
			}
		}
	}
	
	/**
	 * Sends the given command directly to the camera at its local address.
	 * 
	 * @param localInetAddress
	 * @param camera_command
	 * @return SendCommandResponse
	 * 
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 */
	public static SendCommandResponse sendLocalCommand(String localInetAddress, String camera_command) throws MalformedURLException, SocketTimeoutException, IOException {

		// The two-argument SendCommandRequest targets the camera's local address and carries no
		// api key. getHttpResponse is used instead of getResponse, so the raw status and body are
		// wrapped with the command text by SendCommandResponse rather than parsed here.
		HttpResponse hresponse = new SendCommandRequest(localInetAddress, camera_command).getHttpResponse();
		SendCommandResponse response = new SendCommandResponse(camera_command, hresponse);
		return response;
	}
	
	/**
	 * 
	 * @param api_key
	 * @param device_id
	 * @param client_type
	 * @return {@link CreateSessionKeyResponse}
	 *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static CreateSessionKeyResponse getSessionKey(String api_key, String device_id, String client_type) throws MalformedURLException, SocketTimeoutException, IOException{
		// Each getSessionKey variant has its own request and response class, and their results are
		// not interchangeable.
		return new CreateSessionKeyRequest(api_key, device_id, client_type).getResponse();
	}
	
	/**
	 * 
	 * @param api_key
	 * @param device_id
	 * @param client_type
	 *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static CreateSessionKeyResponse2 getSessionKey2(String api_key, String device_id, String client_type) throws MalformedURLException, SocketTimeoutException, IOException{
		return new CreateSessionKeyRequest2(api_key, device_id, client_type).getResponse();
	}
	
	
	/**
	 * 
	 * @param api_key
	 * @param device_id
	 * @param client_type
	 * @param isSecure
	 * @return CreateSessionKeyResponse3
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 */
	public static CreateSessionKeyResponse3 getSessionKey3(String api_key, String device_id, String client_type, boolean isSecure) throws MalformedURLException, SocketTimeoutException, IOException{
		// isSecure is handed to CreateSessionKeyRequest3 unchanged; this is the only variant that
		// takes it.
		return new CreateSessionKeyRequest3(api_key, device_id, client_type, isSecure).getResponse();
	}
	
	/**
	 * 
	 * @param api_key
	 * @param device_id
	 * @param client_type
	 * @param client_nat_ip
	 * @param client_nat_port
	 *	@throws 	SocketTimeoutException
	 *				if there is socket timeout exception
	 *	@throws 	MalformedURLException
	 *				if server URL is malformed
	 *	@throws 	IOException
	 *				if there is read timeout exception
	 */
	public static CreateSessionKeyResponse2 getSessionKey2(String api_key, String device_id, String client_type, String client_nat_ip, int client_nat_port) throws MalformedURLException, SocketTimeoutException, IOException{
		// Adds the client's NAT address and port to the plain getSessionKey2 request. The port is
		// sent as given, with no range check.
		return new CreateSessionKeyRequest2(api_key, device_id, client_type, client_nat_ip, client_nat_port).getResponse();
	}
	
	/**
	 * 
	 * @param api_key
	 * @param job_id
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 */
	public static JobStatusResponse getJobStatus(String api_key, String job_id) throws MalformedURLException, SocketTimeoutException, IOException{
		return new JobStatusRequest(api_key, job_id).getResponse();
	}
	
	/**
	 * 
	 * @param api_key	Unique Key to authenticate your request
	 * @param deviceID	Registration id of device
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 */
	public static SimpleJsonResponse delete(String api_key, String deviceID) throws MalformedURLException, SocketTimeoutException, IOException{
		// Returns a SimpleJsonResponse, unlike the rename and firmware calls, which return
		// JsonResponse.
		return new DeleteRequest(api_key, deviceID).getResponse();
	}
	
	public static SimpleJsonResponse deleteEvents(String api_key, String deviceID, String event_id_list) throws MalformedURLException, SocketTimeoutException, IOException{
		// event_id_list is one string passed through unsplit and unchecked, so an empty list still
		// produces a request.
		return new DeleteEventRequest(api_key, deviceID, event_id_list).getResponse();
	}
	
	/**
	 * 
	 * @param api_key
	 * @param deviceID
	 * @param newCameraName
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 */
    public static JsonResponse changeCameraName(String api_key, String deviceID,String newCameraName) 
    		throws MalformedURLException, SocketTimeoutException, IOException {
        return new ChangeCamNameRequest(api_key, deviceID, newCameraName).getResponse();
    }
    
	public static JsonResponse changeVersionFW(String api_key, String deviceID, String version_fw) throws MalformedURLException, SocketTimeoutException, IOException{
		return new ChangeVersionFWRequest(api_key, deviceID, version_fw).getResponse();
	}
    
    public static JsonResponse changeBasicInfo(String api_key, String deviceID,String newCameraName,String mode,String fwVersion,String timezone,String host_ssid, String host_router) 
    		throws MalformedURLException, SocketTimeoutException, IOException {
        // Uses the longer ChangeCamNameRequest constructor, so renaming and updating mode,
        // firmware version, timezone and host network share one request class.
        return new ChangeCamNameRequest(api_key, deviceID, newCameraName,mode,fwVersion,timezone, host_ssid, host_router).getResponse();
    }
	
	/**
	 * 
	 * @param api_key
	 * @param deviceID
	 * @param settings
	 * @throws MalformedURLException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 */
    public static SettingResponse updateSettings(String api_key, String deviceID,Setting settings) 
    		throws MalformedURLException, SocketTimeoutException, IOException {
        return new SettingRequest(api_key, deviceID, settings).getResponse();
    }
	
    /**
     * 
     * @param api_key
     * @param regID
     * @throws SocketTimeoutException
     * @throws MalformedURLException
     * @throws IOException
     */
    public static GetCameraInfoResponse getCameraInfo(String api_key,String regID) 
			throws SocketTimeoutException,MalformedURLException, IOException{
    	GetCameraInfoRequest request = new GetCameraInfoRequest(api_key,regID);
    	return request.getResponse();
    }
    
    public static IsAvailableResponse isAvailable(String api_key, String regID) throws SocketTimeoutException,MalformedURLException, IOException{
    	IsAvailableRequest request = new IsAvailableRequest(api_key, regID);
    	return request.getResponse();
    }
    
    public static CloseSessionResponse closeSession(String api_key, String regID, String client_key) throws SocketTimeoutException,MalformedURLException, IOException{
    	CloseSessionRequest request = new CloseSessionRequest(api_key, regID, client_key);
    	return request.getResponse();
    }
    
    public static GetRecordedVideosResponse getRecordedVideos(String api_key, String regID, String page_key) throws SocketTimeoutException,MalformedURLException, IOException{
    	GetRecordedVideosRequest request = new GetRecordedVideosRequest(api_key, regID, page_key);
    	return request.getResponse();
    }
    
    public static CreateTalkbackSessionResponse createTalkbackSession(String api_key, String regID) throws SocketTimeoutException,MalformedURLException, IOException{
    	return new CreateTalkbackSessionRequest(api_key, regID).getResponse();
    }
    
    /**
     * No api key is involved here: the talkback start and stop calls take only session_key and
     * stream_id.
     */
    public static StartTalkbackResponse startTalkback(String session_key, String stream_id) throws SocketTimeoutException,MalformedURLException, IOException{
    	return new StartTalkbackRequest(session_key, stream_id).getResponse();
    }
    
    public static StopTalkbackResponse stopTalkback(String session_key, String stream_id) throws SocketTimeoutException,MalformedURLException, IOException{
    	return new StopTalkbackRequest(session_key, stream_id).getResponse();
    }
    
    public static DeviceStatusResponse getDeviceStatus(String apiKey, String regId) throws SocketTimeoutException, MalformedURLException, IOException
    {
    	return new DeviceStatusRequest(apiKey, regId).getResponse();
    }
}
