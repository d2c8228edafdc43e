/*
 * Replaces Robolectric's default shadows for the tab classes. The empty shadows for TabHost and
 * TabSpec override nothing, so their real methods run. Activity's shadow answers getParent and
 * getCurrentFocus from the real activity, and the group and tab-activity shadows inherit that
 * behaviour. A last shadow always answers false to the sandbox check.
 */
package com.solvivo.test;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: Robolectric's own shadows of the tab classes never start a tab's activity.
 * These give the real classes back, so the app's tabs run their activities as on a device.
 */
public class RealTabShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * As on a device: a tab's activity answers its TabActivity as its parent, and an activity's
	 * focused view is its window's.
	 */
	@Implements(Activity.class)
	public static class ActivityWithParent extends ShadowActivity {
		@RealObject
		Activity realActivity;

		@Implementation
		protected Activity getParent() {
			// mParent is set only for an activity started under a parent. A top-level activity
			// falls back to ShadowActivity's answer.
			Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
			return parent != null ? parent : super.getParent();
		}

		@Implementation
		protected View getCurrentFocus() {
			// Before a window exists no view can have focus, so this gives null.
			return realActivity.getWindow() == null ? null : realActivity.getWindow().getCurrentFocus();
		}
	}

	/**
	 * Extends ActivityWithParent so that group and tab activities keep the same getParent and
	 * getCurrentFocus as any other activity.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ActivityWithParent {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/** SDK 35's ActivityThread asks this; no activity here is an SDK sandbox one. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
