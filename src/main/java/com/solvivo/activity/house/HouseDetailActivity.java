/*
 * Listing detail page. The price, area, address, map, description and agent views are bound into a
 * CommonView, and HouseDetatilLogic, which also receives this activity, fills them in init. The
 * right title button calls stored on the logic, and the left one finishes the screen.
 */
package com.solvivo.activity.house;

import android.os.Bundle;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.R;
import com.solvivo.logic.house.HouseDetatilLogic;
import com.solvivo.org.entity.HouseInfo;

public class HouseDetailActivity extends BaseActivity {

	HouseInfo houseInfo;
	HouseDetatilLogic logic;
	private int[] viewIds = new int[] { R.id.riv_title_img, R.id.iv_img_count, R.id.sale_price, R.id.rent_price, R.id.tv_title, R.id.tv_room, R.id.tv_price, R.id.tv_rent_price, R.id.tv_price_unit, R.id.ll_livearea, R.id.ll_area, R.id.tv_area, R.id.tv_area_name, R.id.tv_livearea, R.id.tv_time, R.id.tv_projname, R.id.tv_address, R.id.tv_floor, R.id.tv_foward, R.id.tv_peitao, R.id.rl_ditu, R.id.im_ditu, R.id.tv_ditu, R.id.rl_desc, R.id.tv_desc, R.id.rl_peitao, R.id.iv_agent_img, R.id.tv_agent, R.id.tv_agent_phone,R.id.iv_agent_phone, R.id.layout_price, R.id.layout_rent_price, R.id.layout_agent_phone, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(this, R.layout.hk_house_detail, viewIds);
		// The activity is passed along with the view holder, so the logic has access to both.
		logic = new HouseDetatilLogic(commonView, this);
		logic.init();
	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		// Ids other than the two title-bar constants fall through the switch and do nothing.
		switch (button_id) {
		case RIGHT_BUTTON: // 收藏
			logic.stored();
			break;
		case LEFT_BUTTON: // 返回
			finish();
			break;

		}
	}

}
