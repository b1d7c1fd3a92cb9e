package de.fenvovex.thankslocals.scanner;

/**
 * Callbacks by which the scan result popups tell the host activity they were closed, so it can
 * restart scanning or leave.
 */
public interface ScanResultPopupClosedHandler {
    void onErrorPopupClosed();
    void onSuccessPopupClosed();
}
