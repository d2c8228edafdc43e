/*
 * Hosts HouseListActivity and HousePicListActivity over one search and keeps the filter state they
 * share. onCreate reads the search mode from the "flag" extra, copies the matching extras into
 * both child intents, seeds some filters and hands the intents to setView. The settings button
 * opens HouseSettingActivity for a result. onActivityResult stores the returned indices and
 * strings and pushes them to whichever child is current. HousePicListActivity also reads the
 * public string fields on every resume, so they must hold the latest filters.
 */
package com.solvivo.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.solvivo.activity.common.BaseTabActivity;
import com.solvivo.app.hk.R;
import com.solvivo.util.common.UtilLog;

public class HouseTabActivity extends BaseTabActivity {

	/**
	 * Filter strings shared with the children, empty until seeded in onCreate or replaced by a
	 * settings result.
	 */
	public String island = "";
	public String pricemin = "";
	public String pricemax = "";
	public String rpricemin = "";
	public String rpricemax = "";
	public String areamin = "";
	public String areamax = "" ;
	public String room = "" ;
	public String style = "";
	public String sort = "";
	
	/**
	 * Spinner positions echoed to HouseSettingActivity so it reopens at the last choices; all
	 * start at 0 except house_style_index in the "style" mode.
	 */
	private int island_index,rent_price_index,sale_price_index,house_type_index,area_index,house_style_index,order_index ;

	private Button btn_back, btn_settings;
	private final static int SETTING_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取父Activity传递过来的参数
		Intent intent = getIntent();
		// One branch below runs for "near", "keyword", "district" or "style"; any other value adds
		// only the flag to the child intents.
		String flag = intent.getStringExtra("flag");

		//初始化子Activity的Intent
		Intent[] intents = new Intent[2];
		Intent houseListIntent = new Intent(HouseTabActivity.this, HouseListActivity.class);
		Intent housePicListIntent = new Intent(HouseTabActivity.this, HousePicListActivity.class);
		houseListIntent.putExtra("flag", flag);
		housePicListIntent.putExtra("flag", flag);

		//为子Activity传递参数
		if(flag.equals("near")) {
			// Seeding sort keeps the nearest-first order the tabs' initParams set.
			sort = "17";
			houseListIntent.putExtra("address",  intent.getStringExtra("address"));
			houseListIntent.putExtra("x",  intent.getStringExtra("x"));
			houseListIntent.putExtra("y", intent.getStringExtra("y"));

			housePicListIntent.putExtra("address",  intent.getStringExtra("address"));
			housePicListIntent.putExtra("x",  intent.getStringExtra("x"));
			housePicListIntent.putExtra("y",  intent.getStringExtra("y"));
		} else if (flag.equals("keyword")) {
			houseListIntent.putExtra("keyword", intent.getStringExtra("keyword"));
			housePicListIntent.putExtra("keyword", intent.getStringExtra("keyword"));
		} else if (flag.equals("district")) {
			// Storing island here means HousePicListActivity's onResume sends it as a filter
			// before any settings change. island_index stays 0, so the settings screen still opens
			// at its first island entry.
			island = intent.getStringExtra("island");
			houseListIntent.putExtra("island", intent.getStringExtra("island"));
			houseListIntent.putExtra("district", intent.getStringExtra("district"));
			houseListIntent.putExtra("comera", intent.getStringExtra("comera"));

			housePicListIntent.putExtra("island", intent.getStringExtra("island"));
			housePicListIntent.putExtra("district", intent.getStringExtra("district"));
			housePicListIntent.putExtra("comera", intent.getStringExtra("comera"));
		} else if (flag.equals("style")) {
			style = intent.getStringExtra("style");
			String[] arrays = getResources().getStringArray(R.array.style);
			// Finds the style's position in R.array.style so the settings spinner opens on it. If
			// the style is the third entry, house_style_index becomes 2; a style not in the array
			// leaves it at 0.
			for(int i=0;i<arrays.length;i++) {
				if(style.equals(arrays[i])) {
					house_style_index = i;
					break;
				}
			}
			houseListIntent.putExtra("style", intent.getStringExtra("style"));
			housePicListIntent.putExtra("style", intent.getStringExtra("style"));
		}
		intents[0] = houseListIntent;
		intents[1] = housePicListIntent;
		
		// ensureUI runs after setView, which receives the layout the two buttons are looked up in.
		setView(R.layout.house_tab, intents, 0);
		ensureUI();
		registerListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UtilLog.e("solvivo", "housetab... onResume...");
	}

	private void ensureUI() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_settings = (Button) findViewById(R.id.btn_settings);
	}

	private void registerListener() {
		btn_back.setOnClickListener(onClickListener);
		btn_settings.setOnClickListener(onClickListener);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_settings:
				Intent intent = new Intent(HouseTabActivity.this,
						HouseSettingActivity.class);
				intent.putExtra("island_index", island_index);
				intent.putExtra("rent_price_index", rent_price_index);
				intent.putExtra("sale_price_index", sale_price_index);
				intent.putExtra("house_type_index", house_type_index);
				intent.putExtra("area_index", area_index);
				intent.putExtra("house_style_index", house_style_index);
				intent.putExtra("order_index", order_index);
				// Only the indices are sent; the settings screen rebuilds all the filter strings
				// from them.
				startActivityForResult(intent, SETTING_REQUEST_CODE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SETTING_REQUEST_CODE && resultCode == RESULT_OK) {
			// The current child is captured before the fields are updated; if it is neither list
			// type, only the fields change.
			Activity current = getCurrentActivity();
			island_index = data.getIntExtra("island_index", 0);
			rent_price_index = data.getIntExtra("rent_price_index", 0);
			sale_price_index = data.getIntExtra("sale_price_index", 0);
			house_type_index = data.getIntExtra("house_type_index", 0);
			area_index = data.getIntExtra("area_index", 0);
			house_style_index = data.getIntExtra("house_style_index", 0);
			order_index = data.getIntExtra("order_index", 0);
			// Every string is replaced, so a returned empty value clears a filter seeded in
			// onCreate.
			island = data.getStringExtra("island");
			rpricemin = data.getStringExtra("rpricemin");
			rpricemax = data.getStringExtra("rpricemax");
			pricemin = data.getStringExtra("pricemin");
			pricemax = data.getStringExtra("pricemax");
			areamin = data.getStringExtra("areamin");
			areamax = data.getStringExtra("areamax");
			room = data.getStringExtra("room");
			style = data.getStringExtra("style");
			sort = data.getStringExtra("sort");
			if (current instanceof HouseListActivity) {
				HouseListActivity lista = (HouseListActivity) current;
				lista.doSettingChanged(island,rpricemin,rpricemax,pricemin,pricemax, room, areamin,areamax, sort, style);
			} else if (current instanceof HousePicListActivity) {
				HousePicListActivity act = (HousePicListActivity) current;
				act.doSettingChanged(island,rpricemin,rpricemax,pricemin,pricemax, room, areamin,areamax, sort, style);
			}
		}
	}
}
