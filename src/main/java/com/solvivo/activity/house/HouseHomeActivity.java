/*
 * Home screen: a CommonView built from the house_home layout, its top and tile views, and the list
 * layout is handed to HouseHomeLogic, and the back key shows an exit dialog instead of leaving.
 */
package com.solvivo.activity.house;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solvivo.app.hk.R;
import com.solvivo.logic.house.HouseHomeLogic;
import com.solvivo.util.common.Common;
import com.solvivo.view.common.CommonView;

public class HouseHomeActivity extends Activity {
	HouseHomeLogic logic;
	private int[] viewIds = new int[] { R.id.home_top_1, R.id.home_top_2, R.id.home_1, R.id.home_2, R.id.home_3, R.id.home_4, R.id.home_1_text, R.id.home_2_text, R.id.home_3_text, R.id.home_4_text,R.id.LayoutList };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonView commonView = new CommonView(HouseHomeActivity.this, R.layout.house_home, viewIds);
		logic = new HouseHomeLogic(commonView);
		logic.dealHouseHomeLogic();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Only the first back event acts; repeat events from holding the key, and every other key,
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Common.showExitDialog(HouseHomeActivity.this);
			// Returning true marks the key as handled, so the default back behaviour does not also
			// finish the activity.
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

}
