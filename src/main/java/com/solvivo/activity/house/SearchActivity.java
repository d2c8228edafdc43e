/*
 * Sets up the search screen and delegates its behaviour to SearchLogic, after first recording the
 * default display's width and height in SolviVoApplication.
 */
package com.solvivo.activity.house;

import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.app.hk.SolviVoApplication;
import com.solvivo.logic.house.SearchLogic;
import com.solvivo.util.common.Common;

public class SearchActivity extends BaseActivity {
	
	private int[] viewIds = {R.id.et_search,R.id.bt_search,R.id.rl_district,R.id.rl_near};
	SearchLogic logic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		// The size is stored before setView and SearchLogic.init run, so code they reach sees the
		// current screen size.
		SolviVoApplication.setDisplay(display.getWidth(), display.getHeight());
		
		setView(this, R.layout.hk_search, viewIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, "false", "搜索", "false");
		logic = new SearchLogic(commonView);
		logic.init();
	}
	
	@Override
	protected void handlerTitleBarEvent(int mode) {
		// Title-bar events close the screen whatever their mode.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press shows the exit dialog and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	           Common.showExitDialog(this);
	    } else {
	           return super.onKeyDown(keyCode, event);
	    }
	    return true;
	}
}
