package de.fenvovex.thankslocals.searching.recycler.items;

/**
 * A search result row with a title and a subtitle, opened by its id.
 */
public abstract class ResultItem implements ListItem {
    private final String id;
    private final String title;
    private final String subtitle;

    // The subclasses name their parameters (title, subtitle, id), but callers pass (id, title,
    // subtitle) in that order.
    public ResultItem(String id, String title, String subtitle) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
