/*
 * Contract for storing and reading a device id and its presence.
 */
package de.fenvovex.thankslocals.datamanagement;

public interface DeviceManager {
    String getDeviceId();
    void createDevice(String id);
    boolean isRegistered();
}
