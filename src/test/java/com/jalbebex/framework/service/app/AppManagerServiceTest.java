/*
 * Drives AppManagerService through a full app lifecycle against the cloud set up by CloudJobTest,
 * then checks two refusals. Each call passes this::add as both its success and its error listener,
 * so every reply lands where next() or nextErrorStatus() reads it back, in call order. register()
 * runs first in both tests because later requests name the id it returns. listed() re-reads the
 * cloud's full list to confirm that an update or delete took effect, beyond what the direct reply
 * says.
 */
package com.jalbebex.framework.service.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.service.CloudJobTest;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.AppID;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.RegNotification;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.Register;
import com.jalbebex.framework.service.cloudclient.app.pojo.request.UpdateApp;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AllAppDetails;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppDetails;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppReqStatusDetails;
import com.jalbebex.framework.service.cloudclient.app.pojo.response.AppResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app registration jobs through AppManagerService against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerServiceTest extends CloudJobTest {

    private final AppManagerService mApps = AppManagerService.getInstance(mContext);

    @Test
    public void appIsRegisteredNotifiedUpdatedListedAndDeleted() throws Exception {
        int id = register();

        // A registered push token shows up as the app's registration id, and unregistering sets it
        // back to null.
        mApps.registerNotification(new RegNotification(KEY, id, "gcm", "push-token-1"), this::add, this::add);
        assertEquals("push-token-1", this.<AppDetails>next().getAppResponse().getAppRegID());
        mApps.unRegisterNotification(new AppID(KEY, id), this::add, this::add);
        assertNull(this.<AppDetails>next().getAppResponse().getAppRegID());

        mApps.updateApplication(new UpdateApp(KEY, id, "camera-app", "1.2"), this::add, this::add);
        assertEquals("1.2", this.<AppDetails>next().getAppResponse().getSoftwareVersion());
        // The new version must also appear in the full listing, not only in the reply to the
        // update.
        assertEquals("1.2", listed(id).getSoftwareVersion());

        mApps.deleteApplication(new AppID(KEY, id), this::add, this::add);
        assertTrue(this.<AppReqStatusDetails>next().isSucceed());
        // After the delete the id is gone from the listing, so listed() returns null.
        assertNull(listed(id));
    }

    @Test
    public void refusalsReachTheErrorListener() throws Exception {
        int id = register();
        // The app belongs to KEY, so an update sent under OTHER_KEY is refused, and the 404
        // arrives through the error listener.
        mApps.updateApplication(new UpdateApp(OTHER_KEY, id, "other", "9"), this::add, this::add);
        assertEquals(404, nextErrorStatus());
        try {
            // A null request fails at once with IllegalArgumentException. If the call returns
            // normally, the request went out, and the next line fails the test.
            mApps.deleteApplication(null, this::add, this::add);
            throw new AssertionError("a null app was sent");
        } catch (IllegalArgumentException expected) {
        }
    }

    private int register() throws InterruptedException {
        mApps.registerApplication(new Register(KEY, "camera-app", "phone-1", "1.1"), this::add, this::add);
        AppDetails registered = next();
        assertTrue(registered.isSucceed());
        // This is the id the cloud assigned, and later requests in the test refer to it.
        return registered.getAppResponse().getID();
    }

    /** The user's app of this id as the cloud lists it, or null. */
    private AppResponse listed(int id) throws InterruptedException {
        mApps.getAllApplication(new HubbleRequest(KEY), this::add, this::add);
        // Scans the whole listing for a matching id. If no entry matches, the loop ends and null
        // is returned.
        for (AppResponse app : this.<AllAppDetails>next().getAppResponse()) {
            if (app.getID() == id) {
                return app;
            }
        }
        return null;
    }
}
