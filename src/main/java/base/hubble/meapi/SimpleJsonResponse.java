package base.hubble.meapi;

/**
 * A reply that carries only status and message.
 */
public class SimpleJsonResponse extends JsonResponse {
}
