/*
 * Splash screen that records the display size, then checks the network. Without a network it shows
 * a dialog whose button ends the process. Otherwise a background thread starts MyService and
 * IGUpdateService, resets the upload temp folder, opens HouseMainTabActivity and finishes. Back
 * stops MyService and kills the process, and rotation swaps the splash image.
 */
package com.solvivo.app.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.solvivo.activity.house.HouseMainTabActivity;
import com.solvivo.util.common.FileManager;
import com.obroren.net.NetManager;

import java.io.File;

public class MainSplashActivity extends Activity {
	/**
	 * Base folder on external storage; updateTmpFile resets its .uploadtmp subfolder.
	 */
	public static final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/solvivo/";
	private ImageView imageView;
	private static final int NETWORK_DIALOG = 1;
	private Context mContext;
	/**
	 * Tick counter for the start-up thread, which runs to 20.
	 */
	int value=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//获得系统分辨率
		Display display = getWindowManager().getDefaultDisplay();
		SolviVoApplication.setDisplay(display.getWidth(), display.getHeight());
		
		setContentView(R.layout.splash);
		mContext=this;
		imageView=(ImageView)findViewById(R.id.ImageView_Splash);
		// Without a network nothing is started.
		if(!NetManager.isNetworkAvailable(this)){
			showDialog(NETWORK_DIALOG);
		}else{
			new Thread(new Runnable() {
	            public void run() {
	                // Each tick sleeps 50 ms, so the work at tick 10 runs after nine sleeps, about
	                // 450 ms. The loop keeps ticking to 20 after finish() is called.
	                while (value< 20) {
	                    try {
	                    	value++;
	                        if (value== 10) {
	                        	startService(new Intent(mContext,MyService.class));
	                        	// Both starts are sent from this thread; the pause only spaces
	                        	// them and does not wait for MyService to finish starting.
	                        	Thread.sleep(100);
	                        	startService(new Intent(mContext,IGUpdateService.class));
	                        	updateTmpFile();
	                        	startActivity(new Intent(MainSplashActivity.this,HouseMainTabActivity.class));
	                        	// The splash finishes right after the main screen is requested, so
	                        	// back from there does not return to it.
	                        	finish();
	                        }
	                        if (value< 20) {
	                            Thread.sleep(50);//大约是1秒钟的时间。 
	                        }
	                    } catch (InterruptedException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        }).start();
		}
	}
	private void updateTmpFile() {
		// Nothing happens when FileManager reports no usable card.
		if (FileManager.checkSDCard()) {
				File temp = new File(path+".uploadtmp/");
				if (temp.exists()) {
					// A folder is deleted only once the files it holds are.
					File[] files = temp.listFiles();
					for (int i = 0; files != null && i < files.length; i++) {
						files[i].delete();
					}
					temp.delete();
				}
				try {
					// Recreates the folder empty, also when it did not exist before.
					temp.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape has its own image; every other orientation uses the logo.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imageView.setBackgroundResource(R.drawable.loading_land);
		} else {
			imageView.setBackgroundResource(R.drawable.logo);
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifDown = false;
		// Only the first back press acts: it stops MyService and then kills the whole process.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			stopService(new Intent(mContext,MyService.class));
			//退出进程
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			ifDown = true;
		} else {
			ifDown = super.onKeyDown(keyCode, event);
		}
		return ifDown;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dialog;
		switch (id) {
		// Reached through showDialog(NETWORK_DIALOG) in onCreate; its only button ends the
		// process.
		case NETWORK_DIALOG:
			AlertDialog.Builder dialogBuider = builder.setTitle("无法连接网络")
			.setMessage("请在有网络连接的情况下使用")
            .setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int whichButton) {
                        	int pid = android.os.Process.myPid();
                        	android.os.Process.killProcess(pid);
                        }
                    });
			dialog = dialogBuider.create();
			break;
		default:
			// Other ids fall back to the default, which returns null.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
