/*
 * Every field is final and set once by the constructor, and the getters only return them, so
 * nothing changes a Profile after it is built.
 */
package com.jalbebex.framework.service.device.model;

/**
 * One row of the profile table: a person's details and the user API key they are stored under.
 */
public class Profile {

    private final String profileId;
    private final String fname;
    private final String lname;
    private final String email;
    private final String phonenumber;
    /**
     * This is kept as the raw string it was given; no date parsing or checking happens here.
     */
    private final String dob;
    private final String city;
    private final String country;
    private final int deviceCount;
    private final String apiKey;

    /**
     * Nine of the ten parameters are Strings, so swapping two of them at a call site still
     * compiles. Callers must keep the declared order, from profile id first to API key last.
     */
    public Profile(String profileId, String fname, String lname, String email, String phonenumber,
                   String dob, String city, String country, int deviceCount, String apiKey) {
        this.profileId = profileId;
        this.fname = fname;
        this.lname = lname;
        this.email = email;
        this.phonenumber = phonenumber;
        this.dob = dob;
        this.city = city;
        this.country = country;
        this.deviceCount = deviceCount;
        this.apiKey = apiKey;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getDob() {
        return dob;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public String getApiKey() {
        return apiKey;
    }
}
