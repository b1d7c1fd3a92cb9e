/*
 * Looks up a business location by id in the Realm database and returns a copy of its first image
 * whose rel equals the given one. If the location is missing or no image matches, it returns null.
 */
package de.fenvovex.thankslocals.images.imagegetter;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.ImageImpl;

import io.realm.Realm;

/**
 * Tries to return an image with a given semantic from the database.
 */
public class BusinessLocationImageFromDatabaseGetter implements ImageGetter {
    private final String rel;
    private final String businessLocationId;

    public BusinessLocationImageFromDatabaseGetter(final String businessLocationId, final String rel) {
        this.rel = rel;
        this.businessLocationId = businessLocationId;
    }

    @Override
    public Image getImage() {
        // try-with-resources closes the Realm on every exit, including the early return from
        // inside the loop, so all fields are read before the close.
        try(Realm database = DatabaseInterfaces.getDatabase()) {
            BusinessLocation<?, ?, ?> location = DatabaseInterfaces.getLocationInterface().get(database, businessLocationId);
            if (location != null) {
                for (Image image : location.getImages()) {
                    // Comparing as rel.equals means an image with a null rel never matches, but a
                    // null rel passed to the constructor throws a NullPointerException here. The
                    // first match wins, and later images with the same rel are ignored.
                    if (rel.equals(image.getRel())) {
                        // Height, width, href and rel are copied into a new ImageImpl, so the
                        // result is a separate object from the one the location holds.
                        ImageImpl dbImage = new ImageImpl();
                        dbImage.setHeight(image.getHeight());
                        dbImage.setWidth(image.getWidth());
                        dbImage.setHref(image.getHref());
                        dbImage.setRel(image.getRel());
                        return dbImage;
                    }
                }
            }
        }

        return null; // <- cannot find.
    }
}
