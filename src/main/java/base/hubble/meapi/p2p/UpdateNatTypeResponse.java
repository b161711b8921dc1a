/*
 * Declares no fields of its own, so only inherited fields decode.
 */
package base.hubble.meapi.p2p;

import base.hubble.meapi.JsonResponse;

public class UpdateNatTypeResponse extends JsonResponse {
}
