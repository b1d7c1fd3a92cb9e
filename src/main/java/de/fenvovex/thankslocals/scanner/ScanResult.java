/*
 * Outcomes of one scan evaluation; SUCCESS opens the success popup, any other value opens the
 * failure popup.
 */
package de.fenvovex.thankslocals.scanner;

enum ScanResult {
    SUCCESS,
    WRONG_ID,
    INVALID,
    NO_URL,
    NOT_REDEEMABLE,
    ERROR
}
