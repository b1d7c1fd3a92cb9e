/*
 * Dialog fragment that lists search results in a RecyclerView, fed by a subclass's sectioned
 * adapter and Searcher. update sends a lowercased query to the Searcher and hands the returned
 * sections to the adapter, or clears the adapter for blank input. While the view exists, a global
 * layout listener estimates how much of the view is covered, as by the keyboard, and keeps the
 * list's bottom margin equal to that amount. onDestroyView detaches the listener again.
 */
package de.fenvovex.spectre.android.util.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.common.util.Strings;

import de.fenvovex.spectre.android.util.R;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;

import java.util.Collections;
import java.util.List;

public abstract class SearchResultFragment extends AppCompatDialogFragment {

    /**
     * Kept so that onDestroyView can remove the same listener instance that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private RecyclerView recyclerView;

    protected abstract SectionsRecyclerViewAdapter getAdapter();

    protected abstract Searcher getSearcher();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseLog.d("SearchResultFragment", "createView()");
        final View view = inflater.inflate(R.layout.fragment_search, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.search_recycler);
        recyclerView.setAdapter(getAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // need to manually add the bottom margin of the keyboard height
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last margin applied; it starts at 0, which matches a list with no extra margin.
            private int keyboardHeight = 0;
            @Override
            public void onGlobalLayout() {
                // Once the fragment is detached, the listener removes itself, because getResources
                // would throw without an attached activity.
                if (getActivity() == null) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }

                int actionBarHeight = 0;
                TypedValue tv = new TypedValue();
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    // When the theme defines no action bar size, the height stays 0 and only a
                    // warning is logged.
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                } else {
                    BaseLog.w("SearchResultFragment", "Failed to compute action bar height!");
                }

                int viewHeight = view.getHeight();
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // This is the height of the window area left visible, which shrinks while the
                // keyboard is shown.
                int height = r.bottom - r.top;

                // Example: a view of 1770 px, a visible frame of 1920 px and an action bar of 150
                // px give 0; with the keyboard up and the frame at 1020 px the result is 900.
                int diff = viewHeight - height + actionBarHeight;
                // Negative results, which occur when the view is shorter than the visible frame,
                // become 0.
                diff = Math.max(0, diff);
                // Only a changed value is applied, because the requestLayout below fires this
                // listener again and would otherwise loop.
                if (diff != keyboardHeight) {
                    setRecyclerViewBottomMargin(diff);
                    // setRecyclerViewBottomMargin only edits the layout params in place, so a
                    // layout request is needed for the new margin to take effect.
                    view.requestLayout();
                    keyboardHeight = diff;
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

        super.onDestroyView();
    }

    public void resetAdapter() {
        // recyclerView is null before onCreateView has run, and detaching is then skipped.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    /**
     * Assumes the RecyclerView's parent gives it MarginLayoutParams; the bottom margin is set and
     * the other three margins are reset to 0.
     */
    private void setRecyclerViewBottomMargin(int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.setMargins(0, 0, 0, bottomMargin);
    }

    public void update(String query) {
        BaseLog.d("SearchResultFragment", "Update with query '" + query + "'");
        // A null, empty or whitespace-only query shows no sections and does not call the Searcher.
        if (query == null || Strings.isEmptyOrWhitespace(query)) {
            getAdapter().updateSections(Collections.emptyList());
            return;
        }

        // Lowercased here, so a Searcher receives only lowercase queries.
        query = query.toLowerCase();
        List filteredList = getSearcher().search(query);
        getAdapter().updateSections(filteredList);
    }

    /**
     * Supplies the sections that match a query; its result becomes the adapter's entire content.
     */
    public interface Searcher<T extends SectionsRecyclerViewAdapter.SectionItem> {

        List<SectionsRecyclerViewAdapter.Section<T>> search(String searchQuery);
    }
}
