/*
 * Description page for a listing: the title, content and traffic views are bound into a
 * CommonView, and HouseDetailDescLogic, which also receives the activity, fills them in init; any
 * title button closes it.
 */
package com.solvivo.activity.house;

import android.os.Bundle;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.R;
import com.solvivo.logic.house.HouseDetailDescLogic;

public class HouseDetailDescActivity extends BaseActivity {
	HouseDetailDescLogic logic;

	private int[] viewIds = new int[] { R.id.tv_title, R.id.tv_content, R.id.ll_taffic, R.id.tv_taffic };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(this, R.layout.hk_house_desc, viewIds);
		logic = new HouseDetailDescLogic(commonView, this);
		logic.init();
	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		finish();
	}

}
