/*
 * Static helpers for an Android app: toasts, progress and alert dialogs, string and number
 * conversions, asset reading, bitmap scaling, screen size and exit handling. The progress helpers
 * share one static dialogLoading slot. Each show method replaces the dialog stored there, and
 * cancelLoading dismisses only the one stored last. The alert helpers likewise reassign the shared
 * dialogBuilder field. Several dialog helpers cast the Context to Activity, so they need an
 * Activity passed as context.
 */
package com.solvivo.util.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivo.app.hk.CustomToast;
import com.solvivo.app.hk.IGUpdateService;
import com.solvivo.app.hk.MyService;
import com.solvivo.app.hk.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 包含了程序中通用的方法.
 * 
 */
public class Common {
	/** 区分Android 版本 */
	public static final int ANDROID_API_LEVEL = Integer.parseInt(Build.VERSION.SDK);

	/**
	 * 显示吐司
	 * 
	 * @param context
	 * @param s
	 * @param isLong
	 */
	public static final void showToast(Context context, String s, boolean isLong) {
		if (isLong) {
			Toast.makeText(context, s, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示进度条,加载中
	 * */
	static ProgressDialog dialogLoading;

	// Builder
	public static AlertDialog.Builder dialogBuilder;

	public static int WIDTH_SCREEN; // 屏幕宽度
	public static int HEIGHT_SCREEN; // 屏幕高度

	/**
	 * 
	 * @param context
	 * @param msg
	 * @param onCancelListener
	 */
	public static void showProgressDialog(Context context, String msg, DialogInterface.OnCancelListener onCancelListener) {
		// The dialog is indeterminate (last argument true) and is stored in the shared slot. It
		// becomes cancelable only when a listener is supplied, and that listener then runs on
		// cancel.
		dialogLoading = ProgressDialog.show(context, "", msg, true);
		if (onCancelListener != null) {
			dialogLoading.setCancelable(true);
			dialogLoading.setOnCancelListener(onCancelListener);
		} else {
			dialogLoading.setCancelable(false);
		}
	}

	public static void showLogining(Context context, DialogInterface.OnCancelListener onCancelListener) {
		// This login variant is always cancelable, and the listener is set exactly as given.
		dialogLoading = ProgressDialog.show(context, "", "正在登錄中,請稍後...", true);
		dialogLoading.setCancelable(true);
		dialogLoading.setOnCancelListener(onCancelListener);
	}

	public static void showLoadingData(Context context, DialogInterface.OnCancelListener onCancelListener) {
		dialogLoading = ProgressDialog.show(context, "", "數據獲取中,請稍後...", true);
		dialogLoading.setCancelable(true);
		dialogLoading.setOnCancelListener(onCancelListener);
	}

	public static void showLoading(Context context) {
		// Cancelable but with no cancel listener, so cancelling only closes the dialog.
		dialogLoading = ProgressDialog.show(context, "", "正在更新數據,請稍後...", true);
		dialogLoading.setCancelable(true);
	}

	public static void showLoading(Context context, String title, String message) {
		dialogLoading = ProgressDialog.show(context, title, message, true);
		dialogLoading.setCancelable(true);
	}

	public static void showLoading(Context context, String message) {
		// Delegates with an empty title.
		showLoading(context, "", message);
	}

	public static void showLoading(Context context, String message, DialogInterface.OnCancelListener onCancelListener) {
		// Order matters: showLoading must run first, so that dialogLoading holds the new dialog
		// before its listener is set.
		showLoading(context, message);
		dialogLoading.setOnCancelListener(onCancelListener);
	}

	public static void cancelLoading() {
		// The null check lets this be called when nothing is showing. Clearing the field makes a
		// second call do nothing.
		if (dialogLoading != null) {
			dialogLoading.dismiss();
			dialogLoading = null;
		}
	}

	/**
	 * 
	 * @param source
	 * @return
	 */
	public static String getMD5Str(String source) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// Hashes the UTF-8 bytes of source, so source must not be null.
			messageDigest.update(source.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();

		// Each byte becomes two hex digits. `0xFF &` first turns a negative byte such as -1 into
		// 255. A value under 0x10, such as 0x0A, gives "a" from toHexString and is padded to "0a".
		// So the 16 digest bytes give a 32-character string, which is upper-cased at the end.
		for (int i = 0; i < byteArray.length; i++)
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}

		return md5StrBuff.toString().toUpperCase();
	}

	/**
	 * 从文件中导入文本
	 * 
	 * @param fileUrl
	 * @return
	 */
	public static String getText(Context context, String fileUrl) {
		String result = null;
		// Reads fileUrl from the app's assets, not from the file system.
		AssetManager am = context.getAssets();

		InputStream is;
		try {
			is = am.open(fileUrl);
			byte[] buffer = new byte[256];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int length;
			// read returns -1 at end of stream, which ends the loop. Each chunk of up to 256 bytes
			// is appended in order.
			while ((length = is.read(buffer)) > 0) {
				baos.write(buffer, 0, length);
			}
			is.close();

			byte[] data = baos.toByteArray();
			// Decodes the whole content as UTF-8. Any IOException leaves result null, so callers
			// get null on failure.
			result = new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 根据开始数字和结束数字返回中间所有的数字
	 * 
	 * @param numStart
	 * @param numEnd
	 * @return
	 */
	public static String[] createNumArray(int numStart, int numEnd) {
		String[] numArray = null;

		// Equal or reversed bounds return null, not an empty array.
		if (numEnd <= numStart) {
			return null;
		} else {
			// Both ends are included: (3, 5) gives length 3 and ["3", "4", "5"].
			int length = numEnd - numStart + 1;

			numArray = new String[length];

			for (int i = 0; i < numArray.length; i++) {
				int value = numStart + i;
				numArray[i] = String.valueOf(value);
			}
		}

		return numArray;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param srcString
	 * @return
	 */
	public static boolean isNullOrEmpty(String srcString) {
		// Null, whitespace-only and the literal text "null" all count as empty. The "null" check
		// uses the untrimmed string, so " null " is not empty.
		return srcString == null || srcString.trim().equals("") || "null".equals(srcString) || srcString.trim().length() == 0;
	}

	/**
	 * 显示更新提示对话框
	 * 
	 * @param context
	 */
	public static void showUpdateDialog(Context context) {
		// Stores the builder in the shared dialogBuilder field. The single button just cancels the
		// dialog.
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage("您現在的軟件已經是最新版，不需要升級。").setCancelable(true).setIcon(R.drawable.iconhint).setTitle("升級提示")
				.setNegativeButton("確定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * 显示提示对话框
	 */
	public static void showHintDialog(Context context, String title, String content) {
		// Context must be an Activity, or the cast throws ClassCastException. Nothing is shown
		// when the activity is finishing, so no dialog is opened on a closing window.
		if (!((Activity) context).isFinishing()) {
			dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setTitle(title).setMessage(content).setCancelable(true).setIcon(R.drawable.iconhint)
					.setNegativeButton("確定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
		}
	}

	/**
	 * 
	 * @param context
	 * @param reTryListener
	 */
	public static void showTimeoutDialog(Context context, android.content.DialogInterface.OnClickListener reTryListener) {
		// Same Activity check as the hint dialog. The retry button runs the caller's
		// reTryListener, and the cancel button only closes the dialog.
		if (!((Activity) context).isFinishing()) {
			dialogBuilder = new AlertDialog.Builder(context);
			dialogBuilder.setTitle("網絡連接異常").setCancelable(true).setIcon(R.drawable.iconhint).setPositiveButton("重試", reTryListener)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
		}
	}

	/** 显示退出程序的对话框 */
	public static void showExitDialog(final Context context) {
		// Uses a local builder, so the shared dialogBuilder is not touched.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("退出確認").setMessage("您確定要退出香港搜房么?");

		builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dlg, final int sumthin) {
				dlg.dismiss();
			}
		});

		builder.setNeutralButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dlg, final int sumthin) {
				// On confirm, stops the two services first. Then, on API level 7 or higher, it
				// starts the home screen with CLEAR_TOP, calls restartPackage on this package, and
				// kills the current process.
				context.stopService(new Intent(context, MyService.class));
				context.stopService(new Intent(context, IGUpdateService.class));
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				if (Common.ANDROID_API_LEVEL >= 7) {
					Intent home = new Intent(Intent.ACTION_MAIN);
					home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					home.addCategory(Intent.CATEGORY_HOME);
					context.startActivity(home);
				}
				am.restartPackage(context.getPackageName());
				android.os.Process.killProcess(android.os.Process.myPid());
				((Activity) context).finish();
			}
		});
		builder.create().show();
	}

	/**
	 * 得到20131001这种格式的时间
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static String getDateFormat(String year, String month, String day) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(year);
		// A single-character month or day gets a leading zero: ("2013", "1", "1") gives
		// "20130101". Longer values are appended as they are, and year is never padded.
		buffer.append(month.length() == 1 ? "0" + month : month);
		buffer.append(day.length() == 1 ? "0" + day : day);
		return buffer.toString();
	}

	/**
	 * 设置窗体全屏的方法
	 * 
	 * @param activity
	 */
	public static final void setFullScreen(Activity activity) {
		(activity).requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before the activity's content is added, so this call
		// belongs before setContentView.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 方法说明：int转换为byte数组
	 * 
	 * @param i
	 * @return
	 */
	public static byte[] intToByte(int i) {
		// Little-endian order: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}, and bytesToInt reverses
		// it.
		byte[] bt = new byte[4];
		bt[0] = (byte) (0xff & i);
		bt[1] = (byte) ((0xff00 & i) >> 8);
		bt[2] = (byte) ((0xff0000 & i) >> 16);
		bt[3] = (byte) ((0xff000000 & i) >> 24);
		return bt;
	}

	/**
	 * 方法说明：byte数组转换为int，byte数组按小端存放，低位在低地址
	 * 
	 * @param bytes
	 * @return intbytes
	 */
	public static int bytesToInt(byte[] bytes) {
		// Each byte is masked because Java bytes are signed. Without the mask, byte 0x80 (-128)
		// would sign-extend and set all the higher bits.
		int num = bytes[0] & 0xFF;
		num |= ((bytes[1] << 8) & 0xFF00);
		num |= ((bytes[2] << 16) & 0xFF0000);
		num |= ((bytes[3] << 24) & 0xFF000000);
		return num;
	}

	/**
	 * 方法说明：字条串切割
	 * 
	 * @param input
	 * @param ch
	 * @return
	 */
	public static final String[] spliteString(String input, char ch) {
		// Null input returns null.
		if (input != null) {
			java.util.Vector<String> temp = new java.util.Vector<String>();
			int i = 0, j = 0;
			// Splits on ch and trims each piece. A leading or repeated separator yields empty
			// strings (",a" gives ["", "a"]). A trailing separator adds no final empty entry:
			// "a,b," gives ["a", "b"]. An empty input gives an empty array.
			for (i = 0; i < input.length(); i++) {
				String tempStr = "";
				if (input.charAt(i) == ch) {
					tempStr = input.substring(j, i).trim();

					temp.addElement(tempStr);
					j = i + 1;
				} else if (i == input.length() - 1) {
					tempStr = input.substring(j).trim();

					temp.addElement(tempStr);
					break;
				}
			}
			String[] resultArray = new String[temp.size()];
			temp.copyInto(resultArray);
			return resultArray;
		} else {
			return null;
		}
	}

	public static Bitmap getZoomPicture(Bitmap mBitmap, int width, int height) {
		Bitmap fBitmap = mBitmap;
		// Returns the input bitmap itself when it already has the target size; otherwise it
		// returns a filtered, scaled copy. For example, 200×100 to 100×100 scales by 0.5
		// horizontally and 1.0 vertically.
		if (mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
			Matrix matrix = new Matrix();
			// 按目标宽高与原图宽高之比缩放
			matrix.postScale((float) width / mBitmap.getWidth(), (float) height / mBitmap.getHeight());
			fBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
		}
		return fBitmap;
	}

	public static void dial(Context context, String phoneNumber) {
		// ACTION_CALL places the call directly instead of opening the dialer, which needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		context.startActivity(intent);
	}

	/**
	 * 自定义吐司
	 */
	public static void createCustomToast(Context context, int resourceId) {
		Toast.makeText(context, resourceId, Toast.LENGTH_LONG).show();
	}

	public static void createCustomToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static CustomToast createProgressCustomToast(int resourceId, Context context) {
		return new CustomToast(context, resourceId);
	}

	public static Toast createProgressToast(int resourceId, Context context) {
		Toast toast = new Toast(context);
		// LinearLayout is horizontal by default, so the small spinner sits to the left of the
		// text. The toast is centred and short.
		LinearLayout toastView = new LinearLayout(context);
		TextView textView = setTextView(resourceId, context);
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		toastView.addView(progressBar);
		toastView.addView(textView);
		toast.setView(toastView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	private static TextView setTextView(int resourceId, Context context) {
		TextView text = new TextView(context);
		text.setText(resourceId);
		text.setGravity(Gravity.CENTER);
		// setTextSize(float) uses scaled pixels, so this is 13 sp.
		text.setTextSize(13);
		text.setPadding(15, 0, 15, 0);
		text.setTextColor(Color.BLACK);
		return text;
	}

	public static boolean isAllNumber(String content) {
		// Null, blank or "null" input returns false. Otherwise every character must lie in 48–57,
		// the codes of '0' to '9'. So "12a" is false, and a sign or decimal point also fails.
		if (!isNullOrEmpty(content)) {
			boolean content_all_number = true;
			for (int i = 0; i < content.length(); i++) {
				if (content.charAt(i) < 48 || content.charAt(i) > 57) {
					content_all_number = false;
				}
			}
			return content_all_number;
		}
		return false;

	}

	public static boolean isAllLegal(String content) {
		// content must not be null. The break leaves only the inner loop. The result turns false
		// once any character of content matches any character of illegal, and then stays false.
		String illegal = "`~!#%^&*=+\\|{};:'\",<>/?○●★☆☉♀♂※¤╬の〆";
		boolean legal = true;
		for (int i = 0; i < content.length(); i++) {
			for (int j = 0; j < illegal.length(); j++) {

				if (content.charAt(i) == illegal.charAt(j)) {
					legal = false;
					break;
				}
			}
		}
		return legal;
	}

	/**
	 * 按字符串资源id显示进度对话框
	 * 
	 * @param context
	 * @param msgId
	 * @param onCancelListener
	 */
	public static void showProgressDialog(Context context, int msgId, DialogInterface.OnCancelListener onCancelListener) {
		// Resolves the string resource and delegates, so cancelability follows the listener just
		// as in the String version.
		showProgressDialog(context, context.getString(msgId), onCancelListener);
	}

	public static String passTime(String dateString) throws ParseException {
		int oneSecond = 1;
		int oneMinute = 60;
		int oneHour = 3600;
		int oneDay = 86400;
		int oneWeek = 7 * oneDay;
		int oneMonth = 31 * oneDay;
		Date curDate = new Date();
		StringBuffer sb = new StringBuffer();
		// Parses dateString in the device's default time zone. A string that does not match this
		// pattern throws ParseException to the caller.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = df.parse(dateString);
		// The offset is in whole seconds, and anything under one second, including a future date,
		// shows as 1 second. For example, 90000 s is past a day but under a week, giving
		// 90000/86400 = 1 day. 700000 s lies between a week and 31 days, giving 700000/604800 = 1
		// week. A month is counted as 31 days.
		long offset = (curDate.getTime() - date.getTime()) / 1000;
		if (offset < oneSecond) {
			sb.append("1秒前更新");
		} else if (offset < oneMinute) {
			sb.append((offset / oneSecond) + "秒前更新");
		} else if (offset < oneHour) {
			sb.append((offset / oneMinute) + "分钟前更新");
		} else if (offset < oneDay) {
			sb.append((offset / oneHour) + "小时前更新");
		} else if (offset < oneWeek) {
			sb.append((offset / oneDay) + "天前更新");
		} else if (offset < oneMonth) {
			sb.append((offset / oneWeek) + "周前更新");
		} else {
			sb.append((offset / oneMonth) + "月前更新");
		}
		return sb.toString();
	}

	/**
	 * 截取字符串中sign第一次出现之前的部分
	 * 
	 * @param str
	 * @param sign
	 * @return
	 */
	public static String iStrChangeToInt(String str, String sign) {

		String temp = "";
		// Returns "" when str is null or empty, or when sign is not found. ("12.5", ".") gives
		// "12".
		if (null != str && !str.equals("")) {
			int length = str.indexOf(sign);
			if (length > -1) {
				temp = str.substring(0, length);
			}
		}
		return temp;
	}

	/**
	 * 以下代码获得字符串的正确长度（一个汉字长度为2）
	 * 
	 * @param text
	 * @return
	 */

	public static int charCount(String text) {
		/* 以下代码获得字符串的正确长度（一个汉字长度为2） */
		String Reg = "^[一-龥]{1}$";
		String b;
		int result = 0;
		// Each character in the 一–龥 range counts as 2 and every other char as 1, so "ab中" counts
		// 4. text must not be null.
		for (int i = 0; i < text.length(); i++) {
			b = Character.toString(text.charAt(i));
			if (b.matches(Reg)) { // Reg为"^[一-龥]$"
				result = result + 2;
			} else {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * 手机的屏幕的宽度
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getWidth(Activity context) {
		// Width of the default display in pixels, read through the deprecated Display.getWidth and
		// written to the log.
		WindowManager manage = context.getWindow().getWindowManager();
		Display display = manage.getDefaultDisplay();
		UtilLog.d("display.getWidth()=================", display.getWidth() + "");
		return display.getWidth();
	}

	/**
	 * 手机的屏幕的高度
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getHeight(Activity context) {
		WindowManager manage = context.getWindow().getWindowManager();
		Display display = manage.getDefaultDisplay();
		return display.getHeight();
	}

	/** 关闭软键盘 */
	public static void hideSoftInputFromWindow(Activity activity) {
		InputMethodManager inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window's own token, which is there whether or not a view has focus.
		inputMethod.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 显示一个dialog,包含确定和取消,点确定finish当前activity,点取消隐藏dialog
	 * 
	 * @param context
	 *            当前显示dialog的activity
	 * @param msg
	 *            dialog显示的内容
	 */
	public static void showAlertDialog(final Context context, String msg) {
		// This local builder shadows the static dialogBuilder field, so the shared one is left
		// unchanged. Context must be an Activity for the finish() cast on confirm. The cancel
		// listener does nothing; the dialog closes by itself when a button is pressed.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage(msg).setPositiveButton("確定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity) context).finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

}
