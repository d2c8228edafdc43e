/*
 * Reports the BSSID of the current Wi-Fi connection as a one-element list of WifiInfo, or an empty
 * list when no Wi-Fi service is available.
 */
package com.solvivo.org.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.solvivo.org.entity.WifiInfo;

import java.util.ArrayList;

public class WifiInfoManager {
	WifiManager wm;

	public ArrayList<WifiInfo> getWifiInfo(Context context) {
		ArrayList<WifiInfo> wifi = new ArrayList<WifiInfo>();
		wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if(wm != null){
			WifiInfo wifiinfo = new WifiInfo();
			wifiinfo.mac = wm.getConnectionInfo().getBSSID();
			wifi.add(wifiinfo);
		}
		return wifi;
	}
}
