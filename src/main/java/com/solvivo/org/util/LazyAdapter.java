/*
 * Backs a list whose rows each show six text fields and one remote image, all taken from parallel
 * arrays at the row's position. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the view's tag, and rebinds those views when the row is recycled. One row,
 * chosen through setIndexSelected, gets a highlighted background.
 */
package com.solvivo.org.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvivo.app.hk.R;
import com.solvivo.displayimage.RemoteImageView;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Image URLs; their length sets the row count, so every text array must be at least as long.
	 */
	private String[] data;
	private String[] textData0;
	private String[] textData1;
	private String[] textData2;
	private String[] textData3;
	private String[] textData4;
	private String[] textData5;
	private static LayoutInflater inflater = null;
	/**
	 * Row drawn with the selected background; starts at the first row.
	 */
	protected int indexSelected = 0;

	public LazyAdapter(Activity a, String[] d, String[] textData0_,
			String[] textData1_, String[] textData2_, String[] textData3_,
			String[] textData4_, String[] textData5_) {
		activity = a;
		data = d;
		textData0 = textData0_;
		textData1 = textData1_;
		textData2 = textData2_;
		textData3 = textData3_;
		textData4 = textData4_;
		textData5 = textData5_;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the row's data.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder = null;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.general_list, null);
			holder = new ViewHolder();
			holder.text0 = (TextView) vi.findViewById(R.id.list_text0);
			holder.text1 = (TextView) vi.findViewById(R.id.list_text1);
			holder.text2 = (TextView) vi.findViewById(R.id.list_text2);
			holder.text3 = (TextView) vi.findViewById(R.id.list_text3);
			holder.text4 = (TextView) vi.findViewById(R.id.list_text4);
			holder.text5 = (TextView) vi.findViewById(R.id.list_text5);
			holder.image = (RemoteImageView) vi
					.findViewById(R.id.list_imageicon);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.text0.setText(textData0[position]);
		holder.text1.setText(textData1[position]);
		holder.text2.setText(textData2[position]);
		holder.text3.setText(textData3[position]);
		holder.text4.setText(textData4[position]);
		holder.text5.setText(textData5[position]);
		// An empty string or the literal text "null" counts as no image.
		if (data[position] != null && !data[position].equals("")
				&& !data[position].equals("null")) {
			// The replacement is written back into data, so the row's URL stays converted on later
			// calls; for example "a%ampb" becomes "a&b".
			if (data[position].indexOf("%amp") > -1) {
				// amp 去 %、
				data[position] = data[position].replaceAll("[%]amp", "&");
			}
			// The tag holds the URL the view is now bound to.
			holder.image.setTag(data[position]);
			holder.image.setLocalURI(null);
			holder.image.setRemoteURI(data[position]);
			holder.image.loadImage();
		} else {
			// A row without a URL clears the image, and the tag, of a recycled view.
			holder.image.setTag(null);
			holder.image.setImageDrawable(null);
		}
		// Both branches set the background, so a recycled view never keeps its previous row's
		// highlight.
		if (position == indexSelected) {
			vi.setBackgroundResource(R.drawable.list_item_selected_bg);
		} else {
			vi.setBackgroundResource(R.drawable.white);
		}
		return vi;
	}

	public void setIndexSelected(int index) {
		indexSelected = index;
		// Redraws the visible rows so the old and new selected rows change background.
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView text0;
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public TextView text4;
		public TextView text5;
		public RemoteImageView image;
	}
}
