/*
 * A registration reply whose "data" key holds an array of profile records. Every getter reads from
 * the first element only, so any further elements are ignored.
 */
package com.jalbebex.framework.service.cloudclient.profile.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleResponse;

public class RegisterProfileDetails extends HubbleResponse {

    /**
     * This is null when the reply has no "data" key, and the getters then throw
     * NullPointerException. An empty array makes them throw ArrayIndexOutOfBoundsException, so
     * callers need a non-empty reply first.
     */
    @SerializedName(value = "data")
    private ProfileRegistrationResponse[] mAuthenticationResponse;

    public String getProfileID() {
        return mAuthenticationResponse[0].mID;
    }

    public String getName() {
        return mAuthenticationResponse[0].mName;
    }

    public String getDOB() {
        return mAuthenticationResponse[0].mDOB;
    }

    public String getGender() {
        return mAuthenticationResponse[0].mGender;
    }

    public String getBloodGroup() {
        return mAuthenticationResponse[0].mBloodGroup;
    }

    public String getRelation() {
        return mAuthenticationResponse[0].mRelation;
    }

    /**
     * One profile record in the array, using the same JSON keys as ProfileData except
     * profile_settings. The outer getters can read its private ID directly because Java lets an
     * enclosing class access an inner class's private fields.
     */
    public class ProfileRegistrationResponse {
        @SerializedName(value = "name")
        public String mName;
        @SerializedName(value = "height")
        public String mHeight;
        @SerializedName(value = "gender")
        public String mGender;
        @SerializedName(value = "relation")
        public String mRelation;
        @SerializedName(value = "id")
        private String mID;
        @SerializedName(value = "createdAt")
        private String mCreatedAt;
        @SerializedName(value = "updatedAt")
        private String mUpdatedAt;
        @SerializedName(value = "dob")
        public String mDOB;
        @SerializedName(value = "blood_group")
        public String mBloodGroup;
        @SerializedName(value = "user_id")
        public String mUserID;
        @SerializedName(value = "profile_user_id")
        public String mProfileUserID;
        @SerializedName(value = "picture_path")
        public String mPicturePath;
    }
}
