/*
 * Builds intents for HouseHomeActivity, SearchActivity, HouseStoreActivity and MoreActivity and
 * passes them, with start index 0, to setView from BaseTabActivity. Back is handled here so that a
 * first press asks before leaving.
 */
package com.solvivo.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solvivo.activity.common.BaseTabActivity;
import com.solvivo.app.hk.R;
import com.solvivo.util.common.Common;

public class HouseMainTabActivity extends BaseTabActivity {

	Intent mFocusIntent;
	Intent mSearchIntent;
	Intent mStoreIntent;
	Intent mMoreIntent;
	
	private Intent[] intents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initIntents();
		setView(R.layout.house_maintabs, intents, 0);
	}
	
	private void initIntents() {
		mFocusIntent = new Intent(this, HouseHomeActivity.class);
		mSearchIntent = new Intent(this, SearchActivity.class);
		mStoreIntent = new Intent(this, HouseStoreActivity.class);
		mMoreIntent = new Intent(this, MoreActivity.class);
		
		// Array order is the order setView receives, so index 0 in onCreate picks the
		// HouseHomeActivity intent.
		intents = new Intent[] {mFocusIntent, mSearchIntent, mStoreIntent, mMoreIntent};
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a non-repeated Back opens the exit dialog and is consumed; repeats and other keys
		// go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	           Common.showExitDialog(HouseMainTabActivity.this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	    return true;
	}
}
