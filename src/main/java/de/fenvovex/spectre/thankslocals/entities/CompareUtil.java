/*
 * Null-tolerant helpers: an equality test where two nulls match, and a string conversion that
 * renders null as "null".
 */
package de.fenvovex.spectre.thankslocals.entities;

public class CompareUtil {
	public static <T> boolean compareNullable(T first, T second) {
		if(first == null) {
			return second == null;
		}
		else {
			return first.equals(second);
		}
	}
	
	public static <T> String toString(T expr) {
		if(expr == null) {
			return "null";
		}
		else {
			return ""+expr;
		}
	}
}
