/*
 * Holds what the map clusterer needs for one business location: its id, title, position and coupon
 * count, copied from a BusinessLocation at construction and later replaced by update. It also
 * caches the selected and unselected marker icons and the renderer's icon-generation task for
 * each. The task fields are volatile, so a task set on one thread is visible to readers on
 * another.
 */
package de.fenvovex.thankslocals.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.thankslocals.util.Utilities;

/**
 * Marker representing a BusinessLocation on the map.
 */
class BusinessLocationClusterItem implements ClusterItem {
	
	private int numCoupons;
	private MarkerIcon iconUnselected;
	private MarkerIcon iconSelected;
	private volatile CustomClusterRenderer.MapIconTask generateUnselectedTask;

	public void setGenerateUnselectedTask(CustomClusterRenderer.MapIconTask generateUnselectedTask) {
		this.generateUnselectedTask = generateUnselectedTask;
	}

	public void setGenerateSelectedTask(CustomClusterRenderer.MapIconTask generateSelectedTask) {
		this.generateSelectedTask = generateSelectedTask;
	}

	public CustomClusterRenderer.MapIconTask getGenerateUnselectedTask() {
		return generateUnselectedTask;
	}

	public CustomClusterRenderer.MapIconTask getGenerateSelectedTask() {
		return generateSelectedTask;
	}

	private volatile CustomClusterRenderer.MapIconTask generateSelectedTask;

	private String businessLocationId;
	private String title;
	private LatLng position;
	
	/**
	 * Both icons start as null and stay null until setIconUnselected or setIconSelected is called;
	 * the position is converted from the entity's geo location by Utilities.toLatLng.
	 */
	BusinessLocationClusterItem(BusinessLocation businessLocation, int numCoupons) {
		this.businessLocationId = businessLocation.getId();
		this.title = businessLocation.getTitle();
		this.iconUnselected = null;
		this.iconSelected = null;
		this.numCoupons = numCoupons;
		this.position = Utilities.toLatLng(businessLocation.getGeoLocation());
	}
	
	public String getBusinessLocationId() {
		return businessLocationId;
	}

	public String getBusinessLocationTitle() { return title; }

	MarkerIcon getIconUnselected() {
		return iconUnselected;
	}

	MarkerIcon getIconSelected() {
		return iconSelected;
	}
	
	int getNumberOfCoupons() {
		return numCoupons;
	}
	
	void setIconUnselected(MarkerIcon icon) {
		iconUnselected = icon;
	}
	
	void setIconSelected(MarkerIcon icon) {
		iconSelected = icon;
	}
	
	/**
	 * Replaces the title, position and coupon count, but keeps the id, the cached icons and the
	 * tasks.
	 */
	public void update (
		String businessLocationTitle,
		double latitude,
		double longitude,
		int numCoupons) {
		this.title = businessLocationTitle;
		this.position = new LatLng(latitude, longitude);
		this.numCoupons = numCoupons;
	}
	
	//
	// ClusterItem
	// 

	@Override
	public LatLng getPosition() {
		return position;
	}

	@Override
	public String getSnippet() {
		return null;
	}

	/**
	 * The ClusterItem title and snippet are both null; the location's title is read through
	 * getBusinessLocationTitle instead.
	 */
	@Override
	public String getTitle() {
		return null;
	}
}
