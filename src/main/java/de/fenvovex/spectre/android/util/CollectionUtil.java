/*
 * Builds mutable LinkedList instances from varargs or from a single element.
 */
package de.fenvovex.spectre.android.util;

import java.util.Arrays;
import java.util.LinkedList;

public class CollectionUtil {

	public static <T> LinkedList<T> newList(T ... params) {
		LinkedList<T> list = new LinkedList<T>();
		// The varargs are copied into the new list, so later changes to either side do not affect
		// the other.
		list.addAll(Arrays.asList(params));
		return list;
	}
	
	public static <T> LinkedList<T> singletonLinkedList(T t) {
		LinkedList<T> list = new LinkedList<T>();
		list.add(t);
		return list;
	}
	
	
}
