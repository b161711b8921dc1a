package base.hubble.meapi.p2p;

/**
 * Field names match the reply's keys.
 */
public class GetNatTypeResponseData {
	private String nat_type;
	private boolean need_send_nat_info;

	public String getNat_type() {
		return nat_type;
	}

	public boolean isNeed_send_nat_info() {
		return need_send_nat_info;
	}
}
