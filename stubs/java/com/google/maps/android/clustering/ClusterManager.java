// Stand-in for maps-utils' ClusterManager: groups its items by their distance on screen at the
// current camera (items within 50 dp of a group's first item join it) and hands the groups to
// its renderer; marker clicks go to the cluster or item click listener.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final GoogleMap map;
    private final Set<T> items = new LinkedHashSet<>();
    /**
     * This is null until setRenderer is called, unlike maps-utils, whose constructor sets a
     * DefaultClusterRenderer, so cluster() needs a renderer set first.
     */
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private float clusteredZoom = -1;

    public ClusterManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    /**
     * Groups and renders at once on the calling thread; maps-utils groups in the background and
     * renders afterwards.
     */
    public void cluster() {
        clusteredZoom = map.getCameraPosition().zoom;
        Projection projection = map.getProjection();
        int span = (int) (50 * context.getResources().getDisplayMetrics().density);
        List<T> left = new ArrayList<>(items);
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        while (!left.isEmpty()) {
            LatLng position = left.get(0).getPosition();
            Point p = projection.toScreenLocation(position);
            List<T> group = new ArrayList<>();
            for (T item : left) {
                Point q = projection.toScreenLocation(item.getPosition());
                if (Math.abs(q.x - p.x) <= span && Math.abs(q.y - p.y) <= span) {
                    group.add(item);
                }
            }
            left.removeAll(group);
            clusters.add(new Cluster<T>() {
                public LatLng getPosition() {
                    return position;
                }

                public Collection<T> getItems() {
                    return group;
                }

                public int getSize() {
                    return group.size();
                }
            });
        }
        renderer.onClustersChanged(clusters);
    }

    /** Groups anew when the zoom has changed since the last grouping. */
    @Override
    public void onCameraIdle() {
        CameraPosition camera = map.getCameraPosition();
        if (camera.zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (renderer == null) {
            return false;
        }
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }
}
