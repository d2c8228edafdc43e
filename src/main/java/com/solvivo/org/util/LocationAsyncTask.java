/*
 * Finds the device's position off the UI thread and hands it, with a city and an address
 * description, to a listener. Cell and Wi-Fi readings are gathered in the constructor.
 * doInBackground then tries recent GPS and network fixes, then cell lookups, then a combined cell
 * and Wi-Fi lookup, using the first that gives a result. The listener hears of the start before
 * the work runs and gets the result, possibly null, afterwards.
 */
package com.solvivo.org.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.solvivo.org.entity.WifiInfo;
import com.obroren.net.NetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.ArrayList;

public class LocationAsyncTask extends AsyncTask<Void, Void, LocationInfo> {

	private ILocationListener listener;
	ArrayList<CellIDInfo> cellID = new ArrayList<CellIDInfo>();
	ArrayList<WifiInfo> wifiInfo = new ArrayList<WifiInfo>();
	private Context _context;

	private LocationManager locationManager;
	public static final String GOOGLE_DITU_GEO_API_URL = "http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=";

	public interface ILocationListener {
		public void onLocationBegin();

		public void onLocationEnd(LocationInfo locationInfo);
	}

	public LocationAsyncTask(ILocationListener iLocationListener,
			Context context) {
		listener = iLocationListener;
		_context = context;

		locationManager = (LocationManager) _context
				.getSystemService(Context.LOCATION_SERVICE);
		// Cell and Wi-Fi data are read here, on the thread that creates the task, not in the
		// background.
		cellID = new CellIDInfoManager().getCellIDInfo(_context);
		wifiInfo = new WifiInfoManager().getWifiInfo(_context);
	}

	@Override
	protected LocationInfo doInBackground(Void... params) {
		Location location;
		LocationInfo locationInfo = null;
		if (locationManager != null) {
			long now = System.currentTimeMillis();
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// GPS fixes older than one minute are ignored
			if (location != null
					&& location.getTime() >= (now - 60000L)) {
				locationInfo = LocationUtils.getCorrectCoord(location,
						"gps");
			} else {
				location = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				// network fixes older than ten minutes are ignored
				if (location != null
						&& location.getTime() >= (now - 600000L)) {
					locationInfo = LocationUtils.getCorrectCoord(location,
							"wifi");
				}
			}
		}
		if (locationInfo == null) {
			// flag records whether a cell-based result was found; the combined cell and Wi-Fi
			// lookup is tried only when it stays false.
			boolean flag = false;
			location = LocationService.callGear(cellID);
			if (location == null) {
				// The single-cell lookup needs a GSM first cell with a network code, and that code
				// must be numeric text for parseInt.
				if (cellID != null && cellID.size() > 0
						&& "gsm".equals(cellID.get(0).radioType)
						&& cellID.get(0).mobileNetworkCode != null) {
					locationInfo = LocationUtils.getLocationByCell(cellID
							.get(0).cellId, cellID.get(0).locationAreaCode,
							Integer.parseInt(cellID.get(0).mobileNetworkCode));
					if (locationInfo != null) {
						locationInfo.setLocationType("cell");
						flag = true;
					}

				}
			} else {
				flag = true;
			}
			if (!flag) {
				location = LocationService.callGearForWifi(cellID, wifiInfo);
			}
			// When the single-cell lookup succeeded, location is still null here, so its result is
			// kept.
			if (location != null) {
				locationInfo = LocationUtils.getCorrectCoord(location,
						"cell");
			}
		}
		if (locationInfo != null) {
			String locationDesc = LocationUtils.getAddressDescription(
					_context, locationInfo.getLatitude(), locationInfo
							.getLongitude());
			if (locationDesc != null) {
				// The description must split on "&" into exactly two parts, city then detail;
				// otherwise both stay unset.
				String[] descs = locationDesc.split("&");
				if (descs != null && descs.length == 2) {
					locationInfo.setCity(descs[0]);
					locationInfo.setLocationDesc(descs[1]);
				}
			}
		}
		return locationInfo;
	}

	/**
	 * Returns the third field of the service's first CSV line with quotes removed, but only when
	 * the line has exactly three fields and the first is 200. Any other case, or any exception,
	 * returns the default text. For example, 200,8,"X" yields X.
	 */
	public static String getAddressDescription(String latStr, String longStr) {
		String addressDesc = "无法确定当前位置信息";
		try {
			URLConnection urlConnection = NetManager
					.getHTTPConnection(GOOGLE_DITU_GEO_API_URL + latStr + ","
							+ longStr);
			if (urlConnection != null) {
				InputStream is = urlConnection.getInputStream();
				InputStreamReader inputStreamReader = new InputStreamReader(is,
						"UTF-8");
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String[] addressInfos = bufferedReader.readLine().split(",");
				if (addressInfos != null && addressInfos.length == 3) {
					if (!"200".equals(addressInfos[0])) {
						is.close();
						return addressDesc;
					}
					addressDesc = addressInfos[2].replace("\"", "");
				}
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addressDesc;
	}

	/**
	 * Runs on the UI thread before doInBackground.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onLocationBegin();
		}
	}

	/**
	 * Runs on the UI thread with doInBackground's return value, which is null when every source
	 * failed.
	 */
	@Override
	protected void onPostExecute(LocationInfo result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onLocationEnd(result);
		}
	}

}
