/*
 * Stand-in for the old Recurly Android SDK's billing address (see com.recurly.android.RecurlyApi).
 */
package com.recurly.android.model;

public class Address {

    public static class Builder {
        private final Address mAddress = new Address();

        public Builder setAddress1(String address1) {
            mAddress.address1 = address1;
            return this;
        }

        public Builder setCity(String city) {
            mAddress.city = city;
            return this;
        }

        public Builder setState(String state) {
            mAddress.state = state;
            return this;
        }

        public Builder setPostalCode(String postalCode) {
            mAddress.postalCode = postalCode;
            return this;
        }

        public Builder setCountry(String country) {
            mAddress.country = country;
            return this;
        }

        public Address createAddress() {
            return mAddress;
        }
    }

    String address1;
    String city;
    String state;
    String postalCode;
    String country;
}
