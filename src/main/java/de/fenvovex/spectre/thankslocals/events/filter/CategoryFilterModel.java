/*
 * Holds one category's id, its display title and whether the filter includes it. The id is fixed,
 * while the title and the enabled flag can change.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

/**
 * One category of the category filter; a category is enabled unless it was turned off.
 */
public class CategoryFilterModel {
    private final String id;
    private String title;
    private boolean enabled;

    /**
     * Delegates with enabled set to true.
     */
    public CategoryFilterModel(String id, String title) {
        this(id, title, true);
    }

    public CategoryFilterModel(String id, String title, boolean enabled) {
        this.id = id;
        this.title = title;
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
