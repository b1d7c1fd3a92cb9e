/*
 * Looks up a coupon by id in the Realm database and returns a copy of its first image whose rel
 * matches. It works the same way as the business-location getter, only with the coupon interface.
 */
package de.fenvovex.thankslocals.images.imagegetter;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.entities.Image;
import de.fenvovex.spectre.thankslocals.entities.ImageImpl;

import io.realm.Realm;

/**
 * Tries to get an image from the realm database from a coupon.
 */
public class CouponImageFromDatabaseGetter implements ImageGetter {
    private final String couponId;
    private final String rel;

    public CouponImageFromDatabaseGetter(String couponId, String rel) {
        this.couponId = couponId;
        this.rel = rel;
    }

    @Override
    public Image getImage() {
        // The Realm is closed on every exit, including the return from inside the loop, and the
        // copy below is filled before that happens.
        try (Realm database = DatabaseInterfaces.getDatabase()) {
            Coupon<?, ?> coupon = DatabaseInterfaces.getCouponInterface().get(database, couponId);
            if (coupon != null) {
                for (Image image : coupon.getImages()) {
                    // A null rel on an image is just skipped, while a null rel field throws. With
                    // two images that share a rel, only the first is returned.
                    if (rel.equals(image.getRel())) {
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
        // Null if the coupon is missing or has no image with this rel.
        return null;
    }
}
