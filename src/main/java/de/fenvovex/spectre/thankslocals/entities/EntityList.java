/*
 * Generic wrapper that pairs a collection of values with a timestamp. The values start as an
 * immutable empty list, and currentTime starts as null until set.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class EntityList<T> {
	private java.util.Date currentTime = null;
	private Collection<T> values = Collections.<T>emptyList();

	public Date getCurrentTime() {
		return currentTime;
	}

	public Collection<T> getValues() {
		return values;
	}

	public void setCurrentTime(Date currentTime) {
		this.currentTime = currentTime;
	}

	public void setValues(Collection<T> values) {
		this.values = values;
	}
}
