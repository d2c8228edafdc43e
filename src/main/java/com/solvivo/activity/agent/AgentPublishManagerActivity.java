/*
 * Screen for managing published listings. The keyword search, refresh-state radio group, ordering
 * button, list and batch-refresh views are bound into a CommonView that AgentPublishManagerLogic
 * drives; the logic is local to onCreate, so no later callback reaches it.
 */
package com.solvivo.activity.agent;

import android.os.Bundle;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.agent.AgentPublishManagerLogic;

public class AgentPublishManagerActivity extends BaseActivity {
	private int[] viewIds = new int[] { R.id.tv_housesPublishInfo, R.id.ib_selecter, R.id.btn_selecter, R.id.et_keyword, R.id.btn_search, R.id.rg_refresh, R.id.rb_all,R.id.rb_refreshed,R.id.rb_unrefresh,R.id.btn_orderButton, R.id.lv_houses, R.id.btn_refreshBatch };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(AgentPublishManagerActivity.this,R.layout.agent_publish_manager, viewIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, getResources().getString(R.string.back), getResources().getString(R.string.agent_publish_manager), "false");
		AgentPublishManagerLogic logic = new AgentPublishManagerLogic(commonView);
		logic.dealAgentPublishManagerLogic();
	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		// Both title buttons close the screen.
		finish();
	}

}
