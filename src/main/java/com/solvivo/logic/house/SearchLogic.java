/*
 * Handles the search screen's three entries: the district row opens SearchDistrictActivity, the
 * nearby row runs a location task, and the search button sends the typed keyword to
 * HouseTabActivity. The nearby path goes through iLocationListener. onLocationBegin shows a
 * cancellable progress dialog, and onLocationEnd closes it and opens HouseTabActivity with flag
 * "near" only when the located city is 香港. init must be called to attach the listener to all three
 * views.
 */
package com.solvivo.logic.house;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solvivo.activity.house.HouseTabActivity;
import com.solvivo.activity.house.SearchDistrictActivity;
import com.solvivo.app.hk.R;
import com.solvivo.org.util.LocationAsyncTask;
import com.solvivo.org.util.LocationInfo;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.UtilLog;
import com.solvivo.view.common.CommonView;

public class SearchLogic {

	private CommonView commonView;
	private Activity activity;
	private LocationAsyncTask task;
	String keyWord;

	public SearchLogic(CommonView commonView) {
		this.commonView = commonView;
		this.activity = commonView.activity;
	}

	public void init() {
		Button btn_search = commonView.getButton(R.id.bt_search);
		btn_search.setOnClickListener(onClicker);
		RelativeLayout rl_district = commonView.getRelativeLayout(R.id.rl_district);
		rl_district.setOnClickListener(onClicker);
		RelativeLayout rl_near = commonView.getRelativeLayout(R.id.rl_near);
		rl_near.setOnClickListener(onClicker);

	}

	View.OnClickListener onClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_district:
				activity.startActivity(new Intent(activity,SearchDistrictActivity.class));
				break;
			case R.id.rl_near:
				// 附近：先定位
				task = new LocationAsyncTask(iLocationListener, activity);
				task.execute((Void) null);
				break;
			case R.id.bt_search:
				keyWord = commonView.getEditText(R.id.et_search).getText().toString();
				// When Common.isNullOrEmpty is true for the keyword, a toast is shown and nothing
				// opens.
				if (Common.isNullOrEmpty(keyWord)) {
					Common.createCustomToast(activity, "請輸入搜索內容！");
					return;
				}else {
					Intent intent = new Intent(activity,HouseTabActivity.class);
					intent.putExtra("flag", "keyword");
					intent.putExtra("keyword", keyWord);
					activity.startActivity(intent);
				}

			default:
				break;
			}

		}

	};
	
	// 监听定位，只接受香港的位置
	private LocationAsyncTask.ILocationListener iLocationListener = new LocationAsyncTask.ILocationListener() {
		@Override
		public void onLocationEnd(LocationInfo location) {
				Common.cancelLoading();

				if (location != null) {
				
					if("香港".equals(location.getCity())){
					Intent intent = new Intent(activity, HouseTabActivity.class);
					intent.putExtra("flag", "near");
					// Longitude is passed as x and latitude as y.
					intent.putExtra("x", location.getLongitude());
					intent.putExtra("y", location.getLatitude());
					intent.putExtra("address", location.getLocationDesc());
					activity.startActivity(intent);
					UtilLog.d("x==============", location.getLongitude());
					UtilLog.d("y==============", location.getLatitude());
					}else {
						Common.createCustomToast(activity, R.string.prompt_for_city_not_inside);
					}
				} else {
					// A null location shows the failure toast and opens nothing.
					Common.createCustomToast(activity, "定位失敗");
				}

		}
		
		@Override
		public void onLocationBegin() {
			Common.showProgressDialog(activity, "正在定位中...", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task with interruption allowed.
					task.cancel(true);
				}
			});
		}
		
	};

}
