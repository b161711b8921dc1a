package com.jalbebex.framework.service.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.networkinterface.device.DeviceManager;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.AllDeviceEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.CreateFileSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeleteEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeleteEventSummary;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceAttribute;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceEventSummary;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceID;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceModel;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.DeviceStatus;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.PublishCommand;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.Register;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.RegistrationDevice;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.Schedule;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.SendCommand;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.StartAudioSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.StopAudioSession;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.UpdateDevice;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.UploadDeviceEvent;
import com.jalbebex.framework.service.cloudclient.device.pojo.request.VerifyDevice;
import com.jalbebex.framework.service.cloudclient.device.pojo.response.*;
import com.jalbebex.framework.service.cloudclient.job.pojo.request.GetJobStatus;
import com.jalbebex.framework.service.cloudclient.job.pojo.response.GetJobDetail;
import com.jalbebex.framework.service.job.JobManagerService;
import com.jalbebex.framework.service.multimedia.MediaSessionConfig;
import com.jalbebex.framework.service.multimedia.RTMPSessionManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import standin.camera.CameraServer;
import standin.camera.Cameras;
import standin.cloud.Answers;
import standin.cloud.CloudServer;

/**
 * The device cloud jobs through DeviceManagerService (and RTMPSessionManager, JobManagerService),
 * against the cloud stand-in, which hands commands on to a camera stand-in on 127.0.0.N:80.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerServiceTest {

    private static CloudServer sCloud;
    private static CameraServer sCamera;
    private static int sUsers;

    private DeviceManagerService mService;
    private String mKey;
    private String mRegId;
    private final Answers mAnswers = new Answers();

    @BeforeClass
    public static void startStandIns() throws Exception {
        sCloud = CloudServer.create(0).start();
        System.setProperty("hubble.server.url", sCloud.url());
        sCamera = Cameras.start(80, "44:33:4C:11:22:33");
    }

    @AfterClass
    public static void stopStandIns() {
        System.clearProperty("hubble.server.url");
        sCamera.stop();
        sCloud.stop();
    }

    @Before
    public void setUp() throws Exception {
        mService = DeviceManagerService.getInstance(BaseContext.getBaseContext());
        JsonObject user = new JsonObject();
        user.addProperty("id", ++sUsers);
        mKey = "key-" + sUsers;
        sCloud.usersByApiKey.put(mKey, user);
        mRegId = String.format("010066%021d", sUsers);
    }

    @Test
    public void registeredCameraIsListedUpdatedAndDeleted() throws Exception {
        RegisterDetails registered = register();
        assertEquals(mRegId, registered.getRegistrationID());

        mService.getDeviceList(new HubbleRequest(mKey), this::add, this::add);
        DeviceDetailsResponse[] list = ((MultipleDeviceDetails) next()).getDeviceDetailsResponse();
        assertEquals(1, list.length);
        assertEquals("Nursery", list[0].getName());
        assertEquals(66, list[0].getDeviceModelId());
        assertEquals(sCamera.state.get("mac_address"), list[0].getMACAddress());

        UpdateDevice update = new UpdateDevice(mKey, mRegId);
        update.setName("Hall");
        mService.updateDeviceDetail(update, this::add, this::add);
        assertEquals("Hall", ((DeviceDetail) next()).getDeviceDetailsResponse().getName());
        mService.getDeviceDetails(new DeviceID(mKey, mRegId), this::add, this::add);
        assertEquals("Hall", ((DeviceDetail) next()).getDeviceDetailsResponse().getName());

        mService.deleteDevice(new DeviceID(mKey, mRegId), this::add, this::add);
        assertEquals(200, ((DeviceDeleteStatus) next()).getStatus());
        mService.getDeviceDetails(new DeviceID(mKey, mRegId), this::add, this::add);
        assertEquals(404, ((VolleyError) next()).networkResponse.statusCode);
    }

    @Test
    public void lookupsOfARegisteredCamera() throws Exception {
        mService.verifyDevice(new VerifyDevice(mKey, mRegId), this::add, this::add);
        assertTrue(((VerifyDeviceDetail) next()).isValid());
        RegisterDetails registered = register();

        mService.getDeviceRegistrationDetail(new RegistrationDevice(mKey, sCamera.host()), this::add, this::add);
        RegistrationDeviceDetails detail = (RegistrationDeviceDetails) next();
        assertEquals(registered.getID(), detail.getID());
        assertTrue(detail.isStatus());
        mService.isDeviceOnline(new DeviceID(mKey, mRegId), this::add, this::add);
        assertTrue(((AvailableDetails) next()).isAvailableStaus());
        mService.isDeviceExist(new DeviceID(mKey, mRegId), this::add, this::add);
        assertEquals(200, ((DeviceExistDetails) next()).getStatus());
        mService.checkDeviceStatus(new DeviceID(mKey, mRegId), this::add, this::add);
        assertEquals(1, ((DeviceStatusDetails) next()).getStatus());
        mService.getDeviceSecureKey(new DeviceID(mKey, mRegId), this::add, this::add);
        assertNotNull(((SecureKeyDetails) next()).getSecureKey());
        mService.getDeviceAuthToken(new DeviceID(mKey, mRegId), this::add, this::add);
        assertEquals(registered.getAuthToken(), ((DeviceTokenResponse) next()).getEncryptAuthToken());
        mService.getDeviceModelDetail(new DeviceModel(mKey, "66"), this::add, this::add);
        assertEquals("0066", ((DeviceModelDetails) next()).getDeviceModelResponse().getDeviceModelNumber());
        mService.wakeUpDevice(new DeviceID(mKey, mRegId), this::add, this::add);
        assertEquals("online", ((DeviceWakeupResponse) next()).getDeviceStateDetails().getDeviceStateResponse());

        mService.getDeviceStatus(new DeviceStatus(mKey, mRegId), this::add, this::add);
        StatusDetails.StatusResponse status = ((StatusDetails) next()).getDeviceStatusResponse()[0];
        assertEquals("online", status.getDeviceStatusResponse().getDeviceStatus());
    }

    @Test
    public void eventsAreUploadedListedSummarisedAndDeleted() throws Exception {
        String token = register().getAuthToken();
        UploadDeviceEvent upload = new UploadDeviceEvent();
        ArrayList<UploadDeviceEvent.UploadEventData> sent = new ArrayList<>();
        for (String[] e : new String[][] {{"1", "2024-01-30T10:00:00Z"}, {"4", "2024-01-31T09:00:00Z"},
                {"1", "2024-01-31T10:00:00Z"}}) {
            UploadDeviceEvent.UploadEventData data = upload.new UploadEventData();
            data.setAlert(e[0]);
            data.setVal("motion");
            data.setCaptured_at(e[1]);
            sent.add(data);
        }
        upload.setEventData(sent);
        mService.uploadDeviceEvent(token, upload, this::add, this::add);
        assertEquals(200, ((UploadDeviceEventStatus) next()).getStatus());

        DeviceEvent query = new DeviceEvent(mKey, mRegId);
        query.setAlerts("1");
        mService.getDeviceEvent(query, this::add, this::add);
        EventResponse[] events = ((DeviceEventDetail) next()).getEventResponse();
        assertEquals(2, events.length);
        assertEquals(mRegId, events[0].getDeviceRegistrationID());
        AllDeviceEvent all = new AllDeviceEvent(mKey);
        all.setSize(2);
        mService.getAllDeviceEvent(all, this::add, this::add);
        DeviceEventDetail page = (DeviceEventDetail) next();
        assertEquals(3, page.getTotalEvents());
        assertEquals(2, page.getTotalPages());

        DeviceEventSummary summary = new DeviceEventSummary(mKey, mRegId);
        summary.setWindow("weekly");
        summary.setWeek("2024-01-31");
        mService.getDeviceEventSummary(summary, this::add, this::add);
        DeviceSummaryDetail[] week = ((DeviceEventSummaryResponse) next()).getDeviceSummaryWeekly().getDeviceSummaryWeeklyDetail();
        assertEquals(2, week.length);
        assertEquals(2, week[1].getDailySummaryDetail().length);
        DeleteEventSummary deleteDay = new DeleteEventSummary(mKey, mRegId);
        deleteDay.setEventSummaryDay("2024-01-31");
        mService.deleteDeviceEventSummary(deleteDay, this::add, this::add);
        next();
        mService.getDeviceEventSummary(summary, this::add, this::add);
        assertEquals(1, ((DeviceEventSummaryResponse) next()).getDeviceSummaryWeekly().getDeviceSummaryWeeklyDetail().length);

        DeleteEvent delete = new DeleteEvent(mKey, mRegId);
        delete.setEventCode(String.valueOf(events[0].getID()));
        mService.deleteDeviceEvent(delete, this::add, this::add);
        next();
        mService.getDeviceEvent(query, this::add, this::add);
        assertEquals(events[1].getID(), ((DeviceEventDetail) next()).getEventResponse()[0].getID());
    }

    @Test
    public void commandGoesToTheCameraViaCloudOrLocally() throws Exception {
        register();
        mService.sendCommandToDevice(new SendCommand(mKey, mRegId, "get_mac_address"), this::add, this::add);
        DeviceSendCommandResponse viaCloud = ((SendCommandDetails) next()).getDeviceCommandResponse();
        assertEquals("get_mac_address: " + sCamera.state.get("mac_address"), viaCloud.getBody());

        SendCommand local = new SendCommand(mKey, mRegId, "set_brightness&value=70", sCamera.host());
        DeviceManager.getInstance(BaseContext.getBaseContext()).sendCommandRequest(local, this::add, this::add, true);
        assertEquals("set_brightness: 0", ((SendCommandDetails) next()).getDeviceCommandResponse().getBody());
        assertEquals("70", sCamera.state.get("brightness"));

        DeviceManager.getInstance(BaseContext.getBaseContext()).publishCommandRequest(
                new PublishCommand(mKey, mRegId, "get_mac_address", null), this::add, this::add);
        assertEquals(200, ((JobStatusResponse) next()).getStatus());
    }

    @Test
    public void mediaSessionFollowsItsJobToTheStreamUrl() throws Exception {
        register();
        MediaSessionConfig config = new MediaSessionConfig();
        config.setAuthToken(mKey);
        config.setRegistrationID(mRegId);
        config.setClientType("android");
        RTMPSessionManager.RTMPSessionCallback callback = new RTMPSessionManager.RTMPSessionCallback() {
            @Override
            public void onRTMPSessionSuccess(GetJobDetail response) {
                add(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                add(error);
            }
        };
        new RTMPSessionManager().createRTMPSession(config, callback);
        GetJobDetail.JobStatusResponse job = ((GetJobDetail) next()).getJobStatusResponse();
        assertEquals("pending", job.getJobState());
        GetJobStatus poll = new GetJobStatus(mKey, "/v1/jobs/" + job.getJobID());
        while ("pending".equals(job.getJobState())) {
            Thread.sleep(500);
            JobManagerService.getInstance(BaseContext.getBaseContext()).getJobStatus(poll, this::add, this::add);
            job = ((GetJobDetail) next()).getJobStatusResponse();
        }
        assertEquals("done", job.getJobState());
        assertTrue(job.getJobOutput().getSessionURL(), job.getJobOutput().getSessionURL().startsWith("rtmp://127.0.0.1/" + mRegId + "/"));

        // Asked again while that session is open, the camera's session answers with its URL.
        new RTMPSessionManager().createRTMPSession(config, callback);
        assertEquals(job.getJobOutput().getSessionURL(),
                ((GetJobDetail) next()).getJobStatusResponse().getJobOutput().getSessionURL());
    }

    @Test
    public void talkbackAudioAndFileSessions() throws Exception {
        register();
        mService.createTalkBackSession(new DeviceID(mKey, mRegId), this::add, this::add);
        CreateTalkBackSessionDetails talkback = (CreateTalkBackSessionDetails) next();
        mService.startAudioSession(new StartAudioSession(mKey, talkback.getSessionKey(), talkback.getStreamID(),
                "127.0.0.1", 4000), this::add, this::add);
        assertEquals("start_audio_session: 0", ((SendCommandDetails) next()).getDeviceCommandResponse().getBody());
        assertEquals(talkback.getStreamID(), sCamera.state.get("audio_session"));
        StopAudioSession stop = new StopAudioSession(mKey, talkback.getSessionKey(), talkback.getStreamID());
        mService.stopAudioSession(stop, this::add, this::add);
        assertEquals(200, ((SendCommandDetails) next()).getStatus());

        mService.createFileSession(new CreateFileSession(mKey, mRegId, "android", "clip1.flv", "00"), this::add, this::add);
        assertEquals("http://" + sCamera.host() + "/sdcard/clip1.flv", ((FileSessionDetails) next()).getURL());
    }

    @Test
    public void scheduleSettingsAndAttributesAreKept() throws Exception {
        String token = register().getAuthToken();
        mService.setDeviceSchedule(new Schedule(mKey, mRegId, "{\"enable\":true}"), this::add, this::add);
        next();
        mService.getDeviceSchedule(new DeviceID(mKey, mRegId), this::add, this::add);
        assertEquals("{\"enable\":true}", ((DeviceReqStatusDetails) next()).getSchedule());

        HashMap<String, String> settings = new HashMap<>();
        settings.put("motion_sensitivity", "3");
        mService.updateDeviceSetting(token, settings, this::add, this::add);
        assertEquals("set_camera_setting: 0", next());
        mService.getDeviceSetting(token, this::add, this::add);
        assertEquals("get_camera_setting: motion_sensitivity=3", next());

        mService.updateDeviceAttribute(new DeviceAttribute(mKey, mRegId, "night_light", "on"), this::add, this::add);
        next();
        mService.getDeviceAttribute(new DeviceID(mKey, mRegId), this::add, this::add);
        DeviceAttributeResponse attribute = ((GetDeviceAttributeDetails) next()).getDeviceAttributeResponse()[0];
        assertEquals("night_light=on", attribute.getName() + "=" + attribute.getValue());
    }

    @Test
    public void certificatesAreSignedByTheCloudsAuthority() throws Exception {
        register();
        mService.getDeviceCertificate(new DeviceID(mKey, mRegId), this::add, this::add);
        DeviceCertificateResponse.DeviceCertificateDetails pems = ((DeviceCertificateResponse) next()).getCertificateDetails();
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        X509Certificate ca = (X509Certificate) factory.generateCertificate(
                new ByteArrayInputStream(pems.getCACertificate().getBytes(StandardCharsets.US_ASCII)));
        X509Certificate client = (X509Certificate) factory.generateCertificate(
                new ByteArrayInputStream(pems.getClientCertificate().getBytes(StandardCharsets.US_ASCII)));
        client.verify(ca.getPublicKey());
        assertEquals("CN=" + mRegId, client.getSubjectX500Principal().getName());
        assertTrue(pems.getClientKey().startsWith("-----BEGIN PRIVATE KEY-----"));
    }

    @Test
    public void freeTrialIsNotAvailable() throws Exception {
        register();
        mService.getDeviceFreeTrailDetail(new DeviceID(mKey, mRegId), this::add, this::add);
        assertNull(((DeviceFreeTrialDetails) next()).getDeviceFreeTrialResponse());
        mService.enableFreeTrailOnDevice(new DeviceID(mKey, mRegId), this::add, this::add);
        assertEquals(422, ((VolleyError) next()).networkResponse.statusCode);
    }

    @Test
    public void nullRequestsThrowAndRefusalsReachTheErrorListener() throws Exception {
        for (Runnable call : Arrays.<Runnable>asList(
                () -> mService.registerDevice(null, this::add, this::add),
                () -> JobManagerService.getInstance(BaseContext.getBaseContext()).getJobStatus(null, this::add, this::add))) {
            try {
                call.run();
                fail("no IllegalArgumentException");
            } catch (IllegalArgumentException expected) {
                // rejected before any request
            }
        }
        mService.getDeviceList(new HubbleRequest("unknown"), this::add, this::add);
        assertEquals(401, ((VolleyError) next()).networkResponse.statusCode);
    }

    private RegisterDetails register() throws InterruptedException {
        Register register = new Register(mKey, "Nursery", mRegId, "01.19.96", "5.5");
        register.setLocalIP(sCamera.host());
        mService.registerDevice(register, this::add, this::add);
        return (RegisterDetails) next();
    }

    private void add(Object answer) {
        mAnswers.add(answer);
    }

    private Object next() throws InterruptedException {
        return mAnswers.next();
    }
}
