/*
 * Checks the four-tab main screen: which screen each tab button shows and how the buttons
 * recolour, what the home feed tiles open, and what the back key does. A tab is picked by checking
 * the RadioButton tagged radio_buttonN inside the radio group. The tab's activity is then read
 * back as the main screen's current activity.
 */
package com.solvivo.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.solvivo.app.hk.IGUpdateService;
import com.solvivo.app.hk.MyService;
import com.solvivo.app.hk.R;
import com.solvivo.test.AppTest;

public class HouseMainTabActivityTest extends AppTest {

	@Test
	public void checkingATabsButtonShowsThatTab() throws Exception {
		HouseMainTabActivity main = Robolectric.buildActivity(HouseMainTabActivity.class).setup().get();
		RadioButton search = (RadioButton) main.findViewById(R.id.radioGroup).findViewWithTag("radio_button1");
		search.setChecked(true);
		assertTrue(main.getCurrentActivity() instanceof SearchActivity);
		// The checked button turns white while the others stay grey, here the first one at
		// 0xff959595.
		assertEquals(0xffffffff, search.getCurrentTextColor());
		assertEquals(0xff959595, ((RadioButton) main.findViewById(R.id.radioGroup).findViewWithTag("radio_button0")).getCurrentTextColor());
		((RadioButton) main.findViewById(R.id.radioGroup).findViewWithTag("radio_button3")).setChecked(true);
		assertTrue(main.getCurrentActivity() instanceof MoreActivity);
	}

	/** Taps a home-feed tile and opens the list it asks for, loaded. */
	private HouseTabActivity tapFeedTile(int tile) throws Exception {
		HouseMainTabActivity main = Robolectric.buildActivity(HouseMainTabActivity.class).setup().get();
		final HouseHomeActivity home = (HouseHomeActivity) main.getCurrentActivity();
		// The feed tiles stay hidden until the home feed has loaded, and 0 is View.VISIBLE.
		waitFor(() -> home.findViewById(R.id.home_top_1).getVisibility() == 0);
		home.findViewById(tile).performClick();
		HouseTabActivity tab = startNext(HouseTabActivity.class);
		final HouseListActivity list = (HouseListActivity) tab.getCurrentActivity();
		// Waiting for the count text means the list the tile asked for has finished loading before
		// anything is read.
		waitFor(() -> ((TextView) list.findViewById(R.id.tv_house_count)).getText().length() > 0);
		return tab;
	}

	private static String houseCount(HouseTabActivity tab) {
		return ((TextView) tab.getCurrentActivity().findViewById(R.id.tv_house_count)).getText().toString();
	}

	@Test
	public void aFeedEntryWithADistrictListsThatRegionsHouses() throws Exception {
		assertEquals("共11条房源", houseCount(tapFeedTile(R.id.home_1)));
	}

	@Test
	public void aFeedEntryWithAStyleListsThatStyleAndPreselectsIt() throws Exception {
		HouseTabActivity tab = tapFeedTile(R.id.home_2);
		assertEquals("共3条房源", houseCount(tab));
		tab.findViewById(R.id.btn_settings).performClick();
		// Opening the filter screen from a style tile passes the style's position as
		// house_style_index, 2 for this tile; -1 would mean no extra was sent.
		assertEquals(2, shadowOf((Activity) tab).getNextStartedActivityForResult().intent.getIntExtra("house_style_index", -1));
	}

	@Test
	public void backOnAMainTabAsksAndItsYesStopsTheServicesAndLeaves() throws Exception {
		HouseMainTabActivity main = Robolectric.buildActivity(HouseMainTabActivity.class).setup().get();
		// Back is delivered straight to onKeyDown, which brings up the exit confirmation dialog.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) latestDialog();
		assertEquals("退出確認", shadowOf(dialog).getTitle().toString());
		// The neutral button is the exit choice, and idling the looper lets the click's work run.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// MyService is stopped before IGUpdateService, and then the home screen is launched and
		// the tab finishes.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(IGUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(main.isFinishing());
	}
}
