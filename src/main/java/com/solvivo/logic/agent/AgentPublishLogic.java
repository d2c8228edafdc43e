/*
 * Collects a property listing from a form whose project names and address arrive as extras on the
 * launching intent, then sends it to the server together with uploaded images.
 * dealAgentPublishLogic must run first, because it sets the activity, inflater, views and click
 * handlers that every later step uses. Picture buttons start camera or album activities, and the
 * host activity must forward each result to dealOnActivityResult. That method stores up to three
 * SHINEI images in pic1Paths and one HUXING image in pic2Path. dealPublishLogic validates the form
 * into the String fields, then AgentPublishTask uploads the images and posts those fields off the
 * UI thread.
 */
package com.solvivo.logic.agent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvivo.app.hk.R;
import com.solvivo.net.agent.AgentHttpApi;
import com.solvivo.org.entity.ResponseResult;
import com.solvivo.util.agent.AgentUtils;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.FileManager;
import com.solvivo.util.common.FileUtils;
import com.solvivo.util.common.NotificationUtils;
import com.solvivo.util.common.UIUtils;
import com.solvivo.view.common.CommonView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentPublishLogic {

	/**
	 * Request codes passed to startActivityForResult and matched again in dealOnActivityResult to
	 * decide which image group a result belongs to.
	 */
	public static final int REQUEST_CODE_FOR_CAMERA = 0;
	public static final int REQUEST_CODE_FOR_ALBUM = 1;
	public static final int REQUEST_CODE_FOR_ALBUM1 = 2;

	private AgentPublishTask agentPublishTask;
	private Spinner spinner_room;
	private Spinner spinner_hall;
	private Spinner spinner_toilet;
	private Spinner spinner_house_type;
	private Spinner spinner_floor;
	private Spinner spinner_good_house_type;

	private Button btn_takePicture;
	private Button btn_album;
	private Button btn_album1;

	private EditText et_title;
	private EditText et_desc;
	private LayoutInflater mInflater;
	/**
	 * Holds resampled image paths for the SHINEI group; the click handler refuses new picks once
	 * it reaches three, and the delete button removes entries again.
	 */
	private List<String> pic1Paths = new ArrayList<String>();
	private String pic2Path = null;
	private Activity activity;
	private Intent intent;
	private TextView tv_cnSolpName;
	private TextView tv_enSolpName;
	private TextView tv_solpAddress;
	private EditText et_sale_price;
	private EditText et_rent_price;
	private EditText et_buildarea;
	private EditText et_livearea;
	private String cnSolpName;
	private String enSolpName;
	private String solpAddress;
	private String newcode;
	private String verifyCode;
	private String agentId;

	private LinearLayout ll_pic1;
	private LinearLayout ll_pic2;
	private File tempFile;// 照相的临时文件
	private CommonView publishView ;

	public AgentPublishLogic(CommonView respondView) {
		publishView = respondView ;
	}
	
	/**
	 * 读取楼盘信息并初始化界面
	 */
	public void dealAgentPublishLogic() {
		// Every field the other methods read is set here, so calling them before this method would
		// hit nulls.
		activity = publishView.activity;
		mInflater = LayoutInflater.from(activity);
		intent = activity.getIntent();
		cnSolpName = intent.getStringExtra("cn_solp_name");
		enSolpName = intent.getStringExtra("en_solp_name");
		solpAddress = intent.getStringExtra("solp_address");
		newcode = intent.getStringExtra("newcode");
		// Agent credentials are read once per screen; the background task later sends the id as a
		// form field and the verify code alongside the request.
		agentId = AgentUtils.getAgentId(activity);
		verifyCode = AgentUtils.getAgentVerifyCode(activity);
		ensureUI();
		registerListener();
	}

	private void registerListener() {
		btn_takePicture.setOnClickListener(onClickListener);
		btn_album.setOnClickListener(onClickListener);
		btn_album1.setOnClickListener(onClickListener);
	}

	/**
	 * Binds every form widget from the CommonView; registerListener relies on the three buttons
	 * found here being non-null.
	 */
	private void ensureUI() {
		tv_cnSolpName = publishView.getTextView(R.id.cnSolpName);
		tv_enSolpName = publishView.getTextView(R.id.enSolpName);
		tv_solpAddress = publishView.getTextView(R.id.solpAddress);

		et_sale_price = publishView.getEditText(R.id.sale_price);
		et_rent_price = publishView.getEditText(R.id.rent_price);
		spinner_room = publishView.getSpinner(R.id.room);
		spinner_hall = publishView.getSpinner(R.id.hall);
		spinner_toilet = publishView.getSpinner(R.id.toilet);
		spinner_house_type = publishView.getSpinner(R.id.spinner_house_type);
		et_buildarea = publishView.getEditText(R.id.buildarea);
		et_livearea = publishView.getEditText(R.id.et_livearea);

		spinner_floor = publishView.getSpinner(R.id.spinner_floor);
		spinner_good_house_type = publishView.getSpinner(R.id.spinner_good_house_type);
		et_title =publishView.getEditText(R.id.title);
		et_desc =publishView.getEditText(R.id.desc);

		btn_takePicture =publishView.getButton(R.id.takePicture);
		btn_album = publishView.getButton(R.id.album);
		btn_album1 = publishView.getButton(R.id.album1);
		ll_pic1 =publishView.getLinearLayout(R.id.pic1Layout);
		ll_pic2 =publishView.getLinearLayout(R.id.pic2Layout);

		// Preselects default spinner positions before the user sees the form.
		spinner_room.setSelection(1);
		spinner_floor.setSelection(2);
		tv_cnSolpName.setText(cnSolpName);
		// A missing English name may arrive as the literal text "null", which is treated like an
		// empty value so the view keeps its layout text.
		if (!Common.isNullOrEmpty(enSolpName) && !"null".equals(enSolpName)) {
			tv_enSolpName.setText(enSolpName);
		}
		tv_solpAddress.setText(solpAddress);

	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.takePicture:
				// Both SHINEI sources share the cap of three, so a camera shot and album picks
				// count together.
				if (pic1Paths.size() == 3) {
					Common.createCustomToast(activity, R.string.prompt_for_limit_upload_shinei);
					break;
				}
				if (!FileManager.checkSDCard()) {
					Common.createCustomToast(activity, "sd卡不可用");
					break;
				}
				Intent intentForTakePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// 拍照输出文件
				tempFile = new File(Environment.getExternalStorageDirectory() + "/solvivo/camera"
						+ System.currentTimeMillis() + ".jpg");
				// 将文件地址转换成一个URI地址
				Uri uri = Uri.fromFile(tempFile);

				// With EXTRA_OUTPUT the camera writes straight to tempFile, so the camera branch
				// of dealOnActivityResult reads that file instead of the returned intent.
				intentForTakePicture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				activity.startActivityForResult(intentForTakePicture, REQUEST_CODE_FOR_CAMERA);
				break;

			case R.id.album:// 从室内图的相册添加照片
				if (pic1Paths.size() == 3) {
					Common.createCustomToast(activity, R.string.prompt_for_limit_upload_shinei);
					break;
				}
				activity.startActivityForResult(UIUtils.createAlbumIntent(), REQUEST_CODE_FOR_ALBUM);
				break;
			case R.id.album1:// 从户型图的相册添加照片

				if (pic2Path != null) {
					Common.createCustomToast(activity, R.string.prompt_for_limit_upload_huxing);
					break;
				}
				activity.startActivityForResult(UIUtils.createAlbumIntent(), REQUEST_CODE_FOR_ALBUM1);
				break;

			default:
				break;
			}
		}
	};

	public static final int SHINEI_IMAGE_TYPE = 1;
	public static final int HUXING_IMAGE_TYPE = 2;

	/**
	 * Results other than RESULT_OK are ignored, so a cancelled camera run leaves tempFile set
	 * until the next shot replaces it.
	 */
	public void dealOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_FOR_CAMERA:
				// An empty or absent file means no picture was written; clearing tempFile
				// afterwards keeps a later result from adding the same shot twice.
				if (tempFile != null && tempFile.length() > 0) {
					addPic(tempFile.getAbsolutePath(), SHINEI_IMAGE_TYPE);
					tempFile = null;
				}
				break;
			case REQUEST_CODE_FOR_ALBUM:
				addPic(data, SHINEI_IMAGE_TYPE);
				break;
			case REQUEST_CODE_FOR_ALBUM1:
				addPic(data, HUXING_IMAGE_TYPE);
				break;
			default:
				break;
			}
		}
	}

	private void addPic(final Intent data, final int imageType) {
		if (data != null) {
			Uri uri = data.getData();
			// The album's content URI is turned into a file path; a null path is reported by the
			// String overload.
			String pathInput = FileUtils.getImagePathForUpload(activity, uri);
			addPic(pathInput, imageType);
		}
	}

	private void addPic(String pathInput, final int imageType) {
		if (pathInput != null) {
			// The suffix check is case-sensitive, so "IMG.JPG" is rejected with the type-error
			// toast.
			if (pathInput.endsWith(".jpg") || pathInput.endsWith(".png")) {
				try {
					// The resampled copy, not the picked original, is what gets shown, stored,
					// uploaded and later deleted.
					final String pathOutput = FileUtils.getResamepleImagePath(pathInput);
					final View view = mInflater.inflate(R.layout.z_display_image_view, null);

					final ImageView imageView = (ImageView) view.findViewById(R.id.ImageView);
					imageView.setScaleType(ScaleType.FIT_XY);
					imageView.setImageBitmap(BitmapFactory.decodeFile(pathOutput));

					final Button delete = (Button) view.findViewById(R.id.deleteImageView);
					// The listener captures this view and its path, so each thumbnail removes
					// exactly its own entry; clearing pic2Path lets the album1 button accept a new
					// image.
					delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (imageType == SHINEI_IMAGE_TYPE) {
								ll_pic1.removeView(view);
								pic1Paths.remove(pathOutput);
							} else {
								ll_pic2.removeView(view);
								pic2Path = null;
							}
							new File(pathOutput).delete();
						}
					});
					// The path is recorded only after inflation and decoding succeed, so a failure
					// in the try block leaves the lists unchanged.
					if (imageType == SHINEI_IMAGE_TYPE) {
						pic1Paths.add(pathOutput);
						ll_pic1.addView(view);
					} else {
						pic2Path = pathOutput;
						ll_pic2.addView(view);
					}
				} catch (Exception e) {
					// Any failure while resampling or building the thumbnail ends in a generic
					// upload-error toast rather than a crash.
					e.printStackTrace();
					Common.createCustomToast(activity, R.string.error_for_upload_pic);
				}
			} else {
				Common.createCustomToast(activity, R.string.error_for_pic_type_to_upload);
			}
		} else {
			Common.createCustomToast(activity, R.string.error_for_pic_path_is_null);
		}
	}
	/**
	 * 处理代理人发布的逻辑
	 */
	public void dealPublishLogic() {
		// A non-null hint means validation stopped at the first bad field; only a fully valid form
		// starts the task.
		String errorHint = getAndValidateFormValue();
		if (errorHint != null) {
			Common.createCustomToast(activity, errorHint);
		} else {
			// 如果合法 就隐藏键盘 发布
			Common.hideSoftInputFromWindow(activity);
			agentPublishTask = new AgentPublishTask(activity);
			agentPublishTask.execute((Void) null);
		}
	}
	/**
	 * Filled by getAndValidateFormValue and read by AgentPublishTask, so they must be set by a
	 * successful validation before the task runs.
	 */
	private String rent_price;
	private String sale_price;
	private String room;
	private String hall;
	private String toilet;
	private String house_type;
	private String buildarea;
	private String livearea;
	private String floor;
	private String good_house_type;
	private String title;
	private String desc;
	private String getAndValidateFormValue(){
		rent_price = et_rent_price.getEditableText().toString();
		sale_price = et_sale_price.getEditableText().toString();
		String errorHint = null;
		// At least one of the two prices is required; the other may stay empty and is then sent as
		// an empty string.
		if (Common.isNullOrEmpty(rent_price) && Common.isNullOrEmpty(sale_price)) {
			et_rent_price.requestFocus();
			errorHint = activity.getString(R.string.prompt_input_sale_or_rent_price);
		}else if(!Common.isNullOrEmpty(rent_price)&&parseCount(rent_price) < 2){
			errorHint = "租金要大於2元小與10万元";
		}else if(!Common.isNullOrEmpty(sale_price)&&parseCount(sale_price) < 2){
			errorHint = "售價要大於2萬元小與10億元";
		}else{
			room = spinner_room.getSelectedItem().toString();
			hall = spinner_hall.getSelectedItem().toString();
			toilet = spinner_toilet.getSelectedItem().toString();
			house_type = spinner_house_type.getSelectedItem().toString();
			buildarea = et_buildarea.getEditableText().toString();
			livearea = et_livearea.getEditableText().toString();
			// Build area is optional, but when filled it must be a whole number of at least 2;
			// live area is required and checked the same way.
			if(!Common.isNullOrEmpty(buildarea)&&parseCount(buildarea) < 2){
				errorHint = "建築面積必須大于2且小于100000";
			}else if(Common.isNullOrEmpty(livearea)){
				et_livearea.requestFocus();
				errorHint = "您的實用面積未填寫，請填寫完整";
			}else if(parseCount(livearea) < 2){
				errorHint = "實用面積必須大于0且小于100000";
			}else{
				// If either area is not a whole number, for example an empty build area, parseInt
				// throws and the size comparison is skipped.
				try {
					if(Integer.parseInt(livearea) > Integer.parseInt(buildarea)){
						errorHint = "實用面積應該小于建築面積";
						return errorHint;
					}
				} catch (Exception e) {
				}
				floor = spinner_floor.getSelectedItem().toString();
				// Known floor labels become codes -1 to 3 for the server; any other label is sent
				// as shown.
				if("地下".equals(floor)){
					floor = "-1";
				}else if("底層".equals(floor)){
					floor = "0";
				}else if("中層".equals(floor)){
					floor = "1";
				}else if("高層".equals(floor)){
					floor = "2";
				}else if("極高層".equals(floor)){
					floor = "3";
				}
				good_house_type = spinner_good_house_type.getSelectedItem().toString();
				title = et_title.getEditableText().toString();
				// A missing title ends validation, so desc is read only on the fully valid path.
				if (Common.isNullOrEmpty(title)) {
					et_title.requestFocus();
					errorHint = activity.getString(R.string.prompt_for_null, activity.getString(R.string.title));
				}else{
					desc = et_desc.getEditableText().toString();
				}
			}
			
		}
		return errorHint;
	}
	/** The whole number a field holds, or -1 when it holds none that an int takes, such as "1.5". */
	private static int parseCount(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	/**
	 * Reads the outer form fields and image paths from the background thread, so they should not
	 * change while it runs.
	 */
	private final class AgentPublishTask extends AsyncTask<Void, Void, ResponseResult> {
		private Activity mActivity;
		private Exception mException;

		public AgentPublishTask(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Common.showProgressDialog(mActivity, mActivity.getString(R.string.prompt_for_publish),
					new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
		}

		@Override
		protected ResponseResult doInBackground(Void... params) {
			ResponseResult responseResult = null;
			StringBuilder shineiimg = new StringBuilder("");
			// Each uploaded image becomes "result~label", joined by commas; two images give
			// "r1~label,r2~label", and no images leave image1 as "".
			if (pic1Paths != null && pic1Paths.size() > 0) {
				for (String pic1Path : pic1Paths) {
					shineiimg.append(FileManager.uploadFile(pic1Path, "")).append("~").append("室内图").append(",");
				}
				// Drops the comma left after the last entry; this is reached only when at least
				// one entry was appended.
				shineiimg.deleteCharAt(shineiimg.length()-1);
			}
			String huxingimg = "";
			if (pic2Path != null) {
				// String.valueOf turns a null upload result into the text "null" inside the value.
				huxingimg = new StringBuilder(String.valueOf(FileManager.uploadFile(pic2Path, ""))).append("~").append("户型图").toString();
			}
			Map<String, String> parms = new HashMap<String, String>();
			parms.put("projname", cnSolpName);
			parms.put("projname_english", enSolpName);
			parms.put("address", solpAddress);
			parms.put("agentid", agentId);
			parms.put("purpose", house_type);
			parms.put("newcode", newcode);
			parms.put("price", sale_price);
			parms.put("rentprice", rent_price);
			parms.put("room", room);
			parms.put("hall", hall);
			parms.put("toilet", toilet);
			parms.put("buildarea",buildarea);
			parms.put("livearea", livearea);
			parms.put("floortype", floor);
			parms.put("feature", good_house_type);
			parms.put("boardtitle", title);
			parms.put("boardcontent", desc);
			parms.put("image3", huxingimg.toString());
			parms.put("image1", shineiimg.toString());
			try {
				// An exception is kept for onPostExecute instead of being thrown, and the result
				// then stays null.
				responseResult = AgentHttpApi.doPublishHouse(parms, verifyCode);
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return responseResult;
		}

		@Override
		protected void onPostExecute(ResponseResult result) {
			Common.cancelLoading();
			super.onPostExecute(result);
			// The server's result code "100" counts as success and closes the screen; any other
			// code shows the server message, or a default text when it has none.
			if (result != null) {
				if ("100".equals(result.getResult())) {
					Common.cancelLoading();
					Common.createCustomToast(activity, R.string.publish_success);
					activity.finish();
				} else {
					Common.cancelLoading();
					Common.createCustomToast(activity,
							result.getMessage() == null ? activity.getString(R.string.publish_fail) : result.getMessage());
				}
			} else {
				// A null result with no stored exception ends silently once the loading dialog is
				// gone.
				if (mException != null) {
					NotificationUtils.ToastReasonForFailure(mActivity, mException);
				}
			}
		}
	}
}
