/*
 * Shows the houses saved in the local database as a list, opens a detail screen when a row is
 * tapped, and deletes a saved house after a confirmation dialog. dealHouseStoreLogic must run
 * first, because it takes the activity, screen width and ListView from the CommonView. It then
 * calls parserDBListData, which reads the saved list and installs a fresh StoreListAdapter and
 * click listener. The adapter reads the shared houseInfos, width and imageLoader fields. A delete
 * writes to the database and then calls parserDBListData again, so the list is rebuilt from
 * storage rather than edited in place.
 */
package com.solvivo.logic.house;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivo.activity.house.HouseDetailActivity;
import com.solvivo.app.hk.R;
import com.solvivo.displayimage.ImageLoader;
import com.solvivo.displayimage.RemoteImageView;
import com.solvivo.org.db.DBFactory;
import com.solvivo.org.db.DBOperatorInterface;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.ImageUtils;
import com.solvivo.view.common.CommonView;

import java.util.ArrayList;
import java.util.List;

public class HouseStoreLogic {

	private CommonView houseStoreView;
	private Activity activity;
	/**
	 * Replaced as a whole by each database read; getCount treats a null result as zero rows.
	 */
	private List<HouseInfo> houseInfos = new ArrayList<HouseInfo>();// 接受数据
	private ImageLoader imageLoader;// 异步加载图片
	/**
	 * Chooses the icon size in getView: above 320 icons are requested at 95, otherwise at 64.
	 */
	private int width;
	ListView list;

	public HouseStoreLogic(CommonView commonView) {
		houseStoreView = commonView;

	}

	public void dealHouseStoreLogic() {
		activity = houseStoreView.activity;
		width = Common.getWidth(this.activity);
		list = houseStoreView.getListView(R.id.store_list);
		parserDBListData();
	}

	/**
	 * The database operator lives only for this read and is closed at once. A null or empty result
	 * shows a long toast, but an adapter is still installed.
	 */
	public void parserDBListData() {
		DBOperatorInterface dbOperator = DBFactory.NewDbOperator(activity);
		houseInfos = dbOperator.getMyStoreList();
		dbOperator.close();
		if (houseInfos == null ||houseInfos.size() == 0) {
			Toast.makeText(activity, "無收藏信息!",Toast.LENGTH_LONG).show();
		}
		adapter = new StoreListAdapter();
		list.setAdapter(adapter);

		list.setOnItemClickListener(onItemClickListener);
	}

	// 进入详情页面
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (position != 0 || houseInfos.size() != 0) {
				Intent intent = new Intent(activity, HouseDetailActivity.class);
				intent.putExtra("com.solvivo.org.entity.HouseInfo",(HouseInfo) adapter.getItem(position));

				activity.startActivity(intent);
			}
		}
	};

	StoreListAdapter adapter;

	// ListView适配器
	private class StoreListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public StoreListAdapter() {
			inflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			// Stored in the outer field, so each adapter built by parserDBListData replaces the
			// loader that earlier rows used.
			imageLoader = new ImageLoader(activity);
		}

		@Override
		public int getCount() {
			return houseInfos == null ? 0 : houseInfos.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (houseInfos == null || houseInfos.size() == 0) {
				notifyDataSetChanged();
				return null;
			}
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.house_store_item, null);
				holder = new ViewHolder();
				holder.iv_list_icon = (RemoteImageView) convertView
						.findViewById(R.id.iv_list_icon);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_house_info = (TextView) convertView
						.findViewById(R.id.tv_house_info);
				holder.tv_sale_price = (TextView) convertView
						.findViewById(R.id.tv_sale_price);
				holder.tv_rent_price = (TextView) convertView
						.findViewById(R.id.tv_rent_price);
				// Caching the holder in the tag lets a recycled row skip the findViewById lookups,
				// as the else branch shows.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final HouseInfo houseInfo = houseInfos.get(position);
			holder.tv_title.getPaint().setFakeBoldText(true);
			holder.tv_title.setText(houseInfo.getTitle());
			// For room 3, hall 2 and area 500 this builds 3, the room label, 2, the hall label, a
			// full-width space, 500 and the area unit, with the labels taken from string
			// resources.
			holder.tv_house_info.setText(String.valueOf(houseInfo.getRoom())
					+ activity.getString(R.string.room)
					+ houseInfo.getHall()
					+ activity.getString(R.string.hall )
					+  "　" + houseInfo.getBuildarea()+activity.getResources().getString(R.string.buildarea_unit));

			// A null, empty or "0" price hides the view. VISIBLE is set again in the other branch
			// because a recycled row may still be GONE from an earlier house; rent follows the
			// same rule.
			if (houseInfo.getPrice()==null||houseInfo.getPrice().equals("")||houseInfo.getPrice().equals("0")) {
				holder.tv_sale_price.setVisibility(View.GONE);
			} else {
				holder.tv_sale_price.setVisibility(View.VISIBLE);
				holder.tv_sale_price.setText("售" + "$" + houseInfo.getPrice() + "萬");
			}
			
			if (houseInfo.getRentPrice()==null||houseInfo.getRentPrice().equals("")||houseInfo.getRentPrice().equals("0")) {
				holder.tv_rent_price.setVisibility(View.GONE);
			} else {
				holder.tv_rent_price.setVisibility(View.VISIBLE);
				holder.tv_rent_price.setText("  租" + "$" + houseInfo.getRentPrice()+"/月" );
			}
			
			
			if (houseInfo.getTitleimage() != null && !houseInfo.getTitleimage().equals("")) {
				String imagePath = houseInfo.getTitleimage();
				// The pattern turns the text %amp into &, so a?x=1%ampy=2 becomes a?x=1&y=2 before
				// the path is resized.
				if (imagePath.indexOf("%amp") > -1) {
					imagePath = imagePath.replaceAll("[%]amp", "&");
				}
				// With width 480 the path is converted for 95x95 and loaded at 95; a width of 320
				// or less uses 64. The final path is also stored as the view's tag.
				if (width > 320) {
					imagePath = ImageUtils.covertImgPath(imagePath, 95, 95);
					holder.iv_list_icon.setTag(imagePath);
					imageLoader.DisplayImage(imagePath, holder.iv_list_icon, 95);
				} else {
					imagePath = ImageUtils.covertImgPath(imagePath, 64, 64);
					holder.iv_list_icon.setTag(imagePath);
					imageLoader.DisplayImage(imagePath, holder.iv_list_icon, 64);
				}
			} else {
				holder.iv_list_icon
						.setImageResource(R.drawable.defaultlisticon);
			}
			final ImageView delet = (ImageView) convertView
					.findViewById(R.id.bt_delete);
			// A new listener is set on every bind, so the button deletes the house now shown in
			// this row, not the one the row was first inflated for.
			delet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder aDialog = new AlertDialog.Builder(activity)
							.setMessage("是否確定刪除?")
							.setPositiveButton("確定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									DBOperatorInterface operator = DBFactory
											.NewDbOperator(activity);
									operator.deleteMyStore(houseInfo
											.getHouseid());
									operator.close();

									// Reloading installs a new adapter on the ListView, so the
									// notify on the next line goes to this older adapter.
									parserDBListData();
									StoreListAdapter.this.notifyDataSetChanged();
								}
							}).setNegativeButton("取消", null);
					aDialog.show();
				}
			});
			return convertView;
		}
	}

	public static class ViewHolder {
		private RemoteImageView iv_list_icon;
		private TextView tv_title;
		private TextView tv_house_info;
		private TextView tv_sale_price;
		private TextView tv_rent_price;
	}

}
