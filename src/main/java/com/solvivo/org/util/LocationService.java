/*
 * Builds a JSON request from cell towers and wifi MACs, posts it through the shared NetManager
 * client and turns the reply's location object into an android Location. callGear is the cell-only
 * form and passes no wifi list. Every failure comes back as null, whether the request is empty,
 * the status is bad, a field is missing or an exception is thrown, so callers only test for null.
 * The call blocks on the network.
 */
package com.solvivo.org.util;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import android.location.Location;

import com.obroren.net.NetManager;
import com.solvivo.org.entity.WifiInfo;
import com.solvivo.util.common.UtilLog;

/**
 * Asks the network location service (the Gears JSON geolocation request) for a position from the
 * cell towers and wifi access points around.
 */
public class LocationService {
	public static final String GEARS_URL = "http://gears.location.example/loc/json";

	public static Location callGear(ArrayList<CellIDInfo> cells) {
		return callGearForWifi(cells, null);
	}

	/** Returns the position the service finds, or null when it finds none. */
	public static Location callGearForWifi(ArrayList<CellIDInfo> cells, ArrayList<WifiInfo> wifis) {
		try {
			JSONObject request = new JSONObject();
			request.put("version", "1.1.0");
			request.put("request_address", false);
			JSONArray towers = new JSONArray();
			// A null list counts as empty. radio_type sits at the request's top level, so with
			// several cells the last cell's type is the one sent.
			for (int i = 0; cells != null && i < cells.size(); i++) {
				CellIDInfo cell = cells.get(i);
				request.put("radio_type", cell.radioType);
				JSONObject tower = new JSONObject();
				tower.put("cell_id", cell.cellId);
				tower.put("location_area_code", cell.locationAreaCode);
				tower.put("mobile_country_code", cell.mobileCountryCode);
				tower.put("mobile_network_code", cell.mobileNetworkCode);
				towers.put(tower);
			}
			request.put("cell_towers", towers);
			JSONArray wifiTowers = new JSONArray();
			for (int i = 0; wifis != null && i < wifis.size(); i++) {
				// Entries without a MAC are skipped rather than sent as null.
				if (wifis.get(i).mac != null) {
					wifiTowers.put(new JSONObject().put("mac_address", wifis.get(i).mac));
				}
			}
			request.put("wifi_towers", wifiTowers);
			// With neither towers nor wifi there is nothing to locate by, so no request is made.
			if (towers.length() == 0 && wifiTowers.length() == 0) {
				return null;
			}
			HttpPost post = new HttpPost(GEARS_URL);
			post.setEntity(new StringEntity(request.toString(), "UTF-8"));
			HttpResponse response = NetManager.getHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			JSONObject position = new JSONObject(EntityUtils.toString(response.getEntity())).optJSONObject("location");
			if (position == null) {
				return null;
			}
			Location location = new Location("network");
			// getDouble throws when a coordinate is missing, and the catch below turns that into
			// null. Accuracy defaults to 0 when absent.
			location.setLatitude(position.getDouble("latitude"));
			location.setLongitude(position.getDouble("longitude"));
			location.setAccuracy((float) position.optDouble("accuracy", 0));
			// The fix is stamped with the local time the reply was handled, not a time from the
			// server.
			location.setTime(System.currentTimeMillis());
			return location;
		} catch (Exception e) {
			UtilLog.e("LocationService", e.toString());
			return null;
		}
	}
}
