/*
 * Stand-in for the Mapbar map SDK, which no registry serves: moves its map's centre and zoom.
 */
package com.mapbar.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Jumps without animating here, unlike the Mapbar SDK, which pans.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
	}

	public int setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.requestLayout();
		return zoom;
	}
}
