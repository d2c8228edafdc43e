/*
 * Drives three linked spinners for choosing a region, a district and a sub-area, and on search
 * opens HouseTabActivity with flag "district" and the three chosen names. init fills only the
 * first spinner. Choosing in the first builds the second spinner's data, and choosing in the
 * second builds the third. So areas2, areas3 and areas33 are filled only once these listeners have
 * run, and the search handler indexes them with the selected positions.
 */
package com.solvivo.logic.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.solvivo.activity.house.HouseTabActivity;
import com.solvivo.app.hk.R;
import com.solvivo.view.common.CommonView;

public class SearchDistrictLogic {
	private CommonView commonView;
	Spinner sp_area1;
	Spinner sp_area2;
	Spinner sp_area3;

	String area;
	String[] areas;
	String[] areas2;
	String[] areas3;
	String[] areas33;
	String comera; // 存储区域
	String district;
	String island;
	private Activity activity;

	public SearchDistrictLogic(CommonView commonView) {
		this.commonView = commonView;
		this.activity = commonView.activity;
	}

	public void init() {
		sp_area1 = commonView.getSpinner(R.id.sp_area1);
		sp_area2 = commonView.getSpinner(R.id.sp_area2);
		sp_area3 = commonView.getSpinner(R.id.sp_area3);
		populateSpinners();
		Button btn = commonView.getButton(R.id.search_fast);
		btn.setOnClickListener(onClicker);
	}

	private void populateSpinners() {
		// 用 hk_area 资源数组创建一级区域的适配器
		ArrayAdapter<CharSequence> area1Adapter = ArrayAdapter
				.createFromResource(activity, R.array.hk_area,
						android.R.layout.simple_spinner_item);
		area1Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_area1.setAdapter(area1Adapter);
		sp_area1.setOnItemSelectedListener(area1Selected);

	}

	View.OnClickListener onClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_fast:
				int n = sp_area3.getSelectedItemPosition();
				comera = areas33[n];
				int i = sp_area2.getSelectedItemPosition();
				district = areas2[i];
				// The region name is read again from the hk_area resource by position rather than
				// taken from the spinner's adapter.
				int j = sp_area1.getSelectedItemPosition();
				island = activity.getResources().getStringArray(
						R.array.hk_area)[j];
				// The catch-all entries become empty strings in the extras: "不限" for sub-area or
				// district and "全部區域" for region.
				if ("不限".equals(comera))
					comera = "";
				if ("不限".equals(district))
					district = "";
				if ("全部區域".equals(island))
					island = "";
				Intent intent = new Intent(activity, HouseTabActivity.class);
				intent.putExtra("flag", "district");
				intent.putExtra("island", island);
				intent.putExtra("district", district);
				intent.putExtra("comera", comera);
				activity.startActivity(intent);
				break;

			}

		}

	};

	AdapterView.OnItemSelectedListener area1Selected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position,
				long id) {
			// The cases cover positions 0 to 3 of hk_area, and each picks its own district array.
			switch (position) {
			case 0:
				areas = activity.getResources().getStringArray(
						R.array.hk_area_all);
				break;
			case 1:
				areas = activity.getResources().getStringArray(
						R.array.hk_area_gangdao);
				break;
			case 2:
				areas = activity.getResources().getStringArray(
						R.array.hk_area_jiulong);
				break;
			case 3:
				areas = activity.getResources().getStringArray(
						R.array.hk_area_xinjie);
				break;
			}
			// Each entry is split on ";". The part before becomes the district name, and the part
			// after is kept whole as the sub-area list; for example, D;All,A,B gives areas2 D and
			// areas3 All,A,B.
			areas2 = new String[areas.length];
			areas3 = new String[areas.length];
			for (int i = 0; i < areas.length; i++) {
				areas2[i] = areas[i].split(";")[0];
				areas3[i] = areas[i].split(";")[1];
			}

			ArrayAdapter<String> area2Adapter = new ArrayAdapter<String>(
					activity, android.R.layout.simple_spinner_item, areas2);
			area2Adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_area2.setAdapter(area2Adapter);
			// The second listener is attached only here, so it starts reacting after the first
			// region choice.
			sp_area2.setOnItemSelectedListener(area2Selected);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	AdapterView.OnItemSelectedListener area2Selected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position,
				long id) {
			// Splits the chosen district's list on commas, so All,A,B gives three sub-area items
			// in the order of the text.
			areas33 = areas3[position].split(",");
			ArrayAdapter<String> area3Adapter = new ArrayAdapter<String>(
					activity, android.R.layout.simple_spinner_item, areas33);
			area3Adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_area3.setAdapter(area3Adapter);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

}
