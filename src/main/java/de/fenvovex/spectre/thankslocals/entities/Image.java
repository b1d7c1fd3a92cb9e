/*
 * Link that also reports a height and a width, both as longs.
 */
package de.fenvovex.spectre.thankslocals.entities;

public interface Image extends Link {

	public long getHeight();

	public long getWidth();

}
