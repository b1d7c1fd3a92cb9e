/*
 * Draws business-location markers and clusters on a Google map. A single marker gets a small
 * unlabelled icon below the label zoom level unless it is selected; otherwise it gets a labelled
 * icon built off the UI thread, with a loading icon shown until that is ready. The clustering
 * library calls onBeforeClusterItemRendered, which takes its icon from getIcon, and then
 * onClusterItemRendered. Its refresh either sets the final icon or starts a MapIconTask, which
 * stores the icon on the item and calls refresh again. selectedBusinessLocationId holds the
 * selection that getIcon and the z-index code read, and each camera stop re-clusters and refreshes
 * the visible markers.
 */
package de.fenvovex.thankslocals.map;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.LongSparseArray;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import de.fenvovex.spectre.android.util.logging.BaseLog;

import java.util.concurrent.RejectedExecutionException;

class CustomClusterRenderer extends DefaultClusterRenderer<BusinessLocationClusterItem> {

    private static final String TAG = "CustomClusterRenderer";

    /**
     * Zoomed-out unlabelled icons, keyed by coupon count so that all items with the same count
     * share one icon; this class only adds entries and never removes them.
     */
    private LongSparseArray<MarkerIcon> smallIconCache = new LongSparseArray<MarkerIcon>();
    /**
     * Keyed by the summed coupon count of a cluster, not by the cluster itself.
     */
    private LongSparseArray<MarkerIcon> clusterIconCache = new LongSparseArray<MarkerIcon>();
    /**
     * Loading placeholders per coupon count; they use the same layout as the small icons but carry
     * isLoadingIcon = true, so they need a cache of their own.
     */
    private LongSparseArray<MarkerIcon> loadingIconCache = new LongSparseArray<MarkerIcon>();

    private GoogleMap mGoogleMap;
    private final Activity activity;
    private final MarkerFinder markerFinder;
    /**
     * Camera zoom at or above which unselected single markers show their labelled icon; below it
     * they use smallIconCache.
     */
    private final int businessLocationLabelZoomLevel;

    /**
     * Held as an id rather than an item, so unselectItem looks the item up again through
     * markerFinder; null means nothing is selected.
     */
    private String selectedBusinessLocationId = null;

    /**
     * Builds one labelled icon for one item on a pool thread and hands it back on the UI thread;
     * each instance serves one selection state only.
     */
    class MapIconTask extends AsyncTask<BusinessLocationClusterItem, Integer, MarkerIcon> {

        private final boolean isSelected;

        private BusinessLocationClusterItem blClusterItem;

        MapIconTask(boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        protected MarkerIcon doInBackground(BusinessLocationClusterItem... params) {
            blClusterItem = params[0];
            int numberOfCoupons = blClusterItem.getNumberOfCoupons();
            MarkerIcon icon = null;
            // A failure, including running out of memory, is only logged: icon stays null and is
            // still stored below, so getIcon keeps returning the loading icon for this state.
            try {
                icon = MarkerIconFactory.getUnclusteredMarkerIconWithLabel(activity, blClusterItem.getBusinessLocationTitle(), isSelected, numberOfCoupons);
            } catch (final Exception | OutOfMemoryError e) {
                BaseLog.e("MapIconTask",
                        "Failed to compute marker icon asynchronously", e);
            }
            // The item itself holds the labelled icons, one slot per selection state.
            if (isSelected) {
                blClusterItem.setIconSelected(icon);
            } else {
                blClusterItem.setIconUnselected(icon);
            }
            return icon;
        }

        @Override
        protected void onPostExecute(MarkerIcon markerIcon) {
            if (blClusterItem != null) {
                // refresh runs while this task is still stored on the item, so if generation
                // failed and the loading icon comes back, refresh starts no second task; the
                // handle is cleared just after, and the next refresh retries.
                refresh(blClusterItem, false);
            } else {
                BaseLog.w("MapIconTask", "Setting marker icon failed because cluster item oder bitmap descriptor icon is null");
            }
            if (blClusterItem != null) {
                if (isSelected) {
                    blClusterItem.setGenerateSelectedTask(null);
                } else {
                    blClusterItem.setGenerateUnselectedTask(null);
                }
            }
        }

    }

    CustomClusterRenderer(Activity activity, GoogleMap map, final ClusterManager<BusinessLocationClusterItem> clusterManager,
                          MarkerFinder markerFinder, int businessLocationLabelZoomLevel) {
        super(activity, map, clusterManager);
        this.mGoogleMap = map;
        this.activity = activity;
        this.markerFinder = markerFinder;
        this.businessLocationLabelZoomLevel = businessLocationLabelZoomLevel;

        // setOnCameraIdleListener replaces the map's listener, so the cluster manager's
        // onCameraIdle has to be forwarded for clustering to update; refreshVisibleMarkers runs
        // after it.
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener()
        {
            @Override
            public void onCameraIdle()
            {
                clusterManager.onCameraIdle();
                refreshVisibleMarkers();
            }
        });
    }

    /**
     * Returns the icon a marker should use. If this <code>BusinessLocationClusterItem</code> has no
     * icon yet, a loading icon is returned and the labelled icon is shown after the
     * <code>AsyncTask</code> has finished.
     *
     * @param businessLocationClusterItem the <code>BusinessLocationClusterItem</code> which is about to be rendered on the map
     * @return the icon the Marker by this <code>BusinessLocationClusterItem</code> should use
     */
    private MarkerIcon getIcon(BusinessLocationClusterItem businessLocationClusterItem) {
        long numberOfCoupons = businessLocationClusterItem.getNumberOfCoupons();
        MarkerIcon icon;
        // Selection wins over zoom: a selected item shows its labelled selected icon even when
        // zoomed out.
        if (isBusinessLocationClusterItemSelected(businessLocationClusterItem)) {
            icon = businessLocationClusterItem.getIconSelected();
        } else if (mGoogleMap.getCameraPosition().zoom < businessLocationLabelZoomLevel) {
            icon = smallIconCache.get(numberOfCoupons);
            if (icon == null) {
                icon = MarkerIconFactory.getUnclusteredMarkerIconWithoutLabel(activity, numberOfCoupons, false);
                smallIconCache.put(numberOfCoupons, icon);
            }
        } else {
            icon = businessLocationClusterItem.getIconUnselected();
        }
        // Only the two labelled branches can yield null, before MapIconTask has stored an icon or
        // after it failed; the small-icon branch always caches a non-null value.
        if (icon == null) {
            icon = getLoadingIcon(numberOfCoupons);
        }
        return icon;
    }

    /**
     * The isLoadingIcon flag set here is what makes refresh start generating the real icon.
     */
    private MarkerIcon getLoadingIcon(long numberOfCoupons) {
        MarkerIcon loadingIcon = loadingIconCache.get(numberOfCoupons);
        if (loadingIcon == null) {
            loadingIcon = MarkerIconFactory.getUnclusteredMarkerIconWithoutLabel(activity, numberOfCoupons, true);
            loadingIconCache.put(numberOfCoupons, loadingIcon);
        }
        return loadingIcon;
    }

    private boolean isBusinessLocationClusterItemSelected(BusinessLocationClusterItem businessLocationClusterItem) {
        // Checking for null first avoids calling equals on null; with nothing selected, every item
        // counts as unselected.
        return selectedBusinessLocationId != null && selectedBusinessLocationId.equals(businessLocationClusterItem.getBusinessLocationId());
    }

    @Override
    protected void onBeforeClusterItemRendered(BusinessLocationClusterItem businessLocationClusterItem, MarkerOptions markerOptions) {
        // Runs before the marker exists, so an item without a labelled icon starts with the
        // loading icon; onClusterItemRendered later starts the task.
        final MarkerIcon icon = getIcon(businessLocationClusterItem);
        // The selected marker is drawn at z-index 1, every other one at 0, as selectItem() sets them.
        markerOptions.icon(icon.getBitmapDescriptor()).anchor(icon.getAnchorX(), icon.getAnchorY())
                .zIndex(isBusinessLocationClusterItemSelected(businessLocationClusterItem) ? 1.0f : 0.0f);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<BusinessLocationClusterItem> cluster)
    {
        // Two or more items form a cluster marker; a single item always gets its own marker.
        return cluster.getSize() > 1;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<BusinessLocationClusterItem> cluster, MarkerOptions markerOptions) {
        // Example: items with 2, 0 and 5 coupons sum to 7, and every cluster totalling 7 reuses
        // one cached icon.
        long totalNumberOfCoupons = 0L;
        for (BusinessLocationClusterItem businessLocationClusterItem : cluster.getItems()) {
            totalNumberOfCoupons += businessLocationClusterItem.getNumberOfCoupons();
        }

        MarkerIcon icon = clusterIconCache.get(totalNumberOfCoupons);
        if (icon == null) {
            icon = MarkerIconFactory.getClusterMarkerIcon(activity, totalNumberOfCoupons);
            clusterIconCache.put(totalNumberOfCoupons, icon);
        }
        markerOptions.icon(icon.getBitmapDescriptor()).anchor(icon.getAnchorX(), icon.getAnchorY()).zIndex(0.0f);
    }

    @Override
    protected void onClusterItemRendered(BusinessLocationClusterItem businessLocationClusterItem, Marker marker)
    {
        // The marker exists only from here on, so getMarker in refresh can find it and either swap
        // in the final icon or start the task.
        super.onClusterItemRendered(businessLocationClusterItem, marker);
        /*
         * Rendering complete, now generate the icon if it hasn't been already.
         */
        refresh(businessLocationClusterItem, false);
    }

    void preselectItem(String businessLocationId) {
        // Stores the id without touching any marker, so it takes effect when the item is next
        // rendered or refreshed; unlike selectItem, it does not reset a previously selected
        // marker.
        selectedBusinessLocationId = businessLocationId;
    }

    /**
     * Refresh the marker icon of a <code>BusinessLocationClusterItem</code>. If no icon is
     * available yet, a task generating it is started.
     * <p />
     * If <code>businessLocationClusterItem</code> is selected or not is determined by
     * {@link #isBusinessLocationClusterItemSelected(BusinessLocationClusterItem)}.
     *
     * @param businessLocationClusterItem the BusinessLocationClusterItem that should be refreshed.
     * @param forceReset force to reset the icons of this business cluster item
     */
    void refresh(BusinessLocationClusterItem businessLocationClusterItem, boolean forceReset) {
        BaseLog.d(TAG, "Refreshing " + businessLocationClusterItem.getBusinessLocationId());

        // Null while the item has no marker of its own, as when it is part of a cluster marker;
        // then only the forceReset clearing below happens.
        Marker marker = getMarker(businessLocationClusterItem);

        /*
         * Forcing icon reset
         */
        if (forceReset) {
            // forceReset moves the marker to the item's current position and drops both labelled
            // icons, so getIcon returns the loading icon (unless the item is zoomed out and
            // unselected) and new icons are generated.
            if (marker != null) {
                marker.setPosition(businessLocationClusterItem.getPosition());
            }
            businessLocationClusterItem.setIconSelected(null);
            businessLocationClusterItem.setIconUnselected(null);
        }

        if (marker != null) {
            final MarkerIcon icon = getIcon(businessLocationClusterItem);
            // A loading icon is not put on the marker; the marker keeps its current icon until
            // MapIconTask finishes and calls refresh again.
            if (icon.isLoadingIcon()) {
                BaseLog.d(TAG, "Using loading icon...");
                boolean isSelected = isBusinessLocationClusterItemSelected(businessLocationClusterItem);
                MapIconTask generateTask = isSelected ? businessLocationClusterItem.getGenerateSelectedTask() : businessLocationClusterItem.getGenerateUnselectedTask();
                // At most one task per item and selection state runs at a time. The handle is
                // cleared in onPostExecute, or below when the pool rejects the task.
                if (generateTask == null) {
                    generateTask = new MapIconTask(isSelected);
                    if (isSelected) {
                        businessLocationClusterItem.setGenerateSelectedTask(generateTask);
                    } else {
                        businessLocationClusterItem.setGenerateUnselectedTask(generateTask);
                    }
                    BaseLog.d(TAG, "Generating icon for " + businessLocationClusterItem.getBusinessLocationId());
                    try {
                        // THREAD_POOL_EXECUTOR lets several items build icons in parallel instead
                        // of queueing them on AsyncTask's serial default executor.
                        generateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, businessLocationClusterItem);
                    } catch (RejectedExecutionException rej) {
                        BaseLog.w(TAG, "Failed to queue marker update task.", rej);
                        // No onPostExecute will clear the handle, so the next refresh() can retry
                        if (isSelected) {
                            businessLocationClusterItem.setGenerateSelectedTask(null);
                        } else {
                            businessLocationClusterItem.setGenerateUnselectedTask(null);
                        }
                    }
                }
            } else {
                // Small icons and finished labelled icons are set directly, together with their
                // own anchor, because labelled icons can anchor away from the image center.
                marker.setIcon(icon.getBitmapDescriptor());
                marker.setAnchor(icon.getAnchorX(), icon.getAnchorY());
            }
        } else {
            BaseLog.d(TAG,
                    "Didn't find marker for businessLocation " + businessLocationClusterItem.getBusinessLocationId());
        }

    }

    /**
     * Order matters: unselectItem must run while selectedBusinessLocationId still holds the old
     * id, since it finds the old item through it, and refresh runs last so that getIcon sees the
     * new selection.
     */
    void selectItem(final BusinessLocationClusterItem businessLocationClusterItem)
    {
        // Unselect the old item
        unselectItem();

        // Select the new item
        selectedBusinessLocationId = businessLocationClusterItem.getBusinessLocationId();
        // The raised z-index draws the selected marker above overlapping ones; if there is no
        // marker yet, onBeforeClusterItemRendered applies z-index 1 later.
        if (getMarker(businessLocationClusterItem) != null) {
            getMarker(businessLocationClusterItem).setZIndex(1.0f);
        }

        // Refresh the item
        refresh(businessLocationClusterItem, false);
    }

    /**
     * Does nothing when nothing is selected.
     */
    void unselectItem() {
        if(selectedBusinessLocationId != null) {
            // Unselect the old item
            BusinessLocationClusterItem businessLocationClusterItem = markerFinder.findByBusinessLocationId(selectedBusinessLocationId);
            // Cleared before refresh so that the old item is redrawn with its unselected icon; if
            // markerFinder no longer knows the id, only the selection is dropped.
            selectedBusinessLocationId = null;

            if (null != businessLocationClusterItem)
            {
                if (getMarker(businessLocationClusterItem) != null)
                {
                    getMarker(businessLocationClusterItem).setZIndex(0.0f);
                }

                refresh(businessLocationClusterItem, false);
            }
        }
    }

    String getSelectedBusinessLocationId()
    {
        return selectedBusinessLocationId;
    }

    private boolean isInBounds(LatLng markerPosition, LatLngBounds bounds) {
        return bounds.contains(markerPosition);
    }

    /**
     * Which icon applies depends on the zoom, so after each camera stop every item inside the
     * visible bounds is refreshed; zooming from 14 to 16 across a label level of 15, for example,
     * swaps small icons for labelled ones, while items outside the bounds keep their icons.
     */
    private void refreshVisibleMarkers() {
        LatLngBounds bounds = mGoogleMap.getProjection().getVisibleRegion().latLngBounds;

        for (BusinessLocationClusterItem item : markerFinder.getAllMarkerItems()) {
            if (isInBounds(item.getPosition(), bounds)) {
                refresh(item, false);
            }
        }
    }
}
