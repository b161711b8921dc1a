/*
 * Holds the v4 user-account paths. Most are used unformatted. IS_EXIST_USRS_PARAM and
 * IS_ACCOUNT_ACTIVE_PARAM begin with '?', so each one opens the query string itself. For example,
 * IS_EXIST_USER_URI plus IS_EXIST_USRS_PARAM formatted with "bob" gives
 * "/v4/users/exist?login=bob".
 */
package com.jalbebex.framework.networkinterface.v4;

public class EndPoint {

    public static final String GET_API_KEY = "?api_key=%s";

    public class User {
        public static final String AUTHENTICATION_USER_URI = "/v4/users/authentication_token";
        public static final String IS_EXIST_USER_URI = "/v4/users/exist";
        public static final String IS_EXIST_USRS_PARAM = "?login=%s";
        public static final String REGISTER_USER_URI = "/v4/users/register";
        public static final String RESEND_VERIFICATION_EMAIL_URI = "/v4/users/resend_registration_verification_email";
        public static final String IS_ACCOUNT_ACTIVE_URI = "/v4/users/is_user_account_activated";
        public static final String IS_ACCOUNT_ACTIVE_PARAM = "?unique_registration_id=%s";
        public static final String VALIDATE_USER_URI = "/v4/users/validate_user_account";
    }
}
