/*
 * Keeps a link's href, rel, title and type as Realm fields, written by the setters and read
 * through the Link getters; it carries no id or state.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.Link;

import io.realm.RealmObject;

/**
 * Realm-backed link, owned by the entity that lists it.
 */
public class RealmLink extends RealmObject implements Link {
    /**
     * Each field stays null until its setter runs.
     */
    private String href, rel, title, type;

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
}
