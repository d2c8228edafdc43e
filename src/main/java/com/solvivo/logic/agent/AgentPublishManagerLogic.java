/*
 * Runs an estate agent's listing screen: it lists the agent's houses a page at a time, filters
 * them by refresh state, searches and sorts them, and asks the server to refresh them one by one
 * or in a batch. dealAgentPublishManagerLogic must run first, since it sets the activity, widgets,
 * credentials and tick maps that every other method uses. Search, filter and sort are kept in
 * fields that GetHouseListTask reads when it runs, and each change goes through
 * execureGetHouseListTask, which starts again at page 1 with a new adapter. Ticks are kept per
 * filter tab in checkState, and houseInfoMap looks up loaded houses by id so that RefreshHouseTask
 * can mark them refreshed and move the published and remaining counts.
 */
package com.solvivo.logic.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvivo.app.hk.R;
import com.solvivo.net.agent.AgentHttpApi;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.org.entity.QueryResult;
import com.solvivo.org.entity.ResponseResult;
import com.solvivo.util.agent.AgentConstant;
import com.solvivo.util.agent.AgentUtils;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.NotificationUtils;
import com.solvivo.view.common.CommonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentPublishManagerLogic {
	private Activity activity;
	private CommonView agentPublishManagerView;
	private Intent mIntent;

	/**
	 * Read from the launching intent and shown by refreshPrompt; each house refreshed successfully
	 * adds one here and takes one from houseLeftCount.
	 */
	private int houseCurrentCount;
	private int houseLeftCount;

	private EditText et_keyword;
	private Button btn_search;
	private Button btn_orderButton;
	private Button btn_refreshBatch;
	private ListView lv_houses;
	private RadioButton rb_all;
	private RadioButton rb_refreshed;
	private RadioButton rb_unrefresh;
	private ImageButton ib_selecter;
	private Button btn_selecter;
	private TextView tv_housesPublishInfo;

	private GetHouseListTask getHouseListTask;
	private RefreshHouseTask refreshHouseTask;
	private AlertDialog orderDialog;
	private ListViewAdapter adapter;

	/**
	 * agentid and verifyCode go with every list and refresh request; pageindex is the text form of
	 * page, written just before each list request.
	 */
	private String agentid;
	private String verifyCode;
	private String pageindex;
	/**
	 * One-based page of the current query: set to 1 for each new query, raised by the adapter's
	 * loading row, and lowered again when a later page fails.
	 */
	private int page = 1;
	public static final String TAG_ALL = "all";
	public static final String TAG_REFRESHED = "refreshed";
	public static final String TAG_UNREFRESH = "unrefresh";
	public static final int SEARCH_BY_SOLP_NAME = 1000;
	public static final int SEARCH_BY_HOUSE_NUM = 10001;

	/**
	 * Decides whether the search keyword is sent as projname or as houseid.
	 */
	private int current_type_for_search = SEARCH_BY_SOLP_NAME;

	private String projname = "";
	private String houseid = "";// projname和houseid是进行搜索的关键字，projname就是楼盘名，houseid是房源ID
	/**
	 * An empty string asks for the server's default order; the other values are the codes set in
	 * orderClickListener.
	 */
	private String order = "";// 排序方式
	/**
	 * Also used as the key into checkState, so ticks are kept apart for each tab.
	 */
	private String refreshtype = TAG_ALL;

	/**
	 * Fixed page size, sent as text; together with allCount it decides when the loading row stops
	 * appearing.
	 */
	private String pagesize = "15";
	/**
	 * Tab tag mapped to a map of house id to tick state; reloading never clears it, so ticks in a
	 * tab outlast new searches and sorts in that tab.
	 */
	private Map<String, Map<String, Boolean>> checkState = new HashMap<String, Map<String, Boolean>>();
	/**
	 * Every house from every loaded page, by house id; it is never cleared, and a house loaded
	 * again replaces its older entry.
	 */
	private Map<String, HouseInfo> houseInfoMap = new HashMap<String, HouseInfo>();
	/**
	 * Index 0 is the project-name label and index 1 the house-number label, matching the cases in
	 * the picker dialog below.
	 */
	String[] searchSelecter;

	/**
	 * Shared by every widget bound in registerListener; it dispatches on the view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/* 选择搜索方式：楼盘名搜索/房源ID搜索 */
			case R.id.ib_selecter:
			case R.id.btn_selecter:
				new AlertDialog.Builder(activity).setItems(searchSelecter, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The picked label, followed by a full-width colon, becomes the mode
						// button's text, and the keyword box switches to numeric input for house
						// numbers.
						btn_selecter.setText(searchSelecter[which] + "：");
						switch (which) {
						case 0:
							current_type_for_search = SEARCH_BY_SOLP_NAME;
							et_keyword.setInputType(InputType.TYPE_CLASS_TEXT);
							et_keyword.setHint(R.string.input_solp_name);
							break;
						case 1:
							current_type_for_search = SEARCH_BY_HOUSE_NUM;
							et_keyword.setHint(R.string.input_house_num);
							et_keyword.setInputType(InputType.TYPE_CLASS_NUMBER);
							break;
						}

					}
				}).show();
				break;
			/* 根据关键字搜索 */
			case R.id.btn_search:
				Common.hideSoftInputFromWindow(activity);
				// An empty keyword ends the click after the toast, so the previous query and list
				// stay as they are.
				String keyword = et_keyword.getEditableText().toString();
				if(current_type_for_search==SEARCH_BY_SOLP_NAME){
					if(Common.isNullOrEmpty(keyword)){//按照楼盘名搜索时，如果搜索框为空，给出提示，搜索按钮无响应
						Common.createCustomToast(activity, activity.getString(R.string.prompt_for_null,activity.getString(R.string.solp_name)));
						break;
					}
					// Only one search key is ever set; clearing the other stops a stale key from
					// the other mode being sent.
					projname=keyword;
					houseid="";
				}else{
					if(Common.isNullOrEmpty(keyword)){//按照房源ID搜索时，如果搜索框为空，给出提示，搜索按钮无响应
						Common.createCustomToast(activity, activity.getString(R.string.prompt_for_null,activity.getString(R.string.house_num)));
						break;
					}
					projname="";
					houseid=keyword;
				}
				// A new search resets the sort and the filter; setChecked does not fire the radio
				// button's click listener, so only the one load below starts.
				order = "";
				refreshtype = "all";
				rb_all.setChecked(true);
				execureGetHouseListTask();
				break;
			/* 选择 全部房源 */
			case R.id.rb_all:
				// Each tab click sets the filter and then reloads from page 1 with the keyword
				// cleared; the sort order is kept.
				refreshtype = TAG_ALL;
				doRadioButtonClick();
				break;
			/* 选择 已刷新 */
			case R.id.rb_refreshed:
				refreshtype = TAG_REFRESHED;
				doRadioButtonClick();
				break;
			/* 选择 未刷新 */
			case R.id.rb_unrefresh:
				refreshtype = TAG_UNREFRESH;
				doRadioButtonClick();
				break;
			/* 点击“排序”按钮，弹出排序方式 */
			case R.id.btn_orderButton:
				// lastIndex preselects the sort chosen last time; the choice itself is handled by
				// orderClickListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				orderDialog = builder.setTitle(R.string.order).setSingleChoiceItems(R.array.manager_house_order, // 设置默认选中的选项
						lastIndex, orderClickListener).show();// 显示对话框
				break;
			/* 批量刷新 */
			case R.id.btn_refreshBatch:
				// Collects every id ticked under the current tab, and clears isHaveliveArea if any
				// ticked house has no livearea. Example: ticks on A (livearea "50") and B
				// (livearea empty) give a toast and send no request.
				Map<String, Boolean> stateMap = checkState.get(refreshtype);
				List<String> ids = new ArrayList<String>();
				boolean isHaveliveArea = true;
				for (Map.Entry<String, Boolean> entry : stateMap.entrySet()) {
					String key = entry.getKey();
					if(entry.getValue().equals(true)){
						ids.add(key);
						if (Common.isNullOrEmpty(houseInfoMap.get(key).getLivearea())) {
							isHaveliveArea=false;
						}
					}
				}
				if (ids.size() == 0) {
					Common.createCustomToast(activity, R.string.prompt_for_select_houses);
				}else if (!isHaveliveArea) {
					Common.createCustomToast(activity, "您的實用面積未填寫，請先登录网站填写完整");
				}else {
					// The button is made clickable again in RefreshHouseTask.onPostExecute,
					// whatever the result.
					v.setClickable(false);//设置“批量刷新”的按钮“不可点击”，可以防止用户多次点击刷新
					// This batch task is not stored in refreshHouseTask, so the disabled button is
					// what keeps a second batch from starting.
					new RefreshHouseTask(ids.toArray(new String[ids.size()])).execute((Void) null);
				}
				break;
			}
		}
	};

	/**
	 * Only stores the view; nothing else works until dealAgentPublishManagerLogic has set the
	 * activity.
	 */
	public AgentPublishManagerLogic(CommonView commonView) {
		this.agentPublishManagerView = commonView;
	}

	/**
	 * 开始执行业务逻辑
	 */
	public void dealAgentPublishManagerLogic() {
		activity = agentPublishManagerView.activity;
		mIntent = activity.getIntent();

		// Both counts fall back to 0 when the intent lacks them.
		houseCurrentCount = mIntent.getIntExtra(AgentConstant.HOUSE_CURRENT_COUNT, 0);
		houseLeftCount = mIntent.getIntExtra(AgentConstant.HOUSE_LEFT_COUNT, 0);

		agentid = AgentUtils.getAgentId(activity);
		verifyCode = AgentUtils.getAgentVerifyCode(activity);
		// Must come before ensureUI, which writes searchSelecter[0] into the mode button.
		searchSelecter = new String []{activity.getString(R.string.solp_name),activity.getString(R.string.house_num)};
		
		ensureUI();
		
		registerListener();
		
		// One tick map per tab, put before the first load; row drawing and batch refresh fetch
		// them by refreshtype.
		checkState.put("all", new HashMap<String, Boolean>());
		checkState.put("refreshed", new HashMap<String, Boolean>());
		checkState.put("unrefresh", new HashMap<String, Boolean>());
		
		// First load uses the defaults: page 1, all houses, no keyword and the default order.
		getHouseListTask = new GetHouseListTask(activity);
		getHouseListTask.execute((Void) null);
	}

	private void registerListener() {
		// Row checkboxes and row refresh buttons are not bound here; getView gives each its own
		// listener.
		btn_orderButton.setOnClickListener(onClickListener);
		btn_search.setOnClickListener(onClickListener);
		rb_all.setOnClickListener(onClickListener);
		rb_refreshed.setOnClickListener(onClickListener);
		rb_unrefresh.setOnClickListener(onClickListener);
		btn_refreshBatch.setOnClickListener(onClickListener);
		ib_selecter.setOnClickListener(onClickListener);
		btn_selecter.setOnClickListener(onClickListener);
	}

	private void doRadioButtonClick() {//当选择刷新状态的时候，清空关键字
		et_keyword.setText("");
		projname = "";
		houseid = "";
		// Page and adapter are reset inside execureGetHouseListTask.
		execureGetHouseListTask();
	}

	/**
	 * 获取房源列表
	 */
	private void execureGetHouseListTask() {
		// page must be back at 1 before the new task starts, because doInBackground reads it. The
		// old footer is removed and the old list cleared before a new adapter replaces it; the new
		// adapter's constructor adds its own footer spinner.
		page = 1;
		lv_houses.removeFooterView(adapter.loadingView);
		adapter.houseInfos.clear();
		adapter = this.new ListViewAdapter(activity, lv_houses);
		lv_houses.setAdapter(adapter);
		// An unfinished earlier task is cancelled and its mActivity nulled, so even if its result
		// arrives, its onPostExecute skips it instead of adding old rows to the new adapter.
		if (getHouseListTask != null && !getHouseListTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			getHouseListTask.cancel(true);
			getHouseListTask.mActivity = null;
		}
		getHouseListTask = new GetHouseListTask(activity);
		getHouseListTask.execute((Void) null);
	}

	/** 确保每个UI控件不为空 */
	private void ensureUI() {
		// Binds every widget through CommonView and sets project-name search as the starting mode.
		tv_housesPublishInfo = agentPublishManagerView.getTextView(R.id.tv_housesPublishInfo);
		et_keyword = agentPublishManagerView.getEditText(R.id.et_keyword);
		btn_search = agentPublishManagerView.getButton(R.id.btn_search);
		btn_orderButton = agentPublishManagerView.getButton(R.id.btn_orderButton);
		lv_houses = agentPublishManagerView.getListView(R.id.lv_houses);
		btn_refreshBatch = agentPublishManagerView.getButton(R.id.btn_refreshBatch);

		rb_all = agentPublishManagerView.getRadioButton(R.id.rb_all);
		rb_refreshed = agentPublishManagerView.getRadioButton(R.id.rb_refreshed);
		rb_unrefresh = agentPublishManagerView.getRadioButton(R.id.rb_unrefresh);
		
		
		ib_selecter = agentPublishManagerView.getImageButton(R.id.ib_selecter);
		btn_selecter = agentPublishManagerView.getButton(R.id.btn_selecter);
		btn_selecter.setText(searchSelecter[0]+"：");
		et_keyword.setInputType(InputType.TYPE_CLASS_TEXT);
		et_keyword.setHint(R.string.input_solp_name);

		// Needs activity and tv_housesPublishInfo, both set before this call.
		refreshPrompt();
		// The adapter exists from here on, which execureGetHouseListTask needs when it reads
		// adapter.loadingView.
		adapter = this.new ListViewAdapter(activity, lv_houses);
		lv_houses.setAdapter(adapter);
	}

	// Create 排序方式按钮 触发事件
	int lastIndex = 0;

	private DialogInterface.OnClickListener orderClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is closed and the index saved first, so the next sort dialog opens on
			// this choice.
			orderDialog.dismiss();// 关闭Dialog
			lastIndex = which;

			// Maps the dialog index to the server's order code; an index past 5 leaves order
			// unchanged but still reloads.
			switch (which) {
			case 0:// 默认
				order = "";
				break;
			case 1:// 添加时间从晚到早
				order = "addtimedesc";
				break;
			case 2:// 添加时间从早到晚
				order = "addtimeasc";
				break;
			case 3:// 楼盘名称从A到Z
				order = "projname";
				break;
			case 4:// 上次刷新时间从晚到早
				order = "freshdesc";
				break;
			case 5:// 上次刷新时间从早到晚
				order = "freshasc";
				break;
			default:
				break;
			}
			// Any pick, even the current one, reloads from page 1 and keeps the keyword and the
			// filter.
			execureGetHouseListTask();
		}
	};

	/**
	 * @category 刷新房源后，刷新发布信息
	 */
	private void refreshPrompt() {
		// Each count is wrapped in a red font tag before formatting, and Html.fromHtml turns the
		// tags into styling. Example: counts 3 and 7 fill the two slots as red 3 and red 7.
		tv_housesPublishInfo.setText(Html.fromHtml(activity.getString(R.string.prompt_for_publish_info,
				"<font color='red'>" + houseCurrentCount + "</font>", "<font color='red'>" + houseLeftCount + "</font>")));
	}

	/**
	 * @category 获取房源列表
	 */
	private final class GetHouseListTask extends AsyncTask<Void, Void, QueryResult<HouseInfo>> {

		/**
		 * Set to null by execureGetHouseListTask to make onPostExecute ignore this task's result.
		 */
		private Activity mActivity;
		private Exception mException;

		public GetHouseListTask(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected QueryResult<HouseInfo> doInBackground(Void... params) {
			// Runs off the UI thread and reads the query fields as they are at that moment; any
			// exception is kept for onPostExecute and null is returned.
			QueryResult<HouseInfo> AgentAccountInfoResult = null;
			try {
				pageindex = page + "";
				AgentAccountInfoResult = AgentHttpApi.doGetHouseList(agentid, houseid,
						projname, refreshtype, pagesize, pageindex, order, verifyCode);

			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return AgentAccountInfoResult;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(QueryResult<HouseInfo> result) {
			super.onPostExecute(result);

			if (mActivity != null) {
				// The first page removes the footer spinner the new adapter added; later pages
				// show progress through the adapter's loading row.
				if (page == 1) {
					adapter.showLoading(false);
				}

				if (result != null) {
					// Code "100" means success; any other code shows the server's message and adds
					// nothing.
					if ("100".equals(result.getCode())) {
						if (result.getList() != null) {
							// allCount caps the list: with allcount 40 and 15 per page, page 1
							// gives 15 rows plus a loading row, and page 3 reaches 40 with no
							// loading row.
							if (!Common.isNullOrEmpty(result.getAllcount())) {
								adapter.allCount = Integer.parseInt(result.getAllcount());
								setRadioButtonText();
							}
							adapter.houseInfos.addAll(result.getList());
							adapter.notifyDataSetChanged();
							for (HouseInfo houseInfo : result.getList()) {
								// Every loaded house is recorded so that refreshes can find it by
								// id later.
								houseInfoMap.put(houseInfo.getHouseid(), houseInfo);
							}
						}
					} else {
						Common.createCustomToast(mActivity, result.getMessage());
					}

				} else if (mException != null) {
					NotificationUtils.ToastReasonForFailure(mActivity, mException);
				}
				// A page that did not come is asked for again when the loading row is next drawn.
				if (page > 1 && (result == null || !"100".equals(result.getCode()))) {
					page--;
				}
			}
		}

		/**
		 * Only the current tab shows the total in brackets, and the other two get their plain
		 * labels back. Example: refreshtype "refreshed" with allCount 12 gives the refreshed label
		 * followed by "(12)".
		 */
		private void setRadioButtonText() {
			if (refreshtype.equals(TAG_ALL)) {
				rb_all.setText(activity.getString(R.string.all) + "(" + adapter.allCount + ")");
				rb_refreshed.setText(activity.getString(R.string.refreshed));
				rb_unrefresh.setText(activity.getString(R.string.unrefresh));
			} else if (refreshtype.equals(TAG_REFRESHED)) {
				rb_all.setText(activity.getString(R.string.all));
				rb_refreshed.setText(activity.getString(R.string.refreshed) + "(" + adapter.allCount + ")");
				rb_unrefresh.setText(activity.getString(R.string.unrefresh));
			} else if (refreshtype.equals(TAG_UNREFRESH)) {
				rb_all.setText(activity.getString(R.string.all));
				rb_refreshed.setText(activity.getString(R.string.refreshed));
				rb_unrefresh.setText(activity.getString(R.string.unrefresh) + "(" + adapter.allCount + ")");
			}
		}
	}

	/**
	 * @category 刷新房源任务
	 */
	private final class RefreshHouseTask extends AsyncTask<Void, Void, ResponseResult> {

		private String[] ids;
		private Exception mException;

		/**
		 * A row's refresh button passes one id; batch refresh passes every ticked id, and all of
		 * them go in one request.
		 */
		public RefreshHouseTask(String... ids) {
			this.ids = ids;
		}

		@Override
		protected ResponseResult doInBackground(Void... params) {
			ResponseResult result = null;
			try {
				result = AgentHttpApi.doRefreshHouse(agentid,verifyCode,ids);
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog shown here is closed by Common.cancelLoading in onPostExecute.
			Common.showProgressDialog(activity, R.string.prompt_for_refresh, null);
		}

		@Override
		protected void onPostExecute(ResponseResult result) {
			super.onPostExecute(result);
			Common.cancelLoading();
			// Re-enabled on success, on a server error and on an exception alike.
			btn_refreshBatch.setClickable(true);
			if (result != null) {
				if ("100".equals(result.getResult())) {
					Common.createCustomToast(activity, R.string.prompt_for_refresh_success);
					// On success each id is marked refreshed, which turns its icon green, and
					// moves one from the remaining count to the published count. Example: counts 3
					// and 7 with two ids become 5 and 5.
					for (String id : this.ids) {

						HouseInfo houseInfo = houseInfoMap.get(id);
						houseInfo.setIsrefresh("1");
						houseLeftCount--;
						houseCurrentCount++;
						if (refreshtype.equals(TAG_UNREFRESH)) {//刷新之后，如果在“未刷新”的页面，需要把刷新的房源从列表中移除
							adapter.houseInfos.remove(houseInfo);//从ListView移除
							// A house that leaves the list leaves its tick too, so it is not sent again.
							checkState.get(refreshtype).remove(id);
						}
					}
					// Redraws the rows and the counts once, after every id has been applied.
					adapter.notifyDataSetChanged();
					refreshPrompt();
				} else {
					Common.createCustomToast(activity, result.getMessage());
				}
			} else {
				// A null result with no exception shows nothing, though the button has already
				// been re-enabled.
				if (mException != null) {
					NotificationUtils.ToastReasonForFailure(activity, mException);
				}
			}
		}
	}

	/**
	 * @category 房源列表ListView适配器
	 * 
	 */
	private final class ListViewAdapter extends BaseAdapter {

		/**
		 * Two row kinds, house rows and the single loading row, so ListView recycles each kind
		 * apart; getViewTypeCount must match this count.
		 */
		public static final int TYPE_NORMAL = 0;
		public static final int TYPE_MORE = 1;
		private LayoutInflater layoutInflater;
		/**
		 * allCount is the server's total for the query; it stays 0 until a page reports it, so no
		 * loading row appears before then.
		 */
		private ArrayList<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
		private View loadingView;
		private Integer allCount = 0;
		private ListView mListView;

		public ListViewAdapter(Context context, ListView listView) {
			this.mListView = listView;
			layoutInflater = LayoutInflater.from(context);
			// Inflated once and used both as the footer during the first load and as the loading
			// row for later pages.
			loadingView = layoutInflater.inflate(R.layout.house_list_loading, null);
			showLoading(true);
		}
		
		@Override
		public int getCount() {
			if (houseInfos == null) {
				return 0;
			} else if (houseInfos.size() < allCount) {
				return houseInfos.size() + 1;
			} else {
				return houseInfos.size();
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Only the last position is the loading row, and only while that extra row exists.
			if (houseInfos != null && houseInfos.size() < allCount && position == getCount() - 1) {
				return TYPE_MORE;
			}
			return TYPE_NORMAL;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return houseInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_NORMAL:
				ViewHolder viewHolder;
				// A new row view is inflated only when there is none to recycle; a recycled one
				// brings its holder back through its tag.
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.agent_house_list_item, null);
					viewHolder = new ViewHolder();
					viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
					viewHolder.projnameTextView = (TextView) convertView.findViewById(R.id.projname);
					viewHolder.housePriceTextView = (TextView) convertView.findViewById(R.id.housePrice);
					viewHolder.rentHousePriceTextView = (TextView) convertView.findViewById(R.id.rentHousePrice);
					viewHolder.buildareaTextView = (TextView) convertView.findViewById(R.id.buildarea);
					viewHolder.roomhallTextView = (TextView) convertView.findViewById(R.id.roomhall);
					viewHolder.refreshTimeTextView = (TextView) convertView.findViewById(R.id.refreshTime);
					viewHolder.refreshFlagImageView = (ImageView) convertView.findViewById(R.id.refreshFlag);
					viewHolder.refreshButton = (Button) convertView.findViewById(R.id.refresh);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final HouseInfo houseInfo = houseInfos.get(position);
				String houseType = houseInfo.getPurpose();
				viewHolder.projnameTextView.setText(houseInfo.getProjname());
				// Each price line hides when its value is empty; a house with both prices shows
				// both lines.
				if (Common.isNullOrEmpty(houseInfo.getPrice())) {
					viewHolder.housePriceTextView.setVisibility(View.GONE);
				} else {
					viewHolder.housePriceTextView.setVisibility(View.VISIBLE);
					viewHolder.housePriceTextView.setText("售$" + houseInfo.getPrice() + "萬");
				}
				if (Common.isNullOrEmpty(houseInfo.getRentPrice())) {
					viewHolder.rentHousePriceTextView.setVisibility(View.GONE);
				} else {
					viewHolder.rentHousePriceTextView.setVisibility(View.VISIBLE);
					viewHolder.rentHousePriceTextView.setText("租$" + houseInfo.getRentPrice() + "/月");
				}

				viewHolder.buildareaTextView.setText(String.valueOf(houseInfo.getBuildarea())
						+ activity.getString(R.string.buildarea_unit));
				if (houseType != null && (houseType.equals("商铺") || houseType.equals("写字楼"))) {// 商铺或者写字楼不显示室，厅
					viewHolder.roomhallTextView.setVisibility(View.GONE);
				} else {
					viewHolder.roomhallTextView.setVisibility(View.VISIBLE);
					viewHolder.roomhallTextView.setText(String.valueOf(houseInfo.getRoom())
							+ activity.getString(R.string.room) + houseInfo.getHall() + activity.getString(R.string.hall));
				}

				viewHolder.refreshTimeTextView.setText(houseInfo.getRegistdate());
				// Recycled rows keep an old tick, so the tick is set again from this tab's map on
				// every draw; a house with no entry is unticked.
				Boolean state = checkState.get(refreshtype).get(houseInfo.getHouseid());// 获取当前点击的刷新状态

				viewHolder.checkBox.setChecked(state == null ? false : state);// 根据刷新状态更新listView的选择项
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// Stores false as well when unticked; batch refresh only sends ids whose
						// value is true.
						checkState.get(refreshtype).put(houseInfo.getHouseid(), cb.isChecked());
					}
				});
				String isRefresh = houseInfo.getIsrefresh();
				// Only "1" shows the green icon; any other value, null included, shows grey.
				if ("1".equals(isRefresh)) {
					viewHolder.refreshFlagImageView.setImageResource(R.drawable.shuaxin_lv);
				} else {
					viewHolder.refreshFlagImageView.setImageResource(R.drawable.shuaxin_huise);
				}
				viewHolder.refreshButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A tap does nothing while a single-row refresh is running; a house with
						// no livearea gets a toast instead of a request.
						if (refreshHouseTask == null || !refreshHouseTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
							if (Common.isNullOrEmpty(houseInfo.getLivearea())) {
								Common.createCustomToast(activity, "您的實用面積未填寫，請先登录网站填写完整");
							} else {
								String houseid = houseInfo.getHouseid();
								refreshHouseTask = new RefreshHouseTask(houseid);
								refreshHouseTask.execute((Void) null);
							}
						}
					}
				});
				return convertView;
			case TYPE_MORE:
				// Showing the loading row is what fetches the next page, once: while that page is
				// on its way, another draw of the row starts nothing. page is read in
				// doInBackground, so it must be raised before the task starts.
				if (getHouseListTask.getStatus() != AsyncTask.Status.FINISHED) {
					return loadingView;
				}
				// Example: once page 1 returns 15 of 40, drawing this row sets page to 2; if that
				// request fails, onPostExecute sets page back to 1 and the next draw asks for page
				// 2 again.
				page++;
				getHouseListTask = new GetHouseListTask(activity);
				getHouseListTask.execute((Void) null);
				return loadingView;
			default:
				break;
			}
			// getItemViewType returns only the two types above, so every draw returns from inside
			// the switch.
			return null;
		}

		/**
		 * Keeps a row's child views in its tag so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			CheckBox checkBox;
			TextView projnameTextView;
			TextView housePriceTextView;
			TextView rentHousePriceTextView;
			TextView buildareaTextView;
			TextView roomhallTextView;
			TextView refreshTimeTextView;
			ImageView refreshFlagImageView;
			Button refreshButton;
		}

		/**
		 * The footer is added only when the list has none, so repeated calls do not stack it.
		 */
		private synchronized void showLoading(boolean show) {
			if (show) {
				if (mListView.getFooterViewsCount() <= 0) {
					mListView.addFooterView(loadingView);
				}
			} else {
				mListView.removeFooterView(loadingView);
			}
		}

	}
}
