/*
 * Drives the app's start under Robolectric against the backend that AppTest starts. One test
 * follows the normal path: the splash, the main tab activity it opens and the services it asks
 * for. It then reads the home tab's four tiles and its list rows into one text and compares that
 * with what the feed should give. The other test sets both networks to disconnected and checks
 * that the splash shows only its dialog and starts nothing.
 */
package com.solvivo.app.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.solvivo.activity.house.HouseHomeActivity;
import com.solvivo.activity.house.HouseMainTabActivity;
import com.solvivo.test.AppTest;

public class MainSplashActivityTest extends AppTest {

	/** The start: splash, its services, the main tabs and the home feed; prints what it shows. */
	@Test
	public void startShowsTheHomeFeed() throws Exception {
		Robolectric.buildActivity(MainSplashActivity.class).setup();
		HouseMainTabActivity main = startNext(HouseMainTabActivity.class);
		// runStartedServices takes every queued service start and runs it, so this counts start
		// requests, with repeats of one service counted again.
		assertEquals(2, runStartedServices().size());
		assertTrue(new java.io.File(MainSplashActivity.path + ".uploadtmp/").isDirectory());

		final HouseHomeActivity home = (HouseHomeActivity) main.getLocalActivityManager().getActivity("tab_0");
		// The home list fills after a background load, so the looper runs until exactly two
		// visible texts appear under LayoutList. Those texts are the two rows that follow the four
		// tiles.
		waitFor(() -> texts(home.findViewById(R.id.LayoutList)).size() == 2);
		Activity screen = home;
		StringBuilder shown = new StringBuilder();
		int[] tiles = { R.id.home_1, R.id.home_2, R.id.home_3, R.id.home_4 };
		int[] tileTexts = { R.id.home_1_text, R.id.home_2_text, R.id.home_3_text, R.id.home_4_text };
		for (int i = 0; i < 4; i++) {
			// Each tile's ImageView tag holds the picture address it was given, so the printed
			// line pairs the caption with that address.
			shown.append("tile ").append(((android.widget.TextView) screen.findViewById(tileTexts[i])).getText())
					.append(" ").append(((ImageView) screen.findViewById(tiles[i])).getTag()).append('\n');
		}
		android.view.ViewGroup rows = (android.view.ViewGroup) screen.findViewById(R.id.LayoutList);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Only children that hold a view with id text count as rows. Any other child is
			// skipped, so it never reaches the printed list.
			if (rows.getChildAt(i).findViewById(R.id.text) != null) {
				shown.append("row ").append(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.text)).getText()).append(" ")
						.append(rows.getChildAt(i).findViewById(R.id.image).getTag()).append('\n');
			}
		}
		// Printed before the comparison, so a failing run still shows the screen's full text.
		System.out.print(shown);
		assertEquals("tile 港島 http://img.listing.example/focus/gangdao.jpg\n"
				+ "tile 豪宅 http://img.listing.example/focus/luxury.jpg\n"
				+ "tile 九龍 http://img.listing.example/focus/jiulong.jpg\n"
				+ "tile 村屋 http://img.listing.example/focus/village.jpg\n"
				+ "row 新界 http://img.listing.example/focus/xinjie_s_64x64.jpg\n"
				+ "row 住宅 http://img.listing.example/focus/home_s_64x64.jpg\n", shown.toString());
	}

	@Test
	public void withoutNetworkTheSplashOnlyShowsItsDialog() throws Exception {
		// Both Wi-Fi and mobile are marked disconnected, so whichever of them the splash checks
		// reports no connection.
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		Robolectric.buildActivity(MainSplashActivity.class).setup();
		assertEquals("无法连接网络", shadowOf((AlertDialog) latestDialog()).getTitle().toString());
		// The sleep and idle let any start that the splash posts with a delay run first. The two
		// null checks then mean nothing was started, not that nothing had started yet.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
