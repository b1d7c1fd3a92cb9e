/*
 * Keeps an image's href, rel, title, type and pixel height and width as Realm fields, written by
 * the setters and read through the Image getters; it has no id of its own.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.Image;

import io.realm.RealmObject;

/**
 * Realm-backed image link with its pixel size, owned by the entity that lists it.
 */
public class RealmImage extends RealmObject implements Image {
    private String href, rel, title, type;
    /**
     * Both sizes default to 0 when never set, so an image without a size reports 0 by 0.
     */
    private long height, width;

    @Override
    public String getHref() {
        return this.href;
    }

    @Override
    public String getRel() {
        return this.rel;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public long getHeight() {
        return this.height;
    }

    @Override
    public long getWidth() {
        return this.width;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setWidth(long width) {
        this.width = width;
    }
}
