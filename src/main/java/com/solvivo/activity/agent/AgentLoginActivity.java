/*
 * Login screen that binds the listed views into a CommonView, sets the title bar, and hands all
 * login handling to AgentLoginLogic.
 */
package com.solvivo.activity.agent;

import android.os.Bundle;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.agent.AgentLoginLogic;

public class AgentLoginActivity extends BaseActivity {
	AgentLoginLogic logic;
	/**
	 * These ids are passed to CommonView, which becomes the logic's holder for the login fields,
	 * clear buttons and dial buttons.
	 */
	private int[] viewIds = new int[] { R.id.et_username, R.id.btn_delete_username, R.id.et_password, R.id.btn_delete_password, R.id.btn_login, 
			R.id.btn_dial, R.id.btn_dial1, R.id.ButtonDialBottom,R.id.ButtonDialBottom1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(AgentLoginActivity.this, R.layout.agent_login, viewIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, "返回", "搜房幫", "false");
		// The logic is built after setView, because commonView is only assigned there.
		logic = new AgentLoginLogic(commonView);
		logic.dealLoginLogic();
	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		// Either title-bar button, left or right, closes the screen.
		finish();
	}

}
