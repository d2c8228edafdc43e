/*
 * Picture viewer for a listing. A CommonView is built from the hk_house_detail_pic layout id
 * together with the title, gallery, arrow, loading and bottom views, and HouseDetailPicLogic
 * drives them from init. The class extends Activity directly, so it has no shared title-bar
 * handling.
 */
package com.solvivo.activity.house;

import android.app.Activity;
import android.os.Bundle;

import com.solvivo.app.hk.R;
import com.solvivo.logic.house.HouseDetailPicLogic;
import com.solvivo.view.common.CommonView;

public class HouseDetailPicActivity extends Activity {
	private int[] viewIds = new int[] { R.id.rl_title, R.id.ib_back, R.id.tv_title, R.id.gallery, R.id.iv_pre, R.id.iv_next, R.id.pb_loading, R.id.ll_bottom };

	HouseDetailPicLogic logic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonView commonView = new CommonView(this, R.layout.hk_house_detail_pic, viewIds);
		logic = new HouseDetailPicLogic(commonView);
		logic.init();
	}
}
