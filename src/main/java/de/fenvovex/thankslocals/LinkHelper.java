/*
 * Returns the href of the first Link in an untyped list whose rel equals the given rel, skipping
 * non-Link elements, or null when none matches.
 */
package de.fenvovex.thankslocals;

import de.fenvovex.spectre.thankslocals.entities.Link;

import java.util.List;

public class LinkHelper {

	public static String getHref(List links, String rel) {

		for(Object o: links){
			if(o instanceof Link){
				Link link = (Link) o;
				if(rel.equals(link.getRel())){
					return link.getHref();
				}
			}
		}
		return null;
	}
}
