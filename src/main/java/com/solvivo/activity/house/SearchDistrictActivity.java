/*
 * Builds the district search screen from four view ids and a title bar, then leaves all behaviour
 * to SearchDistrictLogic; title-bar events just finish the activity.
 */
package com.solvivo.activity.house;

import android.os.Bundle;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.house.SearchDistrictLogic;

public class SearchDistrictActivity extends BaseActivity {

	private int[] viewIds = {R.id.sp_area1,R.id.sp_area2,R.id.sp_area3,R.id.search_fast};
	SearchDistrictLogic logic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(this, R.layout.hk_search_district, viewIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, "返回", "搜索", "false");
		logic = new SearchDistrictLogic(commonView);
		logic.init();
	}
	@Override
	protected void handlerTitleBarEvent(int mode) {
		finish();
	}
}
