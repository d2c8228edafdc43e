/*
 * Tab container. setView records the display size in the application, adds one tab per intent, and
 * links each tab to the radio button with the same index, found by its tag. Checking a radio
 * button switches to the matching tab and highlights that button's text.
 */
package com.solvivo.activity.common;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.solvivo.app.hk.R;
import com.solvivo.app.hk.SolviVoApplication;

public class BaseTabActivity extends TabActivity implements OnCheckedChangeListener {

	protected TabHost tabHost;
	private Intent[] intents;
	private RadioButton[] radioButtons;

	/**
	 * Precondition: the layout needs a radioGroup holding buttons tagged radio_button0 up to
	 * radio_button(n-1) for n intents, and selectIndex must be below n; with three intents, the
	 * valid indices are 0 to 2.
	 */
	protected void setView(int layout, Intent[] intents,Integer selectIndex) {
		Display display = getWindowManager().getDefaultDisplay();
		SolviVoApplication.setDisplay(display.getWidth(), display.getHeight());
		
		setContentView(layout);
		tabHost = this.getTabHost();
		this.intents = intents;
		// Radios are found before the tabs are added, and both happen before the selection, so the
		// checked listener fired by setChecked below already finds tabHost and every tab.
		initRadios(intents.length);
		setupIntents();
		
		tabHost.setCurrentTab(selectIndex);
		radioButtons[selectIndex].setChecked(true);
	}

	private void setupIntents() {
		// Clearing first means a repeated call replaces the tabs instead of appending to them.
		tabHost.clearAllTabs();
		for (int i = 0; i < intents.length; i++) {
			// The tag tab_i matches the index used in onCheckedChanged; for example, the third
			// intent becomes tab_2.
			tabHost.addTab(tabHost.newTabSpec("tab_" + i).setIndicator("tab").setContent(intents[i]));
		}
	}

	private void initRadios(int length) {
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup);
		radioButtons = new RadioButton[length];
		for (int i = 0; i < length; i++) {
			radioButtons[i] = (RadioButton) rg.findViewWithTag("radio_button" + i);
			radioButtons[i].setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The call for a button being unchecked is skipped, as is any call made before tabHost is
		// set; only a button becoming checked acts.
		if (!isChecked || tabHost == null) {
			return;
		}
		for (int i = 0; i < radioButtons.length; i++) {
			// Every button is reset to grey and only the one that fired is turned white, so a
			// single button stays highlighted.
			radioButtons[i].setTextColor(0xff959595);
			if (buttonView == radioButtons[i]) {
				radioButtons[i].setTextColor(Color.WHITE);
				tabHost.setCurrentTabByTag("tab_" + i);
			}
		}
	}
}
