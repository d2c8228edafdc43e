/*
 * Lets the user pick seven house filters from spinners and returns them to the caller as a result
 * intent. The starting spinner positions arrive as intent extras. On exit the positions are read
 * back and turned into filter strings through parallel string arrays. The strings are packed
 * together with the raw indices so the caller can reopen the screen at the same selections. Both
 * buttons share one listener, so leaving by either one returns the current choices with RESULT_OK.
 */
package com.solvivo.activity.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Spinner;

import com.solvivo.app.hk.R;

public class HouseSettingActivity extends Activity {
	private Button btn_yes,btn_back;
	private Spinner spinner_island,spinner_rent_price,spinner_sale_price,spinner_house_type,spinner_area,spinner_house_style,spinner_order;
	private String[] island_array,rent_price_array,sale_price_array,house_type_array,area_array,house_style_array,order_array;
	/**
	 * Spinner positions, seeded from the launching intent (0 when an extra is absent) and
	 * overwritten from the spinners on exit.
	 */
	private int island_index,rent_price_index,sale_price_index,house_type_index,area_index,house_style_index,order_index ;
	/**
	 * Filter strings derived from the positions on exit; each starts empty and keeps that value
	 * when the derivation below does not assign it.
	 */
	private String island = "";
	public String pricemin = "";
	public String pricemax = "";
	public String rpricemin = "";
	public String rpricemax = "";
	public String areamin = "";
	public String areamax = "" ;
	public String room = "" ;
	public String style = "";
	public String sort = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_setting);
		
		Intent intent = getIntent();
		island_index = intent.getIntExtra("island_index", 0);
		rent_price_index = intent.getIntExtra("rent_price_index", 0);
		sale_price_index = intent.getIntExtra("sale_price_index", 0);
		house_type_index = intent.getIntExtra("house_type_index", 0);
		area_index = intent.getIntExtra("area_index", 0);
		house_style_index = intent.getIntExtra("house_style_index", 0);
		order_index = intent.getIntExtra("order_index", 0);
		
		// ensureUI must run before registerListener, because the listener code dereferences
		// btn_yes, btn_back and the spinner fields that ensureUI assigns.
		initStringArray();
		ensureUI();
		registerListener();
	}
	
	private void registerListener() {
		View rl_island = findViewById(R.id.rl_island);
		// Each row view forwards its click to its spinner, so tapping anywhere on the row opens
		// that spinner.
		rl_island.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spinner_island.performClick();
			}
		});
		View rl_rent_price = findViewById(R.id.rl_rent_price);
		rl_rent_price.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spinner_rent_price.performClick();
				
			}
		});
		View rl_sale_price = findViewById(R.id.rl_sale_price);
		rl_sale_price.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spinner_sale_price.performClick();
			}
		});
		View rl_house_type = findViewById(R.id.rl_house_type);
		rl_house_type.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spinner_house_type.performClick();
			}
		});
		View rl_area = findViewById(R.id.rl_area);
		rl_area.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spinner_area.performClick();
			}
		});
		View rl_house_style = findViewById(R.id.rl_house_style);
		rl_house_style.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spinner_house_style.performClick();
			}
		});
		View rl_order = findViewById(R.id.rl_order);
		rl_order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				spinner_order.performClick();
			}
		});
		btn_yes.setOnClickListener(onClickListener);
		btn_back.setOnClickListener(onClickListener);
	}

	private void ensureUI() {
		spinner_island = (Spinner)findViewById(R.id.spinner_island);
		spinner_rent_price = (Spinner)findViewById(R.id.spinner_rent_price);
		spinner_sale_price = (Spinner)findViewById(R.id.spinner_sale_price);
		spinner_house_type = (Spinner)findViewById(R.id.spinner_house_type);
		spinner_area = (Spinner)findViewById(R.id.spinner_area);
		spinner_house_style = (Spinner)findViewById(R.id.spinner_house_style);
		spinner_order = (Spinner)findViewById(R.id.spinner_order);
		btn_yes = (Button)findViewById(R.id.btn_yes);
		btn_back = (Button)findViewById(R.id.btn_back);
		
		// Each position must lie within its spinner's entries.
		spinner_island.setSelection(island_index);
		spinner_rent_price.setSelection(rent_price_index);
		spinner_sale_price.setSelection(sale_price_index);
		spinner_house_type.setSelection(house_type_index);
		spinner_area.setSelection(area_index);
		spinner_house_style.setSelection(house_style_index);
		spinner_order.setSelection(order_index);
	}

	private void initStringArray() {
		// Each array is indexed on exit by the matching spinner's position. Its order and length
		// must therefore line up with that spinner's entries, or the lookup in onClickListener
		// goes out of bounds.
		island_array = getResources().getStringArray(R.array.area_array);
		rent_price_array = getResources().getStringArray(R.array.rent_price_value);
		sale_price_array = getResources().getStringArray(R.array.sale_price_value);
		house_type_array = getResources().getStringArray(R.array.house_type_value);
		area_array = getResources().getStringArray(R.array.area_value);
		house_style_array = getResources().getStringArray(R.array.style);
		order_array = getResources().getStringArray(R.array.order_value);
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
			case R.id.btn_back:
				Intent intent = new Intent();
				island_index = spinner_island.getSelectedItemPosition();
				rent_price_index = spinner_rent_price.getSelectedItemPosition();
				sale_price_index = spinner_sale_price.getSelectedItemPosition();
				house_type_index = spinner_house_type.getSelectedItemPosition();
				area_index = spinner_area.getSelectedItemPosition();
				house_style_index = spinner_house_style.getSelectedItemPosition();
				order_index = spinner_order.getSelectedItemPosition();
				// Position 0 yields an empty island string rather than the entry at index 0; style
				// below follows the same rule.
				if(island_index==0)
					island = "";
				else
					island = island_array[island_index];
				// Range entries are split on a hyphen. An entry such as "1000-5000" gives a min of
				// "1000" and a max of "5000". A split that does not give exactly two parts sets
				// only the min and leaves the max at its initial empty string. Sale price and area
				// use the same rule.
				String[] arr = rent_price_array[rent_price_index].split("-");
				rpricemin = arr[0];
				if(arr.length==2)
					rpricemax = arr[1];
				arr = sale_price_array[sale_price_index].split("-");
				pricemin = arr[0];
				if(arr.length==2)
					pricemax = arr[1];
				// Room and sort take the entry at the position as it is, including at position 0.
				room = house_type_array[house_type_index];
				arr = area_array[area_index].split("-");
				areamin = arr[0];
				if(arr.length==2)
					areamax = arr[1];
				if(house_style_index==0)
					style = "";
				else
					style = house_style_array[house_style_index];
				sort = order_array[order_index];
				// The indices go back so HouseTabActivity can reopen this screen at the same
				// selections; the strings below are what it forwards to the list screens.
				intent.putExtra("island_index", island_index);
				intent.putExtra("rent_price_index", rent_price_index);
				intent.putExtra("sale_price_index", sale_price_index);
				intent.putExtra("house_type_index", house_type_index);
				intent.putExtra("area_index", area_index);
				intent.putExtra("house_style_index", house_style_index);
				intent.putExtra("order_index", order_index);
				
				intent.putExtra("island", island);
				intent.putExtra("rpricemin", rpricemin);
				intent.putExtra("rpricemax", rpricemax);
				intent.putExtra("pricemin", pricemin);
				intent.putExtra("pricemax", pricemax);
				intent.putExtra("areamin", areamin);
				intent.putExtra("areamax", areamax);
				intent.putExtra("room", room);
				intent.putExtra("style", style);
				intent.putExtra("sort", sort);
				
				// RESULT_OK is the code HouseTabActivity.onActivityResult checks before it applies
				// the result.
				setResult(RESULT_OK, intent);
				finish();
				break;

			default:
				break;
			}
		}
	};
}
