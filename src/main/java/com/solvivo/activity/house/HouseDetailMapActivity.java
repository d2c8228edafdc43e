/*
 * Map page for one listing. It reads the coordinates and project name from the intent extras,
 * centres a map on that point at zoom 10, and places a button showing the project name at the
 * point as a marker. The back button in the layout finishes the activity, and map touches go to a
 * listener that does nothing.
 */
package com.solvivo.activity.house;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView.LayoutParams;
import com.solvivo.app.hk.R;
import com.solvivo.app.hk.SolviVoMapView;

public class HouseDetailMapActivity extends MapActivity {
	private SolviVoMapView mapView;
	private MapController controller;
	/**
	 * x holds the longitude and y the latitude, each as a decimal string taken from the intent.
	 */
	String x;
	String y;
	String projname;
	TextView tv_title;
	Button ib_back;

	OnClickListener onClicker = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_back:
				HouseDetailMapActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hk_house_detail_map);
		Intent intent = this.getIntent();
		// Extras x and y must be present and parsable as decimals, because Double.parseDouble
		// throws on null or malformed text during onCreate.
		x = intent.getStringExtra("x");
		y = intent.getStringExtra("y");
		projname = intent.getStringExtra("projname");
		mapView = (SolviVoMapView) findViewById(R.id.mapView);
		ib_back = (Button) findViewById(R.id.ib_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(projname);
		ib_back.setOnClickListener(onClicker);

		double _dLat = Double.parseDouble(y);
		double _dLng = Double.parseDouble(x);
		// Latitude comes from y and longitude from x, so the order here is the reverse of the
		// extra names.
		GeoPoint point = getPoint(_dLat, _dLng);

		controller = mapView.getController();
		controller.animateTo(point);
		controller.setZoom(10);
		mapView.setSatellite(false);
		mapView.setStreetView(true);
		mapView.setTraffic(false);
		mapView.setBuiltInZoomControls(true);
		mapView.setEnabled(true);
		mapView.setClickable(true);
		mapView.setMapEventListener(mapEventListener);
		// animateTo starts a move toward the point, and setCenter then sets the same point
		// directly.
		controller.setCenter(point);
		addPOIMarker(point, R.drawable.bg_poi);
	}

	/**
	 * 在地图上加点，显示楼盘名称
	 * 
	 * @param point
	 *            坐标
	 * @param imageResourceId
	 *            图片ID
	 */
	private void addPOIMarker(GeoPoint point, int imageResourceId) {
		// These params attach the button to the given geographic point, using the given gravity as
		// its alignment.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, point, Gravity.LEFT | Gravity.TOP);

		Button button = new Button(this);

		button.setTextSize(12);
		button.setTextColor(Color.WHITE);

		button.setPadding(2, 2, 2, 2);
		button.setGravity(Gravity.CENTER_HORIZONTAL);
		button.setText(projname);
		button.setBackgroundResource(imageResourceId);

		// The button is added as a child of the map view, and invalidate requests a redraw so it
		// appears.
		mapView.addView(button, lp);
		mapView.invalidate();
	}

	private SolviVoMapView.MapEventListener mapEventListener = new SolviVoMapView.MapEventListener() {
		public void onMapTouch() {

		}
	};

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map, so false is returned.
		return false;
	}

	private GeoPoint getPoint(double lat, double lon) {
		// Degrees are scaled to integer microdegrees and truncated toward zero; for example,
		// latitude 22.5 gives 22500000 and longitude 114.25 gives 114250000.
		return (new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
	}
}
