/*
 * Server reply whose data holds a NAT type and a send-info flag.
 */
package base.hubble.meapi.p2p;

import base.hubble.meapi.JsonResponse;

public class GetNatTypeResponse extends JsonResponse {
	private GetNatTypeResponseData data;

	public GetNatTypeResponseData getData() {
		return data;
	}
}
