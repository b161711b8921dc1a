/*
 * Stand-in for the Nest Android SDK 1.0.x: an access token, Parcelable so that the auth flow's result Intent carries it.
 */
package com.nestlabs.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class NestToken implements Parcelable {
    private final String mToken;

    NestToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mToken);
    }

    public static final Creator<NestToken> CREATOR = new Creator<NestToken>() {
        @Override
        public NestToken createFromParcel(Parcel in) {
            return new NestToken(in.readString());
        }

        @Override
        public NestToken[] newArray(int size) {
            return new NestToken[size];
        }
    };
}
