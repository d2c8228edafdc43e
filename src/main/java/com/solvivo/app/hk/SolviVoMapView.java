/*
 * A map view that calls its listener's onMapTouch on every touch event and then passes the event
 * on to the map, so the map still handles the gesture as before.
 */
package com.solvivo.app.hk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mapbar.android.maps.MapView;

/**
 * The map view that tells its listener of each touch.
 */
public class SolviVoMapView extends MapView {
	private MapEventListener mapEventListener;

	public interface MapEventListener {
		void onMapTouch();
	}

	public SolviVoMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapEventListener(MapEventListener mapEventListener) {
		this.mapEventListener = mapEventListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener is optional; with none set, touches go straight to the map.
		if (mapEventListener != null) {
			mapEventListener.onMapTouch();
		}
		return super.onTouchEvent(event);
	}
}
