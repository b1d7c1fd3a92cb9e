/*
 * Binds the map search results to rows: business locations and coupons share one result layout
 * with a title, a subtitle, an icon and a click callback, while text messages get a layout holding
 * only a message. onBindViewHolder picks its branch from the item's getType value, and
 * onCreateSectionItemViewHolder picks a layout from viewType using the same codes. Both methods
 * must keep the codes in step, because the casts in each bind branch expect the holder kind
 * created for that code. Row clicks are forwarded to the ItemClickListener given at construction.
 */
package de.fenvovex.thankslocals.searching.recycler;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.view.SectionsRecyclerViewAdapter;
import de.fenvovex.thankslocals.images.ImageUpdater;
import de.fenvovex.thankslocals.images.R;
import de.fenvovex.thankslocals.searching.recycler.items.BusinessLocationResultItem;
import de.fenvovex.thankslocals.searching.recycler.items.CouponResultItem;
import de.fenvovex.thankslocals.searching.recycler.items.TextMessageItem;

import java.util.List;

/**
 * This {@link RecyclerView.Adapter} lists the search results of the map search, grouped into sections.
 */
public class MapSearchResultsAdapter extends SectionsRecyclerViewAdapter {
    /**
     * Receives the clicks of every bound result row through the lambdas set in onBindViewHolder.
     */
    private final ItemClickListener listener;

    /**
     * @param sections The grouping sections of the possible item data list.
     * @param listener The onClick listener for the result items.
     */
    public MapSearchResultsAdapter(final List<SectionsRecyclerViewAdapter.Section> sections, final ItemClickListener listener) {
        super(sections);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SectionItem sectionItem) {
        int type = sectionItem.getType();
        // 2: business location, 1: coupon, 3: text message
        if (type == 2) {
            // The cast relies on type 2 being returned only by BusinessLocationResultItem among
            // the shown item classes.
            BusinessLocationResultItem businessLocationResultItem = (BusinessLocationResultItem) sectionItem;
            ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
            resultViewHolder.title.setText(businessLocationResultItem.getTitle());
            resultViewHolder.subtitle.setText(businessLocationResultItem.getSubtitle());
            // The click listener is set again on each bind because holders are recycled, so a
            // reused row reports the item it now shows rather than an earlier one.
            resultViewHolder.root.setOnClickListener(v -> listener.onItemClicked(businessLocationResultItem, v));
            // The item id is passed so the icon for that business location can be set on the row's
            // image view, next to a drawable from this module's resources.
            ImageUpdater.getInstance().setBusinessLocationIcon(resultViewHolder.image, R.drawable.ic_businesslocation_inserts, businessLocationResultItem.getId(), null);
        } else if (type == 1) {
            CouponResultItem couponResultItem = (CouponResultItem) sectionItem;
            ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
            resultViewHolder.title.setText(couponResultItem.getTitle());
            resultViewHolder.subtitle.setText(couponResultItem.getSubtitle());
            resultViewHolder.root.setOnClickListener(v -> listener.onItemClicked(couponResultItem, v));
            // Unlike the business location branch, this drawable comes from the thanks module's
            // resources.
            ImageUpdater.getInstance().setCouponIcon(resultViewHolder.image, de.fenvovex.thankslocals.thanks.R.drawable.ic_coupon_inserts, couponResultItem.getId(), null);
        } else if (type == 3) {
            // Text message rows get neither a click listener nor an icon.
            TextMessageItem textMessageItem = (TextMessageItem) sectionItem;
            TextMessageViewHolder textMessageViewHolder = (TextMessageViewHolder) holder;
            textMessageViewHolder.message.setText(textMessageItem.getMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateSectionItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // business location and coupon results share the result layout
        if (viewType == 2 || viewType == 1) {
            // attachToRoot is false because RecyclerView attaches the row view itself, while the
            // parent still supplies the layout params.
            View view = layoutInflater.inflate(de.fenvovex.thankslocals.thanks.R.layout.search_result, parent, false);
            return new ResultViewHolder(view);
        } else {
            // Any view type other than 1 or 2 gets the message layout, so an unknown type still
            // yields a holder, but onBindViewHolder binds nothing into it.
            View view = layoutInflater.inflate(de.fenvovex.thankslocals.thanks.R.layout.search_textmessage, parent, false);
            return new TextMessageViewHolder(view);
        }
    }

    /**
     * Keeps the child views of one result row, looked up once at creation so that rebinding does
     * not search the view tree again.
     */
    private static class ResultViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView title;
        TextView subtitle;
        AppCompatImageView image;

        ResultViewHolder(final View itemView) {
            super(itemView);
            // The click listener goes on this inner view rather than on itemView, so the view with
            // this id must be a LinearLayout.
            root = itemView.findViewById(de.fenvovex.thankslocals.thanks.R.id.fragment_searchresult);
            title = itemView.findViewById(de.fenvovex.thankslocals.thanks.R.id.textview_searchresult_title);
            subtitle = itemView.findViewById(de.fenvovex.thankslocals.thanks.R.id.textview_searchresult_subtitle);
            image = itemView.findViewById(de.fenvovex.thankslocals.thanks.R.id.imageview_couponinfo_icon);
        }
    }

    /**
     * Holder for a text message row, holding only its message view.
     */
    private static class TextMessageViewHolder extends RecyclerView.ViewHolder {
        TextView message;

        TextMessageViewHolder(final View itemView) {
            super(itemView);
            message = itemView.findViewById(de.fenvovex.thankslocals.thanks.R.id.textview_message);
        }
    }
}
