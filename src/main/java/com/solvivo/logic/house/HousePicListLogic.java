/*
 * Drives a full-screen picture browser of house listings. A paged list is fetched in the
 * background with the current search filters, and one house at a time is shown in an image
 * switcher with its title, layout, area, prices and age. Horizontal flings on the picture move an
 * index through the loaded list and request the next page once the last loaded house is passed. A
 * tap on the picture or a click on the info bar opens the detail screen for the current house.
 * Each shown house starts a download of its title image, cached on external storage under the
 * URL's hash, and any earlier download is cancelled first.
 */
package com.solvivo.logic.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.solvivo.activity.house.HouseDetailActivity;
import com.solvivo.app.hk.R;
import com.solvivo.net.house.HouseHttpApi;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.org.entity.QueryResult;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.FileManager;
import com.solvivo.util.common.NotificationUtils;
import com.solvivo.view.common.CommonView;
import com.obroren.net.NetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 大图列表页面业务逻辑
 */
public class HousePicListLogic {

	private Activity activity;

	private CommonView housePicView;

	/** 当前页 */
	private int page = 1;

	/** 每页多少条 */
	private int pageSize = 10;

	/** 所有的房源 */
	private List<HouseInfo> houseInfos = new ArrayList<HouseInfo>();

	/** 屏幕宽度 */
	private int width;

	/**
	 * Query parameters passed as they stand to HouseHttpApi.doHouseList on every list request;
	 * initParams and dealOnSettingChanged overwrite subsets of them, and the others keep these
	 * defaults.
	 */
	private String x = "", y = "", distance = "1", city = "香港", keyword = "", island = "", district = "", comarea = "",
			pricemin = "", pricemax = "", rpricemin = "", rpricemax = "", areamin = "", areamax = "", room = "",
			style = "", sort = "", searchtype = "";

	private ImageSwitcher imageSwitcher;
	/** 左右滑 当前序号 从0开始 */
	private int curPosition = 0;
	/** loading图 */
	private ProgressBar pb_loading;
	/** 标题 */
	private TextView tv_title;
	/** 房屋信息 */
	private TextView tv_house_info;
	/** 售价 */
	private TextView tv_sale_price;
	/** 租价 */
	private TextView tv_rent_price;
	/** 更新时间 */
	private TextView tv_refresh_time;
	/** 售价/租价 */
	private TextView sale_price,rent_price;
	/** 信息栏 */
	private RelativeLayout rl_list_item;

	/** 一共多少套 */
	private int allCount;

	/**
	 * Minimum horizontal travel in pixels between the down and up events for a swipe to count, so
	 * small drags on the picture do nothing.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	/**
	 * Minimum horizontal fling speed, in the pixels-per-second units GestureDetector reports,
	 * checked together with the travel distance.
	 */
	private static final int FLING_MIN_VELOCITY = 200;
	private GestureDetector mGestureDetector;
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// The down event must be claimed, because the touch listener returns the detector's
			// result; returning false here would let the view drop the rest of the gesture, so
			// neither fling nor tap would arrive.
			return true;
		}

		@Override
		/**
		 * 一次点击
		 */
		public boolean onSingleTapUp(MotionEvent e) {
			// 点击 跳转到详情页
			getHouseDetail();
			// The detail screen has already been started; returning false leaves the tap
			// unconsumed.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {// velocityX 抛的x速度
																									// 大于0 向右抛，小于0
																									// 向左抛

			if (houseInfos == null || houseInfos.size() == 0) {
				// item为空
			} else {
				// A left fling means the finger moved right to left: for example, down at x=400
				// and up at x=250 gives 150, which is over 100, so the next house is shown if the
				// speed also passes 200.
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// Fling left
					if (curPosition < houseInfos.size() - 1) {// 当前序号未达到已加载的条数
						// Hides any spinner left by an unfinished download before the next image
						// is requested.
						pb_loading.setVisibility(View.GONE);
						curPosition++;
						fillResult(curPosition);
					} else {
						// allCount is the server's total, so an index below allCount - 1 means
						// more houses exist beyond the pages loaded so far.
						if (curPosition < allCount - 1) {// 判断是否有下一页

							// 加载更多, once: while that page is on its way, another fling asks for nothing.
							if (houseListTask.getStatus() != AsyncTask.Status.FINISHED) {
								return false;
							}
							// curPosition is moved past the loaded list before the data exists:
							// with 10 loaded, index 9 and allCount 25, page becomes 2 and index
							// 10, which is the first entry of the appended page once HouseListTask
							// returns and calls fillResult.
							page++;
							curPosition++;
							houseListTask = new HouseListTask();
							houseListTask.execute((Void) null);
						} else {
							Toast.makeText(activity, "已经是最后一條了", Toast.LENGTH_SHORT).show();
						}
					}
				} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// Fling right
					if (curPosition > 0) {
						pb_loading.setVisibility(View.GONE);
						curPosition--;
						fillResult(curPosition);
					} else {
						Toast.makeText(activity, "已经是第一條了", Toast.LENGTH_SHORT).show();
					}
				}
			}
			return false;
		}

	};

	/**
	 * Finds the views and installs the switcher's view factory and listeners; no data is requested
	 * until dealHousePicListLogic or dealOnSettingChanged runs.
	 */
	public HousePicListLogic(CommonView housePicView) {
		this.housePicView = housePicView;
		activity = housePicView.activity;
		width = Common.getWidth(activity);
		ensureUI();
		registerListener();
	}

	public void dealHousePicListLogic() {
		// The constructor has found the views and set the switcher's factory, which takes only
		// one. The placeholder is shown until the first page and its image arrive.
		imageSwitcher.setImageResource(R.drawable.big_pic);
		houseListTask = new HouseListTask();
		houseListTask.execute((Void) null);
	}

	/**
	 * 从XML赋值到控件
	 */
	private void ensureUI() {
		imageSwitcher = housePicView.getImageSwitcher(R.id.switcher);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
		pb_loading = housePicView.getProgressBar(R.id.pb_loading);
		tv_title = housePicView.getTextView(R.id.tv_title);
		tv_house_info = housePicView.getTextView(R.id.tv_house_info);
		tv_sale_price = housePicView.getTextView(R.id.tv_sale_price);
		tv_refresh_time = housePicView.getTextView(R.id.tv_refresh_time);
		tv_rent_price = housePicView.getTextView(R.id.tv_rent_price);
		sale_price=housePicView.getTextView(R.id.sale_price);
		rent_price=housePicView.getTextView(R.id.rent_price);
		rl_list_item = housePicView.getRelativeLayout(R.id.rl_list_item);

		mGestureDetector = new GestureDetector(onGestureListener);
	}

	/**
	 * 给控件注册事件
	 */
	private void registerListener() {
		imageSwitcher.setFactory(viewFactory);
		rl_list_item.setOnClickListener(onClickListener);
	}

	/**
	 * 点击信息条
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getHouseDetail();
		}
	};

	/**
	 * 跳转当前房源详情页
	 */
	private void getHouseDetail() {
		if (houseInfos != null && houseInfos.size() > 0) {
			Intent intent = new Intent(activity, HouseDetailActivity.class);
			// The current entity travels as an extra keyed by its full class name, so the detail
			// screen must read the same key.
			intent.putExtra("com.solvivo.org.entity.HouseInfo", houseInfos.get(curPosition));
			activity.startActivity(intent);

		}
	}

	/**
	 * 点击左右滑动 赋值房源信息
	 */
	private void fillResult(int curPosition) {

		// An empty result clears every field and restores the placeholder image, so nothing from
		// the previous house stays on screen.
		if (houseInfos != null && houseInfos.size() == 0) {
			tv_title.setText("无房源");
			tv_house_info.setText("");
			tv_sale_price.setText("");
			sale_price.setText("");
			tv_refresh_time.setText("");
			tv_rent_price.setText("");
			rent_price.setText("");
			imageSwitcher.setImageResource(R.drawable.big_pic);
		} else {
			// curPosition must lie inside the list; the fling handler only passes loaded indexes,
			// and after a page request this index points at the first new entry.
			HouseInfo entity = houseInfos.get(curPosition);

			tv_title.setText(entity.getTitle());

			// 房屋信息拼接：x房x厅,面积单位
			String build_area_unit = "";// 面积单位
			// The text is rooms, then halls, then a full-width space, then the area and its unit.
			String house_info = entity.getRoom() + activity.getString(R.string.room)
					+ entity.getHall() + activity.getString(R.string.hall)  + "　";
			// 实测面积非空取实测面积 否则取建筑面积
			if (Common.isNullOrEmpty(entity.getLivearea())) {
				// 建筑面积
				house_info = house_info + Common.iStrChangeToInt(entity.getBuildarea(), ".");
			} else {
				// 实测面积
				house_info = house_info + Common.iStrChangeToInt(entity.getLivearea(), ".");
			}
			build_area_unit = activity.getResources().getString(R.string.buildarea_unit);
			house_info =  house_info + build_area_unit;
			tv_house_info.setText(house_info);
			// A sale price that converts to "" or "0" hides both sale views rather than showing an
			// empty amount.
			if (Common.iStrChangeToInt(entity.getPrice(), ".").equals("")
					||Common.iStrChangeToInt(entity.getPrice(), ".").equals("0")) {
				tv_sale_price.setVisibility(View.GONE);
				sale_price.setVisibility(View.GONE);
			} else {
				// 售价
				tv_sale_price.setText("售$" + Common.iStrChangeToInt(entity.getPrice(), ".") + "萬");
				sale_price.setText("售$" + Common.iStrChangeToInt(entity.getPrice(), ".") + "萬");
				tv_sale_price.setVisibility(View.VISIBLE);
				sale_price.setVisibility(View.VISIBLE);
			}
			// The rent price follows the same rule, so a listing can show a sale price, a rent
			// price, both or neither.
			if (Common.iStrChangeToInt(entity.getRentPrice(), ".").equals("")
					||Common.iStrChangeToInt(entity.getRentPrice(), ".").equals("0")) {
				tv_rent_price.setVisibility(View.GONE);
				rent_price.setVisibility(View.GONE);
			} else {
				// 租价
				tv_rent_price.setText("租$" + Common.iStrChangeToInt(entity.getRentPrice(), ".") + "/月");
				rent_price.setText("租$" + Common.iStrChangeToInt(entity.getRentPrice(), ".") + "/月");
				tv_rent_price.setVisibility(View.VISIBLE);
				rent_price.setVisibility(View.VISIBLE);
			}
			 
			try {
				// If the registration date cannot be parsed, the age field is left blank instead
				// of failing the whole fill.
				tv_refresh_time.setText(Common.passTime(entity.getRegistdate()));
			} catch (ParseException e) {
				tv_refresh_time.setText("");
			}

			executeDownloadImageTask(entity.getTitleimage());
		}

	}

	private DownloadImageTask downloadImageTask;

	/** 开始下载图片 */
	private void executeDownloadImageTask(String url) {
		// A newer house's image replaces any download still running; a cancelled AsyncTask skips
		// onPostExecute, so a slow earlier image cannot overwrite the current one.
		if (downloadImageTask != null && !downloadImageTask.isCancelled())
			downloadImageTask.cancel(true);
		downloadImageTask = new DownloadImageTask(url);
		downloadImageTask.execute((Void) null);
	};

	/**
	 * 异步下载图片
	 */
	private final class DownloadImageTask extends AsyncTask<Void, Integer, Drawable> {

		/**
		 * Progress codes sent through publishProgress to show or hide the spinner from the UI
		 * thread.
		 */
		public static final int DOWNLOAD_START = 0;
		public static final int DOWNLOAD_END = 1;

		private String url;

		public DownloadImageTask(String url) {
			this.url = url;

		}

		@Override
		protected Drawable doInBackground(Void... params) {
			File file = null;
			if (FileManager.checkSDCard()) {
				// The cache file name is the URL's hash code, so the same URL always reaches the
				// same file; without an SD card, file stays null and nothing is cached.
				file = new File(Environment.getExternalStorageDirectory() + "/solvivo/house/" + url.hashCode());
				if (file.exists()) {
					// A cache hit returns before any progress is published, so the spinner is not
					// shown for cached images.
					return Drawable.createFromPath(file.getAbsolutePath());

				}
			}
			publishProgress(DOWNLOAD_START);
			DefaultHttpClient httpClient = NetManager.createDefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				// Only status 200 is read; any other status gives the placeholder drawable.
				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream is = response.getEntity().getContent();
					if (file != null) {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						FileOutputStream fos = new FileOutputStream(file);
						byte[] buffer = new byte[4096];
						// Copies the body to the cache file in 4 KB chunks, and the drawable is
						// then decoded from that file rather than from the consumed stream.
						for (int l = 0; (l = is.read(buffer)) != -1;) fos.write(buffer, 0, l);
						fos.flush();
						fos.close();
						is.close();
						return Drawable.createFromPath(file.getAbsolutePath());
					} else {
						// With no cache file, the image is decoded straight from the response
						// stream.
						return Drawable.createFromStream(is, null);
					}
				} else {
					return activity.getResources().getDrawable(R.drawable.big_pic);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A picture cut off on its way is not kept, so a later visit fetches it again.
				if (file != null) {
					file.delete();
				}
				return activity.getResources().getDrawable(R.drawable.big_pic);
			} finally {
				// Runs after the return value is computed, on every path that reached the network,
				// so the spinner always closes and the client's connections are released.
				publishProgress(DOWNLOAD_END);
				httpClient.getConnectionManager().shutdown();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int flag = values[0];
			if (flag == DOWNLOAD_START) {
				pb_loading.setVisibility(View.VISIBLE);
			} else {
				pb_loading.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// Runs on the UI thread; the switcher fades from the old image to this one.
			imageSwitcher.setImageDrawable(result);
		}
	}

	/**
	 * Cancels only the image download; a list request already running still completes and updates
	 * the views.
	 */
	public void dealOnStop() {
		if (downloadImageTask != null && !downloadImageTask.isCancelled())
			downloadImageTask.cancel(true);
	}

	/** 筛选条件改变 */
	public void dealOnSettingChanged(String island, String rpricemin, String rpricemax, String pricemin,
			String pricemax, String room, String areamin, String areamax, String sort, String style) {
		// The first call always loads, because isCreate starts false; after that, a request is
		// sent only when at least one filter differs, and each change restarts from page 1.
		if (!(isCreate && this.island.equals(island) && this.rpricemin.equals(rpricemin)
				&& this.rpricemax.equals(rpricemax) && this.pricemin.equals(pricemin)
				&& this.pricemax.equals(pricemax) && this.room.equals(room) && this.areamin.equals(areamin)
				&& this.areamax.equals(areamax) && this.sort.equals(sort) && this.style.equals(style))) {
			this.island = island;
			this.rpricemin = rpricemin;
			this.rpricemax = rpricemax;
			this.pricemin = pricemin;
			this.pricemax = pricemax;
			this.room = room;
			this.areamin = areamin;
			this.areamax = areamax;
			this.sort = sort;
			this.style = style;
			page = 1;
			isCreate = true;
			houseListTask = new HouseListTask();
			houseListTask.execute((Void) null);
		}
	}

	private boolean isCreate;

	private HouseListTask houseListTask;

	/**
	 * 设置初始参数
	 */
	public void initParams() {
		Intent intent = activity.getIntent();
		String flag = intent.getStringExtra("flag");
		// flag chooses which intent extras seed the query, and fields not set here keep their
		// defaults; "near" also fixes distance, sort and searchtype to the values below.
		if (flag.equals("near")) {
			x = intent.getStringExtra("x");
			y = intent.getStringExtra("y");
			distance = "2";
			sort = "17";
			searchtype = "9";
		} else if (flag.equals("keyword")) {
			keyword = intent.getStringExtra("keyword");
		} else if (flag.equals("district")) {
			island = intent.getStringExtra("island");
			district = intent.getStringExtra("district");
			// The extra is read under the key "comera".
			comarea = intent.getStringExtra("comera");
		} else if (flag.equals("style")) {
			style = intent.getStringExtra("style");
		}
	}

	// 通过异步任务拿房源信息
	private final class HouseListTask extends AsyncTask<Void, Void, QueryResult<HouseInfo>> {
		/**
		 * Set on the background thread and read in onPostExecute to choose the failure toast.
		 */
		private Exception mException;

		@Override
		protected QueryResult<HouseInfo> doInBackground(Void... params) {
			QueryResult<HouseInfo> result = null;
			try {
				result = HouseHttpApi.doHouseList(x, y, distance, city, keyword, island, district, comarea, pricemin,
						pricemax, rpricemin, rpricemax, areamin, areamax, room, style, sort, page + "", pageSize + "",
						searchtype);
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			// The spinner covers the whole request and is hidden again first thing in
			// onPostExecute.
			pb_loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(QueryResult<HouseInfo> result) {
			pb_loading.setVisibility(View.GONE);
			// Only a follow-up page is rolled back: page and index return to the last house shown,
			// so the next left fling asks for the same page again.
			if (page > 1 && (result == null || result.getList() == null || result.getList().size() == 0)) {
				// The next page did not come: back to the last house shown, and that page is asked
				// for again on the next fling.
				page--;
				curPosition--;
			}
			if (result != null) {
				if (result.getList() != null) {
					if (!Common.isNullOrEmpty(result.getAllcount())) {
						try {
							allCount = Integer.parseInt(result.getAllcount());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// Page 1 replaces the list and resets the index to the first house, which
						// is how a filter change starts over; later pages are appended.
						if (page == 1) {
							houseInfos = result.getList();
							curPosition = 0;// 页码为1时，滑动点为0
						} else {
							houseInfos.addAll(result.getList());
						}
						fillResult(curPosition);
					}
				} else {
					// A result without a list shows the server's message instead.
					Common.createCustomToast(activity, result.getMessage());
				}
			} else {
				// A null result with no recorded exception shows nothing to the user.
				if (mException != null) {
					NotificationUtils.ToastReasonForFailure(activity, mException);
				}
			}
		}
	}

	/**
	 * 获取图片导航器的孩子实例
	 */
	private ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {

		// ViewSwitcher builds its children through this factory, and each one gets the touch
		// listener so whichever image is visible receives swipes and taps.
		public View makeView() {
			ImageView imageView = new ImageView(activity);
			imageView.setOnTouchListener(onTouchListener);// 必须要注册，否则无效,滑动效果无法实现
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new ImageSwitcher.LayoutParams(ImageSwitcher.LayoutParams.FILL_PARENT,
					ImageSwitcher.LayoutParams.FILL_PARENT));
			return imageView;
		}
	};

	/**
	 * 图片touch监听
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			// Every touch event is passed to the gesture detector, and its result tells the view
			// whether the event was consumed.
			return mGestureDetector.onTouchEvent(event);
		}
	};


}
