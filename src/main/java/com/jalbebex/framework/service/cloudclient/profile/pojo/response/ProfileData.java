/*
 * A profile record read from JSON. Gson fills each field from the key named in its annotation. The
 * keys mix snake_case, such as "blood_group" and "picture_path", with camelCase, such as
 * "createdAt" and "updatedAt", so each one must match the server's spelling exactly. The ID and
 * the two timestamps are private, and the rest are public. toString renders the listed fields as a
 * single line of text.
 */
package com.jalbebex.framework.service.cloudclient.profile.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ProfileData {

    @SerializedName(value = "name")
    public String mProfileName;
    @SerializedName(value = "height")
    public String mHeight;
    @SerializedName(value = "gender")
    public String mGender;
    @SerializedName(value = "relation")
    public String mRelation;
    /**
     * This field is private but can be reached through getProfileID and setProfileID. Gson fills
     * it by reflection whatever its visibility.
     */
    @SerializedName(value = "id")
    private String mProfileID;
    /**
     * The createdAt and updatedAt timestamps are kept as raw strings, and no parsing to a date is
     * done in this class.
     */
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
    /**
     * This is null when the reply has no "profile_settings" key. It is not part of the text that
     * toString builds.
     */
    @SerializedName(value = "profile_settings")
    public HashMap<String, String> mProfileSettings;

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, even when it is null. For example, with name X
        // and every other field absent, the output begins ProfileData{mProfileName='X',
        // mHeight='null', mGender='null' and ends with mPicturePath='null'}.
        return new StringBuilder().append("ProfileData{")
                .append("mProfileName='").append(mProfileName).append('\'')
                .append(", mHeight='").append(mHeight).append('\'')
                .append(", mGender='").append(mGender).append('\'')
                .append(", mRelation='").append(mRelation).append('\'')
                .append(", mProfileID='").append(mProfileID).append('\'')
                .append(", mCreatedAt='").append(mCreatedAt).append('\'')
                .append(", mUpdatedAt='").append(mUpdatedAt).append('\'')
                .append(", mDOB='").append(mDOB).append('\'')
                .append(", mBloodGroup='").append(mBloodGroup).append('\'')
                .append(", mUserID='").append(mUserID).append('\'')
                .append(", mProfileUserID='").append(mProfileUserID).append('\'')
                .append(", mPicturePath='").append(mPicturePath).append('\'')
                .append('}').toString();
    }

    public String getProfileName() {
        return mProfileName;
    }

    public void setProfileName(String mProfileName) {
        this.mProfileName = mProfileName;
    }

    public String getHeight() {
        return mHeight;
    }

    public void setHeight(String mHeight) {
        this.mHeight = mHeight;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public String getRelation() {
        return mRelation;
    }

    public void setRelation(String mRelation) {
        this.mRelation = mRelation;
    }

    public String getProfileID() {
        return mProfileID;
    }

    public void setProfileID(String mProfileID) {
        this.mProfileID = mProfileID;
    }

    public String getDOB() {
        return mDOB;
    }

    public void setDOB(String mDOB) {
        this.mDOB = mDOB;
    }

    public String getBloodGroup() {
        return mBloodGroup;
    }

    public void setBloodGroup(String mBloodGroup) {
        this.mBloodGroup = mBloodGroup;
    }

    public String getPicturePath() {
        return mPicturePath;
    }

    public void setPicturePath(String mPicturePath) {
        this.mPicturePath = mPicturePath;
    }

    public HashMap<String, String> getProfileSettings() {
        return mProfileSettings;
    }

    public void setProfileSettings(HashMap<String, String> mProfileSettings) {
        this.mProfileSettings = mProfileSettings;
    }
}
