/*
 * Jackson target that reads a JSON "uuid" property into deviceId, binding the annotated field
 * directly without a setter.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceID {
	@JsonProperty("uuid")
	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}
}
