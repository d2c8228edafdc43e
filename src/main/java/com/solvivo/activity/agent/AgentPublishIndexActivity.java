/*
 * Entry page for listing input. It binds the search, paging, result-message and dial views, sets
 * the title bar, and hands everything to an AgentPublishIndexLogic; either title button finishes
 * the screen.
 */
package com.solvivo.activity.agent;

import android.os.Bundle;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.agent.AgentPublishIndexLogic;

public class AgentPublishIndexActivity extends BaseActivity {
	private int[] viewIds = new int[] { R.id.linearLayout2, R.id.linearLayout3, R.id.pageLayout, R.id.prev, R.id.next, R.id.search,
			R.id.noSearchResult, R.id.noAroundSolp, R.id.inputcontent, R.id.btn_dial, R.id.btn_dial1,R.id.ButtonDialBottom,R.id.ButtonDialBottom1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(AgentPublishIndexActivity.this, R.layout.agent_publish_index, viewIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, getResources().getText(R.string.back).toString(), getResources().getText(R.string.input_house_info).toString(), "false");
		// Held only in a local variable, so the activity keeps no reference to the logic after
		// onCreate and later lifecycle calls cannot reach it.
		AgentPublishIndexLogic logic = new AgentPublishIndexLogic(commonView);
		logic.dealAgentPublishIndexLogic();
	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		finish();
	}

}
