/*
 * List of listings shown inside a tab host. HouseListLogic is set up in onCreate, and each
 * onResume copies the parent HouseTabActivity's filter fields (island, rent and sale price ranges,
 * room, area range, sort and style) into the logic. doSettingChanged lets a caller push new filter
 * values straight to the logic.
 */
package com.solvivo.activity.house;

import android.app.Activity;
import android.os.Bundle;

import com.solvivo.app.hk.R;
import com.solvivo.logic.house.HouseListLogic;
import com.solvivo.util.common.UtilLog;
import com.solvivo.view.common.CommonView;

public class HouseListActivity extends Activity {
	private HouseListLogic logic;
	private int[] viewIds = new int[] { R.id.lv_houses, R.id.tv_house_count, R.id.ll_current_location, R.id.tv_current_location };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonView commonView = new CommonView(this, R.layout.house_list, viewIds);
		logic = new HouseListLogic(commonView);
		logic.initParams();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UtilLog.e("solvivo", "houseList...onResume...");
		// The parent must be a HouseTabActivity: the cast throws otherwise, and a null parent
		// fails at the toString call below.
		HouseTabActivity activity = ((HouseTabActivity) getParent());
		UtilLog.e("solvivo", activity.toString());
		UtilLog.d("activity.island==============", activity.island);
		// Filters are re-applied on every resume, so values changed in the parent while this
		// screen was hidden take effect when it returns.
		logic.dealOnSettingChanged(activity.island, activity.rpricemin, activity.rpricemax, activity.pricemin, activity.pricemax, activity.room, activity.areamin, activity.areamax, activity.sort, activity.style);
	}

	public void doSettingChanged(String island, String rpricemin, String rpricemax, String pricemin, String pricemax, String room, String areamin, String areamax, String sort, String style) {
		// Arguments keep the same order as dealOnSettingChanged and are passed on without any
		// checks.
		logic.dealOnSettingChanged(island, rpricemin, rpricemax, pricemin, pricemax, room, areamin, areamax, sort, style);
	}
}
