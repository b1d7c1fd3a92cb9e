package de.fenvovex.thankslocals.images;

/**
 * Interface, um zu überprüfen, ob ein geladenes Bild überhaupt noch für seine
 * Anzeige genutzt wird. Ist diese {@link Validator} noch gültig, wird das Bild
 * korrekt geladen, sonst nicht.
 */
public interface Validator {
	/**
	 * Gibt an, ob Bild noch irgendwo angezeigt wird.
	 *
	 * @return {@code true} Das Bild wird noch angezeigt,
	 *         {@code false} Das Bild wird nicht mehr angezeigt
	 */
	boolean isStillValid();

}
