/*
 * Exercises the More tab: its rows opening login, feedback and about, sending feedback, and the
 * update check through its offer, download and install dialogs. The update flow mixes started
 * services with activities. Between steps the test therefore runs the queued services and idles
 * the main looper, so each dialog's click can take effect.
 */
package com.solvivo.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.solvivo.activity.agent.AgentLoginActivity;
import com.solvivo.app.hk.IGDialogDownload;
import com.solvivo.app.hk.IGDialogInstall;
import com.solvivo.app.hk.IGDownload;
import com.solvivo.app.hk.MainSplashActivity;
import com.solvivo.app.hk.R;
import com.solvivo.test.AppTest;

public class MoreActivityTest extends AppTest {

	private MoreActivity moreTab() {
		HouseMainTabActivity main = Robolectric.buildActivity(HouseMainTabActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radioGroup).findViewWithTag("radio_button3")).setChecked(true);
		return (MoreActivity) main.getCurrentActivity();
	}

	@Test
	public void theRowsOpenLoginFeedbackAndAbout() throws Exception {
		MoreActivity more = moreTab();
		// The More tab hides the title-bar favourite button but keeps its space, as INVISIBLE
		// does.
		assertEquals(android.view.View.INVISIBLE, more.findViewById(R.id.titleSave).getVisibility());
		more.findViewById(R.id.more_agent).performClick();
		startNext(AgentLoginActivity.class);
		more.findViewById(R.id.more_suggest).performClick();
		startNext(FeedbackActivity.class);
		more.findViewById(R.id.more_about).performClick();
		AboutActivity about = startNext(AboutActivity.class);
		assertEquals("版本號: 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedback)).setText("希望增加更多新界房源");
		feedback.findViewById(R.id.btn_submit).performClick();
		// The screen finishes only once sending is done, so the test waits for that before
		// checking the toast and what the backend received.
		waitFor(() -> feedback.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("發送成功"));
		assertTrue(backend.feedback.contains("希望增加更多新界房源"));
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		int sent = backend.feedback.size();
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("請輸入反饋內容！", message((AlertDialog) latestDialog()));
		// The pause gives any background send time to happen before the test checks that the
		// backend received nothing.
		Thread.sleep(300);
		assertEquals(sent, backend.feedback.size());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		moreTab().findViewById(R.id.more_update).performClick();
		runStartedServices();
		IGDialogDownload offer = startNext(IGDialogDownload.class);
		// The offer message shows the local and latest versions, the package size and the change
		// notes.
		assertEquals("本地版本: 1.0\n最新版本: 2.0  大小: 1.2M\n升级内容:\n                 新增房源地圖，加快載入速度", message((AlertDialog) latestDialog()));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices();
		startNext(IGDownload.class);
		// Waiting until started services appear lets the download finish before the install dialog
		// is expected.
		waitFor(() -> !runStartedServices().isEmpty());
		startNext(IGDialogInstall.class);
		assertEquals("最新版本: 2.0", message((AlertDialog) latestDialog()));
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points to the downloaded package file, which must not be empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
		// The backend records the move from version 1.0 to 2.0 as "1.0>2.0".
		waitFor(() -> backend.updateReports.contains("1.0>2.0"));
	}

	@Test
	public void aDownloadThatFailsEndsWithoutOfferingTheInstall() throws Exception {
		moreTab().findViewById(R.id.more_update).performClick();
		runStartedServices();
		startNext(IGDialogDownload.class);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices();
		// The down flag is set before the download screen starts, so its fetch fails and the
		// screen finishes without starting the installer.
		backend.down = true;
		final IGDownload download = startNext(IGDownload.class);
		waitFor(() -> download.isFinishing());
		runStartedServices();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void whenTheAppIsCurrentTheUpdateRowSaysSo() throws Exception {
		// Setting the installed version name to 2.0 makes the app current against the backend's
		// latest version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
		Robolectric.buildActivity(MainSplashActivity.class).setup();
		startNext(HouseMainTabActivity.class);
		runStartedServices();
		// The splash start-up check stores "0" under versioninfo when no update is needed, and the
		// update row then answers with a dialog without starting a service.
		waitFor(() -> "0".equals(app.getSharedPreferences("Main_MY_SHARE", 0).getString("versioninfo", "")));
		moreTab().findViewById(R.id.more_update).performClick();
		assertEquals("您現在的軟件已經是最新版，不需要升級。", message((AlertDialog) latestDialog()));
		assertTrue(shadowOf(app).getNextStartedService() == null);
	}
}
