package de.fenvovex.thankslocals.searching.recycler.items;

import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;

/**
 * This is the common interface for all list items in the search results view.
 */
public interface ListItem extends SectionsRecyclerViewAdapter.SectionItem {
}
