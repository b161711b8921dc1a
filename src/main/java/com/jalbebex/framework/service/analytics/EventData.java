package com.jalbebex.framework.service.analytics;

/**
 * Plain holder for the optional values of a tracked event; trackEvent logs the one it finds.
 */
public class EventData {

	private final String profileType;

	private final String start_time;

	private final String end_time;

	public EventData(String profileType, String start_time, String end_time) {
		this.profileType = profileType;
		this.start_time = start_time;
		this.end_time = end_time;
	}

	public String getProfileType() {
		return profileType;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}
}
