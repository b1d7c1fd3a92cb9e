/*
 * Holder of a client device's id, OS type, OS version and push token. The values are set only
 * through the constructor, since no setters exist. Unknown properties are ignored when reading
 * JSON.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Device {
	private String clientDeviceId;
	private String osType;
	private String osVersion;
	private String pushToken;

	/**
	 * Any argument may be null; nothing here checks the values.
	 */
	public Device(String clientDeviceId, String osType, String osVersion, String pushToken) {
		this.clientDeviceId = clientDeviceId;
		this.osType = osType;
		this.osVersion = osVersion;
		this.pushToken = pushToken;
	}

	public String getClientDeviceId() {
		return clientDeviceId;
	}

	public String getOsType() {
		return osType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getPushToken() {
		return pushToken;
	}

	@Override
	public String toString() {
		// Only the push token gets an explicit null check, but the other fields also print as
		// "null" through string concatenation.
		return "{clientDeviceId:" + clientDeviceId + ", osType:" + osType + ", osVersion:" + osVersion + ", pushToken:" + (pushToken != null ? pushToken : "null") + "}";
	}
}
