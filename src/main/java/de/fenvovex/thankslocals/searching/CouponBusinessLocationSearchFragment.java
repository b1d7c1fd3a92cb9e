/*
 * Shows business location and coupon matches in a two-section list and passes item clicks to a
 * SearchFragmentParent, which shows the chosen item and closes the search. The parent is only set
 * through createInstance. onCreateView builds the adapter, the data provider, and a layout
 * listener that adds a bottom margin for the part of the view covered by the keyboard. update runs
 * both searchers and replaces the adapter's sections, so it needs onCreateView to have run first.
 */
package de.fenvovex.thankslocals.searching;

import android.app.Activity;
import android.content.Context;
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

import com.google.common.base.Strings;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;
import de.fenvovex.thankslocals.searching.recycler.ItemClickListener;
import de.fenvovex.thankslocals.searching.recycler.MapSearchResultsAdapter;
import de.fenvovex.thankslocals.searching.recycler.items.BusinessLocationResultItem;
import de.fenvovex.thankslocals.searching.recycler.items.CouponResultItem;
import de.fenvovex.thankslocals.searching.recycler.items.TextMessageItem;
import de.fenvovex.thankslocals.searching.searchableobject.CouponSearchResult;
import de.fenvovex.thankslocals.searching.searchableobject.LocationSearchResult;
import de.fenvovex.thankslocals.thanks.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CouponBusinessLocationSearchFragment extends AppCompatDialogFragment {

    /**
     * The host contract: it supplies the activity and input blocker view, shows a selected
     * location or coupon, and closes the search.
     */
    public interface SearchFragmentParent {

        Activity getActivity();

        View getInputBlockerView();

        void hideSearch();

        void showBusinessLocation(String locationId);

        void showCoupon(String couponId);
    }

    private SearchFragmentParent parent;

    /**
     * Created anew in each onCreateView, so the database is read again every time the view is
     * rebuilt.
     */
    private SearchableProvider<CouponSearchResult, LocationSearchResult> provider;

    private MapSearchResultsAdapter resultsAdapter;

    /**
     * Kept in a field so that onDestroyView can remove this exact listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public static CouponBusinessLocationSearchFragment createInstance(SearchFragmentParent parent) {
        BaseLog.d("CouponLocationSearch", "createInstance(NavigableFragment baseFragment)");
        CouponBusinessLocationSearchFragment result = new CouponBusinessLocationSearchFragment();
        result.parent = parent;
        return result;
    }

    @Override
    public void onAttach(Context context) {
        BaseLog.d("CouponLocationSearch", "onAttach()");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.search_recycler);
        // Each click first shows the selected item and then hides the search. The item id is the
        // location or coupon id taken from the search result.
        resultsAdapter = new MapSearchResultsAdapter(new ArrayList<>(), new ItemClickListener() {
            @Override
            public void onItemClicked(BusinessLocationResultItem item, View itemView) {
                parent.showBusinessLocation(item.getId());
                parent.hideSearch();
            }

            @Override
            public void onItemClicked(CouponResultItem item, View itemView) {
                parent.showCoupon(item.getId());
                parent.hideSearch();
            }
        });
        recyclerView.setAdapter(resultsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            // Holds the bottom margin that was last applied. It starts at 0, so no layout change
            // happens until part of the view is actually hidden.
            private int keyboardHeight = 0;

            @Override
            public void onGlobalLayout() {
                // Once the fragment is detached, the listener removes itself instead of using a
                // missing activity.
                if (getActivity() == null) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                final TypedValue tv = new TypedValue();
                int actionBarHeight = 0;
                // The action bar height is subtracted from the visible frame. If the theme
                // attribute does not resolve, the height stays 0.
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources()
                            .getDisplayMetrics());
                } else {
                    BaseLog.w("CouponLocationSearch", "Failed to compute action bar height!");
                }

                final int visibleViewHeight = view.getHeight();

                final Rect availableFrame = new Rect();
                view.getWindowVisibleDisplayFrame(availableFrame);
                // Example: the view is 1500 tall and the action bar is 150. With the keyboard
                // closed the frame is 1700, so 1550 is available and the hidden part is max(0,
                // -50) = 0. With the keyboard open the frame is 1000, so 850 is available and the
                // margin becomes 650.
                final int availableFrameHeight = availableFrame.bottom - availableFrame.top - actionBarHeight;

                final int hiddenViewHeight = Math.max(0, visibleViewHeight - availableFrameHeight);

                // The margin is only updated when the value changes. requestLayout fires this
                // listener again, so without this check every pass would trigger another layout.
                if (hiddenViewHeight != keyboardHeight) {
                    final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                    params.setMargins(0, 0, 0, hiddenViewHeight);
                    view.requestLayout();
                    keyboardHeight = hiddenViewHeight;
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);

        provider = new SearchResultSearchableProviderImpl();
        return view;
    }

    @Override
    public void onDestroyView() {
        // getView can already be null here, and then there is no observer to detach from.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        }
        super.onDestroyView();
    }

    public void update(String searchString) {
        List<SectionsRecyclerViewAdapter.Section> sections = Collections.emptyList();
        // A null or empty query clears the list by passing no sections.
        if (!Strings.isNullOrEmpty(searchString)) {
            // Lowercased here because both searchers lowercase only the titles and labels they
            // compare against.
            searchString = searchString.toLowerCase();

            final List<LocationSearchResult> searchResults = SearcherFactory.newSearcher(provider)
                    .search(searchString);

            final SectionsRecyclerViewAdapter.SimpleSection sectionLocations =
                    new SectionsRecyclerViewAdapter.SimpleSection<>(getString(R.string.search_category_bl));
            for (LocationSearchResult searchResult : searchResults) {
                sectionLocations.add(new BusinessLocationResultItem(searchResult.getId(), searchResult.getTitle(), searchResult.getDescription()));
            }

            // If nothing matches, a text item is shown in place of an empty location section. The
            // coupon section below does the same.
            if (searchResults.isEmpty()) {
                sectionLocations.add(new TextMessageItem(getString(R.string.empty_results)));
            }

            // Coupons are searched separately, with a new CouponSearcher on each call. A coupon
            // matches by its own title or by its location's title or category.
            final List<CouponSearchResult> searchResultsCoupons = new CouponSearcher<>(provider)
                    .search(searchString);

            final SectionsRecyclerViewAdapter.SimpleSection sectionCoupons =
                    new SectionsRecyclerViewAdapter.SimpleSection<>(getString(R.string.search_category_coupons));
            for (CouponSearchResult searchResult : searchResultsCoupons) {
                LocationSearchResult locationSearchResult = provider.getBusinessLocation(searchResult.getLocationId());
                // The location title is null when the coupon's location id is not among the loaded
                // business locations.
                String locationTitle = locationSearchResult != null ? locationSearchResult.getTitle() : null;
                sectionCoupons.add(new CouponResultItem(searchResult.getId(), searchResult.getTitle(), locationTitle));
            }

            if (searchResultsCoupons.isEmpty()) {
                sectionCoupons.add(new TextMessageItem(getString(R.string.empty_results)));
            }
            // Locations always come first, then coupons. Both sections are present even when they
            // only hold the empty-results message.
            sections = Arrays.<SectionsRecyclerViewAdapter.Section>asList(
                    sectionLocations, sectionCoupons
            );
        }
        resultsAdapter.updateSections(sections);
    }
}
