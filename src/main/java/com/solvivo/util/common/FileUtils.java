/*
 * Turns a picked image's content Uri into its file path through the media store's DATA column.
 * Also builds a new upload path under external storage and hands it, with the input path, to
 * ImageUtils.resampleImageAndSaveToNewLocation.
 */
package com.solvivo.util.common;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class FileUtils {
	  public static  String getImagePathForUpload(Activity activity,Uri uri){
		  String[] proj = {MediaStore.Images.Media.DATA};
		  // managedQuery ties the cursor to the activity's lifecycle, which is why it is not
		  // closed here.
		  Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
			if(cursor != null){
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// Uses the first row only. A query with no rows, or a null cursor, returns null.
				if (!cursor.moveToFirst()) {
					return null;
				}
				String path = cursor.getString(column_index);
				return path;
			}else{
				return null;
			}
	  }
	  
	  public static  String getResamepleImagePath(String pathInput) throws Exception{
		  // The output file is named after the current time in milliseconds, with a ".solvivo"
		  // ending, under solvivo/upload on external storage. Any exception from ImageUtils
		  // reaches the caller.
		  String pathOutput = Environment.getExternalStorageDirectory()+"/solvivo/upload/"+System.currentTimeMillis()+".solvivo";
		  ImageUtils.resampleImageAndSaveToNewLocation(pathInput, pathOutput);
		  return pathOutput;
	  }
}
