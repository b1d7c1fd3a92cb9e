package de.fenvovex.thankslocals.spectre.client;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocationImpl;
import de.fenvovex.spectre.thankslocals.entities.CouponImpl;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionImpl;
import de.fenvovex.spectre.thankslocals.entities.DeviceID;
import de.fenvovex.spectre.thankslocals.entities.EntityList;
import de.fenvovex.spectre.thankslocals.entities.EntryPointImpl;
import de.fenvovex.spectre.thankslocals.entities.EventImpl;
import de.fenvovex.spectre.thankslocals.entities.PersonImpl;
import de.fenvovex.spectre.thankslocals.entities.RatingImpl;

import java.util.Date;

/**
 * Each entity kind comes as a full load and as an update since a given date. Every call except the
 * entry point and registration takes the device id as a string.
 */
public interface ServerConnection {

	public boolean hasEntryPointData();

	public EntryPointImpl loadEntryPoint();

	/**
	 * Registriert den Benutzer beim Server
	 * 
	 * @return DeviceID, welche fuer weitere Operationen verwendet werden kann.
	 */
	public DeviceID registerUser(String pushToken);

	/**
	 * Sendet die Bewertung an den Server.
	 */
	public void sendRating(String deviceId, RatingImpl rating);

	/**
	 * Holt die gesamten Daten der Coupons
	 * 
	 */
	public EntityList<CouponImpl> getAllCoupons(String deviceId);

	/**
	 * Holt die Daten der aktualisierten Coupons
	 * 
	 */
	public EntityList<CouponImpl> getUpdatedCoupons(String deviceId, Date since);

	/**
	 * Holt die gesamten Daten der Personen
	 * 
	 */
	public EntityList<PersonImpl> getAllPersons(String deviceId);
	/**
	 * Persons and events follow the same full-load and update pair as coupons.
	 */
	public EntityList<PersonImpl> getUpdatedPersons(String deviceId, Date since);
	public EntityList<EventImpl> getAllEvents(String deviceId);
	public EntityList<EventImpl> getUpdatedEvents(String deviceId, Date since);

	/**
	 * Holt die gesamten Daten der Standorte
	 * 
	 */
	public EntityList<BusinessLocationImpl> getAllLocations(String deviceId);

	/**
	 * Gibt die aktualisierten Standortdaten aus dem SPECTRE Server heraus.
	 * 
	 * @return liefert die Standortinformationen aus dem SPECTRE Server.
	 */
	public EntityList<BusinessLocationImpl> getUpdatedLocations(String deviceId, Date since);

	public EntityList<CouponRedemptionImpl> getAllRedemptions(String deviceId);

	/**
	 * The target URL is passed separately from the redemption object.
	 */
	public void redeemCoupon(String deviceId, CouponRedemptionImpl redemption, String redemptionUrl);
}
