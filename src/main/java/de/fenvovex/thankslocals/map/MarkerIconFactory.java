/*
 * Builds marker icons by inflating an Android layout, filling in the coupon count and, for
 * labelled icons, the title, and then rendering the view to a BitmapDescriptor. It makes three
 * kinds of icon: cluster icons, labelled icons in a selected or unselected layout, and small
 * unlabelled icons that also serve as loading placeholders. Each call inflates and renders a fresh
 * view, and the renderer caches the results.
 */
package de.fenvovex.thankslocals.map;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;

import de.fenvovex.spectre.android.mapsutils.CustomMarkerIconFactory;
import de.fenvovex.thankslocals.ThanksApplication;
import de.fenvovex.thankslocals.thanks.R;

class MarkerIconFactory {

    /**
     * Places the anchor half an icon size from the view's left edge, as a fraction of the view
     * width: for example, a 48 px icon in a 200 px wide view gives 24 / 200 = 0.12.
     */
    private static float getAnchorX(Context context, View markerView) {
        return context.getResources().getDimension(R.dimen.map_marker_icon_size) / 2f / markerView.getWidth();
    }

    static MarkerIcon getClusterMarkerIcon(final Context context, long totalNumberOfCoupons) {
        View markerView = getView(context, R.layout.maps_marker_clustered);
        // A count of 0 hides the counter; INVISIBLE keeps the counter's space, so the icon's size
        // and anchor stay the same.
        if (totalNumberOfCoupons > 0) {
            TextView couponCount = (TextView) markerView.findViewById(R.id.textview_map_marker_count);
            couponCount.setText(Long.toString(totalNumberOfCoupons));
        } else {
            markerView.findViewById(R.id.layout_coupon_counter).setVisibility(View.INVISIBLE);
        }
        BitmapDescriptor bitmapDescriptor = CustomMarkerIconFactory.viewToBitmapDescriptor(
                ThanksApplication.getInstance().getBaseContext(),
                markerView);
        // An anchor of 0.5, 1 puts the bottom center of the image on the marker's position.
        return new MarkerIcon(bitmapDescriptor, 0.5f, 1f, false);
    }

    private static View getView(Context context, int layoutResourceId) {
        // Inflating with a null parent and false leaves the view detached, so it can be rendered
        // on its own.
        return LayoutInflater.from(context).inflate(layoutResourceId, null, false);
    }

    static MarkerIcon getUnclusteredMarkerIconWithLabel(Context context, String businessLocationTitle,
                           boolean isSelected, int numberOfCoupons)
    {
        BitmapDescriptor bitmapDescriptor;
        float anchorX, anchorY;

        View markerView = getView(context, (isSelected)
                ? R.layout.maps_marker_unclustered_with_label_selected
                : R.layout.maps_marker_unclustered_with_label);

        TextView label = (TextView) markerView.findViewById(R.id.textview_map_marker_count);
        if (numberOfCoupons > 0)
            label.setText(Long.toString(numberOfCoupons));
        else
            markerView.findViewById(R.id.layout_coupon_counter).setVisibility(View.INVISIBLE);

        TextView businessLocationTitleView = (TextView) markerView.findViewById(R.id.textView_map_marker_title);
        // Titles longer than 32 characters are cut to their first 31; a 40-character title, for
        // example, keeps 31.
        businessLocationTitleView.setText(businessLocationTitle.length() > 32
                ? businessLocationTitle.substring(0, 31)
                : businessLocationTitle);
        anchorY = 1f;


        bitmapDescriptor = CustomMarkerIconFactory.viewToBitmapDescriptor(
                ThanksApplication.getInstance().getBaseContext(),
                markerView);
        // Read after the view has been passed to viewToBitmapDescriptor; a view that was never
        // laid out reports a width of 0.
        anchorX = getAnchorX(context, markerView);
        return new MarkerIcon(bitmapDescriptor, anchorX, anchorY, false);
    }

    /**
     * Used both for the small zoomed-out icons and, with isLoadingIcon set, for loading
     * placeholders; it inflates with the given activity's own layout inflater.
     */
    static MarkerIcon getUnclusteredMarkerIconWithoutLabel(Activity activity, long numberOfCoupons, boolean isLoadingIcon) {
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View smallMarkerView = layoutInflater.inflate(R.layout.maps_marker_unclustered_without_label,
                null, false);
        if (numberOfCoupons > 0) {
            TextView couponCount = (TextView) smallMarkerView.findViewById(R.id.textview_map_marker_count);
            couponCount.setText(Long.toString(numberOfCoupons));
        } else {
            smallMarkerView.findViewById(R.id.layout_coupon_counter).setVisibility(View.INVISIBLE);
        }
        BitmapDescriptor bitmapDescriptor = CustomMarkerIconFactory.viewToBitmapDescriptor(
                ThanksApplication.getInstance().getBaseContext(),
                smallMarkerView);
        return new MarkerIcon(bitmapDescriptor, 0.5f, 1f, isLoadingIcon);
    }
}
