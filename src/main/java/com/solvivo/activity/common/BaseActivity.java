/*
 * Shared base for the screens with a title bar. setView places the page inside a BaseLayout,
 * registers the activity as click listener for the layout's two title buttons, and can wrap given
 * view ids in a CommonView. onClick turns those clicks into RIGHT_BUTTON or LEFT_BUTTON and passes
 * them to the subclass's handlerTitleBarEvent.
 */
package com.solvivo.activity.common;

import android.app.Activity;
import android.view.View;

import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.view.common.CommonView;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	public BaseLayout baseLayout;
	/** Ids of the title bar's buttons, passed to handlerTitleBarEvent. */
	public static final int RIGHT_BUTTON = 0;
	public static final int LEFT_BUTTON = 1;

	protected CommonView commonView;
	protected Activity activity;

	protected void setView(int layoutid) {
		baseLayout = new BaseLayout(this, layoutid);
		setContentView(baseLayout);
		baseLayout.titleBack.setOnClickListener(this);
		baseLayout.titleSave.setOnClickListener(this);
	}

	/**
	 * setView(layoutId) runs first, so the content view exists before CommonView is built from the
	 * ids.
	 */
	protected void setView(Activity activity, int layoutId, int... viewIds) {
		setView(layoutId);
		commonView = new CommonView(activity, viewIds);
	}

	public void setTitleBar(int type, String titleLeftText, String titleCenterText, String titleSaveText) {
		// A call made before setView finds baseLayout null and changes nothing.
		if (baseLayout != null) {
			baseLayout.setButtonTypeAndInfo(type, titleLeftText, titleCenterText, titleSaveText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleSave:
			handlerTitleBarEvent(RIGHT_BUTTON);
			break;
		case R.id.titleBack:
			handlerTitleBarEvent(LEFT_BUTTON);
			break;
		// Clicks on any other view that uses this listener are ignored.
		default:
			break;
		}
	}

	protected abstract void handlerTitleBarEvent(int button_id);
}
