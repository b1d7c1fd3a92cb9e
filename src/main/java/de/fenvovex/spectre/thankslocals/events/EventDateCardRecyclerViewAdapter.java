/*
 * RecyclerView adapter for event date cards that sizes each inflated card from the parent width
 * and a width factor. It binds each card with the shared handler, fragment manager and permission
 * requestor, and remembers every holder it creates. When the adapter is detached from its
 * RecyclerView, it cleans each remembered holder, which stops its image load, and then forgets
 * them.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.android.util.ViewUtil;
import de.fenvovex.spectre.android.util.permissions.PermissionRequestor;

import java.util.LinkedList;
import java.util.List;

public class EventDateCardRecyclerViewAdapter extends RecyclerView.Adapter<EventDateCardViewHolder> {

    private final List<EventDateCard> mValues;
    private final EventActionHandler mListener;
    private final double widthFactor;
    private final int parentWidth;
    private final RecyclerView recyclerView;
    private final FragmentManager fragmentManager;
    private final PermissionRequestor permissionRequestor;
    private List<EventDateCardViewHolder> viewHolders = new LinkedList<>(); // this List is held to clean up the viewHolders

    public EventDateCardRecyclerViewAdapter(double widthFactor, int parentWidth, RecyclerView recyclerView, List<EventDateCard> items, EventActionHandler listener, FragmentManager fragmentManager, PermissionRequestor permissionRequestor) {
        mValues = items;
        mListener = listener;
        this.widthFactor = widthFactor;
        this.parentWidth = parentWidth;
        this.recyclerView = recyclerView;
        this.fragmentManager = fragmentManager;
        this.permissionRequestor = permissionRequestor;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onBindViewHolder(final EventDateCardViewHolder holder, int position) {
        holder.apply(mValues.get(position), mListener, fragmentManager, permissionRequestor);
    }

    @Override
    public EventDateCardViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_eventdate_cardview, parent, false);
        int margin = (int) parent.getContext().getResources().getDimension(R.dimen.cardview_margin);
        // The layout manager must be a LinearLayoutManager or this cast fails. Horizontal lists
        // pass the margin only as the first of the four margin arguments; vertical lists pass it
        // as three of them.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            ViewUtil.scaleRecyclerViewItem(view, parentWidth, widthFactor, 0.75, margin, 0, 0, 0);
        } else {
            ViewUtil.scaleRecyclerViewItem(view, parentWidth, widthFactor, 0.75, margin, 0, margin, margin);
        }
        EventDateCardViewHolder holder = new EventDateCardViewHolder(view);
        // Holders are recorded when created, not when bound, so each one is cleaned once on detach
        // however often it was rebound.
        viewHolders.add(holder);
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (EventDateCardViewHolder holder : viewHolders) {
            holder.clean();
        }
        // Clearing drops the references so cleaned holders are not cleaned again if the adapter is
        // reattached and creates new ones.
        viewHolders.clear();
    }
}
