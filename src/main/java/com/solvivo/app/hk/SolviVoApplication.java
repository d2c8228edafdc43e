/*
 * Keeps the screen width and height in static fields for any code to read; both are 0 until
 * setDisplay is called.
 */
package com.solvivo.app.hk;

import android.app.Application;

/**
 * The application; it holds the screen size for the whole app.
 */
public class SolviVoApplication extends Application {
	public static int WIDTH;
	public static int HEIGHT;

	public static void setDisplay(int w, int h) {
		WIDTH = w;
		HEIGHT = h;
	}
}
