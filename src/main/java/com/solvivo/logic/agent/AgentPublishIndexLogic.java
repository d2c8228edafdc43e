/*
 * Drives an agent screen that lists housing projects near the device's location and lets the agent
 * search projects by name, opening a publish screen for the tapped project. Setup looks up the
 * views, wires one shared click listener and starts a location lookup whose callback launches the
 * nearby-project request. Name searches fetch pages from the server and append them to a shared
 * cache. Paging back, or to a page already fetched, slices that cache instead. Both lists lay
 * projects out two per row, and the click handler and search task share currentPage, searchCount
 * and the cache.
 */
package com.solvivo.logic.agent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivo.activity.agent.AgentPublishActivity;
import com.solvivo.app.hk.R;
import com.solvivo.net.agent.AgentHttpApi;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.org.entity.QueryResult;
import com.solvivo.org.util.LocationAsyncTask;
import com.solvivo.org.util.LocationInfo;
import com.solvivo.util.agent.AgentUtils;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.NotificationUtils;
import com.solvivo.util.common.UIUtils;
import com.solvivo.view.common.CommonView;

import java.util.ArrayList;
import java.util.List;

public class AgentPublishIndexLogic {

	private Activity activity;

	/**
	 * Layout modes for fillLayoutWithResult: TYPE_AROUND rows go to the nearby list with list
	 * backgrounds, TYPE_SEARCH rows go to the search list without them.
	 */
	public static final int TYPE_SEARCH = 0;
	public static final int TYPE_AROUND = 1;

	private LayoutInflater mInflater;

	private RelativeLayout btnDial, btnDial1;
	private Button btn_dial, btn_dial1, btn_search, nextButton, prevButton;
	private EditText et_search;
	private View loadingLayout;
	private LinearLayout aroundLayout, searchLayout, pageLayout;
	private TextView noAroundSolpTextView, noSearchResultView;
	/**
	 * Cache of every search page fetched so far for the current query, in page order; cleared on
	 * each new search and sliced by page offset in doSearchByProName.
	 */
	private ArrayList<HouseInfo> searchResult = new ArrayList<HouseInfo>();

	private String x = "114.19788360595703", y = "22.344593048095703", distance = "2",
			city = "香港";
	private String search_content, pageSize = "10", verifyCode;

	/**
	 * page and pageSize drive only the nearby request, and page stays 1 because nothing here
	 * changes it; currentPage and currentPageSize drive search paging, and searchCount holds the
	 * server's total match count.
	 */
	private int page = 1, searchCount, currentPageSize = 10, currentPage = 1;

	private CommonView agentPublishIndexView;

	public AgentPublishIndexLogic(CommonView agentPublishIndexView) {
		this.agentPublishIndexView = agentPublishIndexView;
	}

	/**
	 * Must run before anything else here: it sets mInflater, which ensureUI needs to inflate the
	 * loading view, and ensureUI must fill the view fields before listeners are registered or the
	 * loading view is added.
	 */
	public void dealAgentPublishIndexLogic() {
		activity = agentPublishIndexView.activity;

		mInflater = LayoutInflater.from(activity);

		verifyCode = AgentUtils.getAgentVerifyCode(activity);

		ensureUI();

		registerClickListener();

		// The loading view stays in the nearby list until the location lookup fails or the nearby
		// request finishes.
		aroundLayout.addView(loadingLayout);

		new LocationAsyncTask(iLocationListener, activity).execute((Void) null);
	}

	/**
	 * Shows one page of search results and sets the pager from searchCount and currentPage; 23
	 * matches at 10 per page give (23 + 9) / 10 = 3 pages, so page 1 greys out prev and page 3
	 * greys out next, and a single page hides the pager.
	 */
	private void fillLayoutBySearch(List<HouseInfo> searchResult) {
		searchLayout.removeAllViews();
		// Re-enables next, which doSearchByProName disables while a page is being fetched.
		nextButton.setEnabled(true);
		pageLayout.setVisibility(View.VISIBLE);
		// 按“每页显示”的值显示的总页数（向上取整）
		int totalPages = (searchCount + currentPageSize - 1) / currentPageSize;
		if (totalPages == 1) {
			pageLayout.setVisibility(View.GONE);
		} else {
			if (currentPage == 1) {
				prevButton.setClickable(false);
				prevButton.setBackgroundResource(R.drawable.prev_unenabled);
			} else {
				prevButton.setClickable(true);
				prevButton.setBackgroundResource(R.drawable.prev);
			}
			if (totalPages == currentPage) {
				nextButton.setClickable(false);
				nextButton.setBackgroundResource(R.drawable.next_unenabled);
			} else {
				nextButton.setClickable(true);
				nextButton.setBackgroundResource(R.drawable.next);
			}
		}
		fillLayoutWithResult(searchResult, TYPE_SEARCH);
	}

	/**
	 * Lays houses out two per row, indices 2i and 2i+1 sharing row i, and an odd count puts the
	 * last house alone in a final row; 5 houses give rows (0,1), (2,3) and (4). In nearby mode the
	 * last row gets the bottom background.
	 */
	private void fillLayoutWithResult(List<HouseInfo> houses, int type) {
		int count = houses.size();
		boolean layoutEven = false;
		if (count % 2 == 0) {
			layoutEven = true;
		}
		View itemView;
		for (int i = 0; i < count / 2; i++) {
			itemView = mInflater.inflate(R.layout.textview_item, null);
			TextView textView1 = (TextView) itemView.findViewById(R.id.textView1);
			textView1.setText(houses.get(i * 2).getProjname());
			addClickListener(textView1, houses.get(i * 2));
			TextView textView2 = (TextView) itemView.findViewById(R.id.textView2);
			textView2.setText(houses.get(i * 2 + 1).getProjname());
			addClickListener(textView2, houses.get(i * 2 + 1));
			if (type == TYPE_AROUND) {
				// The last full row is the bottom row only when no odd row follows it.
				if (layoutEven && i == count / 2 - 1) {
					itemView.setBackgroundResource(R.drawable.list_bottom);
				} else {
					itemView.setBackgroundResource(R.drawable.list_middle);
				}
				aroundLayout.addView(itemView);
			} else {
				searchLayout.addView(itemView);
			}
		}
		if (count % 2 == 1) {
			itemView = mInflater.inflate(R.layout.textview_item, null);
			TextView textView = (TextView) itemView.findViewById(R.id.textView1);
			textView.setText(houses.get(count - 1).getProjname());
			addClickListener(textView, houses.get(count - 1));
			TextView text_View2 = (TextView) itemView.findViewById(R.id.textView2);
			// INVISIBLE rather than GONE keeps the empty cell's space in the row.
			text_View2.setVisibility(View.INVISIBLE);
			if (type == TYPE_AROUND) {
				itemView.setBackgroundResource(R.drawable.list_bottom);
				aroundLayout.addView(itemView);
			} else {
				searchLayout.addView(itemView);
			}
		}
	}

	/**
	 * Each tapped project opens AgentPublishActivity with its address, code and Chinese and
	 * English names as extras.
	 */
	private void addClickListener(TextView textView, final HouseInfo houseInfo) {
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AgentPublishActivity.class);
				intent.putExtra("solp_address", houseInfo.getAddress());
				intent.putExtra("newcode", houseInfo.getNewcode());
				intent.putExtra("cn_solp_name", houseInfo.getProjname());
				intent.putExtra("en_solp_name", houseInfo.getProjenname());
				activity.startActivity(intent);
			}
		});
	}

	private void registerClickListener() {
		btnDial.setOnClickListener(onClickListener);
		btnDial1.setOnClickListener(onClickListener);
		btn_dial.setOnClickListener(onClickListener);
		btn_dial1.setOnClickListener(onClickListener);
		btn_search.setOnClickListener(onClickListener);
		prevButton.setOnClickListener(onClickListener);
		nextButton.setOnClickListener(onClickListener);
	}

	private void ensureUI() {
		btnDial = agentPublishIndexView.getRelativeLayout(R.id.ButtonDialBottom);
		btnDial1 = agentPublishIndexView.getRelativeLayout(R.id.ButtonDialBottom1);
		btn_dial = agentPublishIndexView.getButton(R.id.btn_dial);
		btn_dial1 = agentPublishIndexView.getButton(R.id.btn_dial1);
		btn_search = agentPublishIndexView.getButton(R.id.search);
		et_search = agentPublishIndexView.getEditText(R.id.inputcontent);
		prevButton = agentPublishIndexView.getButton(R.id.prev);
		nextButton = agentPublishIndexView.getButton(R.id.next);

		loadingLayout = mInflater.inflate(R.layout.loading, null);
		aroundLayout = agentPublishIndexView.getLinearLayout(R.id.linearLayout2);
		searchLayout = agentPublishIndexView.getLinearLayout(R.id.linearLayout3);
		pageLayout = agentPublishIndexView.getLinearLayout(R.id.pageLayout);
		noAroundSolpTextView = agentPublishIndexView.getTextView(R.id.noAroundSolp);
		noSearchResultView = agentPublishIndexView.getTextView(R.id.noSearchResult);

	}

	/**
	 * One listener serves every button, dispatching on view id: each dial pair opens the dialer
	 * with its fixed number, search starts a new query, and prev and next move currentPage by one
	 * before showing that page.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ButtonDialBottom:
				UIUtils.startDialer(activity, "55501234");
				break;
			case R.id.btn_dial:
				UIUtils.startDialer(activity, "55501234");
				break;
			case R.id.ButtonDialBottom1:
				UIUtils.startDialer(activity, "55505678");
				break;
			case R.id.btn_dial1:
				UIUtils.startDialer(activity, "55505678");
				break;
			case R.id.search:
				// The search button stays unclickable until the query is rejected, the request
				// finishes or the progress dialog is cancelled, so one query cannot start twice.
				v.setClickable(false);
				currentPage = 1;
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				search_content = et_search.getEditableText().toString();
				if (Common.isNullOrEmpty(search_content)) {
					Common.createCustomToast(activity, activity.getString(R.string.prompt_for_null,
							activity.getString(R.string.solp_name)));
					v.setClickable(true);
				} else {
					// All whitespace is removed before sending, so "Sea View" is searched as
					// "SeaView".
					search_content = search_content.replaceAll("\\s+", "");
					// An empty cache makes doSearchByProName count zero cached pages and fetch
					// page 1 from the server.
					searchResult.clear();
					doSearchByProName();
				}
				break;
			case R.id.prev:
				currentPage--;
				doSearchByProName();
				break;
			case R.id.next:
				currentPage++;
				doSearchByProName();
			default:
				break;
			}
		}
	};

	/**
	 * Counts cached pages as the ceiling of cache size over page size; a currentPage beyond them
	 * is fetched, otherwise it is sliced from the cache. With 20 cached of 23 matches, page 2
	 * slices indices 10 to 20, while page 3 gives (20 + 9) / 10 = 2 < 3 and is fetched.
	 */
	private void doSearchByProName() {
		if ((searchResult.size() + currentPageSize - 1) / currentPageSize < currentPage) {
			nextButton.setEnabled(false);
			new SearchSolpTask().execute((Void) null);
		} else {
			List<HouseInfo> subList;
			int totalPages = (searchCount + currentPageSize - 1) / currentPageSize;
			// The last page runs to the end of the cache, since it may hold fewer than
			// currentPageSize items.
			if (totalPages == currentPage) {
				subList = getSubList(searchResult, (currentPage - 1) * currentPageSize, searchResult.size());
			} else {
				subList = getSubList(searchResult, (currentPage - 1) * currentPageSize, currentPage * currentPageSize);
			}
			fillLayoutBySearch(subList);
		}
	}

	/**
	 * Copies indices start to end - 1; returns null when the list is null or empty, or when end
	 * runs past its size.
	 */
	private List<HouseInfo> getSubList(List<HouseInfo> searchResult, int start, int end) {
		List<HouseInfo> subList = null;
		if (null != searchResult && searchResult.size() > 0) {
			if (searchResult.size() < end) {
				return null;
			}
			subList = new ArrayList<HouseInfo>();
			for (int i = start; i < end; i++) {
				subList.add(searchResult.get(i));
			}
		}
		return subList;
	}

	/**
	 * A found location replaces x and y and requests projects within distance of it; a failed
	 * lookup removes the loading view and shows a failure toast.
	 */
	private LocationAsyncTask.ILocationListener iLocationListener = new LocationAsyncTask.ILocationListener() {

		@Override
		public void onLocationEnd(LocationInfo locaitonInfo) {
			if (locaitonInfo != null) {
				x = locaitonInfo.getLongitude();
				y = locaitonInfo.getLatitude();
				new HouseListTask(x, y, distance, city).execute((Void) null);
			} else {
				aroundLayout.removeView(loadingLayout);
				Common.createCustomToast(activity, "定位失敗");
			}
		}

		@Override
		public void onLocationBegin() {
			Common.createCustomToast(activity, "正在定位中,請稍候...");
		}
	};

	/**
	 * Fetches nearby projects for the coordinates given at construction. An empty list shows the
	 * no-nearby-projects text; a null result shows the exception's reason if one was caught, else
	 * the city-not-covered prompt.
	 */
	private final class HouseListTask extends AsyncTask<Void, Void, QueryResult<HouseInfo>> {

		private String x, y, distance, city;

		private Exception mException;

		public HouseListTask(String x, String y, String distance, String city) {
			this.x = x;
			this.y = y;
			this.distance = distance;
			this.city = city;
		}

		@Override
		protected QueryResult<HouseInfo> doInBackground(Void... params) {
			QueryResult<HouseInfo> result = null;
			try {
				// The exception is kept for onPostExecute rather than shown here, because
				// doInBackground runs off the UI thread.
				result = AgentHttpApi.doSearchSolp(x, y, distance, city, page + "", pageSize, verifyCode);
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(QueryResult<HouseInfo> result) {
			aroundLayout.removeView(loadingLayout);
			if (result != null) {
				if (result.getList() != null && result.getList().size() > 0) {
					fillLayoutWithResult(result.getList(), TYPE_AROUND);
				} else {
					noAroundSolpTextView.setVisibility(View.VISIBLE);
				}
			} else {
				if (mException != null) {
					NotificationUtils.ToastReasonForFailure(activity, mException);
				} else {
					Common.createCustomToast(activity, R.string.prompt_for_city_not_inside);
				}
			}
		}
	}

	/**
	 * Fetches page currentPage of the current query, reading search_content and currentPage when
	 * it runs. Results are appended to searchResult, so cache offsets match pages only because
	 * pages arrive in order: a new search clears the cache, and the fetch branch of
	 * doSearchByProName runs only once currentPage passes the cached pages.
	 */
	private final class SearchSolpTask extends AsyncTask<Void, Void, QueryResult<HouseInfo>> {

		private Exception mException;

		@Override
		protected QueryResult<HouseInfo> doInBackground(Void... params) {
			QueryResult<HouseInfo> search_SolpList = null;
			try {
				search_SolpList = AgentHttpApi.doSearchSolp(search_content, city, currentPage + "", currentPageSize
						+ "", verifyCode);
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return search_SolpList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			noSearchResultView.setVisibility(View.GONE);
			// Cancelling the dialog also re-enables the search button, because a cancelled
			// AsyncTask does not run onPostExecute.
			Common.showProgressDialog(activity, R.string.prompt_for_search, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					SearchSolpTask.this.cancel(true);
					btn_search.setClickable(true);
				}
			});
		}

		@Override
		protected void onPostExecute(QueryResult<HouseInfo> result) {
			Common.cancelLoading();
			searchLayout.removeAllViews();
			btn_search.setClickable(true);
			if (result != null) {
				if (result.getList() != null && result.getList().size() > 0) {
					searchResult.addAll(result.getList());
					if (!TextUtils.isEmpty(result.getAllcount())) {
						// searchCount keeps its previous value when the server sends no total.
						searchCount = Integer.parseInt(result.getAllcount());
					}
					pageLayout.setVisibility(View.VISIBLE);
					fillLayoutBySearch(result.getList());
				} else if (currentPage > 1) {
					// An empty next page: the page before it is shown again from the cache.
					currentPage--;
					doSearchByProName();
				} else {
					// No matches at all on page 1: the pager is hidden and the no-result text
					// shown.
					pageLayout.setVisibility(View.GONE);
					noSearchResultView.setVisibility(View.VISIBLE);
				}
			} else {
				if (mException != null) {
					NotificationUtils.ToastReasonForFailure(activity, mException);
				}
				// A failed next page: the page before it is shown again from the cache.
				if (currentPage > 1) {
					currentPage--;
					doSearchByProName();
				}
			}
		}
	}
}
