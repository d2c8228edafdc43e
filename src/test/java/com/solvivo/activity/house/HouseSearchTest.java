/*
 * Covers the ways to reach the house list (a keyword, the three district spinners, the device
 * position, a style) and what the list and picture tabs do with paging, failures and a returned
 * filter. Each helper opens a screen and waits until the count text is filled, so assertions run
 * on a loaded list. The test backend's pages log, down flag and slow latch are shared. A test
 * therefore records the log size before an action and switches the flag back before the next load.
 */
package com.solvivo.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.solvivo.app.hk.R;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.test.AppTest;

public class HouseSearchTest extends AppTest {

	private SearchActivity searchTab() throws Exception {
		HouseMainTabActivity main = Robolectric.buildActivity(HouseMainTabActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radioGroup).findViewWithTag("radio_button1")).setChecked(true);
		return (SearchActivity) main.getCurrentActivity();
	}

	private static HouseListActivity listTab(HouseTabActivity tab) throws Exception {
		final HouseListActivity list = (HouseListActivity) tab.getCurrentActivity();
		waitFor(() -> ((TextView) list.findViewById(R.id.tv_house_count)).getText().length() > 0);
		return list;
	}

	private static List<String> titles(HouseListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.lv_houses);
		List<String> titles = new ArrayList<String>();
		// The loop stops at the first row whose view type is not 0, so a trailing loading row is
		// never read as a house.
		for (int i = 0; i < view.getAdapter().getCount() && view.getAdapter().getItemViewType(i) == 0; i++) {
			titles.add(((HouseInfo) view.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private HouseTabActivity openTab(String flag, String name, String value) throws Exception {
		// flag names the search mode and name names the extra that holds its value, as with
		// "style" and "住宅".
		Intent intent = new Intent(app, HouseTabActivity.class).putExtra("flag", flag).putExtra(name, value);
		return Robolectric.buildActivity(HouseTabActivity.class, intent).setup().get();
	}

	@Test
	public void aKeywordListsTheMatchingHouses() throws Exception {
		SearchActivity search = searchTab();
		((EditText) search.findViewById(R.id.et_search)).setText("太古");
		search.findViewById(R.id.bt_search).performClick();
		HouseListActivity list = listTab(startNext(HouseTabActivity.class));
		assertEquals("共2条房源", ((TextView) list.findViewById(R.id.tv_house_count)).getText().toString());
		assertEquals("[太古城海景三房, 太古城兩房筍盤]", titles(list).toString());
	}

	@Test
	public void anEmptyKeywordOnlyAsksForOne() throws Exception {
		SearchActivity search = searchTab();
		search.findViewById(R.id.bt_search).performClick();
		// With nothing typed, only a toast appears and no list screen is started.
		assertEquals("請輸入搜索內容！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theDistrictSpinnersNarrowTheSearch() throws Exception {
		searchTab().findViewById(R.id.rl_district).performClick();
		SearchDistrictActivity district = startNext(SearchDistrictActivity.class);
		((Spinner) district.findViewById(R.id.sp_area1)).setSelection(1);
		// Each spinner level fills only after the one above it is chosen, so the test waits for 4
		// entries in the second level and 3 in the third before selecting.
		waitFor(() -> ((Spinner) district.findViewById(R.id.sp_area2)).getCount() == 4);
		((Spinner) district.findViewById(R.id.sp_area2)).setSelection(2);
		waitFor(() -> ((Spinner) district.findViewById(R.id.sp_area3)).getCount() == 3);
		((Spinner) district.findViewById(R.id.sp_area3)).setSelection(2);
		district.findViewById(R.id.search_fast).performClick();
		HouseListActivity list = listTab(startNext(HouseTabActivity.class));
		assertEquals("[城市花園開揚兩房, 城市花園三房]", titles(list).toString());
	}

	/** The device's last GPS fix, as the search screen's location service sees it. */
	private static void locateAt(Activity activity, double lng, double lat) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lng);
		fix.setLatitude(lat);
		fix.setTime(System.currentTimeMillis());
		// The shadow LocationManager hands this back as the last known GPS fix.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@Test
	public void aFixInHongKongListsTheHousesNearestFirst() throws Exception {
		SearchActivity search = searchTab();
		locateAt(search, 114.2000, 22.2900);
		search.findViewById(R.id.rl_near).performClick();
		HouseListActivity list = listTab(startNext(HouseTabActivity.class));
		// The list header shows the address the backend resolved for the position.
		assertEquals("香港東區太古城道", ((TextView) list.findViewById(R.id.tv_current_location)).getText().toString());
		assertEquals("[城市花園開揚兩房, 城市花園三房, 太古城海景三房, 太古城兩房筍盤]", titles(list).toString());
	}

	@Test
	public void withoutAFixTheServingCellLocatesTheDevice() throws Exception {
		SearchActivity search = searchTab();
		TelephonyManager telephony = (TelephonyManager) search.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation cell = new GsmCellLocation();
		// No GPS fix is set here, so the search has only the serving cell and operator code to
		// find the device.
		cell.setLacAndCid(2021, 4301);
		shadowOf(telephony).setCellLocation(cell);
		shadowOf(telephony).setNetworkOperator("45400");
		search.findViewById(R.id.rl_near).performClick();
		HouseListActivity list = listTab(startNext(HouseTabActivity.class));
		assertEquals("香港東區太古城道", ((TextView) list.findViewById(R.id.tv_current_location)).getText().toString());
		// The houses come in a different order from the GPS test, though the address text is the
		// same.
		assertEquals("[太古城海景三房, 太古城兩房筍盤, 城市花園開揚兩房, 城市花園三房]", titles(list).toString());
	}

	@Test
	public void aFixOutsideHongKongIsRefused() throws Exception {
		SearchActivity search = searchTab();
		locateAt(search, 113.3300, 23.1300);
		search.findViewById(R.id.rl_near).performClick();
		// The refusal arrives as a toast after the position is checked, so the test waits for it,
		// then confirms no list was started.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.prompt_for_city_not_inside), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theListLoadsItsNextPageAndOpensARowsDetail() throws Exception {
		final HouseListActivity list = listTab(openTab("style", "style", "住宅"));
		assertEquals("共15条房源", ((TextView) list.findViewById(R.id.tv_house_count)).getText().toString());
		final ListView view = (ListView) list.findViewById(R.id.lv_houses);
		// The first page is 10 houses plus a loading row, 11 adapter entries out of 15 houses.
		assertEquals(11, view.getAdapter().getCount());
		int asked = backend.pages.size();
		// Asking twice for row 10, the loading row, and then selecting it must still cause only
		// one request for page 2, as the pages log check shows.
		view.getAdapter().getView(10, null, view);
		view.getAdapter().getView(10, null, view);
		view.setSelection(10);
		waitFor(() -> titles(list).size() == 15);
		settle();
		assertEquals("[house:2]", backend.pages.subList(asked, backend.pages.size()).toString());
		// Once all 15 houses are in, the loading row is gone, so the count is 15, not 16.
		assertEquals(15, view.getAdapter().getCount());
		view.setSelection(0);
		shadowOf(view).performItemClick(0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 0 opens the detail with house 1001, the first house of the style.
		assertEquals("1001", ((HouseInfo) detail.getSerializableExtra(HouseInfo.class.getName())).getHouseid());
	}

	private static void fling(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The halfway move and the up at toX make a horizontal fling: from x 400 to 100 it
		// advances to the next house, from 100 to 400 it goes back.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void thePictureTabFlingsThroughTheHousesPageByPage() throws Exception {
		HouseTabActivity tab = openTab("style", "style", "住宅");
		((RadioButton) tab.findViewById(R.id.radioGroup).findViewWithTag("radio_button1")).setChecked(true);
		final HousePicListActivity pictures = (HousePicListActivity) tab.getCurrentActivity();
		final TextView title = (TextView) pictures.findViewById(R.id.tv_title);
		waitFor(() -> "太古城海景三房".equals(title.getText().toString()));
		ImageSwitcher switcher = (ImageSwitcher) pictures.findViewById(R.id.switcher);
		assertEquals("[售$820萬, 租$28000/月]", texts((View) switcher.getParent()).toString());
		// Nine flings go from the first house to the tenth, the last one of page 1.
		for (int i = 1; i < 10; i++) {
			fling(switcher.getCurrentView(), 400, 100);
		}
		assertEquals("沙田第一城兩房", title.getText().toString());
		// With the backend down, the fling that needs page 2 fails, and the flag is reset before
		// the next load.
		backend.down = true;
		fling(switcher.getCurrentView(), 400, 100);
		settle();
		backend.down = false;
		pictures.findViewById(R.id.rl_list_item).performClick();
		assertEquals("1012", ((HouseInfo) shadowOf(app).getNextStartedActivity().getSerializableExtra(HouseInfo.class.getName())).getHouseid());
		int asked = backend.pages.size();
		// After the failure, two flings bring in the next house with a single request for page 2.
		fling(switcher.getCurrentView(), 400, 100);
		fling(switcher.getCurrentView(), 400, 100);
		settle();
		assertEquals("第一城開揚一房", title.getText().toString());
		assertEquals("[house:2]", backend.pages.subList(asked, backend.pages.size()).toString());
		fling(switcher.getCurrentView(), 100, 400);
		assertEquals("沙田第一城兩房", title.getText().toString());
	}

	@Test
	public void theFilterScreenReturnsItsChoicesAndTheTabReloadsWithoutTheOldRows() throws Exception {
		// The latch holds the first load open, so the filter result arrives while the unfiltered
		// rows are still pending.
		backend.slow = new CountDownLatch(1);
		HouseTabActivity tab = openTab("style", "style", "住宅");
		final HouseListActivity list = (HouseListActivity) tab.getCurrentActivity();
		tab.findViewById(R.id.btn_settings).performClick();
		Intent asked = shadowOf((Activity) tab).getNextStartedActivityForResult().intent;
		HouseSettingActivity setting = Robolectric.buildActivity(HouseSettingActivity.class, asked).setup().get();
		// The filter screen opens with 住宅 preselected at position 1.
		assertEquals(1, ((Spinner) setting.findViewById(R.id.spinner_house_style)).getSelectedItemPosition());
		((Spinner) setting.findViewById(R.id.spinner_sale_price)).setSelection(3);
		((Spinner) setting.findViewById(R.id.spinner_order)).setSelection(1);
		setting.findViewById(R.id.btn_yes).performClick();
		assertTrue(setting.isFinishing());
		// The result is fed back by hand because the filter screen was built apart from the tab.
		shadowOf((Activity) tab).receiveResult(asked, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
		backend.slow.countDown();
		settle();
		// After the held load is released, only the 8 filtered houses are listed, from 麗港城兩房 to
		// 置富花園三房連車位, with none of the first load's rows.
		assertEquals(8, titles(list).size());
		assertEquals("麗港城兩房", titles(list).get(0));
		assertEquals("置富花園三房連車位", titles(list).get(7));
	}
}
