/*
 * Maps a failed request's exception to a short toast. A null exception gets a generic message, and
 * exception types that match no branch show nothing.
 */
package com.solvivo.util.common;

import android.content.Context;
import android.widget.Toast;

import com.solvivo.app.hk.R;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class NotificationUtils {
public static void ToastReasonForFailure(Context context, Exception e){
		
		if (e==null){
			Toast.makeText(context, "A surprising new problem has occured. Try again!", Toast.LENGTH_SHORT).show();
		}else{
			// Order matters: SocketTimeoutException and SocketException are both IOException
			// subclasses. They must be tested before the general IOException branch, or their own
			// messages would never show.
			if (e instanceof SocketTimeoutException){
				Toast.makeText(context, "網絡連接超時，請稍後重試！", Toast.LENGTH_SHORT).show();
			}else if (e instanceof SocketException){
				Toast.makeText(context, "服務器無響應", Toast.LENGTH_SHORT).show();
			}else if(e instanceof IOException){
				Toast.makeText(context, R.string.t_network_error, Toast.LENGTH_SHORT).show();
			}else if(e instanceof XmlPullParserException){
				Toast.makeText(context, "數據解析錯誤", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
