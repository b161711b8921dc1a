/*
 * The request body for registering a profile. Gson writes the six personal fields and the settings
 * map under the snake_case keys named in their annotations. There are three constructors: one
 * takes only the token and relies on setters, one takes all six fields without a token, and one
 * takes both. The settings map can only be supplied through its setter or the public field.
 */
package com.jalbebex.framework.service.cloudclient.profile.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

import java.util.HashMap;

public class RegisterProfile extends HubbleRequest {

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

    /**
     * With Gson's default settings, a null map or any other null field here is left out of the
     * JSON. A map that is set is stored by reference.
     */
    @SerializedName(value = "profile_settings")
    public HashMap<String, String> mProfileSettings;

    public RegisterProfile(String authToken) {
        super(authToken);
    }

    /**
     * This constructor does not call super(authToken). The base class's no-argument constructor
     * therefore runs implicitly, and no auth token is handed to the base.
     */
    public RegisterProfile(String mName, String mDOB, String mHeight, String mGender, String mBloodGroup, String mRelation) {
        this.mName = mName;
        this.mDOB = mDOB;
        this.mHeight = mHeight;
        this.mGender = mGender;
        this.mBloodGroup = mBloodGroup;
        this.mRelation = mRelation;
    }

    /**
     * The fields come in the same order as in the token-less constructor: name, dob, height,
     * gender, blood group, relation. All are plain strings, so the caller has to format dob and
     * height.
     */
    public RegisterProfile(String authToken, String mName, String mDOB, String mHeight, String mGender, String mBloodGroup, String mRelation) {
        super(authToken);
        this.mName = mName;
        this.mDOB = mDOB;
        this.mHeight = mHeight;
        this.mGender = mGender;
        this.mBloodGroup = mBloodGroup;
        this.mRelation = mRelation;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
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
