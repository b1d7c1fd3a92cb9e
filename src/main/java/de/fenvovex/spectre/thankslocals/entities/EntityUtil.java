/*
 * Finds the href of the first Link in a list whose rel equals the given string.
 */
package de.fenvovex.spectre.thankslocals.entities;

import java.util.Iterator;
import java.util.List;

public class EntityUtil {
	/**
	 * Elements that are not Links are skipped. A null list or no match returns null, and a null
	 * rel throws once a Link is reached.
	 */
	public static String getHref(List<?> list, String rel) {
		if (list != null) {
			Iterator<?> iterator = list.iterator();
			while (iterator.hasNext()) {
				Object next = iterator.next();
				if (next instanceof Link) {
					Link link = (Link) next;
					if (rel.equals(link.getRel())) {
						return link.getHref();
					}
				}
			}
		}
		return null;
	}
}
