/*
 * Request whose only own field is the new password, sent under "new_password". The base is built
 * with its no-argument constructor, so no auth token is supplied here.
 */
package com.jalbebex.framework.service.cloudclient.user.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;

public class ModifyPassword extends HubbleRequest{
	
	@SerializedName("new_password")
	public String newpassword;

	public ModifyPassword(String newpassword) {
		super();
		this.newpassword = newpassword;
	}

	public void setNewPassword(String newpassword) {
		this.newpassword = newpassword;
	}

}
