/*
 * A server reply whose data field decodes into the same type as CreateSessionKeyResponse3's data.
 */
package base.hubble.meapi.device;

import base.hubble.meapi.JsonResponse;

public class JobStatusResponse extends JsonResponse {

	private CreateSessionKeyResponse3.CreateSessionKeyResponseData3 data;

	public CreateSessionKeyResponse3.CreateSessionKeyResponseData3 getData() {
		return data;
	}
}
