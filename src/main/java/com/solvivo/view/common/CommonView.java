/*
 * Looks up views by id once and caches them, so screens can fetch typed views without repeated
 * findViewById calls. A constructor calls findViewById for each id passed in and stores the result
 * in a map keyed by that id. The typed getters only read the map and cast. A getter returns null
 * for an id that was not passed in, or that the layout does not contain, and throws
 * ClassCastException when the view has a different type.
 */
package com.solvivo.view.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvivo.displayimage.RemoteImageView;

import java.util.HashMap;

/**
 * activity 的通用View加载类：
 */
public class CommonView {
	public Activity activity;
	/**
	 * Filled once in init. Ids that were not given to a constructor never appear in it.
	 */
	public HashMap<Integer, View> layoutResourceMap = new HashMap<Integer, View>();

	public CommonView(Activity activity, int contentview, int... layoutResources) {
		this.activity = activity;
		// The content view is set before init; otherwise findViewById would search a layout
		// without these views and cache nulls.
		activity.setContentView(contentview);
		init(layoutResources);
	}

	/**
	 * The activity must already have its content view set, or every cached view will be null.
	 */
	public CommonView(Activity activity, int... layoutResources) {
		this.activity = activity;
		init(layoutResources);
	}

	private void init(int... layoutResources) {
		// A null or empty id list leaves the map empty. A repeated id is looked up again and
		// stores the same view.
		if (layoutResources != null && layoutResources.length > 0) {
			for (int i = 0; i < layoutResources.length; i++)
				layoutResourceMap.put(layoutResources[i],
						activity.findViewById(layoutResources[i]));
		}
	}

	/**
	 * Returns null if the id was not registered, and throws ClassCastException if the cached view
	 * is not an ImageView. The other typed getters behave the same way.
	 */
	public ImageView getImageView(int viewid) {
		return (ImageView) layoutResourceMap.get(viewid);
	}

	public Button getButton(int viewid) {
		return (Button) layoutResourceMap.get(viewid);
	}

	public TextView getTextView(int viewid) {
		return (TextView) layoutResourceMap.get(viewid);
	}

	public EditText getEditText(int viewid) {
		return (EditText) layoutResourceMap.get(viewid);
	}

	public ListView getListView(int viewid) {
		return (ListView) layoutResourceMap.get(viewid);
	}

	public Spinner getSpinner(int viewid) {
		return (Spinner) layoutResourceMap.get(viewid);
	}

	public GridView getGridView(int viewid) {
		return (GridView) layoutResourceMap.get(viewid);
	}

	public RelativeLayout getRelativeLayout(int viewid) {
		return (RelativeLayout) layoutResourceMap.get(viewid);
	}

	public LinearLayout getLinearLayout(int viewid) {
		return (LinearLayout) layoutResourceMap.get(viewid);
	}

	public ImageButton getImageButton(int viewid) {
		return (ImageButton) layoutResourceMap.get(viewid);
	}

	/**
	 * The only getter that does no cast, so it cannot throw ClassCastException.
	 */
	public View getView(int viewid) {
		return layoutResourceMap.get(viewid);
	}

	public RadioGroup getRadioGroup(int viewid) {
		return (RadioGroup) layoutResourceMap.get(viewid);
	}

	public RadioButton getRadioButton(int viewid) {
		return (RadioButton) layoutResourceMap.get(viewid);
	}

	public RemoteImageView getRemoteImageView(int viewid) {
		return (RemoteImageView) layoutResourceMap.get(viewid);
	}

	public ImageSwitcher getImageSwitcher(int viewid) {
		return (ImageSwitcher) layoutResourceMap.get(viewid);
	}

	public ProgressBar getProgressBar(int viewid) {
		return (ProgressBar) layoutResourceMap.get(viewid);
	}

	public Gallery getGallery(int viewid) {
		return (Gallery) layoutResourceMap.get(viewid);
	}
}
