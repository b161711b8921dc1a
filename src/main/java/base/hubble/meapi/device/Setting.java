package base.hubble.meapi.device;

/**
 * The settings sent by SettingRequest, serialized as they are.
 */
public class Setting {

	private String key;
	private String value;
	private String entity_type;
	private String entity_id;

	public Setting(String key, String value, String entity_type, String entity_id) {
		this.key = key;
		this.value = value;
		this.entity_type = entity_type;
		this.entity_id = entity_id;
	}
}
