package de.fenvovex.thankslocals.searching.recycler.items;

/**
 * A search result row with a title and a subtitle, opened by its id.
 */
public abstract class ResultItem implements ListItem {
    private final String id;
    private final String title;
    private final String subtitle;

    /**
     * All three are fixed at construction; each subclass supplies its own getType, as
     * TextMessageItem does.
     */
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
