/*
 * Mutable single-string wrapper whose equality and hash follow the wrapped value.
 */
package de.fenvovex.spectre.thankslocals.entities;

public class ListedStringImpl implements ListedString {

	private String value;

	public ListedStringImpl() {
	}

	public ListedStringImpl(String value) {
		this.value = value;
	}

	/**
	 * Null-safe: two null values are equal, and a null value never equals a non-null one.
	 */
	public boolean equals(Object object) {
		if(object instanceof ListedString) {
			return (this.value == null && ((ListedString)object).getValue() == null)
					|| (this.value != null && this.value.equals(((ListedString)object).getValue()));
		}
		
		return super.equals(object);
	}

	public String getValue() {
		return value;
	}

	/**
	 * Null maps to 0 and anything else to String.hashCode, which matches equals.
	 */
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	public void setValue(String value) {
		this.value = value;
	}

}
