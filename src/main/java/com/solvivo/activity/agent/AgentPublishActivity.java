/*
 * Form for entering a listing. AgentPublishLogic wires the fields and picture controls, the right
 * title button submits through dealPublishLogic, and results from started activities are passed on
 * to the logic. Leaving by the left title button or by the back key shows a confirmation dialog
 * rather than finishing at once.
 */
package com.solvivo.activity.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.agent.AgentPublishLogic;
import com.solvivo.util.common.Common;

public class AgentPublishActivity extends BaseActivity {
	private AgentPublishLogic logic;

	/**
	 * Ids of the form fields, spinners and picture controls handed to CommonView for the logic to
	 * use.
	 */
	private int[] viewIds = new int[] {R.id.cnSolpName, R.id.enSolpName, R.id.solpAddress, R.id.sale_price, R.id.rent_price, R.id.room,
			R.id.hall, R.id.toilet, R.id.spinner_house_type, R.id.buildarea, R.id.et_livearea, R.id.spinner_floor, R.id.spinner_good_house_type,
			R.id.title, R.id.desc, R.id.takePicture, R.id.album, R.id.album1, R.id.pic1Layout, R.id.pic2Layout };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(AgentPublishActivity.this, R.layout.agent_publish, viewIds);
		// The right-hand text is the publish label, and that button sends the form.
		setTitleBar(BaseLayout.TYPE_NORMAL, getResources().getText(R.string.back).toString(), getResources().getText(R.string.input_house_info).toString(), getString(R.string.publish));
		logic = new AgentPublishLogic(commonView);
		logic.dealAgentPublishLogic();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded with its request code, result code and data unchanged, and the
		// logic decides what each request code means.
		logic.dealOnActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		switch (button_id) {
		case BaseActivity.LEFT_BUTTON:
			// The soft keyboard is hidden first, so the dialog does not appear with the keyboard
			// still open.
			Common.hideSoftInputFromWindow(this);
			Common.showAlertDialog(this, "是否放弃发布?");
			break;
		case BaseActivity.RIGHT_BUTTON:
			// Publishing is left entirely to the logic.
			logic.dealPublishLogic();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 复写onKeyDown方法
			Common.showAlertDialog(this, "是否放弃发布?");
		// false is returned for every key; for back, showing the dialog is the only action taken
		// here, and finish is not called.
		return false;
	}

}
