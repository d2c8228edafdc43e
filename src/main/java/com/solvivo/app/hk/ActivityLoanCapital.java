/*
 * Shows an equal-principal result: the HTML summary from the "result" extra in a TextView and the
 * per-month lines from the "getData" list extra in a ListView. The button, any key press and any
 * title-bar event all close the screen.
 */
package com.solvivo.app.hk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivo.activity.common.BaseActivity;

public class ActivityLoanCapital extends BaseActivity {
	TextView viewResult;
	ListView listView;
	Button countButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setView(R.layout.loan_capital);
		setTitleBar(BaseLayout.TYPE_NORMAL, "返回", "等额本金", "false");
		viewResult = (TextView) findViewById(R.id.loan_capital_view);

		Intent intent = getIntent();

		// Html.fromHtml renders the font and br tags built by ActivityLoan.
		viewResult.setText(Html.fromHtml(intent.getExtras().getString("result")));

		listView = (ListView) findViewById(R.id.loan_list_avg);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ActivityLoanCapital.this, R.layout.loan_list_item,
				intent.getStringArrayListExtra("getData"));

		listView.setAdapter(adapter1);

		countButton = (Button) findViewById(R.id.loan_capital_count);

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
