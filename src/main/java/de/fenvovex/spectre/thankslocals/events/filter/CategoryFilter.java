/*
 * Keeps an event when at least one of its category ids is enabled, using a map of one model per
 * category id. update adds models for new ids and relabels existing ones without touching their
 * enabled flag; no code here ever removes an entry. Ids missing from the map count as enabled, so
 * events in categories this filter does not know about still pass. The filter reports ENABLED only
 * when at least one known category is switched off.
 */
package de.fenvovex.spectre.thankslocals.events.filter;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.entities.Event;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;
import de.fenvovex.spectre.thankslocals.entities.ListedString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFilter implements Filter<Event> {
    private final Map<String, CategoryFilterModel> categories = new HashMap<>();

    public CategoryFilter() {
    }

    /**
     * Builds new model objects for the copy, so enabling or disabling categories on the copy
     * leaves the original's models untouched.
     */
    public CategoryFilter(CategoryFilter other) {
        for (Map.Entry<String, CategoryFilterModel> entry : other.categories.entrySet()) {
            categories.put(entry.getKey(), new CategoryFilterModel(entry.getValue().getId(), entry.getValue().getTitle(), entry.getValue().isEnabled()));
        }
    }

    public boolean allCategoriesEnabled() {
        return getNumberOfCategories() == getNumberOfEnabledCategories();
    }

    @Override
    public Event filter(Event event) {
        // Returns at the first enabled category; an event with no category ids falls through and
        // is dropped by returning null.
        for (final ListedString categoryId : (List<ListedString>) event.getCategoryIds()) {
            if (isCategoryEnabled(categoryId.getValue())) {
                return event;
            }
        }
        return null;
    }

    public List<CategoryFilterModel> getCategoryViewModels() {
        // Returns a new list each call, ordered by HashMap iteration rather than by the order of
        // update calls.
        return new ArrayList<>(categories.values());
    }

    public int getNumberOfCategories() {
        return categories.size();
    }

    public int getNumberOfEnabledCategories() {
        int enabledCount = 0;
        for (CategoryFilterModel categoryFilterModel : categories.values()) {
            if (categoryFilterModel.isEnabled()) {
                ++enabledCount;
            }
        }
        return enabledCount;
    }

    @Override
    public FilterState getState() {
        // With zero categories the check is 0 < 0, so the result is DISABLED, the same as when
        // every category is enabled.
        if (getNumberOfEnabledCategories() < getNumberOfCategories()) {
            return FilterState.ENABLED;
        }
        return FilterState.DISABLED;
    }

    public boolean isCategoryEnabled(String categoryId) {
        CategoryFilterModel viewModel = categories.get(categoryId);
        if (viewModel != null) {
            return viewModel.isEnabled();
        } else {
            BaseLog.w("CategoryFilter", "There is no view model for category "+categoryId);
            // An unknown id is logged and treated as enabled, so the event is kept rather than
            // dropped.
            return true;
        }
    }

    public void reset() {
        for (CategoryFilterModel categoryFilterModel : categories.values()) {
            categoryFilterModel.setEnabled(true);
        }
    }

    public void setCategoryEnabled(String categoryId, boolean isEnabled) {
        CategoryFilterModel viewModel = categories.get(categoryId);
        if (viewModel != null) {
            viewModel.setEnabled(isEnabled);
        } else {
            BaseLog.w("CategoryFilter", "There is no view model for category "+categoryId);
        }
    }

    public void toggleAllCategories() {
        // If every category is enabled, all are disabled; otherwise all are enabled. Example: with
        // 3 of 4 enabled, all 4 become enabled.
        final boolean enable = !allCategoriesEnabled();
        for (CategoryFilterModel categoryFilterModel : categories.values()) {
            categoryFilterModel.setEnabled(enable);
        }
    }

    public void update(List<IdLabelType> categories) {
        for (IdLabelType category : categories) {
            CategoryFilterModel filter = this.categories.get(category.getId());
            if (filter == null) {
                filter = new CategoryFilterModel(category.getId(), category.getLabel());
                this.categories.put(category.getId(), filter);
            } else {
                // An existing model keeps its enabled flag; only its title is refreshed from the
                // new label.
                filter.setTitle(category.getLabel());
            }
        }
    }
}
