/*
 * Wires the four rows of a screen to one click listener. Three rows open AgentLoginActivity,
 * FeedbackActivity or AboutActivity; the update row either shows an update dialog or starts
 * IGUpdateService. dealMoreLogic must be called before any click, since it copies the activity
 * from the CommonView into the inherited activity field that the listener uses.
 */
package com.solvivo.logic.house;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvivo.activity.agent.AgentLoginActivity;
import com.solvivo.activity.common.BaseActivity;
import com.solvivo.activity.house.AboutActivity;
import com.solvivo.activity.house.FeedbackActivity;
import com.solvivo.app.hk.IGUpdateService;
import com.solvivo.app.hk.R;
import com.solvivo.util.common.Common;
import com.solvivo.view.common.CommonView;

public class MoreLogic  extends BaseActivity{

	private CommonView moreView;
	RelativeLayout agent;
	RelativeLayout suggest;
	RelativeLayout update;
	RelativeLayout about;
	public MoreLogic(CommonView commonView){
		moreView=commonView;
	}
	public void dealMoreLogic(){
		this.activity=moreView.activity;
		agent=moreView.getRelativeLayout(R.id.more_agent);
		suggest=moreView.getRelativeLayout(R.id.more_suggest);
		update=moreView.getRelativeLayout(R.id.more_update);
		about=moreView.getRelativeLayout(R.id.more_about);
		
		agent.setOnClickListener(onClickListener);
		suggest.setOnClickListener(onClickListener);
		update.setOnClickListener(onClickListener);
		about.setOnClickListener(onClickListener);
		
		
	}
	/**
	 * Left empty, so this class reacts to no title-bar events.
	 */
	@Override
	protected void handlerTitleBarEvent(int mode) {
	}
	
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.more_agent:
				intent.setClass(activity, AgentLoginActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.more_suggest:
				intent.setClass(activity, FeedbackActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.more_update:
				// A stored version value of "0" (after trimming) shows the update dialog and
				// returns. Any other value, including the empty default when nothing is stored,
				// starts the update service instead.
				SharedPreferences setting = activity.getSharedPreferences(IGUpdateService.SHARE_TAG, Context.MODE_PRIVATE);
				String tempInfo = setting.getString(IGUpdateService.VERSION_INFO, "");
				if (tempInfo == null || tempInfo.trim().equals("0")) {
					Common.showUpdateDialog(activity);
					return;
				}
				
				activity.startService(new Intent(activity,IGUpdateService.class));
				break;
			case R.id.more_about:
				intent.setClass(activity, AboutActivity.class);
				activity.startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	
	
}
