/*
 * Carries one tracking event's category, action, label and numbered custom dimensions, and stamps
 * each hit with the current brand when it is created.
 */
package de.fenvovex.thankslocals.tracking;

import android.util.Pair;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.EntryPointManager;
import de.fenvovex.spectre.thankslocals.entities.Brand;

import io.realm.Realm;

import java.util.Collection;
import java.util.LinkedList;

public class TrackingHit {

	private final String label;
	private final String action;
	private final String category;
	/**
	 * Keeps insertion order; getDimensions hands out this live list, which is how subclasses
	 * append to it.
	 */
	private final Collection<Pair<Integer, String>> dimensions = new LinkedList<>();

	TrackingHit(String category, String action, String label) {
		this.label = label;
		this.category = category;
		this.action = action;

		// Each construction opens a Realm to look up the brand and closes it through
		// try-with-resources; if no brand is found, dimension 3 still gets a placeholder string.
		try (Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance()) {
			Brand brand = EntryPointManager.getBrand(realm);

			if (brand != null) {
				dimensions.add(new Pair<>(3, brand.getId()));
			} else {
				dimensions.add(new Pair<>(3, "unkown"));
			}
		}
	}

	public String getAction() {
		return action;
	}

	public String getCategory() {
		return category;
	}

	Collection<Pair<Integer, String>> getDimensions() {
		return dimensions;
	}

	String getLabel() {
		return label;
	}
}
