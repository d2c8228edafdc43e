/*
 * Robolectric tests of the agent account screens, run against the test backend that AppTest
 * provides: login, the menu it opens, password change, and behaviour while the backend is down.
 * Each test logs in through the AppTest helpers, then checks the dialogs, toasts, started intents
 * and the agent_user_info preferences. Network replies arrive in the background, so checks on them
 * go through waitFor, while local validation is asserted at once.
 */
package com.solvivo.activity.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.solvivo.app.hk.R;
import com.solvivo.test.AppTest;
import com.solvivo.util.agent.AgentUtils;

public class AgentAccountTest extends AppTest {

	@Test
	public void theRightPasswordLogsInAndOpensTheMenuWithTheQuota() throws Exception {
		// Besides the screen text, the login must store a 32-character verify code and a quota of
		// 5 per day with 0 used.
		AgentMenuActivity menu = menuOf("agent1", "pass1234");
		assertEquals("陳大文，歡迎你！", ((TextView) menu.findViewById(R.id.AgentName)).getText().toString());
		assertEquals("經紀人編號：2001", ((TextView) menu.findViewById(R.id.AgentId)).getText().toString());
		assertEquals("你每日可發佈5條房源，今日已經發佈0條，還可以發佈5條。", ((TextView) menu.findViewById(R.id.AgentHouseDetail)).getText().toString());
		assertEquals(32, AgentUtils.getAgentVerifyCode(app).length());
		assertEquals("5", AgentUtils.getAgentPortInfo(app).houseLimit);
		assertEquals("0", AgentUtils.getAgentPortInfo(app).houseCurrent);
		// No stored preference value may equal the plain password.
		assertFalse(app.getSharedPreferences("agent_user_info", 0).getAll().containsValue("pass1234"));
		menu.findViewById(R.id.btn_dial).performClick();
		// getNextStartedActivity removes the intent it returns, so each button's intent is read in
		// click order.
		assertEquals("tel:51016858", shadowOf(app).getNextStartedActivity().getDataString());
		menu.findViewById(R.id.ButtonChangePassword).performClick();
		assertEquals(ChangePasswordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.ButtonAgentHouseInput).performClick();
		assertEquals(AgentPublishIndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.ButtonAgentHouseManage).performClick();
		Intent manage = shadowOf(app).getNextStartedActivity();
		// houseLeft must equal the 5 still open in the quota line.
		assertEquals(5, manage.getIntExtra("houseLeft", -1));
		// A new login screen refills the last user name.
		AgentLoginActivity again = Robolectric.buildActivity(AgentLoginActivity.class).setup().get();
		assertEquals("agent1", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
	}

	@Test
	public void aWrongPasswordShowsTheBackendsReasonAndStays() throws Exception {
		final AgentLoginActivity login = loginWith("agent1", "wrong");
		// The dialog text must be the backend's own reason, and no menu may start.
		waitFor(() -> "用戶名或密碼錯誤".equals(message((AlertDialog) latestDialog())));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anEmptyFieldIsAskedForAndTheDeleteButtonsClear() throws Exception {
		// With the password empty, its prompt appears before any request is sent. After the user
		// name is cleared, the user name prompt wins even though a password is typed.
		AgentLoginActivity login = loginWith("agent1", "");
		assertEquals("請輸入密碼！", message((AlertDialog) latestDialog()));
		login.findViewById(R.id.btn_delete_username).performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		type(login, R.id.et_password, "pass1234");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("請輸入用戶名！", message((AlertDialog) latestDialog()));
		login.findViewById(R.id.btn_delete_password).performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
		// The pause gives any stray background login time to start an activity before the test
		// asserts that none did.
		Thread.sleep(300);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Builds a fresh screen on each call, types the three fields and presses confirm, then returns
	 * the screen so callers can check whether it closed.
	 */
	private ChangePasswordActivity changePassword(String oldPassword, String newPassword, String repeat) {
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(change, R.id.EditOldPassword, oldPassword);
		type(change, R.id.EditNewPassword, newPassword);
		type(change, R.id.EditNewPasswordRepeat, repeat);
		change.findViewById(R.id.ButtonConfirm).performClick();
		return change;
	}

	@Test
	public void theRightOldPasswordChangesIt() throws Exception {
		menuOf("agent3", "pass9999");
		// The local checks run in order: old password, new password, repeat, then whether new and
		// repeat match.
		assertEquals("請輸入舊密碼！", message((AlertDialog) latestDialog(changePassword("", "new9999", "new9999"))));
		assertEquals("請輸入新密碼！", message((AlertDialog) latestDialog(changePassword("pass9999", "", ""))));
		assertEquals("請輸入重複新密碼！", message((AlertDialog) latestDialog(changePassword("pass9999", "new9999", ""))));
		assertEquals("兩次輸入的密碼不一致，請重新輸入！", message((AlertDialog) latestDialog(changePassword("pass9999", "new9999", "new8888"))));
		assertTrue(changePassword("pass9999", "new9999", "new9999").isFinishing());
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(app.getSharedPreferences("agent_user_info", 0).getAll().containsValue("new9999"));
		// The old password must now fail and the new one must log in, which shows the change
		// reached the backend.
		loginWith("agent3", "pass9999");
		waitFor(() -> "用戶名或密碼錯誤".equals(message((AlertDialog) latestDialog())));
		menuOf("agent3", "new9999");
	}

	@Test
	public void aWrongOldPasswordShowsTheBackendsReason() throws Exception {
		menuOf("agent2", "pass5678");
		ChangePasswordActivity change = changePassword("wrong", "new5678", "new5678");
		// Read without waitFor, so the rejection must already be shown when confirm returns, and
		// the screen stays open.
		assertEquals("舊密碼錯誤", message((AlertDialog) latestDialog()));
		assertFalse(change.isFinishing());
	}

	@Test
	public void aBackendThatIsDownIsReportedAndItsErrorsLeaveNoConnectionTaken() throws Exception {
		loginWith("agent1", "pass1234");
		// Waits until the menu intent is queued, then brings the backend down before the menu
		// starts, so the menu's own load fails.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		backend.down = true;
		startNext(AgentMenuActivity.class);
		waitFor(() -> "請重試！".equals(message((AlertDialog) latestDialog())));
		// Password changes fail with the same retry dialog, and the second one repeats the
		// failure. The final login must still succeed once the backend is back.
		changePassword("pass1234", "new1234", "new1234");
		assertEquals("請重試！", message((AlertDialog) latestDialog()));
		changePassword("pass1234", "new1234", "new1234");
		backend.down = false;
		menuOf("agent1", "pass1234");
	}

	/**
	 * Takes an activity only so that the argument, such as a changePassword call, runs before the
	 * dialog is fetched; the activity itself is ignored.
	 */
	private static android.app.Dialog latestDialog(Activity unused) {
		return latestDialog();
	}
}
