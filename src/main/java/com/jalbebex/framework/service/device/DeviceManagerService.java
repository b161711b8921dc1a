package com.jalbebex.framework.service.device;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import com.android.volley.Response;
import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.device.registration.LocalDevice;
import com.jalbebex.framework.device.registration.RegistrationCallBack;
import com.jalbebex.framework.networkinterface.device.DeviceManager;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.AllDeviceEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.CreateFileSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.CreateSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeleteEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeleteEventSummary;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceAttribute;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceEventSummary;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceID;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceModel;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceStatus;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.Register;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.RegistrationDevice;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.Schedule;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.SendCommand;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.StartAudioSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.StopAudioSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.UpdateDevice;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.UploadDeviceEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.VerifyDevice;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.AvailableDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.CreateSessionDetail;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.CreateTalkBackSessionDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeleteEventDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeleteEventSummaryDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceAttributeDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceCertificateResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceDeleteStatus;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceDetail;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceEventDetail;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceEventSummaryResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceExistDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceFreeTrialDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceModelDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceReqStatusDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceStatusDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceTokenResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.DeviceWakeupResponse;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.FileSessionDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.GetDeviceAttributeDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.MultipleDeviceDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.RegisterDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.RegistrationDeviceDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.SecureKeyDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.SendCommandDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.StatusDetails;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.UploadDeviceEventStatus;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.VerifyDeviceDetail;
import com.jalbebex.framework.service.database.DeviceDatabaseHelper;
import com.jalbebex.framework.service.device.model.Attribute;
import com.jalbebex.framework.service.device.model.Command;
import com.jalbebex.framework.service.device.model.Device;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <code>DeviceManagerService</code> class handling the registration and cloud operations
 * for network devices.
 *
 * @see {@link LocalDevice}
 */


public class DeviceManagerService {

    /**
     * Single shared instance, created lazily by getInstance. The static mContext is set once,
     * together with it.
     */
    private static DeviceManagerService mDeviceManager;
    private static Context mContext;
    private RegistrationCallBack mRegistrationCallBack = null;
    /**
     * Created with the service. Because there is one instance, every configured device is written
     * through this same helper.
     */
    private DeviceDatabaseHelper mDeviceDatabaseHelper = new DeviceDatabaseHelper();

    private DeviceManagerService() {

    }

    /**
     * The method will give you DeviceManagerService object. Class will be based on singleton pattern
     * so you get one object.
     *
     * @param context
     */
    public static synchronized DeviceManagerService getInstance(Context context) {
        // Only the first caller's context is kept; a context passed later is ignored. Every cloud
        // call below passes this stored context to DeviceManager. The method is synchronized so
        // two first callers cannot create two instances.
        if (mDeviceManager == null) {
            mContext = context;
            mDeviceManager = new DeviceManagerService();

        }
        return mDeviceManager;
    }

    public void initializeDeviceRegistration(long deviceType, RegistrationCallBack registrationCallBack) {
    }

    public boolean startDiscoveryProcess() {
        return false;
    }

    public boolean startRegistrationProcess(LocalDevice localDevice, WifiConfiguration wifiConfiguration) {
        return false;
    }

    public boolean startRegistrationProcess(LocalDevice localDevice) {
        return false;
    }

    /**
     * this method will read the device configuration from assets and store the device,
     * its attributes and commands in database
     *
     * @param deviceConfigSource
     * @throws XmlPullParserException
     * @throws IOException
     */
    public void configureDevice(String deviceConfigSource) throws XmlPullParserException,
            IOException {
        // Declared outside the try so the finally block can close it. It stays null if opening the
        // asset throws.
        InputStream inputStream = null;
        try {
            // The asset is read through BaseContext, not through mContext. If no asset has this
            // name, open throws IOException to the caller.
            inputStream = BaseContext.getBaseContext().getAssets().open(deviceConfigSource);
            DeviceConfigurationXmlParser deviceConfigurationXmlParser = new
                    DeviceConfigurationXmlParser();
            // Parsing finishes before anything is written. A malformed file therefore fails with
            // XmlPullParserException or IOException and leaves the database untouched.
            DeviceConfigurationXmlParser.DeviceConfiguration deviceConfig =
                    deviceConfigurationXmlParser.parse(inputStream);
            //create device
            Device device = new Device(deviceConfig.connectivity);
            device.setName(deviceConfig.name);
            device.setDeviceID(deviceConfig.deviceID);
            device.setManufacturer(deviceConfig.manufacturer);
            device.setDeviceModel(deviceConfig.model);
            // The device row is inserted first. Attributes and commands below are tied to it only
            // by the deviceID copied onto each one. The inserts are not grouped, so an exception
            // part-way through keeps the rows already inserted.
            mDeviceDatabaseHelper.insertDeviceValues(device);
            //insert attribute
            for (Attribute attribute : deviceConfig.attributeList) {
                // Each attribute gets the configuration's deviceID so its row matches the device
                // row. An empty attribute list inserts nothing.
                attribute.setDeviceId(deviceConfig.deviceID);
                mDeviceDatabaseHelper.insertAttributeValues(attribute);
            }
            //insert command
            for (Command command : deviceConfig.commandList) {
                // Commands are linked the same way and are inserted only after all attributes.
                command.setDeviceID(deviceConfig.deviceID);
                mDeviceDatabaseHelper.insertCommandValues(command);
            }
        } finally {
            // Null when open failed. This close also runs when parsing or an insert throws. An
            // IOException thrown by close here replaces any exception from the try block.
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * This method will register the device
     *
     * @param register input parameter containing
     * @throws IllegalArgumentException if register is null
     * @see {@link Register}
     */
    public void registerDevice(Register register, Response.Listener<RegisterDetails> listener, Response.ErrorListener errorListener) {
        // Null is rejected before any request is made, so this exception reaches the caller
        // synchronously. The request's own result arrives only through listener or errorListener.
        // The listeners themselves are not checked here.
        if (register == null) {
            throw new IllegalArgumentException("Invalid register parameter");
        }

        // The auth token is read from register at call time and passed alongside the whole
        // register object.
        DeviceManager.getInstance(mContext).registerRequest(register.getAuthToken(), register, listener, errorListener);
    }

    /**
     * This method will validate the device
     *
     * @param verifyDevice input parameter containing
     * @throws IllegalArgumentException if verifyDevice is null
     * @see {@link VerifyDevice}
     */
    public void verifyDevice(VerifyDevice verifyDevice, Response.Listener<VerifyDeviceDetail> listener, Response.ErrorListener errorListener) {
        if (verifyDevice == null) {
            throw new IllegalArgumentException("Invalid verifyDevice parameter");
        }

        // Verification results arrive as VerifyDeviceDetail on the listener; this method returns
        // nothing.
        DeviceManager.getInstance(mContext).verifyDeviceRequest(verifyDevice, listener, errorListener);
    }

    /**
     * This method will return list of the devices
     *
     * @param hubbleRequest
     * @throws IllegalArgumentException if hubbleRequest is null
     * @see {@link HubbleRequest}
     */
    public void getDeviceList(HubbleRequest hubbleRequest, Response.Listener<MultipleDeviceDetails> listener, Response.ErrorListener errorListener) {
        if (hubbleRequest == null) {
            throw new IllegalArgumentException("Invalid hubbleRequest parameter");
        }

        // The list is delivered as one MultipleDeviceDetails to the listener.
        DeviceManager.getInstance(mContext).deviceOwnRequest(hubbleRequest, listener, errorListener);
    }

    /**
     * This method will give the device registration details
     *
     * @param registrationDevice input parameter containing
     * @throws IllegalArgumentException if registrationDevice is null
     * @see {@link RegistrationDevice}
     */
    public void getDeviceRegistrationDetail(RegistrationDevice registrationDevice, Response.Listener<RegistrationDeviceDetails> listener, Response.ErrorListener errorListener) {
        if (registrationDevice == null) {
            throw new IllegalArgumentException("Invalid registrationDevice parameter");
        }

        // Registration details arrive asynchronously as RegistrationDeviceDetails.
        DeviceManager.getInstance(mContext).getDeviceRegistrationRequest(registrationDevice, listener, errorListener);
    }

    /**
     * This method will return device event detail
     *
     * @param deviceEvent input parameter containing
     * @throws IllegalArgumentException if deviceEvent is null
     * @see {@link DeviceEvent}
     */
    public void getDeviceEvent(DeviceEvent deviceEvent, Response.Listener<DeviceEventDetail> listener, Response.ErrorListener errorListener) {
        if (deviceEvent == null) {
            throw new IllegalArgumentException("Invalid deviceevent parameter");
        }

        // Same response type as getAllDeviceEvent, so one listener type serves both single-device
        // and all-device event queries.
        DeviceManager.getInstance(mContext).getDeviceEventRequest(deviceEvent, listener, errorListener);
    }

    /**
     * This method will able to get all device event detail
     *
     * @param allDeviceEvent input parameter containing
     * @throws IllegalArgumentException if allDeviceEvent is null
     * @see {@link AllDeviceEvent}
     */
    public void getAllDeviceEvent(AllDeviceEvent allDeviceEvent, Response.Listener<DeviceEventDetail> listener, Response.ErrorListener errorListener) {
        if (allDeviceEvent == null) {
            throw new IllegalArgumentException("Invalid allDeviceEvent parameter");
        }

        // Delivers DeviceEventDetail, the same type as getDeviceEvent.
        DeviceManager.getInstance(mContext).getAllDeviceEventRequest(allDeviceEvent, listener, errorListener);
    }

    /**
     * This method will delete device event
     *
     * @param deleteEvent input parameter containing
     * @throws IllegalArgumentException if deleteEvent is null
     * @see {@link DeleteEvent}
     */
    public void deleteDeviceEvent(DeleteEvent deleteEvent, Response.Listener<DeleteEventDetails> listener, Response.ErrorListener errorListener) {
        if (deleteEvent == null) {
            throw new IllegalArgumentException("Invalid deleteEvent parameter");
        }

        // Deletion outcome arrives as DeleteEventDetails. Event summaries are deleted separately
        // by deleteDeviceEventSummary.
        DeviceManager.getInstance(mContext).deleteDeviceEventRequest(deleteEvent, listener, errorListener);
    }

    /**
     * This method will give device details
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void getDeviceDetails(DeviceID deviceID, Response.Listener<DeviceDetail> listener, Response.ErrorListener errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // Many calls below take the same DeviceID type. Which operation runs is chosen by the
        // method called, not by the argument.
        DeviceManager.getInstance(mContext).getDeviceDetailsRequest(deviceID, listener, errorListener);
    }

    /**
     * This method will give free trail details
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void getDeviceFreeTrailDetail(DeviceID deviceID, Response.Listener<DeviceFreeTrialDetails> listener, Response.ErrorListener errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // Reads trial details. It shares the DeviceFreeTrialDetails listener type with
        // enableFreeTrailOnDevice, so a listener cannot tell which call it answers from the type
        // alone.
        DeviceManager.getInstance(mContext).getFreeTrailDetailsRequest(deviceID, listener, errorListener);
    }

    /**
     * This method will enable free trail on particular device
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void enableFreeTrailOnDevice(DeviceID deviceID, Response.Listener<DeviceFreeTrialDetails> listener, Response.ErrorListener errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // Enables the trial and reports through the same response type that
        // getDeviceFreeTrailDetail uses.
        DeviceManager.getInstance(mContext).enableFreeTrialRequest(deviceID, listener, errorListener);
    }

    /**
     * This method will send command to device
     *
     * @param sendCommand input parameter containing
     * @throws IllegalArgumentException if sendCommand is null
     * @see {@link SendCommand}
     */
    public void sendCommandToDevice(SendCommand sendCommand, Response.Listener<SendCommandDetails> listener, Response.ErrorListener errorListener) {
        if (sendCommand == null) {
            throw new IllegalArgumentException("Invalid sendCommand parameter");
        }

        // SendCommandDetails is also the response type of startAudioSession and stopAudioSession.
        DeviceManager.getInstance(mContext).sendCommandRequest(sendCommand, listener, errorListener);
    }

    /**
     * This method will create media session
     *
     * @param createSession input parameter containing
     * @throws IllegalArgumentException if createSession is null
     * @see {@link CreateSession}
     */
    public void createMediaSession(CreateSession createSession, Response.Listener<CreateSessionDetail> listener, Response.ErrorListener errorListener) {
        if (createSession == null) {
            throw new IllegalArgumentException("Invalid createSession parameter");
        }

        // Session details arrive as CreateSessionDetail. Talkback and file sessions use their own
        // calls and response types.
        DeviceManager.getInstance(mContext).createSessionRequest(createSession, listener, errorListener);
    }

    /**
     * This method will delete the device
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void deleteDevice(DeviceID deviceID, Response.Listener<DeviceDeleteStatus> listener, Response.ErrorListener errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // Deletion status arrives as DeviceDeleteStatus on the listener.
        DeviceManager.getInstance(mContext).deleteDeviceRequest(deviceID, listener, errorListener);
    }

    /**
     * This method will update device details
     *
     * @param updateDevice input parameter containing
     * @throws IllegalArgumentException if updateDevice is null
     * @see {@link UpdateDevice}
     */
    public void updateDeviceDetail(UpdateDevice updateDevice, Response.Listener<DeviceDetail> listener, Response.ErrorListener errorListener) {
        if (updateDevice == null) {
            throw new IllegalArgumentException("Invalid updateDevice parameter");
        }

        // Update replies use DeviceDetail, the same type getDeviceDetails delivers.
        DeviceManager.getInstance(mContext).updateDeviceRequest(updateDevice, listener, errorListener);
    }

    /**
     * This method will tell device is online or not
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void isDeviceOnline(DeviceID deviceID, Response.Listener<AvailableDetails> listener, Response.ErrorListener errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // Nothing is returned despite the name. Online state arrives later as AvailableDetails on
        // the listener.
        DeviceManager.getInstance(mContext).checkDeviceAvailableRequest(deviceID, listener, errorListener);
    }

    /**
     * This method will get secure key for the device
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void getDeviceSecureKey(DeviceID deviceID, Response.Listener<SecureKeyDetails> listener, Response.ErrorListener errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // The key arrives only through the listener, as SecureKeyDetails.
        DeviceManager.getInstance(mContext).getSecureKeyRequest(deviceID, listener, errorListener);
    }

    /**
     * This method will tell device is already register
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void isDeviceExist(DeviceID deviceID, Response.Listener<DeviceExistDetails> listener, Response.ErrorListener errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // Nothing is returned despite the name. The answer arrives as DeviceExistDetails.
        DeviceManager.getInstance(mContext).checkDeviceExistRequest(deviceID, listener, errorListener);
    }

    /**
     * This method will check device status
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void checkDeviceStatus(DeviceID deviceID, Response.Listener<DeviceStatusDetails> listener, Response.ErrorListener errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // Takes a DeviceID and answers with DeviceStatusDetails. getDeviceStatus takes a
        // DeviceStatus and answers with StatusDetails.
        DeviceManager.getInstance(mContext).checkDeviceStatusRequest(deviceID, listener, errorListener);
    }

    /**
     * This method will create talkback session
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void createTalkBackSession(DeviceID deviceID, Response.Listener<CreateTalkBackSessionDetails> listener, Response.ErrorListener errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // Takes only a DeviceID, unlike createMediaSession and createFileSession, which take their
        // own request objects.
        DeviceManager.getInstance(mContext).createTalkbackSessionRequest(deviceID, listener, errorListener);
    }

    /**
     * This method will start audio session
     *
     * @param startAudioSession input parameter containing
     * @throws IllegalArgumentException if startAudioSession is null
     * @see {@link StartAudioSession}
     */
    public void startAudioSession(StartAudioSession startAudioSession, Response.Listener<SendCommandDetails> listener, Response.ErrorListener errorListener) {
        if (startAudioSession == null) {
            throw new IllegalArgumentException("Invalid startAudioSession parameter");
        }

        // Replies arrive as SendCommandDetails, the same type used by sendCommandToDevice.
        DeviceManager.getInstance(mContext).startAudioSessionRequest(startAudioSession, listener, errorListener);
    }

    /**
     * This method will stop audio session
     *
     * @param stopAudioSession input parameter containing
     * @throws IllegalArgumentException if stopAudioSession is null
     * @see {@link StopAudioSession}
     */
    public void stopAudioSession(StopAudioSession stopAudioSession, Response.Listener<SendCommandDetails> listener, Response.ErrorListener errorListener) {
        if (stopAudioSession == null) {
            throw new IllegalArgumentException("Invalid stopAudioSession parameter");
        }

        // Uses the same SendCommandDetails response type as startAudioSession.
        DeviceManager.getInstance(mContext).stopAudioSessionRequest(stopAudioSession, listener, errorListener);
    }

    /**
     * This method will create file session
     *
     * @param createFileSession input parameter containing
     * @throws IllegalArgumentException if createFileSession is null
     * @see {@link CreateFileSession}
     */
    public void createFileSession(CreateFileSession createFileSession, Response.Listener<FileSessionDetails> listener, Response.ErrorListener errorListener) {
        if (createFileSession == null) {
            throw new IllegalArgumentException("Invalid createFileSession parameter");
        }

        DeviceManager.getInstance(mContext).createFileSessionRequest(createFileSession, listener, errorListener);
    }

    /**
     * This method will set device schedule
     *
     * @param schedule input parameter containing
     * @throws IllegalArgumentException if schedule is null
     * @see {@link Schedule}
     */
    public void setDeviceSchedule(Schedule schedule, Response.Listener<DeviceReqStatusDetails> listener, Response.ErrorListener errorListener) {
        if (schedule == null) {
            throw new IllegalArgumentException("Invalid schedule parameter");
        }

        // Setting and reading a schedule both report through DeviceReqStatusDetails.
        DeviceManager.getInstance(mContext).setDeviceSchedule(schedule, listener, errorListener);
    }

    /**
     * This method will get device schedule
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void getDeviceSchedule(DeviceID deviceID, Response.Listener<DeviceReqStatusDetails> listener, Response.ErrorListener
            errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        // Reads the schedule and answers with the same DeviceReqStatusDetails type used by
        // setDeviceSchedule.
        DeviceManager.getInstance(mContext).getDeviceSchedule(deviceID, listener, errorListener);
    }

    /**
     * This method will get device certificate
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void getDeviceCertificate(DeviceID deviceID, Response.Listener<DeviceCertificateResponse> listener, Response.ErrorListener
            errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        DeviceManager.getInstance(mContext).getDeviceCertificate(deviceID, listener, errorListener);
    }

    /**
     * This method will wakeup device
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void wakeUpDevice(DeviceID deviceID, Response.Listener<DeviceWakeupResponse> listener, Response.ErrorListener
            errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        DeviceManager.getInstance(mContext).wakeupDevice(deviceID, listener, errorListener);
    }

    /**
     * This method will upload device event
     *
     * @param deviceToken       input parameter containing
     * @param uploadDeviceEvent input parameter containing
     * @throws IllegalArgumentException if deviceToken or uploadDeviceEvent is null
     * @see {@link UploadDeviceEvent}
     */
    public void uploadDeviceEvent(String deviceToken, UploadDeviceEvent uploadDeviceEvent, Response.Listener<UploadDeviceEventStatus>
            listener, Response.ErrorListener errorListener) {
        // The token is checked before the event, so when both are null the message names
        // deviceToken.
        if (deviceToken == null) {
            throw new IllegalArgumentException("Invalid deviceToken parameter");
        }
        if (uploadDeviceEvent == null) {
            throw new IllegalArgumentException("Invalid uploadDeviceEvent parameter");
        }

        // The device token is passed separately from the event object.
        DeviceManager.getInstance(mContext).uploadDeviceEvent(deviceToken, uploadDeviceEvent, listener, errorListener);
    }

    /**
     * This method will get device auth token
     *
     * @param deviceID input parameter containing
     * @throws IllegalArgumentException if deviceID is null
     * @see {@link DeviceID}
     */
    public void getDeviceAuthToken(DeviceID deviceID, Response.Listener<DeviceTokenResponse> listener, Response.ErrorListener
            errorListener) {
        if (deviceID == null) {
            throw new IllegalArgumentException("Invalid deviceID parameter");
        }

        DeviceManager.getInstance(mContext).getDeviceAuthToken(deviceID, listener, errorListener);
    }

    /**
     * This method will update device setting
     *
     * @param deviceToken input parameter containing
     * @param settings     input parameter containing
     * @throws IllegalArgumentException if deviceToken is null
     */
    public void updateDeviceSetting(String deviceToken, HashMap<String, String> settings, Response.Listener<String>
            listener, Response.ErrorListener errorListener) {
        // Only the token is checked. The settings map, including a null or empty one, is passed on
        // as given.
        if (deviceToken == null) {
            throw new IllegalArgumentException("Invalid deviceToken parameter");
        }

        // The reply is a raw String, not a parsed response object.
        DeviceManager.getInstance(mContext).updateDeviceSettings(deviceToken, settings, listener, errorListener);
    }

    /**
     * This method will give device setting
     *
     * @param deviceToken input parameter containing
     * @throws IllegalArgumentException if deviceToken is null
     */
    public void getDeviceSetting(String deviceToken, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (deviceToken == null) {
            throw new IllegalArgumentException("Invalid deviceToken parameter");
        }

        // Like updateDeviceSetting, this reply is a raw String.
        DeviceManager.getInstance(mContext).getDeviceSettings(deviceToken, listener, errorListener);
    }

    /**
     * This method will request device status
     *
     * @param deviceStatus input parameter containing
     * @throws IllegalArgumentException if deviceStatus is null
     * @see {@link DeviceStatus}
     */
    public void getDeviceStatus(DeviceStatus deviceStatus, Response.Listener<StatusDetails> listener, Response.ErrorListener
            errorListener) {
        if (deviceStatus == null) {
            throw new IllegalArgumentException("Invalid deviceStatus parameter");
        }

        // Uses a DeviceStatus request and a StatusDetails reply, unlike checkDeviceStatus.
        DeviceManager.getInstance(mContext).deviceStatus(deviceStatus, listener, errorListener);
    }

    /**
     * This method will give device model detail
     *
     * @param deviceModel input parameter containing
     * @throws IllegalArgumentException if deviceModel is null
     * @see {@link DeviceModel}
     */
    public void getDeviceModelDetail(DeviceModel deviceModel, Response.Listener<DeviceModelDetails> listener, Response.ErrorListener
            errorListener) {
        if (deviceModel == null) {
            // This message wording differs from the "Invalid ... parameter" form used above, so
            // callers matching on the message text must handle both forms.
            throw new IllegalArgumentException("deviceModel should not be null");
        }

        DeviceManager.getInstance(mContext).getDeviceModelDetail(deviceModel, listener, errorListener);
    }

    /**
     * This method will update device attribute
     *
     * @param deviceAttribute input parameter containing
     * @throws IllegalArgumentException if deviceAttribute is null
     * @see {@link DeviceAttribute}
     */
    public void updateDeviceAttribute(DeviceAttribute deviceAttribute, Response.Listener<DeviceAttributeDetails> listener,
                                      Response.ErrorListener errorListener) {
        if (deviceAttribute == null) {
            // Uses the same "should not be null" wording as getDeviceModelDetail.
            throw new IllegalArgumentException("deviceAttribute should not be null");
        }

        DeviceManager.getInstance(mContext).updateDeviceAttribute(deviceAttribute, listener, errorListener);
    }

    /**
     * This method will give device attribute
     *
     * @param deviceId input parameter containing
     * @throws IllegalArgumentException if deviceId is null
     * @see {@link DeviceID}
     */
    public void getDeviceAttribute(DeviceID deviceId, Response.Listener<GetDeviceAttributeDetails> listener,
                                   Response.ErrorListener errorListener) {
        if (deviceId == null) {
            // The parameter is named deviceId here, and the message uses that spelling.
            throw new IllegalArgumentException("deviceId should not be null");
        }

        DeviceManager.getInstance(mContext).getDeviceAttribute(deviceId, listener, errorListener);
    }

    /**
     * This method will give device event summary
     *
     * @param deviceEventSummary input parameter containing
     * @throws IllegalArgumentException if deviceEventSummary is null
     * @see {@link DeviceEventSummary}
     */
    public void getDeviceEventSummary(DeviceEventSummary deviceEventSummary, Response.Listener<DeviceEventSummaryResponse> listener,
                                      Response.ErrorListener errorListener) {
        if (deviceEventSummary == null) {
            throw new IllegalArgumentException("Invalid device event summary parameter");
        }

        // The summary arrives as DeviceEventSummaryResponse. Per-event queries use getDeviceEvent
        // instead.
        DeviceManager.getInstance(mContext).getDeviceEventSummaryRequest(deviceEventSummary, listener, errorListener);
    }

    /**
     * This method will delete device event summary
     *
     * @param deleteEventSummary input parameter containing
     * @throws IllegalArgumentException if deleteEventSummary is null
     * @see {@link DeleteEventSummary}
     */
    public void deleteDeviceEventSummary(DeleteEventSummary deleteEventSummary, Response.Listener<DeleteEventSummaryDetails>
            listener, Response.ErrorListener errorListener) {
        if (deleteEventSummary == null) {
            throw new IllegalArgumentException("Invalid deleteEvent summary parameter");
        }

        // Deletes summaries only. Individual events are deleted by deleteDeviceEvent.
        DeviceManager.getInstance(mContext).deleteDeviceEventSummaryRequest(deleteEventSummary, listener, errorListener);
    }
}
