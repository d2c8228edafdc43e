/*
 * Robolectric tests of the agent listing screens against the AppTest backend. They cover the
 * estate search that starts publishing, the publish form with its photos and checks, the public
 * list and detail that show a published house, and the manager that pages, filters, orders,
 * refreshes and searches an agent's listings. Helpers here open each screen the way a user reaches
 * it from the menu and read back what the views show. backend.down makes backend calls fail, and
 * backend.pages is read as the log of page requests. Results arrive in the background, so the
 * tests wait on the views before asserting.
 */
package com.solvivo.activity.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.solvivo.activity.house.HouseDetailActivity;
import com.solvivo.activity.house.HouseListActivity;
import com.solvivo.activity.house.HouseTabActivity;
import com.solvivo.app.hk.R;
import com.solvivo.test.AppTest;

public class AgentListingsTest extends AppTest {

	/** Opens the estate search from the menu, with the device's last GPS fix at the point. */
	private AgentPublishIndexActivity estateSearch(AgentMenuActivity menu, double lng, double lat) throws Exception {
		menu.findViewById(R.id.ButtonAgentHouseInput).performClick();
		// The controller is built from the menu's intent but not yet set up, so the GPS fix is
		// planted before the activity's startup code runs.
		ActivityController<AgentPublishIndexActivity> controller = Robolectric.buildActivity(AgentPublishIndexActivity.class, shadowOf(app).getNextStartedActivity());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lng);
		fix.setLatitude(lat);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		return controller.setup().get();
	}

	/**
	 * Joins the visible textView1 and textView2 texts of each row under layout with spaces. A row
	 * can hold two estates, hidden cells are skipped, and no rows give an empty string. Callers
	 * count estates by splitting on spaces, which works because the names hold none.
	 */
	private static String estates(Activity index, int layout) {
		StringBuilder names = new StringBuilder();
		ViewGroup rows = (ViewGroup) index.findViewById(layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			for (int id : new int[] { R.id.textView1, R.id.textView2 }) {
				TextView name = (TextView) rows.getChildAt(i).findViewById(id);
				if (name != null && name.getVisibility() == View.VISIBLE) {
					names.append(name.getText()).append(' ');
				}
			}
		}
		return names.toString().trim();
	}

	@Test
	public void theEstateSearchListsNearbyAndNamedEstatesTenAPage() throws Exception {
		// At this point the nearby list holds two estates.
		final AgentPublishIndexActivity index = estateSearch(menuOf("agent1", "pass1234"), 114.2166, 22.2870);
		waitFor(() -> !estates(index, R.id.linearLayout2).isEmpty());
		assertEquals("太古城 康怡花園", estates(index, R.id.linearLayout2));
		// The query holds a space, and the first page of results is capped at ten.
		type(index, R.id.inputcontent, "花 園");
		index.findViewById(R.id.search).performClick();
		waitFor(() -> !estates(index, R.id.linearLayout3).isEmpty());
		assertEquals(10, estates(index, R.id.linearLayout3).split(" ").length);
		backend.down = true;
		// While the backend is down, a failed next page re-enables the button and leaves the ten
		// rows in place.
		index.findViewById(R.id.next).performClick();
		waitFor(() -> index.findViewById(R.id.next).isEnabled());
		assertEquals(10, estates(index, R.id.linearLayout3).split(" ").length);
		backend.down = false;
		index.findViewById(R.id.next).performClick();
		// Page two holds one estate, so the query matches eleven in all.
		waitFor(() -> estates(index, R.id.linearLayout3).equals("翠湖花園"));
		index.findViewById(R.id.prev).performClick();
		// Asserted straight after the click, so the previous page must show without waiting for a
		// reply.
		assertEquals(10, estates(index, R.id.linearLayout3).split(" ").length);
		// An English name must find the estate listed under its Chinese name.
		type(index, R.id.inputcontent, "City One");
		index.findViewById(R.id.search).performClick();
		waitFor(() -> estates(index, R.id.linearLayout3).equals("沙田第一城"));
		((ViewGroup) index.findViewById(R.id.linearLayout2)).getChildAt(0).findViewById(R.id.textView2).performClick();
		// The second cell of the first nearby row opens the form, carrying both names, the address
		// and the estate code as extras.
		Intent form = shadowOf(app).getNextStartedActivity();
		assertEquals("康怡花園", form.getStringExtra("cn_solp_name"));
		assertEquals("Kornhill Gardens", form.getStringExtra("en_solp_name"));
		assertEquals("太古康山道1號", form.getStringExtra("solp_address"));
		assertEquals("3012", form.getStringExtra("newcode"));
	}

	@Test
	public void anEmptyEstateSearchAsksForAName() throws Exception {
		AgentPublishIndexActivity index = estateSearch(menuOf("agent1", "pass1234"), 114.2166, 22.2870);
		index.findViewById(R.id.inputcontent).requestFocus();
		// Idling the main looper lets the focus change run before the empty search is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		index.findViewById(R.id.search).performClick();
		assertEquals("屋苑名稱不能為空", ShadowToast.getTextOfLatestToast());
	}

	/** A picture the gallery holds, and the album's answer pointing at it. */
	private Intent albumPick(String name, int colour) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		// Inserting a row gives a content uri whose _data column names the file the form will
		// read, so a real JPEG is written at that path.
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = app.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		writePicture(file, colour);
		return new Intent().setData(uri);
	}

	private static void writePicture(File file, int colour) throws Exception {
		// A one-colour 640 x 480 JPEG at quality 90, so each picked picture decodes.
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private AgentPublishActivity publishForm(AgentMenuActivity menu) throws Exception {
		// This fix puts the estate the test later expects in the form's name field first in the
		// nearby list.
		final AgentPublishIndexActivity index = estateSearch(menu, 114.2030, 22.3860);
		waitFor(() -> !estates(index, R.id.linearLayout2).isEmpty());
		((ViewGroup) index.findViewById(R.id.linearLayout2)).getChildAt(0).findViewById(R.id.textView1).performClick();
		// startNext launches the intent the click queued.
		return startNext(AgentPublishActivity.class);
	}

	@Test
	public void aPublishedListingWithPhotosReachesTheListsAndItsDetail() throws Exception {
		AgentPublishActivity form = publishForm(menuOf("agent4", "pass4444"));
		assertEquals("沙田第一城", ((TextView) form.findViewById(R.id.cnSolpName)).getText().toString());
		ShadowActivity shadowForm = shadowOf((Activity) form);
		// album adds to pic1Layout and album1 adds to pic2Layout, giving two pictures and one.
		form.findViewById(R.id.album).performClick();
		shadowForm.receiveResult(shadowForm.getNextStartedActivityForResult().intent, Activity.RESULT_OK, albumPick("room.jpg", Color.BLUE));
		form.findViewById(R.id.album).performClick();
		shadowForm.receiveResult(shadowForm.getNextStartedActivityForResult().intent, Activity.RESULT_OK, albumPick("hall.jpg", Color.GREEN));
		form.findViewById(R.id.album1).performClick();
		shadowForm.receiveResult(shadowForm.getNextStartedActivityForResult().intent, Activity.RESULT_OK, albumPick("plan.png", Color.RED));
		assertEquals(2, ((ViewGroup) form.findViewById(R.id.pic1Layout)).getChildCount());
		assertEquals(1, ((ViewGroup) form.findViewById(R.id.pic2Layout)).getChildCount());
		form.findViewById(R.id.album).performClick();
		// A .gif is refused by its type, and an id absent from the store is refused by its null
		// path; neither is counted on the detail later.
		shadowForm.receiveResult(shadowForm.getNextStartedActivityForResult().intent, Activity.RESULT_OK, albumPick("room.gif", Color.BLUE));
		assertEquals(app.getString(R.string.error_for_pic_type_to_upload), ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.album).performClick();
		shadowForm.receiveResult(shadowForm.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/9999")));
		assertEquals(app.getString(R.string.error_for_pic_path_is_null), ShadowToast.getTextOfLatestToast());

		// The price is entered as 450 and comes back on the detail as 450 with the ten-thousand
		// unit.
		type(form, R.id.sale_price, "450");
		type(form, R.id.buildarea, "430");
		type(form, R.id.et_livearea, "330");
		type(form, R.id.title, "第一城全新裝修兩房");
		type(form, R.id.desc, "業主自用，保養極佳。");
		form.findViewById(R.id.titleSave).performClick();
		// Saving sends the listing in the background, and the form closes on success.
		waitFor(() -> form.isFinishing());
		assertEquals(app.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());

		// The keyword is part of the title, so the public keyword search should find just this
		// house.
		Intent search = new Intent(app, HouseTabActivity.class).putExtra("flag", "keyword").putExtra("keyword", "第一城全新裝修");
		final HouseListActivity list = (HouseListActivity) Robolectric.buildActivity(HouseTabActivity.class, search).setup().get().getCurrentActivity();
		waitFor(() -> ((TextView) list.findViewById(R.id.tv_house_count)).getText().toString().equals("共1条房源"));
		shadowOf((ListView) list.findViewById(R.id.lv_houses)).performItemClick(0);
		final HouseDetailActivity detail = startNext(HouseDetailActivity.class);
		waitFor(() -> ((TextView) detail.findViewById(R.id.iv_img_count)).getText().length() > 0);
		// Three pictures: the two in the first group and the one in the second.
		assertEquals("共3張", ((TextView) detail.findViewById(R.id.iv_img_count)).getText().toString());
		assertEquals("450萬", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());

		// The manager, opened directly, lists the one house under its estate name.
		final AgentPublishManagerActivity manager = Robolectric.buildActivity(AgentPublishManagerActivity.class).setup().get();
		waitFor(() -> ((ListView) manager.findViewById(R.id.lv_houses)).getAdapter().getCount() == 1);
		assertEquals("沙田第一城", ((com.solvivo.org.entity.HouseInfo) ((ListView) manager.findViewById(R.id.lv_houses)).getAdapter().getItem(0)).getProjname());
	}

	@Test
	public void aFormWithoutAPriceIsNotSentAndBackAsksToGiveUp() throws Exception {
		AgentPublishActivity form = publishForm(menuOf("agent1", "pass1234"));
		type(form, R.id.title, "沒有價錢");
		form.findViewById(R.id.titleSave).performClick();
		assertEquals(app.getString(R.string.prompt_input_sale_or_rent_price), ShadowToast.getTextOfLatestToast());
		type(form, R.id.sale_price, "99999999999");
		form.findViewById(R.id.titleSave).performClick();
		assertEquals("售價要大於2萬元小與10億元", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing());
		form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否放弃发布?", shadowOf((AlertDialog) latestDialog()).getMessage().toString());
	}

	/**
	 * Waits until the all tab's label carries a count in brackets, which marks the first load as
	 * done.
	 */
	private AgentPublishManagerActivity manager(AgentMenuActivity menu) throws Exception {
		menu.findViewById(R.id.ButtonAgentHouseManage).performClick();
		final AgentPublishManagerActivity manager = startNext(AgentPublishManagerActivity.class);
		waitFor(() -> ((TextView) manager.findViewById(R.id.rb_all)).getText().toString().contains("("));
		return manager;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Collects the house ids of the leading rows of view type 0 and stops at the first row of
	 * another type, so rows still waiting for their page are not counted.
	 */
	private static List<?> rows(Activity manager) {
		ListView list = (ListView) manager.findViewById(R.id.lv_houses);
		java.util.ArrayList<Object> rows = new java.util.ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount() && list.getAdapter().getItemViewType(i) == 0; i++) {
			rows.add(((com.solvivo.org.entity.HouseInfo) list.getAdapter().getItem(i)).getHouseid());
		}
		return rows;
	}

	@Test
	public void theManagersNextPageIsAskedForOnceAndItsRowsShowEachHousesOwnFigures() throws Exception {
		final AgentPublishManagerActivity manager = manager(menuOf("agent5", "pass5555"));
		assertEquals("全部(16)", text(manager, R.id.rb_all));
		ListView list = (ListView) manager.findViewById(R.id.lv_houses);
		// The adapter already counts sixteen rows, footers aside, before the second page's data
		// arrives.
		assertEquals(16, list.getAdapter().getCount() - list.getFooterViewsCount());
		int asked = backend.pages.size();
		// Drawing the last row twice must trigger only one request for page two.
		list.getAdapter().getView(15, null, list);
		list.getAdapter().getView(15, null, list);
		waitFor(() -> rows(manager).size() == 16);
		// Letting background work finish before reading the log means a late duplicate request
		// would show up.
		settle();
		assertEquals("[list:2]", backend.pages.subList(asked, backend.pages.size()).toString());
		assertEquals("1037", rows(manager).get(15));

		// Row 0 is drawn fresh, and its price and room fields are hidden.
		View shop = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, shop.findViewById(R.id.housePrice).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.roomhall).getVisibility());
		// Row 2 reuses row 0's view, so its own sale price, monthly rent, area and rooms must
		// replace the hidden fields; amounts show two decimals.
		View house = list.getAdapter().getView(2, shop, list);
		assertEquals("[, 錦繡花園, 售$1500.00萬, 租$40000.00/月, 1800.00尺, 4房2廳]", texts(house).subList(0, 6).toString());
	}

	@Test
	public void theManagerListsSearchesOrdersAndRefreshesTheListings() throws Exception {
		final AgentPublishManagerActivity manager = manager(menuOf("agent2", "pass5678"));
		// Eight listings, 5 refreshed and 3 not, and the quota line says 0 used and 3 left.
		assertEquals("全部(8)", text(manager, R.id.rb_all));
		assertEquals("[類型]", texts((View) manager.findViewById(R.id.ib_selecter).getParent()).toString());
		assertEquals("今日已發佈0條，還可發佈3條", text(manager, R.id.tv_housesPublishInfo));
		manager.findViewById(R.id.rb_refreshed).performClick();
		waitFor(() -> text(manager, R.id.rb_refreshed).equals("已刷新(5)"));
		manager.findViewById(R.id.rb_unrefresh).performClick();
		waitFor(() -> text(manager, R.id.rb_unrefresh).equals("未刷新(3)"));
		assertEquals("[1007, 1014, 1016]", rows(manager).toString());

		// Order choice 1 sorts the three unrefreshed listings again.
		manager.findViewById(R.id.btn_orderButton).performClick();
		AlertDialog orders = (AlertDialog) latestDialog();
		shadowOf(orders).clickOnItem(1);
		waitFor(() -> rows(manager).toString().equals("[1014, 1016, 1007]"));

		ListView list = (ListView) manager.findViewById(R.id.lv_houses);
		// populateItems lays out the list's children so that getChildAt can reach a row.
		shadowOf(list).populateItems();
		// Refreshing the first row moves it out of the unrefreshed tab and uses one of the day's
		// three.
		list.getChildAt(0).findViewById(R.id.refresh).performClick();
		waitFor(() -> rows(manager).toString().equals("[1016, 1007]"));
		assertEquals("今日已發佈1條，還可發佈2條", text(manager, R.id.tv_housesPublishInfo));

		// Batch refresh with nothing ticked only shows a toast. Each ticked run after that uses
		// one more, until all three are used.
		manager.findViewById(R.id.btn_refreshBatch).performClick();
		assertEquals(app.getString(R.string.prompt_for_select_houses), ShadowToast.getTextOfLatestToast());
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.checkBox).performClick();
		manager.findViewById(R.id.btn_refreshBatch).performClick();
		waitFor(() -> rows(manager).toString().equals("[1007]"));
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.checkBox).performClick();
		manager.findViewById(R.id.btn_refreshBatch).performClick();
		waitFor(() -> rows(manager).isEmpty());
		assertEquals("今日已發佈3條，還可發佈0條", text(manager, R.id.tv_housesPublishInfo));
		// All eight are now refreshed, so another refresh is refused by the daily limit and the
		// quota line stays unchanged.
		manager.findViewById(R.id.rb_refreshed).performClick();
		waitFor(() -> text(manager, R.id.rb_refreshed).equals("已刷新(8)"));
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.refresh).performClick();
		waitFor(() -> "今日發佈數量已達上限".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("今日已發佈3條，還可發佈0條", text(manager, R.id.tv_housesPublishInfo));

		// An empty keyword is refused locally, and a named search narrows the all tab to the two
		// matches.
		type(manager, R.id.et_keyword, "");
		manager.findViewById(R.id.btn_search).performClick();
		assertEquals("屋苑名稱不能為空", ShadowToast.getTextOfLatestToast());
		type(manager, R.id.et_keyword, "城市花園");
		manager.findViewById(R.id.btn_search).performClick();
		waitFor(() -> text(manager, R.id.rb_all).equals("全部(2)"));
		assertEquals("[1003, 1016]", rows(manager).toString());
	}
}
