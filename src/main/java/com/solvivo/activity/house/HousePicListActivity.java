/*
 * Builds the picture-list screen from a CommonView and hands all filtering to HousePicListLogic,
 * which onCreate creates and initialises. Filters arrive by two paths: each resume pulls the ten
 * filter strings from the HouseTabActivity parent, and the parent can push new ones through
 * doSettingChanged. Both paths call dealOnSettingChanged with the same argument order.
 */
package com.solvivo.activity.house;

import android.app.Activity;
import android.os.Bundle;

import com.solvivo.app.hk.R;
import com.solvivo.logic.house.HousePicListLogic;
import com.solvivo.util.common.UtilLog;
import com.solvivo.view.common.CommonView;

public class HousePicListActivity extends Activity {
	
	private int[] viewIds = {R.id.switcher,R.id.tv_title,R.id.tv_house_info,R.id.tv_sale_price,
			R.id.tv_refresh_time,R.id.tv_rent_price,R.id.pb_loading,R.id.sale_price,R.id.rent_price,
			R.id.rl_list_item};
	HousePicListLogic logic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonView commonView = new CommonView(HousePicListActivity.this, R.layout.house_pic_list,viewIds);
		logic = new HousePicListLogic(commonView);
		logic.initParams();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requires this activity to be hosted inside a HouseTabActivity, or the cast fails.
		HouseTabActivity activity = (HouseTabActivity) this.getParent();
		UtilLog.e("solvivo", activity.toString());
		logic.dealOnSettingChanged(activity.island,activity.rpricemin,activity.rpricemax,activity.pricemin,activity.pricemax,
				activity.room,activity.areamin,activity.areamax,activity.sort,activity.style);
	}
	@Override
	protected void onStop() {
		super.onStop();
		logic.dealOnStop();
	}
	/**
	 * Called from HouseTabActivity.onActivityResult when this screen is the current child.
	 */
	public void doSettingChanged(String island,String rpricemin,String rpricemax,String pricemin,String pricemax,
			String room,String areamin,String areamax,String sort,String style) {
		logic.dealOnSettingChanged(island,rpricemin,rpricemax,pricemin,pricemax,
				room,areamin,areamax,sort,style);
	}
}
