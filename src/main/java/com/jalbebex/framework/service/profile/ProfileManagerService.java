package com.jalbebex.framework.service.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.jalbebex.framework.networkinterface.profile.ProfileManager;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.ProfileID;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.ProfileImage;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.RegisterProfile;
import com.jalbebex.framework.service.cloudclient.profile.pojo.request.UpdateProfile;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileDeleteStatus;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileDetails;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileImageStatus;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.ProfileUpdateStatus;
import com.jalbebex.framework.service.cloudclient.profile.pojo.response.RegisterProfileDetails;

/**
 *	ProfileManagerService class interacts directly with app to perform request for 
 *	Server side API request.
 * 
 *
 */
public class ProfileManagerService {


	/**
	 * Static, and set only by the first getInstance call.
	 */
	private static Context mContext;
	private static ProfileManagerService mInstance;

	private ProfileManagerService() {
	}

	/**
	 *	Get the singleton instance of {@link ProfileManagerService} object.
	 * 	@param context Application context to be used for Profile Manager instance
	 *  @return instance {@link ProfileManagerService} instance
	 */

	public static synchronized ProfileManagerService getInstance(Context context) {

		if (mInstance == null) {
			mContext = context;
			mInstance = new ProfileManagerService();
		}
		
		return mInstance;
	}

	/**
	 *	Registers a given Profile on Server made by application
	 * 	@param apiKey API key of current user
	 *  @param registerProfile RegisterProfile object.
	 *  @see {@link RegisterProfile}
	 *  @param listener {@link Response.Listener} for RegisterProfileDetails response.
	 *  @param errListener {@link Response.ErrorListener} for Error response.
	 */
	public void registerProfile(String apiKey, RegisterProfile registerProfile,
			Response.Listener<RegisterProfileDetails> listener, Response.ErrorListener errListener) {

		// Null arguments are rejected before any request is made. The listeners are passed on
		// unchecked.
		if ((apiKey == null) || (registerProfile == null)) {
			throw new IllegalArgumentException("Invalid register parameter");
		}

		ProfileManager.getInstance(mContext).registerProfile(apiKey, registerProfile,
				listener, errListener);
	}

	/**
	 *	Get all the Profile data made by the current user.
	 * 	@param apiKey API key of current user
	 *  @param listener {@link Response.Listener} for ProfileDetails response.
	 *  @param errListener {@link Response.ErrorListener} for Error response.
	 */
	public void getProfileData(final String apiKey,
			final Response.Listener<ProfileDetails> listener, final Response.ErrorListener errListener) {

		// A null apiKey is rejected before the request is made.
		if (apiKey == null) {
			throw new IllegalArgumentException("Invalid apiKey parameter");
		}

		ProfileManager.getInstance(mContext).getProfileDataRequest(apiKey, listener,
				errListener);
	}

	/**
	 *	Deletes user made Profile on Server.
	 * 	@param profileID ProfileID
	 *  @see {@link ProfileID}
	 *  @param listener {@link Response.Listener} for ProfileDeleteStatus response.
	 *  @param errListener {@link Response.ErrorListener} for Error response.
	 */
	public void deleteProfile(ProfileID profileID,
			Response.Listener<ProfileDeleteStatus> listener, Response.ErrorListener errListener) {

		// A null profileID is rejected before the request is made.
		if (profileID == null) {
			throw new IllegalArgumentException("Invalid profileID parameter");
		}

		ProfileManager.getInstance(mContext).deleteProfile(profileID, listener,
				errListener);
	}

	/**
	 *	Updates Profile data already present on Server.
	 * 	@param updateProfile Updates Profile object.
	 *  @see {@link UpdateProfile}
	 *  @param listener {@link Response.Listener} for ProfileUpdateStatus response.
	 *  @param errListener {@link Response.ErrorListener} for Error response.
	 */
	public void updateProfile(UpdateProfile updateProfile,
			Response.Listener<ProfileUpdateStatus> listener, Response.ErrorListener errListener) {

		// A null updateProfile is rejected before the request is made.
		if (updateProfile == null) {
			throw new IllegalArgumentException("Invalid updateProfile parameter");
		}
		ProfileManager.getInstance(mContext).updateProfileRequest(updateProfile,
				listener, errListener);
	}

	/**
	 *	Uploads user image to Profile on Server.
	 * 	@param fileUri Uri of the image to be upload
	 *  @param profileImage ProfileImage object.
	 *  @see {@link ProfileImage}
	 *  @param listener {@link Response.Listener} for ProfileImageStatus response.
	 *  @param errListener {@link Response.ErrorListener} for Error response.
	 */
	public void uploadProfileImage(final String fileUri,
			ProfileImage profileImage, Response.Listener<ProfileImageStatus> listener,
			Response.ErrorListener errListener) {

		// Only profileImage is checked here; fileUri is passed on as given.
		if (profileImage == null) {
			throw new IllegalArgumentException("Invalid profileImage parameter");
		}

		ProfileManager.getInstance(mContext).uploadProfileImage(fileUri,
				profileImage, listener, errListener);
	}

	/**
	 *	Deletes user image of Profile on Server.
	 * 	@param profileID ProfileID
	 *  @see {@link ProfileID}
	 *  @param listener {@link Response.Listener} for ProfileDeleteStatus response.
	 *  @param errListener {@link Response.ErrorListener} for Error response.
	 */
	public void deleteProfileImage(ProfileID profileID,
			Response.Listener<ProfileDeleteStatus> listener, Response.ErrorListener errListener) {
		// A null profileID is rejected before the request is made.
		if (profileID == null) {
			throw new IllegalArgumentException("Invalid profileID parameter");
		}

		ProfileManager.getInstance(mContext).deleteProfileImage(profileID,
				listener, errListener);
	}

	/**
	 *	Download Image from given Url
	 * 	@param requestUrl Url of the Picture to be download 
	 * 	@param scaleType scaleType to be set 
	 * 	@param decodeConfig Config of the Image
	 * 	@param listener {@link Response.Listener} for Bitmap response.
	 *  @param errListener {@link Response.ErrorListener} for Error response.
	 */
	public void downloadProfileImage(String requestUrl, int maxWidth,
			int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
			Response.Listener<Bitmap> listener, Response.ErrorListener errListener) {
		// No argument checks; every value goes to ProfileManager as given.
		ProfileManager.getInstance(mContext).downloadProfileImage(requestUrl,
				maxWidth, maxHeight, scaleType, decodeConfig, listener,
				errListener);

	}

}
