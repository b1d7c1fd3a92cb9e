package de.fenvovex.thankslocals.images.imagegetter;

import de.fenvovex.spectre.thankslocals.entities.Image;

/**
 * A helper that tries to get certain images from the database.
 */
public interface ImageGetter {
    /**
     * Get the Image to be displayed.
     * @return An {@link Image} object, or null on failure.
     */
    Image getImage();
}
