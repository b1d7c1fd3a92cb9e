/*
 * Business location search result whose type code 2 selects its binding in
 * MapSearchResultsAdapter.
 */
package de.fenvovex.thankslocals.searching.recycler.items;

public class BusinessLocationResultItem extends ResultItem {
    public BusinessLocationResultItem(String id, String title, String subtitle) {
        super(id, title, subtitle);
    }

    @Override
    public int getType() {
        return 2;
    }
}
