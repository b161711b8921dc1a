package base.hubble.meapi.device;

import base.hubble.meapi.JsonResponse;

/**
 * Only status and message are read from this reply.
 */
public class RegisterResponse extends JsonResponse {
}
