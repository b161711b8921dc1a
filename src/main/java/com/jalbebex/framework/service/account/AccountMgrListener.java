/*
 * Defines the callback contract for account operations: accountMgmtEvent names each outcome,
 * onUserLoginStatus carries a string result, and onErrorResponse carries a Volley error. Each
 * nested interface extends the base and adds one typed result method, so an implementor of
 * UserSessionsListener, for example, must also implement both base methods. AccountManagement uses
 * the string method for registration, login and password results, and the typed methods for logout
 * and session results.
 */
package com.jalbebex.framework.service.account;

import com.android.volley.VolleyError;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UpdatedUserDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserActiveSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserLoggedSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserReqStatusDetails;

public interface AccountMgrListener {
	
	/**
	 * Receivers compare against these exact names, including USER_REGISTERATION_SUCESS and
	 * USER_CHANGEPASSSWORD_FAILURE as spelled.
	 */
	public enum accountMgmtEvent{	
									USER_REGISTERATION_SUCESS,
									USER_REGISTRATION_FAILURE,
									USER_LOGIN_SUCESS,
									USER_LOGIN_FAILURE,
									USER_LOGOUT_SUCCESS,
									USER_LOGOUT_FAILURE,
									USER_LOGIN_FORBIDDEN,
									USER_FETCH_SESSIONS_SUCCESS,
									USER_FETCH_SESSIONS_FAIL,
									USER_RENEW_SESSION_SUCCESS,
									USER_RENEW_SESSION_FAIL,
									USER_DELETE_SESSION_SUCCESS,
									USER_DELETE_SESSION_FAIL,
									USER_ACCOUNT_STATUS_UPDATE,
									USER_CHANGEPASSWORD_SUCCESS,
									USER_CHANGEPASSSWORD_FAILURE,
									USER_FORGETPASSWORD_SUCCESS,
									USER_FORGETPASSWORD_FAILURE
									};
	
	/**
	 * The string is JSON text only for registration; for login and password results it is whatever
	 * the reply or error's toString produces.
	 */
	public void onUserLoginStatus(accountMgmtEvent AcctMgtevent,String JSONstring);	

	/**
	 * AccountManagement calls this only on the per-call logout and session listeners, passing the
	 * original VolleyError.
	 */
	public void onErrorResponse(accountMgmtEvent AcctMgtevent, VolleyError lError);

	interface UserSessionsListener extends AccountMgrListener {
		public void onFetchUserSessions(accountMgmtEvent AcctMgtevent,UserLoggedSessions lLoggedSessions);
	}

	interface UserLogoutListener extends AccountMgrListener {
		public void onLogoutStatus(accountMgmtEvent AcctMgtevent,UserReqStatusDetails logoutRespo);
	}

	interface RenewUserSessionsListener extends AccountMgrListener {
		public void onUserSessionsRenewed(accountMgmtEvent AcctMgtevent, UserActiveSessions lActiveSessions);
	}

	interface DeleteUserSessionListener extends AccountMgrListener {
		public void onUserSessionDeleted(accountMgmtEvent AcctMgtevent, UserReqStatusDetails lStatus);
	}

	interface ChangePasswordListener extends AccountMgrListener {
		public void onChangePasswordStatus(accountMgmtEvent AcctMgtevent, UpdatedUserDetails userDetails);
	}

	interface ForgetPasswordListener extends AccountMgrListener {
		public void onForgetPasswordStatus(accountMgmtEvent AcctMgtevent, UserReqStatusDetails lUpdatedUserDetails);
	}
}
