/*
 * Drives the house detail screen and the screens it opens through Robolectric, checking what each
 * shows for fixture houses the test backend serves. Most tests reach a detail the way a user does:
 * a keyword search that must return exactly one house, a tap on that row, then a wait until the
 * detail has either filled its time field or shown a toast. Favourites are exercised by reopening
 * a detail from a HouseInfo that carries only the ids. The stored state carries over between those
 * openings within one test, so the order of clicks matters.
 */
package com.solvivo.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageSwitcher;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.mapbar.android.maps.GeoPoint;
import com.solvivo.app.hk.R;
import com.solvivo.app.hk.SolviVoApplication;
import com.solvivo.app.hk.SolviVoMapView;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.test.AppTest;

public class HouseDetailTest extends AppTest {

	/** Opens the detail of the only house the keyword finds, from its list row. */
	private HouseDetailActivity openFromList(String keyword) throws Exception {
		// The "flag" extra selects the keyword mode of the tab screen, and the keyword itself
		// travels in a second extra.
		Intent intent = new Intent(app, HouseTabActivity.class).putExtra("flag", "keyword").putExtra("keyword", keyword);
		HouseTabActivity tab = Robolectric.buildActivity(HouseTabActivity.class, intent).setup().get();
		final ListView list = (ListView) tab.getCurrentActivity().findViewById(R.id.lv_houses);
		final TextView count = (TextView) tab.getCurrentActivity().findViewById(R.id.tv_house_count);
		// Waiting for the count "共1条房源" means the load has finished with a single match, so row 0
		// below is the house the keyword names.
		waitFor(() -> count.getText().toString().equals("共1条房源"));
		shadowOf(list).performItemClick(0);
		return loaded(startNext(HouseDetailActivity.class));
	}

	private static HouseDetailActivity loaded(final HouseDetailActivity detail) throws Exception {
		// Either the time field fills, meaning the detail loaded, or a toast appears, meaning it
		// did not; waiting on both keeps the unknown-house test from waiting forever.
		waitFor(() -> ((TextView) detail.findViewById(R.id.tv_time)).getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null);
		return detail;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens a house as a favourite hands it on: what the list had given it. */
	private HouseDetailActivity openStored(String houseId, String agentId) throws Exception {
		// Only the house and agent ids are set, with an empty project name, so every field the
		// detail shows has to come from its own fetch.
		HouseInfo stored = new HouseInfo();
		stored.setHouseid(houseId);
		stored.setAgentid(agentId);
		stored.setProjname("");
		Intent intent = new Intent(app, HouseDetailActivity.class).putExtra(HouseInfo.class.getName(), stored);
		return loaded(Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get());
	}

	@Test
	public void theDetailShowsTheHouse() throws Exception {
		HouseDetailActivity detail = openFromList("太古城海景");
		assertEquals("太古城海景三房", text(detail, R.id.tv_title));
		assertEquals("共3張", text(detail, R.id.iv_img_count));
		assertEquals("3室2聽2衛", text(detail, R.id.tv_room));
		// The parent of the title image holds the overlay texts, so collecting its texts checks
		// the picture count and both prices in one go.
		assertEquals("[共3張, 售820萬, 租28000/月]", texts((View) detail.findViewById(R.id.riv_title_img).getParent()).toString());
		// The unit price is the sale price over the living area: 8,200,000 / 650 = 12,615.38,
		// shown as 12615; over the 850尺 gross area it would be about 9,647.
		assertEquals("[售價：, 820萬, $12615/尺]", texts(detail.findViewById(R.id.layout_price)).toString());
		assertEquals("[租金：, 28000元/月]", texts(detail.findViewById(R.id.layout_rent_price)).toString());
		assertEquals("850尺", text(detail, R.id.tv_area));
		assertEquals("650尺", text(detail, R.id.tv_livearea));
		assertEquals("高層", text(detail, R.id.tv_floor));
		assertEquals("東南", text(detail, R.id.tv_foward));
		assertEquals("太古城道18號", text(detail, R.id.tv_address));
		assertEquals("會所,泳池", text(detail, R.id.tv_peitao));
		assertEquals("2026-12-10 10:00:00", text(detail, R.id.tv_time));
		assertEquals("HK：55501234 大陸：13800138000", text(detail, R.id.tv_agent_phone));
		assertTrue(text(detail, R.id.tv_agent).startsWith("陳大文"));
		assertTrue(texts(detail.findViewById(R.id.layout_agent_phone)).contains("致電"));
		// A house with coordinates shows the map thumbnail and hides the fallback text, and the
		// no-coordinates test checks the reverse.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.im_ditu).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_ditu).getVisibility());
	}

	@Test
	public void aHouseWithoutAreasAndADescriptionWithAnAmpersandIsShown() throws Exception {
		HouseDetailActivity detail = openFromList("未量面積");
		assertEquals("錦繡花園未量面積洋房", text(detail, R.id.tv_title));
		// With no areas the unit price still renders, as $0/尺.
		assertEquals("$0/尺", text(detail, R.id.tv_price_unit));
		// The ampersand in the description reaches the screen as a plain character.
		assertEquals("面積待量 & 歡迎預約睇樓。", text(detail, R.id.tv_desc));
	}

	@Test
	public void aHouseTheBackendDoesNotKnowShowsNoData() throws Exception {
		// With a house id the backend does not know, the "暫無數據" toast is the only thing left to
		// check.
		openStored("9999", "2001");
		assertEquals("暫無數據", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTitleBarButtonStoresAndRemovesTheFavourite() throws Exception {
		HouseDetailActivity detail = openFromList("城市花園開揚");
		assertEquals("[收藏]", texts(detail.findViewById(R.id.titleSave)).toString());
		// One click on the title-bar button stores the favourite, shows the toast and swaps the
		// background to the stored drawable.
		detail.findViewById(R.id.titleSave).performClick();
		assertEquals("收藏房源", ShadowToast.getTextOfLatestToast());
		// Comparing the resource ids the drawables were created from is how the shadow tells which
		// background is set.
		assertEquals(shadowOf(app.getResources().getDrawable(R.drawable.hk_house_shoucang_bg)).getCreatedFromResId(),
				shadowOf(detail.findViewById(R.id.titleSave).getBackground()).getCreatedFromResId());
		// Reopening from the stored ids shows the favourite is remembered; a second click removes
		// it, and a third opening shows the cancelled background.
		HouseDetailActivity again = openStored("1003", "2002");
		assertEquals(R.drawable.hk_house_shoucang_bg, shadowOf(again.findViewById(R.id.titleSave).getBackground()).getCreatedFromResId());
		again.findViewById(R.id.titleSave).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.hk_house_shoucang_cancle_bg, shadowOf(openStored("1003", "2002").findViewById(R.id.titleSave).getBackground()).getCreatedFromResId());
	}

	@Test
	public void thePhoneRowOffersTheAgentsNumbersAndDialsOne() throws Exception {
		HouseDetailActivity detail = openFromList("太古城海景");
		detail.findViewById(R.id.layout_agent_phone).performClick();
		Dialog dialog = latestDialog();
		// The dialog lists the Hong Kong number, then the mainland one, each with its own dial
		// button, then a cancel button.
		assertEquals("[香港電話：55501234, 撥打, 大陸電話：13800138000, 撥打, 取消]", texts(dialog.findViewById(R.id.rl_bg)).toString());
		dialog.findViewById(R.id.bt_xianggang).performClick();
		// ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:55501234", dial.getDataString());
	}

	@Test
	public void anAgentWithoutNumbersHasNoPhone() throws Exception {
		HouseDetailActivity detail = openFromList("帝后華庭兩房");
		detail.findViewById(R.id.layout_agent_phone).performClick();
		// An agent with neither number gets a toast instead of the number dialog.
		assertEquals("暫無電話", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDescriptionAndTrafficRowsShowTheirTexts() throws Exception {
		HouseDetailActivity detail = openFromList("太古城海景");
		// Both rows open HouseDetailDescActivity: the description row hides the traffic block,
		// while the facilities row shows it with the traffic text.
		detail.findViewById(R.id.rl_desc).performClick();
		HouseDetailDescActivity desc = startNext(HouseDetailDescActivity.class);
		assertEquals("全海景，企理裝修。", text(desc, R.id.tv_content));
		assertEquals(View.GONE, desc.findViewById(R.id.ll_taffic).getVisibility());
		detail.findViewById(R.id.rl_peitao).performClick();
		HouseDetailDescActivity traffic = startNext(HouseDetailDescActivity.class);
		assertEquals("港鐵太古站步行5分鐘", text(traffic, R.id.tv_taffic));
		assertEquals(View.VISIBLE, traffic.findViewById(R.id.ll_taffic).getVisibility());
	}

	@Test
	public void thePicturesShowOneAtATimeAtTheScreensSize() throws Exception {
		HouseDetailActivity detail = openFromList("太古城海景");
		detail.findViewById(R.id.riv_title_img).performClick();
		final HouseDetailPicActivity pictures = startNext(HouseDetailPicActivity.class);
		final ImageSwitcher gallery = (ImageSwitcher) pictures.findViewById(R.id.gallery);
		// The picture loads after the click returns, so the test waits until the switcher's
		// current view has a drawable before checking its size.
		waitFor(() -> ((ImageView) gallery.getCurrentView()).getDrawable() != null);
		assertEquals("1/3", text(pictures, R.id.tv_title));
		assertEquals("[上一張, 下一張]", texts(pictures.findViewById(R.id.ll_bottom)).toString());
		// The first picture is scaled to SolviVoApplication.WIDTH.
		assertEquals(SolviVoApplication.WIDTH, ((ImageView) gallery.getCurrentView()).getDrawable().getIntrinsicWidth());
		pictures.findViewById(R.id.iv_next).performClick();
		assertEquals("2/3", text(pictures, R.id.tv_title));
		pictures.findViewById(R.id.iv_pre).performClick();
		assertEquals("1/3", text(pictures, R.id.tv_title));
		// A tap, a down then an up at the same point, hides the bottom bar that holds the previous
		// and next buttons.
		long t = android.os.SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		gallery.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.GONE, pictures.findViewById(R.id.ll_bottom).getVisibility());
	}

	@Test
	public void theMapCentresOnTheHouseWithItsEstateMarked() throws Exception {
		HouseDetailActivity detail = openFromList("太古城海景");
		detail.findViewById(R.id.rl_ditu).performClick();
		HouseDetailMapActivity map = startNext(HouseDetailMapActivity.class);
		SolviVoMapView mapView = (SolviVoMapView) map.findViewById(R.id.mapView);
		GeoPoint centre = mapView.getMapCenter();
		// The centre is in microdegrees, so 22287000 is 22.287 degrees of latitude and 114216600
		// is 114.2166 degrees of longitude.
		assertEquals(22287000, centre.getLatitudeE6());
		assertEquals(114216600, centre.getLongitudeE6());
		assertEquals(10, mapView.getZoomLevel());
		// The first child of the map view is the estate label.
		assertEquals("太古城", ((TextView) mapView.getChildAt(0)).getText().toString());
	}

	@Test
	public void aHouseWithoutCoordinatesShowsNoMap() throws Exception {
		HouseDetailActivity detail = openFromList("海怡半島");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_ditu).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.im_ditu).getVisibility());
	}

	@Test
	public void theFavouritesTabListsOpensAndDeletesStoredHouses() throws Exception {
		// Storing 港景峯三房 first gives the favourites tab exactly one row.
		openFromList("港景峯三房").findViewById(R.id.titleSave).performClick();
		HouseMainTabActivity main = Robolectric.buildActivity(HouseMainTabActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radioGroup).findViewWithTag("radio_button2")).setChecked(true);
		HouseStoreActivity store = (HouseStoreActivity) main.getCurrentActivity();
		ListView list = (ListView) store.findViewById(R.id.store_list);
		// populateItems makes the shadow ListView build its row views, so getChildAt returns the
		// rows.
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("港景峯三房", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		assertTrue(texts(list.getChildAt(0)).contains("刪除"));
		shadowOf(list).performItemClick(0);
		// The row click hands the stored HouseInfo on to the detail, here with house id 1009.
		assertEquals("1009", ((HouseInfo) startNext(HouseDetailActivity.class).getIntent().getSerializableExtra(HouseInfo.class.getName())).getHouseid());
		list.getChildAt(0).findViewById(R.id.bt_delete).performClick();
		((android.app.AlertDialog) latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work queued by the dialog's positive button run before
		// the list is read again.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, ((ListView) store.findViewById(R.id.store_list)).getAdapter().getCount());
	}
}
