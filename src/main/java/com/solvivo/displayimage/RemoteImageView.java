/*
 * An image view that shows its default resource first, then the local file if one is set and
 * decodes. Otherwise it asks a new ImageLoader to fetch the remote url, tagging itself with that
 * url so the loader's check can drop a late result for an older url. The setters only store
 * values, so loadImage must be called after them. Every bitmap shown passes through
 * setImageBitmap, which can cut it to rounded corners.
 */
package com.solvivo.displayimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvivo.util.common.ImageUtils;

/**
 * An image view that loads its own picture: the local file if one is set, else the remote url in
 * the background, showing the default image while loading or on failure.
 */
public class RemoteImageView extends ImageView {
	private String localURI;
	private String remoteURI;
	private int defaultImageResourceId;
	private boolean roundedCorner;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocalURI(String localURI) {
		this.localURI = localURI;
	}

	public void setRemoteURI(String remoteURI) {
		this.remoteURI = remoteURI;
	}

	public void setDefaultImageResourceId(int defaultImageResourceId) {
		this.defaultImageResourceId = defaultImageResourceId;
	}

	public void setRoundedCorner(boolean roundedCorner) {
		this.roundedCorner = roundedCorner;
	}

	public void loadImage() {
		setImageResource(defaultImageResourceId);
		// If the local file gives a null bitmap, the remote url is tried instead.
		Bitmap local = localURI == null ? null : ImageUtils.decodeFile(localURI, 0);
		if (local != null) {
			setImageBitmap(local);
		} else if (remoteURI != null) {
			setTag(remoteURI);
			// The size 0 is passed through to decodeFile and also forms the memory-cache key, as
			// in url@0.
			new ImageLoader(getContext()).fetch(remoteURI, this, 0);
		}
	}

	@Override
	public void setImageResource(int resId) {
		// A resource id of 0 means no default was set, so the current image is left as it is.
		if (resId != 0) {
			super.setImageResource(resId);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (roundedCorner && bitmap != null) {
			Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(rounded);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// The corner radius is an eighth of each side, so a 160 by 80 bitmap gets radii of 20
			// and 10.
			canvas.drawRoundRect(rect, rect.width() / 8, rect.height() / 8, paint);
			// SRC_IN keeps the picture only where the rounded shape was drawn, which leaves the
			// corners transparent.
			paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, 0, 0, paint);
			bitmap = rounded;
		}
		super.setImageBitmap(bitmap);
	}
}
