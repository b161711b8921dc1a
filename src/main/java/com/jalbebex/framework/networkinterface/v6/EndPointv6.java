/*
 * Repeats the v6 user constants of EndPoint in this package and adds USER_DELETE_SESSION. Every
 * path is a literal without placeholders.
 */
package com.jalbebex.framework.networkinterface.v6;

public class EndPointv6 {

    public static final String GET_API_KEY                                = "?api_key=%s";
    public class User {

        public static final String AUTHENTICATION_USER_URI = "/v6/user_sessions/login";
        public static final String USER_LOGIN_RENEW = "/v6/user_sessions/renew";
        public static final String USER_LOGOUT = "/v6/user_sessions/logout";
        /**
         * The trailing slash lets a session identifier be appended directly to the path.
         */
        public static final String USER_DELETE_SESSION = "/v6/user_sessions/";
        public static final String USER_CHANGE_PASSWORD = "/v6/users/change_password";
        public static final String FETCH_USER_LOGIN_SESSIONS = "/v6/user_sessions";

    }
}
