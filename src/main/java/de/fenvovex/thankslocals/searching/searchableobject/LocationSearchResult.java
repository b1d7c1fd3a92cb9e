package de.fenvovex.thankslocals.searching.searchableobject;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Constants;
import de.fenvovex.thankslocals.LinkHelper;

import java.util.List;

/**
 * This is a value object for data stored in memory. It is also immutable. It serves the purpose of keeping this data
 * in a representation that suits the search implementation in this package.
 */
public class LocationSearchResult implements LocationSearchable {
    private final String id;
    private final String title;
    private final String description;
    /**
     * The list is stored as given, so changes the caller makes to it afterwards show through
     * getCategoryIds.
     */
    private final List<String> categoryIds;
    private final String iconHref;

    /**
     * Initializes the search info with the given parameters.
     *
     * @param location a "thankslocals" location to extract the needed data from
     */
    public LocationSearchResult(final BusinessLocation location, final List<String> categoryIds) {
        // The category ids come from the caller rather than from the location.
        this.id = location.getId();
        this.title = location.getTitle();
        this.categoryIds = categoryIds;
        // Filled from the icon link of the location; no getter reads it.
        this.iconHref = LinkHelper.getHref(location.getLinks(), Constants.Location.Image.Rels.ICON);
        this.description = location.getDescription();
    }


    @Override
    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
