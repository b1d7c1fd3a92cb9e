/*
 * Base row holder that remembers the FilterViewParent it was last bound to, so click handlers can
 * reach the staged filters. getParent() is null before bind().
 */
package de.fenvovex.spectre.thankslocals.events.filter.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractFilterViewHolder extends RecyclerView.ViewHolder {

    private FilterViewParent parent;

    public AbstractFilterViewHolder(View itemView) {
        super(itemView);
    }

    void bind(FilterViewParent parent) {
        this.parent = parent;
    }

    public FilterViewParent getParent() {
        return parent;
    }

}
