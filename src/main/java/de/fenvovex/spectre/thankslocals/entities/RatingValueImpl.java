/*
 * Mutable pair of a name and a score; the score is held boxed, so it can stay unset.
 */
package de.fenvovex.spectre.thankslocals.entities;

public class RatingValueImpl implements RatingValue {

	private String rating;
	private Double value;

	public RatingValueImpl() {
	}

	public RatingValueImpl(String rating, Double value) {
		this.rating = rating;
		this.value = value;
	}

	public String getRating() {
		return rating;
	}

	/**
	 * Unboxes the stored Double, so calling this before a value is set throws
	 * NullPointerException.
	 */
	public double getValue() {
		return value;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setValue(Double value) {
		this.value = value;
	}

}
