/*
 * Gives every app test its setup, teardown and helpers. Before each test it starts the shared
 * backend, grants the manifest's permissions and mounts external storage. After each test it
 * clears the backend's down and slow states, so one test's outage never reaches the next. The
 * helpers turn Robolectric's queues into what the system would do: waitFor polls the main looper,
 * startNext and runStartedServices take what the app started and build it, and texts, type and
 * message read or drive views. loginWith and menuOf chain these into the agent login.
 */
package com.solvivo.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.solvivo.activity.agent.AgentLoginActivity;
import com.solvivo.activity.agent.AgentMenuActivity;
import com.solvivo.app.hk.R;
import com.solvivo.backend.ReplacementBackend;

/**
 * The host's part of every test: the replacement backend, the manifest's permissions granted as
 * the installer grants them, and the starting of what the app asks to start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static because start() keeps one backend for the whole process and hands back the same
	 * instance to every test.
	 */
	protected static ReplacementBackend backend;
	protected Application app;

	/** Started once, in the first test's environment, whose TLS provider its TLS then shares with the app. */
	@Before
	public void startBackendAndGrantManifestPermissions() throws Exception {
		backend = ReplacementBackend.start();
		app = RuntimeEnvironment.getApplication();
		// GET_PERMISSIONS fills requestedPermissions from the manifest, and granting them all
		// keeps the app's permission checks from failing.
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void backendUpAgain() {
		// Counting the latch down releases any request that serve is holding on it. Clearing the
		// field keeps later requests from waiting.
		backend.down = false;
		if (backend.slow != null) {
			backend.slow.countDown();
			backend.slow = null;
		}
	}

	/** Runs the main looper until the condition holds, letting background work go on. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 300 rounds with 50 ms sleeps allow about 15 seconds before the AssertionError. A
		// condition that already holds returns after one idle, with no sleep.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Waits for the app's AsyncTasks started so far to end, and delivers what they give back. */
	protected static void settle() throws Exception {
		final boolean[] done = { false };
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// task queued before it. The last idle then delivers the results those tasks posted to the
		// main looper.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		waitFor(() -> done[0]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next activity the app starts, and starts it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T startNext(Class<T> type) throws Exception {
		final Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps the intent that ended the wait.
		// getNextStartedActivity removes it from the queue, so each call takes one start.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		// A start of some other activity fails here with its intent, rather than building the
		// wrong class.
		if (!type.getName().equals(next[0].getComponent().getClassName())) {
			throw new AssertionError("started " + next[0]);
		}
		// Building from the started intent gives the activity its extras. setup() takes it through
		// create, start and resume.
		T activity = Robolectric.buildActivity(type, next[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Keyed by class name, so a second start of a running service reuses its controller and only
	 * runs onStartCommand again.
	 */
	private final Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();

	/** Creates the services the app asked for, or reuses a running one, and starts them, as the system would. */
	protected List<Service> runStartedServices() throws Exception {
		List<Service> services = new ArrayList<Service>();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (!running.containsKey(name)) {
				running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
			}
			// Every start passes flags 0 and start id 0.
			services.add(running.get(name).startCommand(0, 0).get());
		}
		return services;
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The texts of the views below the given one, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Only the view's own visibility is checked, so a visible TextView inside a hidden parent
		// is still listed.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** Taps the field and types into it. */
	protected static void type(Activity activity, int id, String text) {
		// Focus is taken and the looper idled before the text is set, so focus listeners run
		// first, as after a tap.
		activity.findViewById(id).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The message an alert dialog shows. */
	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	protected AgentLoginActivity loginWith(String userName, String password) {
		AgentLoginActivity login = Robolectric.buildActivity(AgentLoginActivity.class).setup().get();
		type(login, R.id.et_username, userName);
		type(login, R.id.et_password, password);
		// The click only sends the login. Its answer arrives later, so callers wait for it, as
		// menuOf does through startNext.
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Logs in and opens the agent menu, with its quota loaded. */
	protected AgentMenuActivity menuOf(String userName, String password) throws Exception {
		loginWith(userName, password);
		final AgentMenuActivity menu = startNext(AgentMenuActivity.class);
		// Waiting for non-empty text, not just for the activity, means the menu is returned with
		// its data already shown.
		waitFor(() -> ((TextView) menu.findViewById(R.id.AgentHouseDetail)).getText().length() > 0);
		return menu;
	}
}
