/*
 * Shows the "more" screen. onCreate builds the layout from four view ids and a title bar, then
 * hands control to MoreLogic through dealMoreLogic.
 */
package com.solvivo.activity.house;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.house.MoreLogic;
import com.solvivo.util.common.Common;

public class MoreActivity extends BaseActivity {

	private int[] viewIds = {R.id.more_agent,R.id.more_suggest,R.id.more_update,R.id.more_about};
	MoreLogic logic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(this, R.layout.more, viewIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, "false", "更多", "false");
		logic = new MoreLogic(commonView);
		logic.dealMoreLogic();
	}
	
	@Override
	protected void handlerTitleBarEvent(int mode) {
		// Every title-bar event finishes the activity.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first Back press prompts to exit; held Back and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	           Common.showExitDialog(this);
	    } else {
	           return super.onKeyDown(keyCode, event);
	    }
	    return true;
	}
}
