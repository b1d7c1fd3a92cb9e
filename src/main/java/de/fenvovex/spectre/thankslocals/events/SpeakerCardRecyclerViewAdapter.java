/*
 * Adapter that binds a fixed list of SpeakerCards to speaker item views. It passes the event
 * action handler to each holder for icon loading and link opening, and cleans up the holders it
 * created once detached.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class SpeakerCardRecyclerViewAdapter extends RecyclerView.Adapter<SpeakerViewHolder> {
    /**
     * Records every holder created here, so all of them can be cleaned on detach, including
     * holders not currently bound to a position.
     */
    private final List<SpeakerViewHolder> viewHolders = new LinkedList<>();
    private final List<SpeakerCard> speakers;
    private final EventActionHandler eventActionHandler;

    public SpeakerCardRecyclerViewAdapter(List<SpeakerCard> speakers, EventActionHandler eventActionHandler) {
        this.speakers = speakers;
        this.eventActionHandler = eventActionHandler;
    }

    @Override
    public int getItemCount() {
        return speakers.size();
    }

    @Override
    public void onBindViewHolder(final SpeakerViewHolder holder, int position) {
        holder.apply(speakers.get(position), eventActionHandler);
    }

    @Override
    public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eventdetails_speaker, parent, false);
        SpeakerViewHolder retval = new SpeakerViewHolder(view);
        // Holders are tracked at creation, so rebinding a recycled holder does not add it a second
        // time.
        viewHolders.add(retval);
        return retval;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        for (SpeakerViewHolder holder : viewHolders) {
            holder.clean();
        }

        // Cleared after cleaning, so the adapter keeps no holders once it is detached.
        viewHolders.clear();
    }
}
