/*
 * Account menu for an agent. onCreate builds the view holder and lets AgentMenuLogic wire the
 * menu, and onResume asks the logic to reload its data each time the screen comes to the front; of
 * the title buttons, only the left one does anything.
 */
package com.solvivo.activity.agent;

import android.os.Bundle;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.agent.AgentMenuLogic;

public class AgentMenuActivity extends BaseActivity {
	private AgentMenuLogic logic;
	private int[] AgentUserIds = new int[] { R.id.ButtonAgentHouseInput,R.id.ButtonAgentHouseManage, R.id.AgentServiceMobile,R.id.ButtonDialBottom, R.id.AgentServiceMobile1, R.id.ButtonDialBottom1,R.id.ButtonChangePassword , R.id.AgentName, R.id.AgentId,R.id.AgentHouseDetail,R.id.AgentServiceMobile, R.id.AgentServiceMobile1,R.id.btn_dial, R.id.btn_dial1};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(AgentMenuActivity.this, R.layout.agent_menu, AgentUserIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, "返回", "我的帳戶", "false");
		// Created in onCreate, which runs before the first onResume, so logic is already set when
		// loadAgentport is called.
		logic = new AgentMenuLogic(commonView);
		logic.dealAgentMenuLogic();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and again on every return from another screen, so the shown data
		// is reloaded each time.
		logic.loadAgentport();
	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		switch (button_id) {
		case BaseActivity.LEFT_BUTTON:
			finish();
			break;
		// The right title button is ignored on this screen.
		default:
			break;
		}
	}

}
