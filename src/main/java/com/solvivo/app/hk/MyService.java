/*
 * Reads device values once, in the service's onCreate, and keeps them in static fields that other
 * code reads directly. Until onCreate has run, the strings are empty and isCmwap is false. Any
 * value that can't be read keeps that default.
 */
package com.solvivo.app.hk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.telephony.TelephonyManager;

/**
 * Holds the device values every request sends: the app's version, the IMEI, the phone number and
 * whether the active network is the cmwap APN.
 */
public class MyService extends Service {
	public static String version = "";
	public static String imei = "";
	public static String phoneNumber = "";
	public static boolean isCmwap = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// If the package lookup fails, version stays at its earlier value, which is empty the
			// first time.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// A null device id or line number, or a SecurityException when the phone permission is
			// missing, leaves that field at its previous value.
			if (tm.getDeviceId() != null) {
				imei = tm.getDeviceId();
			}
			if (tm.getLine1Number() != null) {
				phoneNumber = tm.getLine1Number();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the result is false; otherwise the network's extra info is
		// matched against cmwap, ignoring case.
		isCmwap = info != null && "cmwap".equalsIgnoreCase(info.getExtraInfo());
	}
}
