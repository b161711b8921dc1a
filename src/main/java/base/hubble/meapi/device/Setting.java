package base.hubble.meapi.device;

/**
 * The settings sent by SettingRequest, serialized as they are.
 */
public class Setting {
}
