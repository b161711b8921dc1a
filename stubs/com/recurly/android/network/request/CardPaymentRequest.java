/*
 * Stand-in for the old Recurly Android SDK's card tokenisation request (see
 * com.recurly.android.RecurlyApi).
 */
package com.recurly.android.network.request;

import com.recurly.android.model.Address;

public class CardPaymentRequest {

    public static class Builder {
        private final CardPaymentRequest mRequest = new CardPaymentRequest();

        public Builder setFirstName(String firstName) {
            mRequest.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            mRequest.lastName = lastName;
            return this;
        }

        public Builder setNumber(String number) {
            mRequest.number = number;
            return this;
        }

        public Builder setCvv(String cvv) {
            mRequest.cvv = cvv;
            return this;
        }

        public Builder setExpirationMonth(int month) {
            mRequest.expirationMonth = month;
            return this;
        }

        public Builder setExpirationYear(int year) {
            mRequest.expirationYear = year;
            return this;
        }

        public Builder setBillingAddress(Address address) {
            mRequest.billingAddress = address;
            return this;
        }

        public CardPaymentRequest build() {
            return mRequest;
        }
    }

    String firstName;
    String lastName;
    String number;
    String cvv;
    int expirationMonth;
    int expirationYear;
    Address billingAddress;
}
