package de.fenvovex.thankslocals.searching.recycler.items;

/**
 * A row that only shows a message, e.g. that a section has no results.
 */
public class TextMessageItem implements ListItem {
    private final String message;

    public TextMessageItem(String message) {
        // The message is shown as given; no formatting happens here.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int getType() {
        // Must stay 3 to match the view type checks in MapSearchResultsAdapter.
        return 3;
    }
}
