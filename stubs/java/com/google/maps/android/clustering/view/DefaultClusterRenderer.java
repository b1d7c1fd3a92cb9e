// Stand-in for maps-utils' DefaultClusterRenderer: puts one marker per cluster or per single item
// on the map through the hooks a subclass fills; an item's marker is kept while the item stays single.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private Map<T, Marker> itemMarkers = new HashMap<>();
    private Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /**
     * Abstract in this stub, so a subclass must decide; maps-utils gives a default based on the
     * cluster's size.
     */
    protected abstract boolean shouldRenderAsCluster(Cluster<T> cluster);

    /**
     * The real renderer gives both hooks default bodies; here each subclass must write them.
     */
    protected abstract void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions);

    protected abstract void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions);

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    /**
     * Markers appear and vanish at once, with no animation, unlike maps-utils, which animates them
     * by default.
     */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        Map<T, Marker> oldItemMarkers = itemMarkers;
        Map<Marker, Cluster<T>> oldClusterMarkers = clusterMarkers;
        itemMarkers = new HashMap<>();
        clusterMarkers = new HashMap<>();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                Marker marker = map.addMarker(options);
                clusterMarkers.put(marker, cluster);
                continue;
            }
            for (T item : cluster.getItems()) {
                Marker marker = oldItemMarkers.remove(item);
                if (marker != null) {
                    itemMarkers.put(item, marker);
                    continue;
                }
                MarkerOptions options = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, options);
                marker = map.addMarker(options);
                itemMarkers.put(item, marker);
                onClusterItemRendered(item, marker);
            }
        }
        for (Marker marker : oldItemMarkers.values()) {
            marker.remove();
        }
        for (Marker marker : oldClusterMarkers.keySet()) {
            marker.remove();
        }
    }

    public Marker getMarker(T clusterItem) {
        return itemMarkers.get(clusterItem);
    }

    public T getClusterItem(Marker marker) {
        for (Map.Entry<T, Marker> e : itemMarkers.entrySet()) {
            if (e.getValue() == marker) {
                return e.getKey();
            }
        }
        return null;
    }

    public Cluster<T> getCluster(Marker marker) {
        return clusterMarkers.get(marker);
    }
}
