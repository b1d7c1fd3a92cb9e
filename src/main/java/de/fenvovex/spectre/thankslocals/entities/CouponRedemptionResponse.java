/*
 * Empty Jackson target that accepts any JSON object and discards every property in it.
 */
package de.fenvovex.spectre.thankslocals.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponRedemptionResponse {
}
