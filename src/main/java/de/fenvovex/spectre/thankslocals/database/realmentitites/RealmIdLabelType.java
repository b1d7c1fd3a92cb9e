package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.IdLabelType;

import io.realm.RealmObject;

/**
 * Realm-backed category of the entry point: an id and its display label.
 */
public class RealmIdLabelType extends RealmObject implements IdLabelType {
    /**
     * No primary key is declared, so the same id can be stored in several rows.
     */
    private String id;
    private String label;

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
