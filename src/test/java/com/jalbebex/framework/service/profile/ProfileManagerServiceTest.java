/*
 * Drives each profile call of ProfileManagerService against the cloud that CloudJobTest serves,
 * passing this::add as both the success and the error listener and then taking the delivered
 * result with next() or the error's HTTP status with nextErrorStatus(). Most tests first register
 * a profile through create, which returns the id the cloud assigns. Checks made after a change
 * read the state back through profile(id), which lists the user's profiles again, so they test
 * what the cloud stored rather than what the change call answered.
 */
package com.jalbebex.framework.service.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalbebex.framework.networkinterface.profile.ProfileManager;
import com.jalbebex.framework.service.CloudJobTest;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.MultiDeleteProfile;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.ProfileID;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.ProfileImage;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.RegisterProfile;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.UpdateProfile;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileData;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileDetails;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileImageStatus;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.RegisterProfileDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The profile jobs through ProfileManagerService against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileManagerServiceTest extends CloudJobTest {

    /**
     * One service bound to the inherited context; every profile call below is made through it.
     */
    private final ProfileManagerService mProfiles = ProfileManagerService.getInstance(mContext);

    @Test
    public void profileIsCreatedListedUpdatedAndDeleted() throws Exception {
        String id = create("Mia");
        assertEquals("Mia", profile(id).getProfileName());

        UpdateProfile update = new UpdateProfile(KEY, id);
        update.setName("Mia Rose");
        mProfiles.updateProfile(update, this::add, this::add);
        // The success reply is checked only through its text form, which must include the 200
        // status.
        assertTrue(next().toString().contains("status: 200"));
        assertEquals("Mia Rose", profile(id).getProfileName());
        // Only the name was set on the update, so the date of birth given at registration in
        // create must be left as it was.
        assertEquals("2019-05-01", profile(id).getDOB());

        mProfiles.deleteProfile(new ProfileID(KEY, id), this::add, this::add);
        assertTrue(next().toString().contains("status: 200"));
        // A deleted profile no longer appears in the listing, so profile returns null.
        assertNull(profile(id));
    }

    @Test
    public void pictureIsUploadedDownloadedAndDeleted() throws Exception {
        String id = create("Leo");
        File png = File.createTempFile("picture", ".png");
        png.deleteOnExit();
        // A 24 by 16 PNG, so the downloaded bitmap's size can be compared with what was uploaded.
        ImageIO.write(new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "png", png);

        mProfiles.uploadProfileImage(png.getPath(), new ProfileImage(KEY, id), this::add, this::add);
        assertEquals(200, this.<ProfileImageStatus>next().getStatus());
        // The picture's address is read from the profile listing, not from the upload reply.
        String url = profile(id).getPicturePath();
        // With 0 for both sizes the bitmap is expected back at exactly 24 by 16, so this call must
        // not rescale the picture.
        mProfiles.downloadProfileImage(url, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.ARGB_8888, this::add, this::add);
        Bitmap picture = next();
        assertEquals(24, picture.getWidth());
        assertEquals(16, picture.getHeight());

        mProfiles.deleteProfileImage(new ProfileID(KEY, id), this::add, this::add);
        assertTrue(next().toString().contains("status: 200"));
        // Removing the picture keeps the profile but clears its path.
        assertNull(profile(id).getPicturePath());
    }

    @Test
    public void allTheUsersProfilesAreDeleted() throws Exception {
        String id = create("Ida");
        // Deletes through ProfileManager rather than ProfileManagerService; the request carries
        // only the key, and the profile made above must be gone afterwards.
        ProfileManager.getInstance(mContext).deleteAllProfile(new MultiDeleteProfile(KEY), this::add, this::add);
        assertTrue(next().toString().contains("status: 200"));
        assertNull(profile(id));
    }

    @Test
    public void refusalsReachTheErrorListener() throws Exception {
        String id = create("Ava");
        // A key other than the one that registered the profile cannot delete it; the refusal
        // reaches the error listener as 404.
        mProfiles.deleteProfile(new ProfileID(OTHER_KEY, id), this::add, this::add);
        assertEquals(404, nextErrorStatus());
        try {
            // A null key throws at once instead of reaching either listener.
            mProfiles.getProfileData(null, this::add, this::add);
            throw new AssertionError("a null key was sent");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Registers with a fixed date of birth of 2019-05-01, which the update test relies on, checks
     * the name in the reply and returns the id the cloud assigned.
     */
    private String create(String name) throws InterruptedException {
        mProfiles.registerProfile(KEY, new RegisterProfile(name, "2019-05-01", "80", "f", "A+", "daughter"),
                this::add, this::add);
        RegisterProfileDetails created = next();
        assertEquals(name, created.getName());
        return created.getProfileID();
    }

    /** The user's profile of this id as the cloud lists it, or null. */
    private ProfileData profile(String id) throws InterruptedException {
        // Lists all of the user's profiles and scans them for the id; null when none matches.
        mProfiles.getProfileData(KEY, this::add, this::add);
        for (ProfileData profile : this.<ProfileDetails>next().getProfiles()) {
            if (profile.getProfileID().equals(id)) {
                return profile;
            }
        }
        return null;
    }
}
