/*
 * Reads the phone's serving cell through TelephonyManager and turns it into a one-entry list of
 * CellIDInfo for the network location request. The entry carries the cell id, area code, country
 * and network codes and the radio type.
 */
package com.solvivo.org.util;

import java.util.ArrayList;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public class CellIDInfoManager {

	/**
	 * Returns the serving cell (GSM or CDMA), or an empty list when there is none or no
	 * permission to read it.
	 */
	public ArrayList<CellIDInfo> getCellIDInfo(Context context) {
		ArrayList<CellIDInfo> cells = new ArrayList<CellIDInfo>();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation location;
		try {
			// A missing location permission throws here, and the empty list lets callers go on
			// without cell data.
			location = tm.getCellLocation();
		} catch (SecurityException e) {
			return cells;
		}
		CellIDInfo info = new CellIDInfo();
		if (location instanceof GsmCellLocation) {
			GsmCellLocation gsm = (GsmCellLocation) location;
			String operator = tm.getNetworkOperator();
			info.cellId = gsm.getCid();
			info.locationAreaCode = gsm.getLac();
			// The operator string is three country-code digits followed by the network code, so
			// "12345" gives 123 and 45. A string of three characters or fewer leaves both codes
			// unset.
			if (operator != null && operator.length() > 3) {
				info.mobileCountryCode = operator.substring(0, 3);
				info.mobileNetworkCode = operator.substring(3);
			}
			info.radioType = "gsm";
		} else if (location instanceof CdmaCellLocation) {
			CdmaCellLocation cdma = (CdmaCellLocation) location;
			info.cellId = cdma.getBaseStationId();
			// CDMA gives no country code here, so that field stays unset, and the network id and
			// system id fill the area and network code slots.
			info.locationAreaCode = cdma.getNetworkId();
			info.mobileNetworkCode = String.valueOf(cdma.getSystemId());
			info.radioType = "cdma";
		} else {
			// A location that is neither GSM nor CDMA, including null from getCellLocation, also
			// yields the empty list.
			return cells;
		}
		cells.add(info);
		return cells;
	}
}
