/*
 * Row for one category. bind() stores the category id and shows its title, and the tick is tinted
 * with the brand colour when the parent's category filter has that id enabled. A click flips that
 * state and asks the parent to refresh all rows.
 */
package de.fenvovex.spectre.thankslocals.events.filter.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.events.R;
import de.fenvovex.spectre.thankslocals.events.filter.CategoryFilterModel;

class CategoryViewHolder extends AbstractFilterViewHolder {

    private final int colorNotSelected;
    private final int colorSelected;
    private final TextView textView;
    private final AppCompatImageView tick;

    /**
     * Set by bind(). The click handler and updateTick() both read it, so neither gives a valid
     * result before the first bind.
     */
    private String categoryId;

    CategoryViewHolder(View itemView) {
        super(itemView);
        this.textView = (TextView) itemView.findViewById(R.id.category_title);
        this.tick = (AppCompatImageView) itemView.findViewById(R.id.tick);
        this.colorSelected = ContextCompat.getColor(itemView.getContext(), R.color.brand_color);
        this.colorNotSelected = ContextCompat.getColor(itemView.getContext(), R.color.Color_Tick_Disabled);
        itemView.setOnClickListener(onItemClickListener);
    }

    private boolean isSelected() {
        return getParent().getCategoryFilter().isCategoryEnabled(categoryId);
    }

    void bind(FilterViewParent parent, CategoryFilterModel filterModel) {
        super.bind(parent);
        this.categoryId = filterModel.getId();
        textView.setText(filterModel.getTitle());
        updateTick();
    }

    /**
     * The adapter's refresh calls this on its own, re-reading the enabled state for the id from
     * the last bind.
     */
    void updateTick() {
        this.tick.setColorFilter(isSelected() ? colorSelected : colorNotSelected);
    }

    /**
     * Initialised before the constructor body runs, so registering it in the constructor is valid.
     */
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getParent().getCategoryFilter().setCategoryEnabled(categoryId, !isSelected());
            getParent().refreshView();
        }
    };

}
