/*
 * Stand-in for the Mapbar map SDK, which no registry serves: the activity a map screen extends.
 */
package com.mapbar.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
