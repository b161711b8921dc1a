/*
 * A request for changing an existing profile. The target profile ID is fixed at construction along
 * with the auth token. The editable fields and settings map start as null and are filled through
 * setters or the public fields. Gson writes them under the same keys that RegisterProfile uses.
 */
package com.jalbebex.framework.service.cloudclient.profile.pojo.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

import java.util.HashMap;

public class UpdateProfile extends HubbleRequest {

    /**
     * With Gson's default settings, fields left null are omitted from the JSON, so only the values
     * a caller actually sets are sent.
     */
    @SerializedName(value = "name")
    public String mName;

    @SerializedName(value = "dob")
    public String mDOB;

    @SerializedName(value = "height")
    public String mHeight;

    @SerializedName(value = "gender")
    public String mGender;

    @SerializedName(value = "blood_group")
    public String mBloodGroup;

    @SerializedName(value = "relation")
    public String mRelation;

    @SerializedName(value = "profile_settings")
    public HashMap<String, String> mProfileSettings;

    @Expose(deserialize = false, serialize = false)
    private String mProfileID;

    public UpdateProfile(String authToken, String mProfileID) {
        super(authToken);
        this.mProfileID = mProfileID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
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

    public String getBloodGroup() {
        return mBloodGroup;
    }

    public void setBloodGroup(String mBloodGroup) {
        this.mBloodGroup = mBloodGroup;
    }

    public String getRelation() {
        return mRelation;
    }

    public void setRelation(String mRelation) {
        this.mRelation = mRelation;
    }

    public HashMap<String, String> getProfileSettings() {
        return mProfileSettings;
    }

    public void setProfileSettings(HashMap<String, String> mProfileSettings) {
        this.mProfileSettings = mProfileSettings;
    }
}
