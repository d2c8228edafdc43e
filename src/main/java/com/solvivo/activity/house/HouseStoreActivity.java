/*
 * Shows a list screen whose contents HouseStoreLogic manages. onCreate builds the layout and title
 * bar and runs dealHouseStoreLogic once. Every onResume calls parserDBListData, so the list is
 * rebuilt each time the screen comes back into view.
 */
package com.solvivo.activity.house;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.house.HouseStoreLogic;
import com.solvivo.util.common.Common;

public class HouseStoreActivity extends BaseActivity {

	private int[] viewIds = {R.id.store_list};
	HouseStoreLogic logic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(this, R.layout.house_store,viewIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, "false", "收藏", "false");
		logic = new HouseStoreLogic(commonView);
		logic.dealHouseStoreLogic();
	}
	
	@Override
	protected void handlerTitleBarEvent(int mode) {
		// Any title-bar event closes the screen, whatever mode it carries.
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		logic.parserDBListData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press opens the exit dialog instead of closing the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	           Common.showExitDialog(this);
	    } else {
	           return super.onKeyDown(keyCode, event);
	    }
	    return true;
	}
}
