package de.fenvovex.thankslocals.searching.searchableobject;

import java.util.List;

/**
 * The minimal location view a searcher needs: its categories, its id and its title.
 */
public interface LocationSearchable {
    /**
     * @return the ids of the categories of the location
     */
    List<String> getCategoryIds();

    /**
     * @return the id of the location
     */
    String getId();

    /**
     * @return the title of the location
     */
    String getTitle();
}
