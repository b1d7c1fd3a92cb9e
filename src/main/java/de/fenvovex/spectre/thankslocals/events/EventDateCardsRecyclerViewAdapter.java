/*
 * Shows event categories as a vertical list, sorted by category title, where each row holds the
 * title, a button that reports the category to the listener, and a horizontally scrolling nested
 * list of that category's event date cards. Each row's nested list gets its own
 * EventDateCardRecyclerViewAdapter, built from the row's cards, the owning fragment's width and
 * permission requestor, and the shared listener and fragment manager.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class EventDateCardsRecyclerViewAdapter extends RecyclerView.Adapter<EventDateCardsRecyclerViewAdapter.ViewHolder> {

    // Member fields
    private final List<CategoryEventDateCards> mValues;
    private final EventsFragmentParent mListener;
    private final EventsFragment parent;
    private final FragmentManager fragmentManager;

    /**
     * The constructor sorts the given list in place by category title, ascending, so the caller's
     * list is reordered and adapter positions follow the sorted order.
     */
    EventDateCardsRecyclerViewAdapter(List<CategoryEventDateCards> items, EventsFragmentParent listener, EventsFragment parent, FragmentManager fragmentManager) {

        mValues = items;
        mListener = listener;

        this.fragmentManager = fragmentManager;

        Collections.sort(mValues, new Comparator<CategoryEventDateCards>() {
            @Override
            public int compare(CategoryEventDateCards object1, CategoryEventDateCards object2) {
                return object1.getCategoryTitle().compareTo(object2.getCategoryTitle());
            }
        });

        this.parent = parent;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position indexes the list as sorted in the constructor.
        holder.bindViews(mValues.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the row layout without attaching it to the parent yet
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eventdate_cardviews_horizontal, parent, false);

        return new ViewHolder(view, mListener);
    }

    /**
     * Non-static inner class, so each holder can reach the adapter's parent fragment, listener and
     * fragment manager when binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTitleView;

        // Secondary RecyclerView (horizontally scrolling)
        private RecyclerView mSecondaryRecyclerView;
        private final EventsFragmentParent eventsFragmentParent;
        private final View allEventsForCategoryButton;

        ViewHolder(View itemView, EventsFragmentParent eventsFragmentParent) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.title);

            // The horizontal layout manager is set once per holder, and a recycled row keeps it;
            // only the adapter is swapped on each bind.
            mSecondaryRecyclerView = (RecyclerView) itemView.findViewById(R.id.horizontal_eventdate_card_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);



            mSecondaryRecyclerView.setLayoutManager(layoutManager);

            this.eventsFragmentParent = eventsFragmentParent;
            this.allEventsForCategoryButton = itemView.findViewById(R.id.allEventsForCatagory);
        }

        void bindViews(final CategoryEventDateCards categoryEventDateCards) {

            mTitleView.setText(categoryEventDateCards.getCategoryTitle());

            // The listener is replaced on every bind, so a recycled row reports the id and title
            // of the category it currently shows, not an earlier one.
            allEventsForCategoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eventsFragmentParent.onEventCategoryClick(categoryEventDateCards.getCategoryId(), categoryEventDateCards.getCategoryTitle());
                }
            });

            // A new inner adapter is built on every bind from this category's cards, so a recycled
            // row never shows the previous category's cards.
            mSecondaryRecyclerView.setAdapter(new EventDateCardRecyclerViewAdapter(0.75, parent.calcWidth(), mSecondaryRecyclerView, categoryEventDateCards.getEventDateCards(), mListener, fragmentManager, parent.getPermissionRequestor()));
        }

        @Override
        public String toString() {
            // Appends the title currently shown, in single quotes, to the default holder
            // description.
            return super.toString() + " '" + mTitleView.getText() + "'";
        }
    }
}
