/*
 * Mortgage calculator screen that keeps a rate table cached in shared preferences and computes
 * equal-principal or equal-installment repayments from it. Rate data comes back as tagged text:
 * parseRate copies each tag into a comma-separated string field, saveLoanInfo stores them, and
 * both onCreate and handler message 1 split them into parallel arrays indexed by the rate spinner
 * position. The three spinner listeners pick cRate from those arrays by lending type and term
 * index. The click listener parses cRate and the amount, builds an HTML summary and starts one of
 * two result screens. The arrays must be split before populateSpinners runs, since it reads names
 * and states.
 */
package com.solvivo.app.hk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivo.activity.common.BaseActivity;
import com.obroren.net.NetManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityLoan extends BaseActivity {
	Context mContext;
	/**
	 * Lending spinner index: 0 selects the commerce_* arrays, anything else the reserve_* arrays.
	 */
	int lend;
	int mortgage;
	int loanCeiling;
	double total = 0;
	double avg = 0;
	double accrual = 0;// 应付利息
	double rate;
	/**
	 * Percent text ending in one '%' character, which the click handler strips before parsing, so
	 * "6.40%" becomes 6.40.
	 */
	String cRate = "6.40%";
	/**
	 * Comma-separated lists with one entry per rate option, aligned by index with name and state.
	 */
	String commerce_big;
	String commerce_small;
	String reserve_big;
	String reserve_small;
	String[] commerce_bigs;
	String[] commerce_smalls;
	String[] reserve_bigs;
	String[] reserve_smalls;
	String version;
	String name;
	String state;
	String[] names;
	String[] states;
	String result;
	public static final String LOAN_INFO = "loan_info";
	public static final String LOAN_NAME = "loan_name";
	public static final String LOAN_COMMERCE_BIG = "loan_commerce_big";
	public static final String LOAN_COMMERCE_SMALL = "loan_commerce_small";
	public static final String LOAN_RESERVE_BIG = "loan_reserve_big";
	public static final String LOAN_RESERVE_SMALL = "loan_reserve_small";
	public static final String LOAN_STATE = "loan_state";
	public static final String LOAN_VERSION = "loan_version";
	public static final String LOAN_TIME = "loan_time";
	SharedPreferences LoanInfo;
	/**
	 * Time in milliseconds when the rate table was last saved, 0 if nothing is stored.
	 */
	long time;
	Spinner lendingSpinner;
	Spinner mortgageSpinner;
	Spinner loanSpinner;

	EditText loanCeilingEdit;
	TextView rateTextView;
	Button countButton;
	/**
	 * Starts at 0 and stays there until the radio group changes; only 2 picks equal principal, so
	 * 0 and 1 both take the equal-installment branch.
	 */
	int type;
	private RadioGroup radioGroup;
	private Handler handler = new Handler() {
		// This runs on the thread that created the handler, here the UI thread, so message 0
		// hands the HTTP request to a worker thread, which sends message 1 when it is done.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				new Thread() {
					public void run() {
						try {
							NetManager netManager = new NetManager(mContext);
					
							// Sends the cached version, which is "-1" when none is stored.
							String result = netManager.HTTPConnect(NetManager.URL_HEAD_HTTP + "loan.jsp?version=" + version);
							// A reply of exactly "0" skips parsing and saving, so the fields keep
							// their loaded values.
							if(!"0".equals(result))
							{
								parseRate(result);
								saveLoanInfo();
							}
					
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent after success and after any caught exception, so the UI step in
						// case 1 runs in both cases.
						handler.sendEmptyMessage(1);
					}
				}.start();
				break;
			case 1:
				// Runs on the UI thread and re-splits the string fields, which parseRate may have
				// replaced.
				names = name.split(",");
				commerce_bigs = commerce_big.split(",");
				commerce_smalls = commerce_small.split(",");
				reserve_bigs = reserve_big.split(",");
				reserve_smalls = reserve_small.split(",");
				states = state.split(",");
				populateSpinners();
				// Undoes the disable done in onCreate before the fetch started.
				countButton.setClickable(true);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setView(R.layout.loan);
		setTitleBar(BaseLayout.TYPE_NORMAL, "返回", "房贷计算器", "false");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		radioGroup = (RadioGroup) findViewById(R.id.loan_tyle);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		lendingSpinner = (Spinner) findViewById(R.id.loan_lending);
		mortgageSpinner = (Spinner) findViewById(R.id.loan_mortgage);
		loanSpinner = (Spinner) findViewById(R.id.loan_rate_select);
		rateTextView = (TextView) findViewById(R.id.loan_rate);
		loanCeilingEdit = (EditText) findViewById(R.id.loan_loanCeiling);
		countButton = (Button) findViewById(R.id.loan_count);

		// loadLoanInfo returns true whenever getSharedPreferences gives a non-null object, so on a
		// first run this branch still splits the empty default strings.
		if (!loadLoanInfo()) {
			
			name = "";
		} else {
			names = name.split(",");
			commerce_bigs = commerce_big.split(",");
			commerce_smalls = commerce_small.split(",");
			reserve_bigs = reserve_big.split(",");
			reserve_smalls = reserve_small.split(",");

			states = state.split(",");
			populateSpinners();
			
		}
		// 无缓存或缓存超过三天时重新获取利率
		if ("".equals(name) || name.trim().length() == 0 || (System.currentTimeMillis() - time) > 259200000) {
			// Stays unclickable until handler message 1 has filled the spinners.
			countButton.setClickable(false);
			handler.sendEmptyMessage(0);
		}

		countButton.setOnClickListener(submitCountListener);

		loanSpinner.setOnItemSelectedListener(loanListener);
		lendingSpinner.setOnItemSelectedListener(lendListener);
		mortgageSpinner.setOnItemSelectedListener(mortgageListener);

	}

	private void populateSpinners() {

		ArrayAdapter<CharSequence> lendingAdapter = ArrayAdapter.createFromResource(this, R.array.lending,
				android.R.layout.simple_spinner_item);
		lendingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lendingSpinner.setAdapter(lendingAdapter);

		ArrayAdapter<CharSequence> mortgageAdapter = ArrayAdapter.createFromResource(this, R.array.mortgage,
				android.R.layout.simple_spinner_item);
		mortgageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mortgageSpinner.setAdapter(mortgageAdapter);
		// Default term index 3, which the click handler maps to 240 months.
		mortgageSpinner.setSelection(3);
		ArrayAdapter<String> rateAdapter = new ArrayAdapter<String>(ActivityLoan.this, android.R.layout.simple_spinner_item, names);
		rateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		loanSpinner.setAdapter(rateAdapter);
		// Selects the first option whose state is "1"; if none is, the spinner stays at position
		// 0.
		for (int i = 0; i < states.length; i++) {
			
			if ("1".equals(states[i])) {
				
				loanSpinner.setSelection(i);
				break;
			}
		}
	}

	AdapterView.OnItemSelectedListener loanListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			// ArrayAdapter item ids equal positions, so these ids serve directly as array indexes.
			lend = (int) lendingSpinner.getSelectedItemId();
			int i = (int) mortgageSpinner.getSelectedItemId();

			// Term index 0 uses the *_smalls arrays and any higher index the *_bigs arrays.
			// Example: lending 1, term 3, rate position 2 gives reserve_bigs[2].
			if (lend == 0) {
				if (i > 0) {
					cRate = commerce_bigs[position];
				} else {
					cRate = commerce_smalls[position];
				}
			} else {
				if (i > 0) {
					cRate = reserve_bigs[position];
				} else {
					cRate = reserve_smalls[position];
				}
			}
			rateTextView.setText(cRate);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	AdapterView.OnItemSelectedListener lendListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			int i = (int) mortgageSpinner.getSelectedItemId();
			int j = (int) loanSpinner.getSelectedItemId();

			// Same choice as loanListener, but the lending type comes from this position and the
			// rate index from loanSpinner.
			if (position == 0) {
				if (i > 0) {
					cRate = commerce_bigs[j];
				} else {
					cRate = commerce_smalls[j];
				}
			} else {
				if (i > 0) {
					cRate = reserve_bigs[j];
				} else {
					cRate = reserve_smalls[j];
				}
			}
			rateTextView.setText(cRate);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	AdapterView.OnItemSelectedListener mortgageListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			lend = (int) lendingSpinner.getSelectedItemId();
			int j = (int) loanSpinner.getSelectedItemId();

			// Same choice again, with the term taken from this position.
			if (lend == 0) {
				if (position > 0) {
					cRate = commerce_bigs[j];
				} else {
					cRate = commerce_smalls[j];
				}
			} else {
				if (position > 0) {
					cRate = reserve_bigs[j];
				} else {
					cRate = reserve_smalls[j];
				}
			}
			rateTextView.setText(cRate);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.loan_interest) {
				type = 1;
			} else {
				type = 2;
			}
		}
	};

	private View.OnClickListener submitCountListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (IGUtil.isNull(loanCeilingEdit.getText().toString())) {
				Toast.makeText(mContext, "请输入贷款总额！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Maps term index to months, 0 to 60 and each step adding 60 up to 5 to 360;
					// any other id leaves mortgage at its previous value.
					switch ((int) mortgageSpinner.getSelectedItemId()) {
					case 0:
						mortgage = 60;
						break;
					case 1:
						mortgage = 120;
						break;
					case 2:
						mortgage = 180;
						break;
					case 3:
						mortgage = 240;
						break;
					case 4:
						mortgage = 300;
						break;
					case 5:
						mortgage = 360;
						break;

					}
					// Fields persist between clicks, so the accumulators must be reset before each
					// run.
					total = 0;
					avg = 0;

					// Text that does not parse as a number throws here and ends in the catch
					// toast.
					rate = Double.valueOf(cRate.substring(0, cRate.length() - 1));
					// The input is in units of 10,000 yuan: 50 becomes 500000. A non-integer input
					// throws and lands in the catch below, which says so. Any value above
					// 214748 overflows int.
					loanCeiling = Integer.parseInt(loanCeilingEdit.getText().toString()) * 10000;
					// Annual percent to monthly fraction: 6.40 becomes about 0.005333.
					double lilv_month = rate / 1200.0;
					
					if (type == 2) {

						// Fixed principal repaid each month: 500000 over 240 months is about
						// 2083.33.
						double benjin_money = loanCeiling / (double) mortgage;

						ArrayList<String> list = new ArrayList<String>();

						for (int n = 0; n < mortgage; n++) {
							// Month 0 with 500000 at 6.40%: 500000 × 0.005333 = 2666.67 interest
							// plus 2083.33 principal, 4750.00 in all, falling each month as the
							// balance shrinks.
							avg = getMonthMoney(lilv_month, loanCeiling, benjin_money, n);
							total += avg;
							list.add(n + 1 + "月：" + formatNumber(avg) + "（元）");
						}

						// Interest paid is the sum of all payments minus the principal.
						accrual = total - loanCeiling;

						StringBuilder sd = new StringBuilder();
						sd.append("<font color='black'  >还款总额：</font>");
						sd.append("<font>" + formatNumber(total) + "元</font>");
						sd.append("<br />");
						sd.append("<br />");
						sd.append("<font color='black' >支付利息：</font>");
						sd.append("<font>" + formatNumber(accrual) + "元</font>");
						sd.append("<br />");
						sd.append("<br />");
						sd.append("<font color='black' >贷款月数：</font>");
						sd.append("<font>" + mortgage + "（月）</font>");
						sd.append("<br />");
						sd.append("<br />");
						sd.append("<font color='black'>贷款总额：</font>");
						sd.append("<font>" + formatNumber(loanCeiling) + "元</font>");

						result = sd.toString();
						sd.delete(0, sd.length());

						Intent intent = new Intent(ActivityLoan.this, ActivityLoanCapital.class);
						intent.putExtra("result", result);
						intent.putExtra("rate", cRate);
						// Only this branch sends the per-month list, which ActivityLoanCapital
						// shows.
						intent.putStringArrayListExtra("getData", list);

						startActivity(intent);
					} else {

						// Annuity formula P·r·(1+r)^n / ((1+r)^n − 1). Example: 500000 at 6% (r =
						// 0.005) over 240 months gives about 3582.16 per month.
						avg = (loanCeiling * lilv_month * Math.pow(1 + lilv_month, mortgage))
								/ (Math.pow(1 + lilv_month, mortgage) - 1);

						// Continuing the example, 3582.16 × 240 is about 859718, so about 359718
						// in interest.
						total = avg * mortgage;
						accrual = total - loanCeiling;

						StringBuilder sd = new StringBuilder();
						sd.append("<font color='black'  >还款总额：</font>");
						sd.append("<font>" + formatNumber(total) + "元</font>");
						sd.append("<br />");
						sd.append("<br />");
						sd.append("<font color='black' >支付利息：</font>");
						sd.append("<font>" + formatNumber(accrual) + "元</font>");
						sd.append("<br />");
						sd.append("<br />");
						sd.append("<font color='black' >贷款月数：</font>");
						sd.append("<font>" + mortgage + "（月）</font>");
						sd.append("<br />");
						sd.append("<br />");
						sd.append("<font color='black' >月均还款：</font>");
						sd.append("<font>" + formatNumber(avg) + "元</font>");
						sd.append("<br />");
						sd.append("<br />");
						sd.append("<font color='black' >贷款总额：</font>");
						sd.append("<font>" + formatNumber(loanCeiling) + "元</font>");
						sd.append("<br />");
						sd.append("<br />");
						sd.append("<br />");
						sd.append("<font >以上计算结果仅供参考。</font>");

						result = sd.toString();
						sd.delete(0, sd.length());

						// This screen receives only the summary and the rate string.
						Intent intent = new Intent(ActivityLoan.this, ActivityLoanInterest.class);

						intent.putExtra("result", result);
						intent.putExtra("rate", cRate);

						startActivity(intent);

					}
				} catch (Exception e) {

					// Reached on a bad amount or rate and on anything formatNumber throws, so the
					// user sees one toast for all of them.
					e.printStackTrace();
					Toast.makeText(mContext, "无法计算，请检查贷款总额和利率！", Toast.LENGTH_SHORT).show();
				}

			}
		}
	};

	/**
	 * Balance before 0-based month cur_month is total minus cur_month fixed principals; the
	 * payment is interest on that balance plus one principal.
	 */
	double getMonthMoney(double lilv_month, double total, double benjin_money, int cur_month) throws Exception {
		return (total - cur_month * benjin_money) * lilv_month + benjin_money;
	}

	public String formatNumber(double d) throws Exception {
		// Two decimals with thousands grouping, using the default locale's symbols: 859718.4
		// becomes "859,718.40".
		DecimalFormat df = new DecimalFormat("#,##0.00");
		return df.format(d);
	}

	@Override
	protected void onResume() {
		// Hides the keyboard again each time the screen comes back to the front.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	/**
	 * 保存LoanInfo信息
	 */
	public final void saveLoanInfo() {
		// Called from the worker thread in the handler; commit writes before returning.
		LoanInfo = mContext.getSharedPreferences(LOAN_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = LoanInfo.edit();
		editor.putString(LOAN_NAME, this.name);
		editor.putString(LOAN_COMMERCE_BIG, this.commerce_big);
		editor.putString(LOAN_COMMERCE_SMALL, this.commerce_small);
		editor.putString(LOAN_RESERVE_BIG, this.reserve_big);
		editor.putString(LOAN_RESERVE_SMALL, this.reserve_small);
		editor.putString(LOAN_STATE, this.state);
		editor.putString(LOAN_VERSION, this.version);
		// Stores the save time, which restarts the age check made in onCreate.
		editor.putLong(LOAN_TIME, System.currentTimeMillis());
		editor.commit();

	}

	/**
	 * 读取LoanInfo信息
	 */
	public final boolean loadLoanInfo() {
		boolean result = false;
		LoanInfo = mContext.getSharedPreferences(LOAN_INFO, Context.MODE_PRIVATE);
		if (LoanInfo != null) {
			this.name = LoanInfo.getString(LOAN_NAME, "");
			this.commerce_big = LoanInfo.getString(LOAN_COMMERCE_BIG, "");
			this.commerce_small = LoanInfo.getString(LOAN_COMMERCE_SMALL, "");
			this.reserve_big = LoanInfo.getString(LOAN_RESERVE_BIG, "");
			this.reserve_small = LoanInfo.getString(LOAN_RESERVE_SMALL, "");
			this.state = LoanInfo.getString(LOAN_STATE, "");
			// Defaults are empty strings, version "-1" and time 0, so a first run always triggers
			// a fetch.
			this.version = LoanInfo.getString(LOAN_VERSION, "-1");
			this.time = LoanInfo.getLong(LOAN_TIME, 0);
			// The preferences object is only held while reading.
			LoanInfo = null;
			result = true;

		}
		return result;
	}

	private void parseRate(String result) {
		try {
			Pattern p = Pattern.compile("<name>(.*?)</name>");
			Matcher s = p.matcher(result);
			// Each loop keeps the last match, so when a tag repeats the final one wins; a missing
			// tag leaves the field unchanged. The reluctant group ends at the first closing tag,
			// and '.' does not span line breaks.
			while (s.find()) {
				name = s.group(1);
			}
			p = Pattern.compile("<commerce_big>(.*?)</commerce_big>");
			s = p.matcher(result);
			while (s.find()) {
				commerce_big = s.group(1);
			}
			p = Pattern.compile("<commerce_small>(.*?)</commerce_small>");
			s = p.matcher(result);
			while (s.find()) {
				commerce_small = s.group(1);
			}
			p = Pattern.compile("<reserve_big>(.*?)</reserve_big>");
			s = p.matcher(result);
			while (s.find()) {
				reserve_big = s.group(1);
			}

			p = Pattern.compile("<reserve_small>(.*?)</reserve_small>");
			s = p.matcher(result);
			while (s.find()) {
				reserve_small = s.group(1);
			}
			p = Pattern.compile("<state>(.*?)</state>");
			s = p.matcher(result);
			while (s.find()) {
				state = s.group(1);
			}
			p = Pattern.compile("<version>(.*?)</version>");
			s = p.matcher(result);
			while (s.find()) {
				version = s.group(1);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Back closes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finishing, the key event still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	};

	/**
	 * Every title-bar event closes the screen.
	 */
	protected void handlerTitleBarEvent(int mode) {
		finish();
	}
}
