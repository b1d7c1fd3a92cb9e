/*
 * Header row above the categories, showing the enabled and total counts and an all-categories
 * checkbox. Its button toggles every category and refreshes all rows.
 */
package de.fenvovex.spectre.thankslocals.events.filter.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.events.R;

class CategoriesHeaderViewHolder extends AbstractFilterViewHolder {

    private final TextView count;
    private final CheckBox checkBox;

    CategoriesHeaderViewHolder(View itemView) {
        super(itemView);
        count = (TextView) itemView.findViewById(R.id.count);
        itemView.findViewById(R.id.button_all).setOnClickListener(onClickListener);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_filter_all);
    }

    @Override
    void bind(FilterViewParent parent) {
        super.bind(parent);
        // Shows, for example, "(3/5)" when three of five categories are enabled.
        count.setText("(" + parent.getCategoryFilter().getNumberOfEnabledCategories() + "/" + parent.getCategoryFilter().getNumberOfCategories() + ")");
        checkBox.setChecked(parent.getCategoryFilter().allCategoriesEnabled());
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getParent().getCategoryFilter().toggleAllCategories();
            getParent().refreshView();
        }
    };

}
