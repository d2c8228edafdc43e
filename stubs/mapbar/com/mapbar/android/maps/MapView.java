/*
 * Stand-in for the Mapbar map SDK, which no registry serves. It keeps the centre and zoom it is
 * given and places its children at their points around the centre; it draws no map.
 */
package com.mapbar.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private final MapController controller = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/**
	 * These four switches ignore their argument in this stub, while the Mapbar SDK changes the map
	 * shown.
	 */
	public void setSatellite(boolean on) {
	}

	public void setStreetView(boolean on) {
	}

	public void setTraffic(boolean on) {
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 256 pixels a degree at zoom 1, doubling with each level
		double pixelsPerMicrodegree = 256.0 * Math.pow(2, zoom - 1) / 1E6;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = (r - l) / 2;
			int y = (b - t) / 2;
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Puts the child's top-left at its point and ignores alignment, which the Mapbar SDK
			// uses to anchor it.
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
				GeoPoint point = ((LayoutParams) params).point;
				x += (int) ((point.getLongitudeE6() - center.getLongitudeE6()) * pixelsPerMicrodegree);
				y -= (int) ((point.getLatitudeE6() - center.getLatitudeE6()) * pixelsPerMicrodegree);
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
