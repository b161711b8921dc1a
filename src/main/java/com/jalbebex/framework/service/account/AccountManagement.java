/*
 * Wraps each account operation by building a request object and handing it to the AccountManager
 * singleton, together with Volley success and error callbacks, so results arrive later as
 * accountMgmtEvent values. Registration, login and password results go to the one listener set
 * through registerCallback. Logout and session calls instead take their own listener on each call.
 * Session calls read the tenant, application ID, token type and tokens from the SessionInfoManager
 * singleton, while login and renewal write fresh tokens into it, so a session call depends on an
 * earlier login or renewal having stored them.
 */
package com.jalbebex.framework.service.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.SessionInfoManager;
import com.jalbebex.framework.networkinterface.user.AccountManager;
import com.jalbebex.framework.service.account.AccountMgrListener.accountMgmtEvent;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.Authentication;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ChangePassword;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.ForgetPassword;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.Register;
import com.jalbebex.framework.service.cloudclient.user.pojo.request.UserLoginSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.AuthResponse;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UpdatedUserDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserActiveSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserDetails;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserLoggedSessions;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.UserReqStatusDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagement {

	ProgressDialog pDialog;
	JSONObject json;
	/**
	 * Shared receiver for registration, login and password results. It is read inside each
	 * callback when the reply arrives, so a listener that was swapped or cleared in the meantime
	 * decides who, if anyone, is told.
	 */
	private AccountMgrListener mListener;

	/**
	 * Copies the name, email, password and confirmation into a Register request; the confirmation
	 * is read straight from the field, not through a getter. The success callback turns the reply
	 * into a small JSON string whose keys depend on which values the server returned.
	 */
	public void registerUser(Context context, UserRegInfo regInfo) {
		Register registerUser = new Register();
		registerUser.setName(regInfo.getUserName());
		registerUser.setEmail(regInfo.getEmail());
		registerUser.setPassword(regInfo.getPassword());
		registerUser.setConfirmPassword(regInfo.confirmpassword);
		AccountManager.getInstance(context).registerRequest(
				registerUser, new Response.Listener<UserDetails>() {
					@Override
					public void onResponse(UserDetails response) {

						JSONObject jsonObject = new JSONObject();

						try {
							// A registration number takes precedence and yields only
							// "registration_id". Without one, an auth token yields "auth_token"
							// plus "id" as text, so id 42 becomes "42". A null reply, or a reply
							// with neither value, yields both keys set to empty strings.
							if (response != null
									&& response.getUniqueRegistrationNumber() != null) {
								jsonObject
										.put("registration_id",
												response.getUniqueRegistrationNumber());
							} else if (response != null
									&& response.getAuthToken() != null) {
								jsonObject.put("auth_token",
										response.getAuthToken());
								jsonObject.put("id", "" + response.getId());

							} else {
								jsonObject.put("registration_id", "");
								jsonObject.put("auth_token", "");

							}
						} catch (JSONException e) {
							// The exception is only printed; the listener below is still notified
							// with whatever keys were added before the failure.
							e.printStackTrace();
						}

						// The success event is sent even when both keys are empty, so receivers
						// see USER_REGISTERATION_SUCESS for a reply that carried neither value.
						if (mListener != null) {
							mListener
									.onUserLoginStatus(
											accountMgmtEvent.USER_REGISTERATION_SUCESS,
											jsonObject.toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// networkResponse may be null; that case falls back to a generic failure
						try {

							// The raw response body is decoded with the platform default charset
							// and wrapped in a new VolleyError. The listener therefore receives
							// that error's toString, which carries the body text as its message.
							VolleyError volley_error = new VolleyError(new String(error.networkResponse.data));

							Log.d("ErrorResponse",	"Registration error response =" + volley_error);
							if (mListener != null) {
									mListener.onUserLoginStatus(
												accountMgmtEvent.USER_REGISTRATION_FAILURE,
												 volley_error.toString());
									
							}
						} catch (Exception ex) {

							ex.printStackTrace();
							if (mListener != null) {
									mListener.onUserLoginStatus(
												accountMgmtEvent.USER_REGISTRATION_FAILURE,
												"Error without reason");
									
							}
						}
						
					}
				});

	}

	void deregisterUser(UserRegInfo AuthInfo) {

	}

	/**
	 * Sends the user name and password as an Authentication request. On success the reply's
	 * toString goes to mListener as USER_LOGIN_SUCESS.
	 */
	public void userlogin(Context context, UserLoginInfo AuthInfo) {
		final Authentication authentication = new Authentication(
				AuthInfo.getUserName(), AuthInfo.getPassword());
		AccountManager.getInstance(context).authenticationRequest(
				authentication, new Response.Listener<AuthResponse>() {
					@Override
					public void onResponse(AuthResponse response) {
						// A v6 login starts a session: its tokens are what the session calls send.
						if (response.getRefreshToken() != null) {
							SessionInfoManager.getInstance().setSessionInfo(response.getUserAuthToken(),
									response.getAuthTokenExpiry(), response.getRefreshToken(),
									response.getRefreshTokenExpiry());
						}
						if (mListener != null) {
							mListener.onUserLoginStatus(
									accountMgmtEvent.USER_LOGIN_SUCESS,
									response.toString());
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {

						// networkResponse may be null; that case falls back to a generic failure
						try {
							VolleyError volley_error = new VolleyError(new String(error.networkResponse.data));

							// Only status 403 is reported separately, as USER_LOGIN_FORBIDDEN; any
							// other status, such as 401 or 500, becomes USER_LOGIN_FAILURE. Both
							// carry the same body text.
							int statuscode = error.networkResponse.statusCode;
							Log.d("Login Response", "Status code  =" + statuscode);
							if (statuscode == 403) {
								if (mListener != null) {
									mListener.onUserLoginStatus(
											accountMgmtEvent.USER_LOGIN_FORBIDDEN,
											volley_error.toString());
									
								}
							} else {
								if (mListener != null) {
									mListener.onUserLoginStatus(
											accountMgmtEvent.USER_LOGIN_FAILURE,
											volley_error.toString());
								
								}
							}
						} catch (Exception ex) {

							ex.printStackTrace();
							if (mListener != null) {
									mListener.onUserLoginStatus(
												accountMgmtEvent.USER_LOGIN_FAILURE,
												"Error without reason");
									
							}
						}
						
					}
				});
	}

	/**
	 * Builds the request from the stored tenant, application ID, token type and auth token. Both
	 * outcomes go only to the listener passed in, never to mListener, and a failure forwards the
	 * original VolleyError without reading its body.
	 */
	public void userLogout(final AccountMgrListener.UserLogoutListener userLogoutListener) {
		SessionInfoManager sessInfo = SessionInfoManager.getInstance();
		UserLoginSessions UserLoginSessionsInfo = new UserLoginSessions(sessInfo.getAuthTenant(), sessInfo.getApplicationID(), sessInfo.getauthTokenType());
		UserLoginSessionsInfo.setAuthToken(sessInfo.getAuthToken());
		
		
		AccountManager.getInstance(BaseContext.getBaseContext()).userLogoutRequest(
				UserLoginSessionsInfo, new Response.Listener<UserReqStatusDetails>() {
					@Override
					public void onResponse(UserReqStatusDetails response) {
						if (userLogoutListener != null) {
							userLogoutListener.onLogoutStatus(
									accountMgmtEvent.USER_LOGOUT_SUCCESS,
									response);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (userLogoutListener != null) {
							userLogoutListener.onErrorResponse(
									accountMgmtEvent.USER_LOGOUT_FAILURE, error);
						}

					}
				});
	}

	/**
	 * Only the user name is copied into a ForgetPassword request; the password fields of
	 * UserPasswordInfo are not sent. A failure reports the VolleyError's own toString rather than
	 * the decoded response body.
	 */
	public void updateUserPassword(UserPasswordInfo Password) {
		final ForgetPassword forgetPassword = new ForgetPassword();
		forgetPassword.setLogin(Password.getUserName());
		AccountManager.getInstance(BaseContext.getBaseContext()).ForgetPasswordRequest(
				forgetPassword,new Response.Listener<UserReqStatusDetails>() {
					@Override
					public void onResponse(UserReqStatusDetails response) {
						if (mListener != null) {
							mListener
									.onUserLoginStatus(
											accountMgmtEvent.USER_FORGETPASSWORD_SUCCESS,
											response.toString());
						}
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mListener != null) {
							mListener
									.onUserLoginStatus(
											accountMgmtEvent.USER_FORGETPASSWORD_FAILURE,
											error.toString());
						}
					}
				});
	}

	public void resetUserPassword(final UserPasswordInfo Password) {
		
		// The access token and all three passwords come from the caller's UserPasswordInfo, not
		// from SessionInfoManager, so the caller has to fill in the token before calling.
		final ChangePassword changePassword = new  ChangePassword(Password.getAccesstoken(), Password.getCurrpassword(), Password.getNewpassword(), Password.getConfirmpassword());
		
		AccountManager.getInstance(BaseContext.getBaseContext()).changePasswordRequest(
				changePassword,new Response.Listener<UpdatedUserDetails>() {
					@Override
					public void onResponse(UpdatedUserDetails response) {
						if (mListener != null) {
							mListener
									.onUserLoginStatus(
											accountMgmtEvent.USER_CHANGEPASSWORD_SUCCESS,
											response.toString());
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(final VolleyError error) {
						// networkResponse may be null; that case falls back to a generic failure
						try {
							// As in registration, a failure with a body sends that text under
							// USER_CHANGEPASSSWORD_FAILURE, and receivers have to match that
							// constant as it is spelled.
							VolleyError volley_error = new VolleyError(new String(error.networkResponse.data));

							if (mListener != null) {
									mListener.onUserLoginStatus(
												accountMgmtEvent.USER_CHANGEPASSSWORD_FAILURE,
												 volley_error.toString());
									
							}
						} catch (Exception ex) {

							ex.printStackTrace();
							if (mListener != null) {
									mListener.onUserLoginStatus(
												accountMgmtEvent.USER_CHANGEPASSSWORD_FAILURE,
												"Error without reason");
									
							}
						}
						
					}
				});
	}





	/**
	 * Sends the stored auth token. The session list goes only to the listener passed in, and
	 * errors are logged and then forwarded unchanged.
	 */
	public void fetchUserSessions(final AccountMgrListener.UserSessionsListener userSessionsListener) {

		SessionInfoManager sessInfo = SessionInfoManager.getInstance();
		UserLoginSessions UserLoginSessionsInfo = new UserLoginSessions(sessInfo.getAuthTenant(), sessInfo.getApplicationID(), sessInfo.getauthTokenType());
		UserLoginSessionsInfo.setAuthToken(sessInfo.getAuthToken());

		AccountManager.getInstance(BaseContext.getBaseContext()).getUserSessions(UserLoginSessionsInfo, new Response.Listener<UserLoggedSessions>() {
					@Override
					public void onResponse(UserLoggedSessions response) {
						if (userSessionsListener != null) {
							userSessionsListener.onFetchUserSessions(
									accountMgmtEvent.USER_FETCH_SESSIONS_SUCCESS, response);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("fetchUserSessions", "Erorr Info =" + error.toString());
						if (userSessionsListener != null) {
							userSessionsListener.onErrorResponse(
									accountMgmtEvent.USER_FETCH_SESSIONS_FAIL, error);
						}
					}
				});
	}


	/**
	 * Unlike the other session calls, this one sends the stored refresh token instead of the auth
	 * token.
	 */
	public void renewLoginSession(final AccountMgrListener.RenewUserSessionsListener listener) {

		SessionInfoManager sessInfo = SessionInfoManager.getInstance();
		UserLoginSessions UserLoginSessionsInfo = new UserLoginSessions(sessInfo.getAuthTenant(), sessInfo.getApplicationID(), sessInfo.getauthTokenType());
		UserLoginSessionsInfo.setRefreshToken(sessInfo.getRefreshToken());


		AccountManager.getInstance(BaseContext.getBaseContext()).renewUserSession(UserLoginSessionsInfo, new Response.Listener<UserActiveSessions>() {
			@Override
			public void onResponse(UserActiveSessions response) {
				// The new tokens are stored before the listener is notified, so a listener that
				// makes another session call straight away already sends the renewed auth token.
				SessionInfoManager.getInstance().setSessionInfo(response.getAuthToken(),
						response.getAuthTokenExpiry(), response.getRefreshToken(), response.getRefreshTokenExpiry());
				if (listener != null) {
					listener.onUserSessionsRenewed(accountMgmtEvent.USER_RENEW_SESSION_SUCCESS, response);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (listener != null) {
					listener.onErrorResponse(accountMgmtEvent
							.USER_RENEW_SESSION_FAIL, error);
				}



			}
		});
	}

	/**
	 * A null session ID returns without sending a request and without calling the listener, so the
	 * caller receives no event at all.
	 */
	public void deleteUserSession(String sessionID, final AccountMgrListener.DeleteUserSessionListener listener) {

		if(sessionID != null) {

			SessionInfoManager sessInfo = SessionInfoManager.getInstance();
			UserLoginSessions UserLoginSessionsInfo = new UserLoginSessions(sessInfo.getAuthTenant(), sessInfo.getApplicationID(), sessInfo.getauthTokenType());
			UserLoginSessionsInfo.setAuthToken(sessInfo.getAuthToken());


			AccountManager.getInstance(BaseContext.getBaseContext()).deleteUserSession(UserLoginSessionsInfo, sessionID,new Response.Listener<UserReqStatusDetails>() {
				@Override
				public void onResponse(UserReqStatusDetails response) {
					if (listener != null) {
						listener.onUserSessionDeleted(accountMgmtEvent.USER_DELETE_SESSION_SUCCESS, response);
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (listener != null) {
						listener.onErrorResponse(accountMgmtEvent
								.USER_DELETE_SESSION_FAIL, error);
					}



				}
			});
		}
	}

	
	/**
	 * Replaces any previous listener, so only one receives shared events at a time; listeners
	 * passed to individual calls are unaffected.
	 */
	public void registerCallback(AccountMgrListener callback) {

		mListener = callback;
	}

	/**
	 * Replies still in flight will complete, but their shared events are dropped because the
	 * callbacks check for null.
	 */
	public void unRegisterCallback() {
		mListener = null;
	}
}
