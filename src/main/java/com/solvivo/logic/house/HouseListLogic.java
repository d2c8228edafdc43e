/*
 * Runs a paged, filtered house listing in a ListView. The constructor binds the widgets, and
 * initParams reads the starting filter from the launching Intent. dealOnSettingChanged applies the
 * filter panel's values; on its first call or whenever a value changed, it resets to page 1 with a
 * fresh HouseListAdapter and HouseListTask. Each HouseListTask fetches one page using every filter
 * field and appends the rows to the current adapter. When the adapter draws its trailing "more"
 * row, it starts the next page. Task and adapter share the page counter, the adapter reference and
 * the outer filter fields.
 */
package com.solvivo.logic.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvivo.activity.house.HouseDetailActivity;
import com.solvivo.app.hk.R;
import com.solvivo.displayimage.ImageLoader;
import com.solvivo.net.house.HouseHttpApi;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.org.entity.QueryResult;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.ImageUtils;
import com.solvivo.util.common.NotificationUtils;
import com.solvivo.util.common.UtilLog;
import com.solvivo.view.common.CommonView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表的Logic
 *
 */
public class HouseListLogic {

	private Activity activity;
	private CommonView houseView;
	private ListView lv_houses;
	private TextView tv_house_count;
	private LinearLayout ll_current_location;
	private TextView tv_current_location;

	private HouseListAdapter adapter;
	private HouseListTask houseListTask;

	private int width;
	/**
	 * 1-based page number sent with each request; the adapter raises it for the next page, and
	 * onPostExecute lowers it again when that page fails.
	 */
	private int page = 1;
	/**
	 * Rows requested per page.
	 */
	private int pageSize = 10;

	// 当前位置的x,y
	private String x = "";
	private String y = "";
	private String distance = "2";
	private String city = "香港";
	private String keyword = "";
	private String island = "";
	private String district = "";
	private String comarea = "";
	private String pricemin = "";// 最低总价
	private String pricemax = "";// 最高总价 
	private String rpricemin = "";// 最低单价
	private String rpricemax = "";// 最高单价 
	private String areamin = "";// 最低面积
	private String areamax = "";// 最高面积 
	private String room = "";
	private String style = "";
	private String sort = "";
	private String searchtype = "";// 搜附近的时传9

	/**
	 * False until the first dealOnSettingChanged call, which forces that call to load even when
	 * every value equals the stored one.
	 */
	private boolean isCreate;

	public HouseListLogic(CommonView view) {
		this.houseView = view;
		this.activity = houseView.activity;
		width = Common.getWidth(activity);
		ensureUI();
	}

	/**
	 * 方法介绍 :初始化控件
	 */
	private void ensureUI() {
		lv_houses = houseView.getListView(R.id.lv_houses);
		tv_house_count = houseView.getTextView(R.id.tv_house_count);
		lv_houses.setOnItemClickListener(onItemClickListener);
		ll_current_location = houseView.getLinearLayout(R.id.ll_current_location);
		tv_current_location = houseView.getTextView(R.id.tv_current_location);
	}

	
	/**
	 * 上面选择 哪一项之后的修改 （setting）
	 * @param island
	 * @param rpricemin
	 * @param rpricemax
	 */
	public void dealOnSettingChanged(String island, String rpricemin, String rpricemax,
			String pricemin, String pricemax, String room, String areamin,
			String areamax, String sort,String style) {
		// Each stored field is used as the receiver of equals, so arguments, which are stored
		// below, must not be null.
		if (!isCreate || !this.island.equals(island) || !this.rpricemin.equals(rpricemin) || !this.rpricemax.equals(rpricemax) 
				|| !this.pricemin.equals(pricemin) || !this.pricemax.equals(pricemax) || !this.room.equals(room)
				|| !this.areamin.equals(areamin) || !this.areamax.equals(areamax)
				|| !this.sort.equals(sort)
				|| !this.style.equals(style)) 
		{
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
			// 重构适配器; the previous query's task is cancelled, so its rows never reach this one.
			if (houseListTask != null) {
				houseListTask.cancel(true);
			}
			// Resetting page before starting the task means the new task requests page 1, and its
			// onPostExecute then removes this adapter's loading footer.
			page = 1;
			isCreate = true;
			// The adapter constructor adds its loading footer to lv_houses, so the footer shows
			// before the first page arrives.
			adapter = new HouseListAdapter(activity);
			lv_houses.setAdapter(adapter);
			houseListTask = new HouseListTask();
			houseListTask.execute((Void) null);
			UtilLog.d("this.island================", this.island);
		}
	}

	/**
	 * 方法介绍 :接收上个Activity的参数
	 */
	public void initParams() {
		// Must run before dealOnSettingChanged so the first request carries the Intent's filter.
		// The flag extra picks the mode (near, keyword, district or style); any other value leaves
		// the defaults.
		Intent intent = activity.getIntent();
		String flagIntent = intent.getStringExtra("flag");
		if(flagIntent.equals("near")){
			x = intent.getStringExtra("x");
			y = intent.getStringExtra("y");
			distance = "2";
			sort ="17";//搜索附近的属性
			searchtype = "9";//搜索附近的属性
			// In near mode, the address is shown and the current-location bar is made visible.
			tv_current_location.setText(intent.getStringExtra("address"));
			ll_current_location.setVisibility(View.VISIBLE);
		} else if(flagIntent.equals("keyword")){// 关键字搜索过来 -> 根据关键词
			keyword = intent.getStringExtra("keyword");
		} else if(flagIntent.equals("district")){//选择小区或商圈过来的
			island = intent.getStringExtra("island");
			district = intent.getStringExtra("district");
			comarea = intent.getStringExtra("comera");
		} else if(flagIntent.equals("style")){// 列配过来
			style = intent.getStringExtra("style");
		}
	}

	/************************************************************************** 列表加载 ******************************************************************************************/
	private final class HouseListAdapter extends BaseAdapter {
		/**
		 * Rows loaded so far across all pages; each finished task appends to it.
		 */
		private List<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
		private LayoutInflater mInflater;
		private ImageLoader imageLoader;
		private View loadingView;
		/**
		 * Total match count from the server; while fewer rows than this are loaded, one extra
		 * "more" row is counted.
		 */
		private Integer allCount = 0;
		public static final int TYPE_NORMAL = 0;
		public static final int TYPE_MORE = 1;

		public HouseListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
			loadingView = mInflater.inflate(R.layout.house_list_loading, null);
			showLoading(true);
		}

		public Object getItem(int position) {
			return houseInfos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Example: with 10 rows loaded and allCount 25, the count is 11, the last position being
		 * the "more" row; once 25 rows are loaded, it is 25.
		 */
		public int getCount() {
			if (houseInfos == null) {
				return 0;
			} else {
				if (houseInfos.size() < allCount) {
					return houseInfos.size() + 1;
				} else {
					return houseInfos.size();
				}
			}
		}

		/**
		 * Only the last position is TYPE_MORE, and only while fewer rows than allCount are loaded.
		 */
		@Override
		public int getItemViewType(int position) {
			if (houseInfos != null) {
				if (houseInfos.size() >= allCount || position != getCount() - 1) {
					return TYPE_NORMAL;
				}
			} else {
				return TYPE_NORMAL;
			}
			return TYPE_MORE;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * The "more" row is disabled, so clicks on it do not reach onItemClickListener.
		 */
		@Override
		public boolean isEnabled(int position) {
			if (getItemViewType(position) == TYPE_MORE) {
				return false;
			} else {
				return super.isEnabled(position);
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			if (type == TYPE_NORMAL) {
				ViewHolder holder = null;
				// Row views are reused through the ViewHolder kept in their tag.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.house_list_item, null);
					holder.iv_list_icon = (ImageView) convertView.findViewById(R.id.iv_list_icon);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.tv_house_info = (TextView) convertView.findViewById(R.id.tv_house_info);
					holder.tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
					holder.tv_refresh_time = (TextView) convertView.findViewById(R.id.tv_refresh_time);
					holder.tv_rent_price = (TextView) convertView.findViewById(R.id.tv_rent_price);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				HouseInfo houseInfo = houseInfos.get(position);
				if ("0".equals(houseInfo.getAgentid())) {
					return null;
				}
				if (Common.isNullOrEmpty(houseInfo.getTitleimage())) {
					holder.iv_list_icon.setTag(houseInfo.getTitleimage());
					imageLoader.DisplayImage(houseInfo.getTitleimage(), holder.iv_list_icon, 70);
				} else if (width > 320) {
					holder.iv_list_icon.setTag(ImageUtils.covertImgPath(houseInfo.getTitleimage(), 95, 95));
					imageLoader.DisplayImage(ImageUtils.covertImgPath(houseInfo.getTitleimage(), 95, 95),
							holder.iv_list_icon, 95);
				} else {
					holder.iv_list_icon.setTag(ImageUtils.covertImgPath(houseInfo.getTitleimage(), 64, 64));
					imageLoader.DisplayImage(ImageUtils.covertImgPath(houseInfo.getTitleimage(), 64, 64),
							holder.iv_list_icon, 64);
				}
				
				holder.tv_title.setText(houseInfo.getTitle());
				// Shows the room and hall counts, then the live area, falling back to the build
				// area when the live area is empty, followed by the area unit.
				String house_info = houseInfo.getRoom() + activity.getString(R.string.room) + houseInfo.getHall()
						+ activity.getString(R.string.hall) + "　";
				if (Common.isNullOrEmpty(houseInfo.getLivearea())) {
					house_info += Common.iStrChangeToInt(houseInfo.getBuildarea(), ".");
				} else {
					house_info += Common.iStrChangeToInt(houseInfo.getLivearea(), ".");
				}
				house_info += activity.getResources().getString(R.string.buildarea_unit);
				holder.tv_house_info.setText(house_info);
				// Sale and rent prices are each hidden when the converted value is empty or "0",
				// so a row shows only the prices it has.
				if (Common.iStrChangeToInt(houseInfo.getPrice(), ".").equals("")
						|| Common.iStrChangeToInt(houseInfo.getPrice(), ".").equals("0")) {
					holder.tv_sale_price.setVisibility(View.GONE);
				} else {
					holder.tv_sale_price.setVisibility(View.VISIBLE);
					holder.tv_sale_price.setText("售$" + Common.iStrChangeToInt(houseInfo.getPrice(), ".") + "萬");
				}
				// An unparseable registration date leaves the time text empty.
				try {
					holder.tv_refresh_time.setText(Common.passTime(houseInfo.getRegistdate()));
				} catch (ParseException e) {
					holder.tv_refresh_time.setText("");
				}
				if (Common.iStrChangeToInt(houseInfo.getRentPrice(), ".").equals("")
						|| Common.iStrChangeToInt(houseInfo.getRentPrice(), ".").equals("0")) {
					holder.tv_rent_price.setVisibility(View.GONE);
				} else {
					holder.tv_rent_price.setVisibility(View.VISIBLE);
					holder.tv_rent_price.setText("租$" + Common.iStrChangeToInt(houseInfo.getRentPrice(), ".") + "/月");
				}
				return convertView;
			} else {
				// 滑到底部的“更多”项时加载下一页, once: while that page is on its way, another draw of
				// the row starts nothing.
				if (houseListTask.getStatus() != AsyncTask.Status.FINISHED) {
					return loadingView;
				}
				// page is raised before the new task is created, so that task requests the next
				// page.
				page++;
				houseListTask = new HouseListTask();
				houseListTask.execute((Void) null);
				return loadingView;
			}
		}

		public class ViewHolder {
			private ImageView iv_list_icon;
			private TextView tv_title, tv_house_info, tv_sale_price, tv_refresh_time, tv_rent_price;
		}

		/**
		 * The footer is added only when the list has no footer yet, so building a new adapter does
		 * not stack a second one.
		 */
		private synchronized void showLoading(boolean isShow) {
			if (isShow) {
				if (lv_houses.getFooterViewsCount() <= 0) {
					lv_houses.addFooterView(loadingView);
				}
			} else {
				lv_houses.removeFooterView(loadingView);
			}
		}

	}

	/**
	 * Reads the outer filter fields and page when doInBackground runs, so the request uses their
	 * values at that moment.
	 */
	private final class HouseListTask extends AsyncTask<Void, Void, QueryResult<HouseInfo>> {
		private Exception mException;

		@Override
		protected QueryResult<HouseInfo> doInBackground(Void... arg0) {
			QueryResult<HouseInfo> result = null;

			try {
				UtilLog.d("island================", island);
				result = HouseHttpApi.doHouseList(x, y, distance, city, keyword, island, district, comarea, pricemin, pricemax, rpricemin, rpricemax, areamin,
						areamax, room, style, sort, page + "", pageSize + "", searchtype);
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(QueryResult<HouseInfo> result) {
			// Only the first page removes the loading footer; later pages rely on the "more" row
			// instead.
			if (page == 1) {
				adapter.showLoading(false);
			}
			if (result != null) {
				if (result.getList() != null) {
					// An empty allcount keeps the previous total, which starts at 0; with 0,
					// getCount shows no "more" row.
					if (!Common.isNullOrEmpty(result.getAllcount())) {
						adapter.allCount = Integer.parseInt(result.getAllcount());
						tv_house_count.setText("共" + adapter.allCount + "条房源");
					}
					// 去掉agentid为"0"的房源
					ArrayList<HouseInfo> arrays = result.getList();
					// Decrementing i after a removal re-checks the element that slid into position
					// i, so consecutive "0" entries are all dropped: for agentids 0, 0, 5, the
					// first two go and 5 stays.
					for(int i = 0 ; i < arrays.size();i++){
						if("0".equals(arrays.get(i).getAgentid())){
							arrays.remove(i);
							i--;
						}
					}
					adapter.houseInfos.addAll(result.getList());
					adapter.notifyDataSetChanged();
				} else {
					Common.createCustomToast(activity, result.getMessage());
				}
			} else {
				if (mException != null) {
					NotificationUtils.ToastReasonForFailure(activity, mException);
				}
			}
			// A page that did not come is asked for again when the "more" row is next drawn.
			if (page > 1 && (result == null || result.getList() == null)) {
				page--;
			}
		}

		@Override
		protected void onPreExecute() {
			// The count text is cleared at the start of every page request and set again only when
			// a total arrives.
			tv_house_count.setText("");
		}
	}

	/**
	 * 点击每一项的跳转监听
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// With no rows loaded, position 0 is the loading footer, so a click there is ignored.
			if (adapter.houseInfos.size() == 0 && position == 0) {
				return;
			}
			Intent intent = new Intent(activity,HouseDetailActivity.class);
			// Passes the clicked HouseInfo to the detail screen under its class name as the key.
			intent.putExtra("com.solvivo.org.entity.HouseInfo", (HouseInfo) adapter.getItem(position));
			activity.startActivity(intent);

		}
	};
}
