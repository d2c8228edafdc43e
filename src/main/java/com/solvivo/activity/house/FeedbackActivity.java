/*
 * Feedback form: the text field and submit button are bound into a CommonView, FeedbackLogic
 * handles submission, and any title button closes the screen.
 */
package com.solvivo.activity.house;

import android.os.Bundle;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.house.FeedbackLogic;

/***
 * 用戶反饋
 */
public class FeedbackActivity extends BaseActivity {
	FeedbackLogic logic;
	private int[] viewIds = new int[] { R.id.feedback, R.id.btn_submit };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(FeedbackActivity.this, R.layout.feedback, viewIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, "返回", "用戶反饋", "false");
		// Created after setView, which is the call that assigns commonView.
		logic = new FeedbackLogic(commonView);
		logic.dealFeedbackLogic();
	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		finish();
	}

}
