/*
 * Drives a property detail screen. init reads a HouseInfo from the launching intent, checks the
 * local store table to label the title bar, binds the views and starts HouseDetailTask, which
 * fetches the full record by agent and house id. On success the fetched record replaces houseInfo,
 * the click handlers are attached and populatesText fills the layout; populatesText may also start
 * GetMap to download a map image. stored toggles the saved state in both the database and the
 * title bar. The shared onClicker routes taps to the map, description, facilities, photo and phone
 * screens, and also serves the buttons of the call dialog it builds.
 */
package com.solvivo.logic.house;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.activity.house.HouseDetailDescActivity;
import com.solvivo.activity.house.HouseDetailMapActivity;
import com.solvivo.activity.house.HouseDetailPicActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.displayimage.RemoteImageView;
import com.solvivo.net.house.HouseHttpApi;
import com.solvivo.org.db.DBFactory;
import com.solvivo.org.db.DBOperatorInterface;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.ImageUtils;
import com.solvivo.util.common.NotificationUtils;
import com.solvivo.util.common.UIUtils;
import com.solvivo.util.common.UtilLog;
import com.solvivo.view.common.CommonView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class HouseDetatilLogic {
	BaseActivity activity;
	CommonView commonView;
	HouseInfo houseInfo;
	HouseDetailTask houseDetailTask;
	RemoteImageView riv_title_img, ivPortrait;
	ImageView ivDitu;
	RelativeLayout rl_ditu, rl_desc, rl_peitao;
	ImageButton iv_agent_phone;
	RelativeLayout layout_agent_phone;
	/**
	 * Holds the map request address once GetMap has built it.
	 */
	String path = "";
	public int width;
	/**
	 * True when the house has a row in the store table. init sets it, and stored flips it after
	 * each database change.
	 */
	boolean isStore = true;
	/**
	 * Number of photos shown on the count button, or 0 when the record has none.
	 */
	int size = 0;
	String projname, AgentPhotoUrl, titleImg; // 楼盘名，经纪人图像地址，户型图片地址

	public HouseDetatilLogic(CommonView commonView, BaseActivity activity) {
		this.commonView = commonView;
		this.activity = activity;
		// A width of 0 falls back to 320. The width then picks the title image size and sets the
		// map image width.
		width = Common.getWidth(activity);
		if (width == 0) {
			width = 320;
		}
	}

	public void init() {
		// The caller must put the HouseInfo extra under the class name, because its project name
		// is read right away.
		houseInfo = (HouseInfo) activity.getIntent().getSerializableExtra(
				HouseInfo.class.getName());
		projname = houseInfo.getProjname();

		DBOperatorInterface db = DBFactory.NewDbOperator(activity);
		// A null result from getMyStore means the house is not saved, so the right-hand title
		// label and isStore start in the unsaved state.
		if (db.getMyStore(houseInfo.getHouseid()) == null) {
			activity.setTitleBar(BaseLayout.TYPE_NORMAL, "返回", projname, "未收藏");
			isStore = false;
		} else {
			activity.setTitleBar(BaseLayout.TYPE_NORMAL, "返回", projname, "已收藏");
			isStore = true;
		}
		db.close();

		riv_title_img = commonView.getRemoteImageView(R.id.riv_title_img);
		ivPortrait = commonView.getRemoteImageView(R.id.iv_agent_img);
		ivDitu = commonView.getImageView(R.id.im_ditu);
		rl_ditu = commonView.getRelativeLayout(R.id.rl_ditu);
		rl_desc = commonView.getRelativeLayout(R.id.rl_desc);
		rl_peitao = commonView.getRelativeLayout(R.id.rl_peitao);
		iv_agent_phone = commonView.getImageButton(R.id.iv_agent_phone);
		layout_agent_phone = commonView
				.getRelativeLayout(R.id.layout_agent_phone);

		// The title image is kept from the passed record because onPostExecute swaps in the
		// fetched record and writes this value back into it.
		titleImg = houseInfo.getTitleimage();
		houseDetailTask = new HouseDetailTask();
		houseDetailTask.execute((Void) null);
	}

	/**
	 * Flips the saved state. The title label and toast change first, then the row is deleted or
	 * written, and isStore is flipped last so the next call takes the other branch.
	 */
	public void stored() {
		DBOperatorInterface db = DBFactory.NewDbOperator(activity);
		if (isStore) {
			activity.setTitleBar(BaseLayout.TYPE_NORMAL, "返回", projname, "未收藏");
			Common.createCustomToast(activity, "取消收藏");
			db.deleteMyStore(houseInfo.getHouseid());
		} else {
			activity.setTitleBar(BaseLayout.TYPE_NORMAL, "返回", projname, "已收藏");
			Common.createCustomToast(activity, "收藏房源");

			// Deleting before saving leaves one row per house id even if a row already exists.
			db.deleteMyStore(houseInfo.getHouseid());
			// A non-empty living area overwrites buildarea on the in-memory record as well as the
			// saved row, so a later populatesText shows the living area in the building area row.
			if (!Common.isNullOrEmpty(houseInfo.getLivearea()))
				houseInfo.setBuildarea(houseInfo.getLivearea());
			db.saveEntity(houseInfo);
		}
		db.close();
		isStore = !isStore;
	}

	private void populatesText() {
		// 标题
		if (houseInfo.getImage1() != null && houseInfo.getImage1().size() != 0) {
			size = houseInfo.getImage1().size();
		} else {
			size = 0;
			// With no photos, the title image stops responding even though onPostExecute attached
			// the click listener.
			riv_title_img.setClickable(false);
		}
		commonView.getButton(R.id.iv_img_count).setText("共" + size + "張");

		commonView.getTextView(R.id.tv_title).setText(
				Html.fromHtml(houseInfo.getTitle()));
		commonView.getTextView(R.id.tv_room).setText(
				houseInfo.getRoom() + "室" + houseInfo.getHall() + "聽"
						+ houseInfo.getToilet() + "衛");
		// 售价
		if (houseInfo.getPrice() == null || houseInfo.getPrice().equals("")
				|| houseInfo.getPrice().equals("0")) {
			// A null, empty or "0" sale price hides both the price row and the short sale label.
			// The rent block below follows the same rule.
			commonView.getLinearLayout(R.id.layout_price).setVisibility(View.GONE);
			commonView.getTextView(R.id.sale_price).setVisibility(View.GONE);
		} else {
			commonView.getTextView(R.id.sale_price).setText(
					"售" + houseInfo.getPrice() + "萬");
			commonView.getTextView(R.id.tv_price).setText(
					houseInfo.getPrice() + houseInfo.getPriceType());
		}
		// 租金
		if (houseInfo.getRentPrice() == null
				|| houseInfo.getRentPrice().equals("")
				|| houseInfo.getRentPrice().equals("0")) {
			commonView.getLinearLayout(R.id.layout_rent_price).setVisibility(
					View.GONE);
			commonView.getTextView(R.id.rent_price).setVisibility(View.GONE);
		} else {
			commonView.getTextView(R.id.rent_price).setText(
					"租" + houseInfo.getRentPrice() + "/月");
			commonView.getTextView(R.id.tv_rent_price).setText(
					houseInfo.getRentPrice() + houseInfo.getRentPriceType());
		}
		// 有实用面积时按实用面积计算单价，否则按建筑面积
		if (Common.isNullOrEmpty(houseInfo.getBuildarea())
				|| "0".equals(houseInfo.getBuildarea())) {
			commonView.getLinearLayout(R.id.ll_area).setVisibility(View.GONE);
		} else {
			commonView.getTextView(R.id.tv_area).setText(
					houseInfo.getBuildarea() + "尺");
		}
		// The unit price divides by living area when present, else by building area. For example,
		// price 500 with living area 650 gives 7692, and with no living area the building area is
		// used.
		if (Common.isNullOrEmpty(houseInfo.getLivearea())
				|| "0".equals(houseInfo.getLivearea())) {
			commonView.getLinearLayout(R.id.ll_livearea).setVisibility(
					View.GONE);
			commonView.getTextView(R.id.tv_price_unit).setText(
					"$"
							+ getPriceUnit(houseInfo.getPrice(),
									houseInfo.getBuildarea()) + "/尺");
		} else {
			commonView.getLinearLayout(R.id.ll_livearea).setVisibility(
					View.VISIBLE);
			commonView.getTextView(R.id.tv_livearea).setText(
					houseInfo.getLivearea() + "尺");
			commonView.getTextView(R.id.tv_price_unit).setText(
					"$"
							+ getPriceUnit(houseInfo.getPrice(),
									houseInfo.getLivearea()) + "/尺");
		}
		// 时间
		commonView.getTextView(R.id.tv_time).setText(houseInfo.getRegistdate());
		commonView.getTextView(R.id.tv_projname)
				.setText(houseInfo.getProjname());

		// Floor codes -1 through 3 map to fixed labels, and an empty code gets the same label as
		// "1". Any other value is shown unchanged.
		String floortype = houseInfo.getFloor();
		if (Common.isNullOrEmpty(floortype))
			floortype = "中層";
		else if ("-1".equals(floortype))
			floortype = "地下";
		else if ("0".equals(floortype))
			floortype = "低層";
		else if ("1".equals(floortype))
			floortype = "中層";
		else if ("2".equals(floortype))
			floortype = "高層";
		else if ("3".equals(floortype))
			floortype = "極高層";

		commonView.getTextView(R.id.tv_floor).setText(floortype);
		commonView.getTextView(R.id.tv_foward).setText(houseInfo.getFoward());
		commonView.getTextView(R.id.tv_peitao).setText(
				houseInfo.getBaseservice());
		commonView.getTextView(R.id.tv_address).setText(houseInfo.getAddress());
		if (Common.isNullOrEmpty(houseInfo.getDesc())) {
			commonView.getTextView(R.id.tv_desc).setText("暫無信息");
		} else {
			commonView.getTextView(R.id.tv_desc).setText(
					Html.fromHtml(houseInfo.getDesc()));
		}
		// 联系方式
		commonView.getTextView(R.id.tv_agent)
				.setText(
						houseInfo.getContractperson() + "\n營業員牌照："
								+ houseInfo.getAgentCard());

		// Each number is appended only when present, so the text may contain one or both. If only
		// the mainland number exists, the text starts with a space. When neither exists, the
		// layout's own text stays.
		String phone = "";
		if (!Common.isNullOrEmpty(houseInfo.getMobilecode())) {
			phone += ("HK：" + houseInfo.getMobilecode());
		}
		if (!Common.isNullOrEmpty(houseInfo.getChinaTelephone())) {
			phone += (" 大陸：" + houseInfo.getChinaTelephone());
		}
		if (!Common.isNullOrEmpty(phone)) {
			commonView.getTextView(R.id.tv_agent_phone).setText(phone);
		}
		AgentPhotoUrl = houseInfo.getAgentPhotoUrl();
		// Without a photo URL only the default portrait is set and no load starts.
		if (!Common.isNullOrEmpty(AgentPhotoUrl)) {
			ivPortrait.setLocalURI(null);
			ivPortrait.setRemoteURI(AgentPhotoUrl);
			ivPortrait.setDefaultImageResourceId(R.drawable.hk_agent_photo);
			ivPortrait.setRoundedCorner(true);
			ivPortrait.loadImage();
		} else {
			ivPortrait.setDefaultImageResourceId(R.drawable.hk_agent_photo);
		}
		// Missing coordinates, or either one equal to "0e-20", count as no location. The text
		// placeholder is shown, the map image is hidden and the row stops responding to taps.
		if (Common.isNullOrEmpty(houseInfo.getCoordy())
				|| Common.isNullOrEmpty(houseInfo.getCoordx())
				|| "0e-20".equals(houseInfo.getCoordx())
				|| "0e-20".equals(houseInfo.getCoordy())) {

			commonView.getTextView(R.id.tv_ditu).setVisibility(View.VISIBLE);
			ivDitu.setVisibility(View.GONE);
			rl_ditu.setClickable(false);
		} else {
			// The placeholder stays visible until GetMap returns a bitmap, and it is kept if the
			// download fails.
			ivDitu.setImageResource(R.drawable.housedetail_bg);
			try {
				new GetMap().execute((Void) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 户型图
		if (!Common.isNullOrEmpty(titleImg)) {
			riv_title_img.setLocalURI(null);
			// Screens wider than 320 request a 480x300 image, and others request 320x200.
			if (width > 320) {
				UtilLog.d("detailimg=======",
						ImageUtils.covertImgPath(titleImg, 480, 300));
				riv_title_img.setRemoteURI(ImageUtils.covertImgPath(titleImg,
						480, 300));
			} else
				riv_title_img.setRemoteURI(ImageUtils.covertImgPath(titleImg,
						320, 200));

			riv_title_img.loadImage();
		} else {
			riv_title_img.setDefaultImageResourceId(R.drawable.housedetail_bg);
		}
	}

	/**
	 * 单价
	 * */
	private String getPriceUnit(String price, String arear) {
		// "0" is shown whenever either value is not all digits, or the area is 0.
		String priceU = "0";
		// Integer division drops the remainder. For example, price 500 and area 650 give 5000000 /
		// 650 = 7692.
		if (Common.isAllNumber(price) && Common.isAllNumber(arear) && Integer.parseInt(arear) != 0)
			priceU = (Integer.parseInt(price) * 10000 / Integer.parseInt(arear))
					+ "";
		return priceU;
	}

	/**
	 * A single listener handles both the detail rows and the two dial buttons inside the phone
	 * dialog. It is attached only after a successful load, so houseInfo then holds the fetched
	 * record.
	 */
	View.OnClickListener onClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_ditu:
			case R.id.im_ditu:
				// Coordinates are passed as the raw strings under "x" and "y".
				activity.startActivity(new Intent(activity,
						HouseDetailMapActivity.class)
						.putExtra("x", houseInfo.getCoordx())
						.putExtra("y", houseInfo.getCoordy())
						.putExtra("projname", houseInfo.getProjname()));
				break;
			case R.id.rl_desc:
				if (Common.isNullOrEmpty(houseInfo.getDesc())) {
					Common.createCustomToast(activity, "暫無信息");
				} else {
					activity.startActivity(new Intent(activity,
							HouseDetailDescActivity.class).putExtra("content",
							houseInfo.getDesc()).putExtra("from", "desc"));
				}
				break;
			case R.id.rl_peitao:
				// The facilities screen opens when either the traffic or the subway text is
				// present, and it receives both.
				if (Common.isNullOrEmpty(houseInfo.getTafficInfo()) && Common.isNullOrEmpty(houseInfo.getSubwayInfo())) {
					Common.createCustomToast(activity, "暫無信息");
				} else {
					activity.startActivity(new Intent(activity,
							HouseDetailDescActivity.class).
							putExtra("taffic", houseInfo.getTafficInfo())
							.putExtra("content", houseInfo.getSubwayInfo())
							.putExtra("from", "peitao"));
				}
				break;
			case R.id.riv_title_img:
				activity.startActivity(new Intent(activity,
						HouseDetailPicActivity.class).putExtra("list", houseInfo.getImage1()));
				break;
			case R.id.layout_agent_phone:
			case R.id.iv_agent_phone:
				if (Common.isNullOrEmpty(houseInfo.getMobilecode()) && Common.isNullOrEmpty(houseInfo.getChinaTelephone())) {
					Common.createCustomToast(activity, "暫無電話");
				} else {
					final Dialog dialog = new Dialog(activity, R.style.dialog_fullscreen);
					dialog.setContentView(R.layout.hk_house_detail_dialog);
					dialog.setCancelable(true);
					View rl_bg = dialog.findViewById(R.id.rl_bg);
					// An alpha of 230 out of 255 leaves the dialog background slightly
					// see-through.
					rl_bg.getBackground().setAlpha(230);
					TextView tv_phone_xianggang = (TextView) dialog.findViewById(R.id.tv_phone_xianggang);
					TextView tv_phone_dalu = (TextView) dialog.findViewById(R.id.tv_phone_dalu);
					Button bt_dalu = (Button) dialog.findViewById(R.id.bt_dalu);
					Button bt_xianggang = (Button) dialog.findViewById(R.id.bt_xianggang);
					Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
					// These buttons come back into this same listener through the bt_xianggang and
					// bt_dalu cases below.
					bt_dalu.setOnClickListener(onClicker);
					bt_xianggang.setOnClickListener(onClicker);
					// Each number's row and button are hidden when that number is empty. Because
					// the outer check needs at least one number, at least one row stays visible.
					if (Common.isNullOrEmpty(houseInfo.getMobilecode())) {
						tv_phone_xianggang.setVisibility(View.GONE);
						bt_xianggang.setVisibility(View.GONE);
					} else{
						tv_phone_xianggang.setText("香港電話："+ houseInfo.getMobilecode());
					}
					if (Common.isNullOrEmpty(houseInfo.getChinaTelephone())) {
						tv_phone_dalu.setVisibility(View.GONE);
						bt_dalu.setVisibility(View.GONE);
					} else{
						tv_phone_dalu.setText("大陸電話："+ houseInfo.getChinaTelephone());
					}
					bt_cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.cancel();
						}
					});
					dialog.show();
				}
				break;
			case R.id.bt_xianggang:
				// Unchecked here because this button is hidden whenever the Hong Kong number is
				// empty.
				UIUtils.startDialer(activity, houseInfo.getMobilecode());
				break;
			case R.id.bt_dalu:
				// Checked again because this case dials from the current houseInfo rather than
				// relying on the button's visibility.
				if (Common.isNullOrEmpty(houseInfo.getChinaTelephone()))
					Common.createCustomToast(activity, "無大陸電話");
				else
					UIUtils.startDialer(activity, houseInfo.getChinaTelephone());
				break;
			}
		}
	};

	/**
	 * Loads the full record while a cancellable progress dialog is showing. Only a non-null result
	 * enables interaction and fills the screen.
	 */
	private final class HouseDetailTask extends
			AsyncTask<Void, Void, HouseInfo> {
		private Exception mException;

		@Override
		protected HouseInfo doInBackground(Void... params) {
			HouseInfo info;
			try {
				// Any exception is kept in mException so onPostExecute can tell a failure apart
				// from an empty reply.
				info = HouseHttpApi.doHouseDetail(houseInfo.getAgentid(),
						houseInfo.getHouseid());
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
				info = null;
			}
			return info;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Common.showProgressDialog(activity, "正在加載中", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (houseDetailTask != null) {
						// Calling onCancelled directly only dismisses the loading dialog.
						houseDetailTask.onCancelled();
					}
				}
			});
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Common.cancelLoading();
		}

		@Override
		protected void onPostExecute(HouseInfo result) {
			Common.cancelLoading();
			// instanceof is false for null, so a failed or empty fetch takes the else branch.
			if (result instanceof HouseInfo) {
				houseInfo = result;
				houseInfo.setTitleimage(titleImg);
				// Listeners are attached only here, so taps before a successful load do nothing.
				rl_ditu.setOnClickListener(onClicker);
				rl_desc.setOnClickListener(onClicker);
				rl_peitao.setOnClickListener(onClicker);
				layout_agent_phone.setOnClickListener(onClicker);
				iv_agent_phone.setOnClickListener(onClicker);
				riv_title_img.setOnClickListener(onClicker);
				ivDitu.setOnClickListener(onClicker);
				populatesText();
			} else {
				// A thrown error shows its reason and closes the screen. A null result without an
				// error only shows a toast, and the screen stays with its layout defaults.
				if (mException != null) {
					NotificationUtils.ToastReasonForFailure(activity,
							mException);
					activity.finish();
				} else {
					Common.createCustomToast(activity, "暫無數據");
				}
			}
		}
	}

	/**
	 * Builds a static map request centred on the house with one marker, downloads it as a bitmap
	 * and shows it in the map image view.
	 */
	class GetMap extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			// The local size shadows the photo-count field. A width of 480 gives "460x240".
			String size = (width - 20) + "x240";
			HashMap<String, String> hmap = new HashMap<String, String>();
			hmap.put("messagename", "map8");
			hmap.put("format", "png");
			hmap.put("zoom", "10");
			hmap.put("codeform", "1");
			hmap.put("size", size);
			hmap.put("customer", "3");
			// Coordinates are joined as x_y for both the centre and the marker.
			hmap.put("center", houseInfo.getCoordx() + "_"
					+ houseInfo.getCoordy());
			hmap.put(
					"markers",
					houseInfo.getCoordx()
							+ "_"
							+ houseInfo.getCoordy()
							+ ", ,0,-20,037cd7,12,http://imgs.example/news/2012_04/12/1334214248535.png");
			// HouseHttpApi.buildUrl turns the parameter map into the query part appended to the
			// service address.
			path = "http://client.example/http/sfservice.jsp"
					+ HouseHttpApi.buildUrl(hmap);
			try {
				URL url = new URL(path);
				URLConnection conn = url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				// On any network or decode error null is returned, so onPostExecute leaves the
				// placeholder in place.
				bitmap = null;
			}
			return bitmap;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {

				ivDitu.setImageBitmap(result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
