/*
 * Shows an equal-installment result, rendering the HTML in the "result" extra into one TextView;
 * the button, any key press and any title-bar event close the screen.
 */
package com.solvivo.app.hk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solvivo.activity.common.BaseActivity;

public class ActivityLoanInterest extends BaseActivity {
	TextView viewResult;
	Button countButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setView(R.layout.loan_interest);
		viewResult = (TextView) findViewById(R.id.loan_interest_view);
		Intent intent = getIntent();
		setTitleBar(BaseLayout.TYPE_NORMAL, "返回", "等额本息", "false");
		// The summary arrives as HTML markup, so it is rendered rather than set as plain text.
		viewResult.setText(Html.fromHtml(intent.getExtras().getString("result")));
		countButton = (Button) findViewById(R.id.loan_interest_count);
		countButton.setOnClickListener(submitCountListener);
	}

	private View.OnClickListener submitCountListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}

	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on every key code, not only back.
		finish();
		return super.onKeyDown(keyCode, event);
	};

	protected void handlerTitleBarEvent(int mode) {
		finish();
	}
}
