/*
 * RecyclerView adapter that shows a list of sections as one flat list, with each section's
 * optional header row followed by its items. setSections flattens the sections into
 * displayedItems, and the adapter callbacks read that list by position. Header rows are created
 * and bound here; every other row is left to the subclass through the two abstract methods.
 * updateSections replaces the content and tells the RecyclerView to redraw everything.
 */
package de.fenvovex.spectre.android.util.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.R;

import java.util.LinkedList;
import java.util.List;

public abstract class SectionsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the flattened rows; for example sections ("A", [x, y]) and (null, [z]) become [header
     * A, x, y, z], which is four rows.
     */
    private LinkedList<ListItem> displayedItems = new LinkedList<>();

    public SectionsRecyclerViewAdapter(List<Section> categories) {
        setSections(categories);
    }

    private void setSections(List<Section> categories) {
        displayedItems.clear();
        for (Section category : categories) {
            if (category.getHeader() != null) {
                displayedItems.add(new HeaderListItem(category.getHeader()));
            }
            // Item references are copied in now, so items added to a Section later appear only
            // after the next updateSections.
            displayedItems.addAll(category.getItems());
        }
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type becomes the view type that onCreateViewHolder receives.
        return displayedItems.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem listItem = displayedItems.get(position);
        // Rows with the header type are bound here and never reach the subclass.
        if (listItem.getType() == Constants.HEADER_ROW_VIEW_TYPE) {
            HeaderListItem headerListItem = (HeaderListItem) listItem;
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.title.setText(headerListItem.getHeaderTitle());
            return;
        }

        SectionItem sectionItem = (SectionItem) listItem;
        onBindViewHolder(holder, sectionItem);
    }

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, SectionItem sectionItem);

    protected abstract RecyclerView.ViewHolder onCreateSectionItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == Constants.HEADER_ROW_VIEW_TYPE) {
            View view = inflater.inflate(R.layout.section_header, parent, false);
            return new HeaderViewHolder(view);
        }

        // Any type other than the header type is created by the subclass for its own items.
        return onCreateSectionItemViewHolder(parent, viewType);
    }

    public void updateSections(List<Section> categories) {
        setSections(categories);
        // The whole flattened list is rebuilt without per-row change information, so everything is
        // marked as changed.
        notifyDataSetChanged();
    }

    private interface Constants {

        /**
         * Subclass item types must use values other than -1, or onCreateViewHolder would build
         * header rows for them.
         */
        int HEADER_ROW_VIEW_TYPE = -1;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.section_header_text);
        }
    }

    private static class HeaderListItem implements ListItem {

        private final String headerTitle;

        HeaderListItem(String headerTitle) {
            super();
            this.headerTitle = headerTitle;
        }

        String getHeaderTitle() {
            return headerTitle;
        }

        @Override
        public int getType() {
            return Constants.HEADER_ROW_VIEW_TYPE;
        }
    }

    private interface ListItem {

        int getType();
    }

    public interface Section<T extends SectionItem> {

        String getHeader();

        LinkedList<T> getItems();
    }

    /**
     * Section with a fixed header and a replaceable item list; a null header produces no header
     * row.
     */
    public static class SimpleSection<T extends SectionItem> implements Section<T> {

        final String header;
        LinkedList<T> items;

        public SimpleSection(String header) {
            this.header = header;
            this.items = new LinkedList<>();
        }

        public void add(T item) {
            items.add(item);
        }

        @Override
        public String getHeader() {
            return header;
        }

        @Override
        public LinkedList<T> getItems() {
            // Returns the live list, so changes made through it, or through add, alter this
            // section directly.
            return items;
        }

        public void setItems(LinkedList<T> items) {
            this.items = items;
        }
    }

    /**
     * Rows supplied by subclasses; getType is passed on as their RecyclerView view type.
     */
    public interface SectionItem extends ListItem {

        int getType();
    }
}
