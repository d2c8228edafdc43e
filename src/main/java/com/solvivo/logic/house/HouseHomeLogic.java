/*
 * Fills a house home screen with focus entries fetched in the background. dealHouseHomeLogic
 * collects the four top image slots and their captions from the CommonView, puts a loading view in
 * the list layout and starts HouseFocusListTask. When that task finishes on the UI thread, it
 * stores the fetched list and calls initContent. initContent binds the first four entries to the
 * top slots and appends one inflated row for each further entry, each opening HouseTabActivity
 * filtered by district or style. dealHouseHomeLogic must run first, since it sets the activity,
 * width, layout and loading view that the other members read.
 */
package com.solvivo.logic.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivo.activity.house.HouseTabActivity;
import com.solvivo.app.hk.R;
import com.solvivo.displayimage.ImageLoader;
import com.solvivo.displayimage.RemoteImageView;
import com.solvivo.entity.house.HouseFocus;
import com.solvivo.net.house.HouseHttpApi;
import com.solvivo.org.entity.QueryResult;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.ImageUtils;
import com.solvivo.util.common.NotificationUtils;
import com.solvivo.view.common.CommonView;

import java.util.ArrayList;
import java.util.List;

public class HouseHomeLogic {
	
	/**
	 * Replaced wholesale by the task's result list; initContent reads it only after that
	 * assignment.
	 */
	private List<HouseFocus> houseFocus = new ArrayList<HouseFocus>();
	/**
	 * Parallel lists: index i of images and textView is top slot i, added in home_1 to home_4
	 * order, so entry i of houseFocus lands in the same numbered slot.
	 */
	private List<ImageView> images = new ArrayList<ImageView>();
	private List<TextView> textView = new ArrayList<TextView>();
	private Activity activity;
	private CommonView houseFocusView;
	private ImageLoader imageLoader;
	private HouseFocusListTask houseFocusListTask;
	private LinearLayout layout;
	private View loadingView;
	/**
	 * Screen width from Common.getWidth, used to pick the image display sizes in initContent.
	 */
	private int width;
	private LayoutInflater mInflater;
	
	/**
	 * Only stores the view; the activity and widgets are read later, in dealHouseHomeLogic.
	 */
	public HouseHomeLogic(CommonView view){
		this.houseFocusView = view;
	}
	
	/**
	 * 执行HouseHomeLogic操作
	 */
	public void dealHouseHomeLogic(){
		activity = houseFocusView.activity;
		width = Common.getWidth(activity);
		mInflater = LayoutInflater.from(activity);
		// Inflated once and kept, so showLoading(false) removes the same view that
		// showLoading(true) added.
		loadingView = mInflater.inflate(R.layout.loading, null);
		loadingView.setBackgroundResource(R.drawable.listview_bg);
		layout = houseFocusView.getLinearLayout(R.id.LayoutList);
		images.add(houseFocusView.getRemoteImageView(R.id.home_1));
		images.add(houseFocusView.getRemoteImageView(R.id.home_2));
		images.add(houseFocusView.getRemoteImageView(R.id.home_3));
		images.add(houseFocusView.getRemoteImageView(R.id.home_4));
		textView.add(houseFocusView.getTextView(R.id.home_1_text));
		textView.add(houseFocusView.getTextView(R.id.home_2_text));
		textView.add(houseFocusView.getTextView(R.id.home_3_text));
		textView.add(houseFocusView.getTextView(R.id.home_4_text));
		// The loading view must be in the layout before the task starts, because onPostExecute
		// removes it after the content has been appended.
		showLoading(true);
		houseFocusListTask=new HouseFocusListTask();
		houseFocusListTask.execute((Void)null);
	}
	
	/**
	 * Runs on the UI thread from onPostExecute. It always adds a separator first, then either
	 * fills the slots and rows or, when the list is null or empty, appends a no-information text.
	 */
	private void initContent() {
		ImageView fenge_xixian = new ImageView(activity);
		fenge_xixian.setImageResource(R.drawable.fengexianxixian);
		LinearLayout.LayoutParams linear_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		fenge_xixian.setLayoutParams(linear_lp);
		layout.addView(fenge_xixian, linear_lp);
		LayoutInflater inflater_home = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(houseFocus != null && houseFocus.size()>=1){
			houseFocusView.getRelativeLayout(R.id.home_top_1).setVisibility(View.VISIBLE);
			houseFocusView.getRelativeLayout(R.id.home_top_2).setVisibility(View.VISIBLE);
			// 前四项显示在顶部的大图里
			for (int i = 0; i < 4 && i < houseFocus.size(); i++) {
				imageLoader = new ImageLoader(activity,true);
				String home_url = houseFocus.get(i).pic;
				// Captured as finals so the click listener made in this pass keeps this entry's
				// values.
				final String district = houseFocus.get(i).district;
				final String style = houseFocus.get(i).style;
				// The view's tag is set to the URL being loaded; a null or empty pic shows the
				// default background instead.
				if(home_url != null && !home_url.equals("")){
						images.get(i).setTag(home_url);
						// Each top image spans about half the screen minus padding, with more
						// padding on wider screens: width 720 gives (720-40)/2 = 340, 480 gives
						// (480-30)/2 = 225, 320 gives (320-20)/2 = 150.
						if(width > 500)
						{
							imageLoader.DisplayImage(home_url, images.get(i),(width-40)/2);
						}
						else if(width > 320 && width <= 500)
						{
							imageLoader.DisplayImage(home_url, images.get(i),(width-30)/2);
						}else
						{
							imageLoader.DisplayImage(home_url, images.get(i),(width-20)/2);
						}
				}else{
					images.get(i).setImageResource(R.drawable.house_home_bg);
				}
				// The caption is the district when style is null and the style when district is
				// null; when both are present the caption keeps its layout text.
				if(houseFocus.get(i).style == null){
					textView.get(i).setText(houseFocus.get(i).district);
				}else if(houseFocus.get(i).district == null){
					textView.get(i).setText(houseFocus.get(i).style);
				}
				images.get(i).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A null or empty district sends a style filter; otherwise the district
						// goes in the island extra, with the district and comera extras set to
						// empty strings.
						Intent intent_home = new Intent(activity,HouseTabActivity.class);
						if(Common.isNullOrEmpty(district)){
							intent_home.putExtra("flag", "style");
							intent_home.putExtra("style",style);
						}else{
							intent_home.putExtra("flag", "district");
							intent_home.putExtra("island",district);
							intent_home.putExtra("district","");
							intent_home.putExtra("comera","");
						}
						activity.startActivity(intent_home);
					}
				});
			}
			
			// 其余各项以列表形式追加
			for (int j = 4; j < houseFocus.size(); j++) {
				// Entries from index 4 on become list rows: with six entries, two rows are
				// appended under the separator.
				imageLoader = new ImageLoader(activity);
				final String district = houseFocus.get(j).district;
				final String style = houseFocus.get(j).style;
				ViewHolder holder = null;
				View convertView = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater_home.inflate(R.layout.house_focus_item, null);
					convertView.setTag(holder);
				}
				holder = (ViewHolder) convertView.getTag();
				holder.image=(RemoteImageView)convertView.findViewById(R.id.image);
				holder.text=(TextView)convertView.findViewById(R.id.text);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				if(style == null){
					holder.text.setText(district);
				}else if(district == null){
					holder.text.setText(style);
				}
				String smallImg = houseFocus.get(j).smallimg;
				if(smallImg != null && !smallImg.equals("")){
					// Turns each %amp sequence in the small image URL into & before the path is
					// converted.
					if(smallImg.indexOf("%amp")>-1){
						smallImg = smallImg.replaceAll("[%]amp", "&"); 
					}
					// Rows load a 95x95 thumbnail on screens wider than 320 and a 64x64 one
					// otherwise.
					if(width > 320){
						String convertPic=ImageUtils.covertImgPath(smallImg, 95, 95);
						holder.image.setTag(convertPic);
						imageLoader.DisplayImage(convertPic, holder.image, 95);
					}else{
						String convertPic=ImageUtils.covertImgPath(smallImg, 64, 64);
						holder.image.setTag(convertPic);
						imageLoader.DisplayImage(convertPic, holder.image, 64);
					}
					
				}else{
					holder.image.setImageResource(R.drawable.defaultlisticon);
				}
				// Rows fill the layout's width and wrap their height.
				convertView.setLayoutParams(layoutParams);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, HouseTabActivity.class);
						if(Common.isNullOrEmpty(district)){
							intent.putExtra("flag", "style");
							intent.putExtra("style",style);
						}else{
							intent.putExtra("flag", "district");
							intent.putExtra("island",district);
							intent.putExtra("district","");
							intent.putExtra("comera","");
						}
						activity.startActivity(intent);
					}
					
				});
				layout.addView(convertView);
			}
			// Returning here limits the no-information text to the null or empty case.
			return;
		}
		
		TextView text = new TextView(activity);
		text.setText("暫無信息！");
		text.setTextSize(14);
		LinearLayout.LayoutParams linear_lp_now = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linear_lp_now.bottomMargin = 10;
		text.setLayoutParams(linear_lp_now);
		layout.addView(text, linear_lp_now);
	}

	public class ViewHolder{
		private ImageView image;
		private TextView text;
	}
	
	/**
	 * Fetches the focus list off the UI thread; a failure is kept in mException and reported in
	 * onPostExecute.
	 */
	private final class HouseFocusListTask extends AsyncTask<Void, Void, QueryResult<HouseFocus>> {
		private Exception mException;
		@Override
		protected QueryResult<HouseFocus> doInBackground(Void... arg0) {
			QueryResult<HouseFocus> result=null;
			try {
				result=HouseHttpApi.getHouseFocusList();
				
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(QueryResult<HouseFocus> result) {
			// A result with a null list shows its message as a toast, and a null result shows the
			// stored exception, if any. The loading view is removed in every case.
			if(result !=null){
				if(result.getList()!=null){
					houseFocus =result.getList();
					initContent();
				}else{
					Common.createCustomToast(activity,result.getMessage());
				}
			}else{
				if(mException != null){
					NotificationUtils.ToastReasonForFailure(activity, mException);
				}
			}
			showLoading(false);
		}
	}
	/**
	 * Adds or removes the single shared loading view at the end of the list layout.
	 */
	private synchronized void showLoading(boolean isShow) {
		if (isShow) {
			layout.addView(loadingView);
		} else {
			layout.removeView(loadingView);
		}
	}
}
