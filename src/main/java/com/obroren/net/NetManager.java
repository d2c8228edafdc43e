/*
 * Wraps the app's HTTP traffic: plain and gzip-aware GET and POST helpers, bitmap downloads, file
 * streaming, coordinate lookups against the MAPABC_INTERFACE_URL service, and XML requests to the
 * app's own server. Most helpers open a fresh connection or client per call and close it
 * afterwards. doGetRequest and doPostRequest instead share one pooled client from getHttpClient,
 * which is built by createDefaultHttpClient with createHttpParams. openGetMethod and
 * openPostMethod return only a status code and leave the response body in the instance field
 * result. Network availability checks and a no-network dialog sit alongside as static utilities.
 */
package com.obroren.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.solvivo.app.hk.MyService;
import com.solvivo.org.db.DBFactory;
import com.solvivo.org.db.DBOperatorInterface;
import com.solvivo.org.entity.TaskParam;
import com.solvivo.parser.XMLManager;
import com.solvivo.parser.XmlParserService;
import com.solvivo.util.common.UtilLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetManager {

	/**
	 * Seconds, not milliseconds: createHttpParams multiplies by 1000, so the shared client's
	 * connect and socket timeouts are both 60000 ms.
	 */
	public static final int TIMEOUT = 60;
	/**
	 * uploadFile copies in chunks of this many bytes, and createHttpParams uses eight times it
	 * (8192 bytes) as the socket buffer size.
	 */
	public static final int BUFFER_SIZE=1024;
	public static final String PROTOCOL_HTTP = "http://";
	public static final String PROTOCOL_SOCKET = "socket://";
	public static String MAPABC_INTERFACE_URL="http://search1.mapabc.com/sisserver";
	public static String MAPABC_INTERFACE_URL_KEY="YOUR_MAPABC_API_KEY";
	public static String URL_HEAD_HTTP = PROTOCOL_HTTP+UtilLog.HOST_HTTP+"/";
	public static String URL_HEAD_HTTPS = "https://"+UtilLog.HOST_HTTP+"/";
	private static String HTTP_MAIN_PAGE = "sfservice";
	public static String URL_HTTP = URL_HEAD_HTTP + HTTP_MAIN_PAGE;
	/**
	 * Default target of the three-argument doPostRequest overload.
	 */
	public static String URL_HTTP_AGENT = URL_HEAD_HTTPS + "agent";
	/**
	 * openGetMethod and openPostMethod return RES_OK on success. openPostMethod returns
	 * RES_TIMEOUT for timeouts and unknown hosts and CONNECT_ERROR for every other failure.
	 */
	public static final Integer RES_OK = 0;
	public static final Integer RES_ERROR = -1;
	public static final Integer CONNECT_ERROR = -1;
	public static final Integer DATA_ERROR = -2;
	public static final Integer CANCEL_TASK = -3;
	public static final Integer RES_CANCEL = 1;
	public static final Integer RES_TIMEOUT = -5;
	
	/**
	 * Carries the response body out of openGetMethod and openPostMethod, since those methods
	 * return only a status code.
	 */
	String result = null;
	/**
	 * Only parserDistance reads it, to open a database; instances made through getInstance leave
	 * it null.
	 */
	public Context mContext;
	private TaskParam mTaskParam;
	private int mTaskType;
    public static boolean isReading=false;
    
	public static final int iType_Task_GetPoiInfo = 1001;
	public static final int iType_Task_GetPoiInfoByDistance = 1019;
	public static final int iType_Task_GetLocationFromGoogle = 1018;
	public static final int iType_Task_GetAgentList = 1020;
	public static final int iType_Task_GetHouseTemplate = 1021;
	public static final int iType_Task_GetHouseDetail = 1002;
	public static final int iType_Task_GetHouseDetailImage = 1003;
	public static final int iType_Task_GetSecondHandHouseList = 1004;
	public static final int iType_Task_GetRentHouseList = 1005;
	public static final int iType_Task_GetRentHouseDetailInfo = 1006;
	public static final int iType_Task_GetSecondHouseDetailInfo = 1007;
	public static final int iType_Task_GetSearchHouseDetailInfos = 1008;
	public static final int iType_Task_GetKeySearch = 1009;
	public static final int iType_Task_GetOrderSearch = 1010;
	public static final int iType_Task_GetSecondOrderSearch = 1011;
	public static final int iType_Task_GetSelectHouseInfo = 1012;
	public static final int iType_Task_GetSelectRentHouseInfo = 1013;
	public static final int iType_Task_GetFastSearch = 1014;
	public static final int iType_Task_GetSettingValue = 1015;
	public static final int iType_Task_GetDistance = 1016;
	public static final int iType_Task_ScrollGetPoiInfo = 1017;
	public static final int iType_Task_GetOwnerDelegateList = 1022;	
	public static final int iType_Task_GetOwnerDelegateDetailInfo = 1023;	
	public static final int iType_Task_AcceptDelegate = 1024;
	public static final int iType_Task_RefuseDelegate = 1025;
	public static final int iType_Task_RefreshHouse = 1026;
	public static final int iType_Task_GetHouseInfo = 1027;
	public static final int iType_Task_SearchProName = 1028;
	public static final int iType_Task_bargainList = 1030;
	public static final int iType_Task_bargainDetail = 1031;
	public static final int iType_Task_bargainDetailDelete = 1032;
	
	static String osVersion="", model="";
	/**
	 * Built once by getHttpClient and reused by doGetRequest and doPostRequest. Because it is
	 * cached, the proxy decision made at creation time holds for every later request.
	 */
	private static DefaultHttpClient httpClient;
	private static NetManager instance;

	private NetManager() {

	}

	public NetManager(Context context) {
		mContext = context;
	}

	/**
	 * Lazily creates one instance through the private constructor, so the instance it returns has
	 * no Context.
	 */
	public static NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the
	 * connectivity service or its network list is null, or when nothing is connected.
	 */
	public static boolean isNetworkAvailable(final Context context) {

		final ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean flag = false;
		if (mConnectivityManager != null) {
			NetworkInfo[] mNetworkInfo = mConnectivityManager
					.getAllNetworkInfo();
			if (mNetworkInfo != null) {
				for (int i = 0; i < mNetworkInfo.length; i++) {
					if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;
					}
				}
			}

		}
		return flag;

	}

	/**
	 * Returns the same answer as isNetworkAvailable, but on false it first shows a dialog titled
	 * "no network connection, please check network settings" with a single OK button. The button's
	 * handler is empty and only dismisses the dialog. The context builds the dialog, so it has to
	 * be one that can show a window.
	 */
	public static  boolean NetWorkTest(final Context context) {
		
		boolean flag=true;
		if (!isNetworkAvailable(context)) {

			AlertDialog.Builder builders = new AlertDialog.Builder(
					context);
			builders.setTitle("无网络连接，请检查网络设置！");
			builders.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builders.show();
			flag=false;

		} else {

			flag=true;
		}
		return flag;
	}

	/**
	 * Runs a GET on a throwaway client and decodes the body as GBK. Protocol or IO failures are
	 * printed and yield null. The finally block shuts the client down on every path.
	 */
	public final String HTTPConnectWithGBKEncode(String urlString) {
		String result = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		try {
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "GBK"));  
			String str; 
			StringBuffer s = new StringBuffer("");
			// readLine drops line terminators and nothing is appended in their place, so a body of
			// "a\nb" comes back as "ab".
			while ((str = in.readLine()) != null) {//按行读取,
				s.append(str);
			}
			result = s.toString();
			if (is != null) {
				is.close();
			}
			if (in != null) {
				in.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * Same flow as the GBK variant, but decoding goes through convertStream2String with UTF-8.
	 * Although it declares Exception, IO failures are caught and it returns null.
	 */
	public final static  String HTTPConnect(String urlString) throws Exception{
		String enconding = "UTF-8";
		String result = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		try {
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			result = convertStream2String(is,enconding);
			if (is != null) {
				is.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * Creates the shared client on first use and returns the cached one afterwards.
	 */
	public static DefaultHttpClient getHttpClient(){
		if(httpClient == null){
			httpClient=NetManager.createDefaultHttpClient();
		}
		return httpClient;
	}
	/**
	 * Opens the URL up to three times with 30-second connect and read timeouts and stops early
	 * once a request returns 200. A SocketTimeoutException is caught and the loop continues; other
	 * IO errors propagate. The connection returned can carry a non-200 code, so callers must check
	 * it.
	 */
	public static URLConnection getHTTPConnection(String url)throws MalformedURLException,IOException{
		URL targetUrl = new URL(url);
		HttpURLConnection httpURLConnection = null;

		int i = 0;
		while(i < 3)try{
			httpURLConnection = (HttpURLConnection) targetUrl.openConnection();
			httpURLConnection.setConnectTimeout(30000);
			httpURLConnection.setReadTimeout(30000);
			i++;
			if(httpURLConnection == null)continue;
			if(httpURLConnection.getResponseCode() == 200)break;
			continue;
		}catch(SocketTimeoutException e){
			i++;
	    }
		return httpURLConnection;
	}

	/**
	 * Opens the database only when the text contains a comma, and closes it before returning. The
	 * method returns RES_OK on every path.
	 */
	private int parserDistance(String result) {
		int res = RES_OK;
		if (result.indexOf(",") > -1) {
			DBOperatorInterface db = DBFactory.NewDbOperator(mContext);
			String[] temp = result.split(",");
			for (int i = 0; i < temp.length; i++) {
				
			}
			db.close();
		}
		return res;
	}
	/**
	 * Asks for gzip and unconditionally wraps the body in GZIPInputStream, so a response that is
	 * not gzip-compressed fails with an IOException and yields RES_ERROR. Lines are joined without
	 * separators and stored in the field result.
	 */
	private int openGetMethod(String urlString) {
		int res = RES_OK;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		// Only a request header; the decoding below does not check whether the server actually
		// compressed the body.
		request.setHeader("Accept-Encoding","gzip");
		try {
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new GZIPInputStream(is)));  
			String str; 
			StringBuffer s = new StringBuffer("");
			while ((str = in.readLine()) != null) {//按行读取,
				s.append(str);
			}
			httpClient.getConnectionManager().shutdown();
			result = s.toString();
			if (is != null) {
				is.close();
			}
			if (in != null) {
				in.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			res = RES_ERROR;
		} catch (IOException e) {
			e.printStackTrace();
			res = RES_ERROR;
		}
		return res;
	}

	/**
	 * POSTs input as UTF-8 over HttpURLConnection with a 20-second connect timeout, writing
	 * nothing when input is null. The response is always read through GZIPInputStream. Each line
	 * is appended with the platform line separator, so the stored body ends with one.
	 */
	private int openPostMethod(String urlString, String input) {
		int res = RES_OK;
		URL url;
		OutputStream os=null;
		BufferedReader rd;
		String rn=System.getProperty("line.separator");
		StringBuffer buffer=null;
		try {
			osVersion=Build.VERSION.RELEASE;
			model=Build.MODEL;
			url = new URL(urlString);
			HttpURLConnection httpurlconnection = (HttpURLConnection) url
					.openConnection();
			httpurlconnection.setConnectTimeout(20000);

			httpurlconnection.setDoInput(true);
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setUseCaches(false);
			httpurlconnection.setRequestProperty("connection", "keep-alive");// Keep-Alive
			httpurlconnection.setRequestProperty("Accept-Encoding","gzip");
			// The User-Agent has the form "Android_HK~<Build.MODEL>~<release>". The server also
			// receives MyService.version in a separate version header.
			String s="Android_HK~"+model+"~"+osVersion;
			httpurlconnection.setRequestProperty("User-Agent",s);
			httpurlconnection.setRequestProperty("version",MyService.version);			
			if (input != null) {
				byte[] dataUpdate = input.getBytes("UTF-8");
				os = httpurlconnection.getOutputStream();
				os.write(dataUpdate);
			}
			InputStream is = null;
			is= new GZIPInputStream(httpurlconnection.getInputStream());
			rd = new BufferedReader(new InputStreamReader(is, "UTF-8"),2048);
			buffer=new StringBuffer();
			// The field result doubles as the line holder here, so it only holds the full body
			// after the assignment that follows the loop.
			while ((result = rd.readLine()) != null) {
				buffer.append(result+rn);
			}
			result=buffer.toString();
			// toString has already produced an independent String, so clearing the buffer does not
			// touch result.
			buffer.delete(0, buffer.length());
			if (rd != null) {
				rd.close();
			}

			if (os != null) {
				os.close();
				os=null;
			}
		
		} catch (SocketTimeoutException e) {
			// Read timeouts, connect timeouts and unresolved hosts all map to RES_TIMEOUT, so
			// callers cannot tell them apart.
			e.printStackTrace();
			res = RES_TIMEOUT;
		} catch (ConnectTimeoutException t) {
			res = RES_TIMEOUT;
		} catch (UnknownHostException u) {
			res = RES_TIMEOUT;
		}catch (Exception e) {
			e.printStackTrace();
			res = CONNECT_ERROR;
		}

		return res;
	}

	
	/**
	 * Downloads and decodes an image. It returns null for a malformed URL, an IO error, or data
	 * that BitmapFactory cannot decode.
	 */
	public Bitmap loadBitMap(String url){
		URL myFileUrl = null;          
	    Bitmap bitmap = null;
	    try {
	    myFileUrl = new URL(url);
	    } catch (MalformedURLException e) {
	    e.printStackTrace();
	    return bitmap;
	    }
	    try {
	    HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
	    conn.setDoInput(true);
	    conn.connect();
	    InputStream is = conn.getInputStream();
	    bitmap = BitmapFactory.decodeStream(is);
	    is.close();
	      } catch (IOException e) {
	    	  e.printStackTrace();
	      }
	      return bitmap;  
	  } 
	
	/**
	 * Same request shape and headers as openPostMethod, plus a 10-second read timeout. It returns
	 * the gunzipped body directly instead of a status code, or null after a malformed URL or IO
	 * error.
	 */
	public final String HTTPConnect(String urlString,String upload) {
		String result=null;
		URL url;
		URLConnection urlConnection;
		OutputStream os=null;
		String rn=System.getProperty("line.separator");
		BufferedReader rd;
		StringBuffer buffer=null;
		osVersion=Build.VERSION.RELEASE;
		model=Build.MODEL;
		try {			
			url = new URL(urlString);
			urlConnection = url.openConnection();			
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("connection", "keep-alive");// Keep-Alive
			urlConnection.setRequestProperty("Accept-Encoding","gzip");
			String s="Android_HK~"+model+"~"+osVersion;
			urlConnection.setRequestProperty("User-Agent",s);
			urlConnection.setRequestProperty("version",MyService.version);
			if (upload != null) {	
				byte[] dataUpdate = upload.getBytes("UTF-8");
				os = urlConnection.getOutputStream();
				os.write(dataUpdate);
			}			
			// GZIP decoding is unconditional here too, so an uncompressed response fails into the
			// IOException branch and the method returns null.
			rd = new BufferedReader(new InputStreamReader(new GZIPInputStream(urlConnection.getInputStream()), "UTF-8"));
			buffer=new StringBuffer();
			while ((result = rd.readLine()) != null) {
				buffer.append(result+rn);
			}
			result=buffer.toString();
			buffer.delete(0, buffer.length());
			if (rd != null) {
				rd.close();
			}

			if (os != null) {
				os.close();
				os=null;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Like loadBitMap, but when upload is non-null it first sends that text as UTF-8 on the same
	 * connection before reading and decoding the image.
	 */
	public Bitmap loadBitmap(String url,String upload) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.connect();
			OutputStream os=null;
			if(upload!=null){
				os=conn.getOutputStream();
	            os.write(upload.getBytes("UTF-8"));
			}
			InputStream is = conn.getInputStream();
			is.available();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			if (os != null) {
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Same behaviour as loadBitMap: null on a malformed URL, an IO error or undecodable data.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Streams the file at path into dos in BUFFER_SIZE chunks. A 2500-byte file is written as
	 * 1024, 1024 and 452 bytes. The method then flushes and closes dos, so the caller must not use
	 * it afterwards. It returns false if the file is missing or a read or write fails, and ignores
	 * errors raised while closing.
	 */
	public boolean uploadFile(String path, DataOutputStream dos) {
		boolean correct = true;
		byte[] buffer = new byte[BUFFER_SIZE];
		int length ;
		try {
			FileInputStream is = new FileInputStream(path);
			while ((length= is.read(buffer))!= -1) {
				dos.write(buffer, 0, length);
			}
			dos.flush();
			try {
				dos.close();
				is.close();
			} catch (Exception e) {
			}
		} catch (FileNotFoundException e) {
			correct = false;
		} catch (IOException e) {
			correct = false;
		}
		return correct;
	}
	
	/**
	 * Sends a GET through the shared client with gzip, version and imei headers. Its User-Agent
	 * also carries MyService.phoneNumber. On 200 the body is unzipped if the server says it is
	 * gzip, then decoded as GBK when messageName is null and as UTF-8 otherwise. Any other status,
	 * including redirects because the shared client does not follow them, throws
	 * SolviVoNetException with a "server error, try again later" message.
	 */
	public static String doGetRequest(String messageName, String url) throws Exception {
		String result = null;
		HttpGet httpGet = new HttpGet(url);
		UtilLog.e("solvivo", "url="+ url);
		osVersion = Build.VERSION.RELEASE;
		model = Build.MODEL;
		httpGet.addHeader("Content-Type", "text/xml");
		httpGet.setHeader("Accept-Encoding", "gzip");
		httpGet.setHeader("User-Agent", "Android_HK~" + model + "~" + osVersion+ "~"+MyService.phoneNumber);
		httpGet.setHeader("version", MyService.version);
		httpGet.setHeader("imei", MyService.imei);
		HttpResponse response = NetManager.getHttpClient().execute(httpGet);
		switch (response.getStatusLine().getStatusCode()) {
		case HttpStatus.SC_OK:
			InputStream is = getUngzippedContent(response.getEntity());
			if(messageName==null)
				 result =convertStream2String(is,"gbk");
			else
				result = convertStream2String(is);
			break;
		default:
			// Consuming the error's body gives its connection back to the shared pool.
			EntityUtils.consume(response.getEntity());
			throw new SolviVoNetException("服務器出錯了,請稍後再試...");
		}
		return result;
	}
	/**
	 * Convenience overload that posts to URL_HTTP_AGENT.
	 */
	public static String doPostRequest(String messageName,Map<String, String> pairs, String verifyCode) throws Exception {
		return doPostRequest(URL_HTTP_AGENT,messageName, pairs, verifyCode);
	}

	/**
	 * Serializes pairs into an XML body with XMLManager.createXML and posts it through the shared
	 * client. If that returns null, the request goes out with no entity. The verifycode header is
	 * added only for a non-empty code. Status handling and decoding match doGetRequest.
	 */
	public static String doPostRequest(String url,String messageName,Map<String, String> pairs, String verifyCode)throws Exception {
		String result = null;
		HttpPost httpPost = new HttpPost(url);
		String postEntity = XMLManager.createXML(messageName, pairs);
		StringEntity requestXML = null;
		osVersion=Build.VERSION.RELEASE;
		model=Build.MODEL;
		if(postEntity != null){
			requestXML = new StringEntity(postEntity, "UTF-8");
		}
		// 变量获取值为XML格式
		UtilLog.e("solvivo", url);
		UtilLog.e("solvivo", postEntity + "");
		httpPost.addHeader("Content-Type", "text/xml");
		httpPost.setHeader("Accept-Encoding", "gzip");
		String s = "Android_HK~" + model + "~" + osVersion;
		httpPost.setHeader("User-Agent", s);
		httpPost.setHeader("version", MyService.version);
		httpPost.setHeader("imei", MyService.imei);
		if(!TextUtils.isEmpty(verifyCode)){
			httpPost.setHeader("verifycode", verifyCode);
		}
		httpPost.setEntity(requestXML);
		HttpResponse response = NetManager.getHttpClient().execute(httpPost);
		switch (response.getStatusLine().getStatusCode()) {
		case HttpStatus.SC_OK:
			InputStream is = getUngzippedContent(response.getEntity());
			if(messageName==null)
				 result =convertStream2String(is,"gbk");
			else
				result = convertStream2String(is);
			break;
		default:
			// Consuming the error's body gives its connection back to the shared pool.
			EntityUtils.consume(response.getEntity());
			throw new SolviVoNetException("服務器出錯了,請稍後再試...");
		}
		return result;
	}

	
	/**
	 * Wraps the content in GZIPInputStream only when the Content-Encoding header contains "gzip".
	 * A null stream, a missing header or another encoding returns the raw stream unchanged.
	 */
	public static InputStream getUngzippedContent(HttpEntity entity)throws IOException {
		InputStream responseStream = entity.getContent();
		if(responseStream == null) {
			return responseStream;
		}
		Header header = entity.getContentEncoding();
		if(header == null) {
			return responseStream;
		}
		String contentEncoding = header.getValue();
		if(contentEncoding == null) {
			return responseStream;
		}
		if(contentEncoding.contains("gzip")) {
			responseStream = new GZIPInputStream(responseStream);
		}
		return responseStream;
	}

	/**
	 * Registers plain http on port 80 and https on port 443 with the default SSL socket factory,
	 * turns automatic redirects off, and pools connections in a ThreadSafeClientConnManager so
	 * concurrent callers can share the client. The fixed HTTP proxy is attached only when
	 * MyService.isCmwap is true at the moment of creation.
	 */
	public static DefaultHttpClient createDefaultHttpClient() {
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", sf, 80));
		supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpParams httpParams = NetManager.createHttpParams();
		HttpClientParams.setRedirecting(httpParams, false);
		HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
		DefaultHttpClient httpclient = new DefaultHttpClient(ccm, httpParams);
		if(MyService.isCmwap){
			UtilLog.d("cmwap", "use cmwap");
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return httpclient;
	}

	/**
	 * Fixes HTTP/1.1, 60000 ms connect and socket timeouts, and an 8192-byte socket buffer. It
	 * also turns off the check that pooled connections are still usable before reuse, which saves
	 * that check on every request.
	 */
	private static final HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		// 设置协议信息
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// 关闭旧连接检查
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// 设置超时时间
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
		// 设置 Socket 超时
		HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
		// 设置缓冲区
		HttpConnectionParams.setSocketBufferSize(params, BUFFER_SIZE * 8);
		return params;
	}
	
	/**
	 * Posts a UTF-8 form with config RGC, XML output and the coordinates joined as "x,y", then
	 * hands a 200 body to XmlParserService.parseCorrectCoordsFromMapABC. It returns null on any
	 * other status or on any exception.
	 */
	public static String getCorrectCoord(String xCoord,String yCoord){
		String result=null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(MAPABC_INTERFACE_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("config", "RGC"));
		params.add(new BasicNameValuePair("resType", "xml"));
		params.add(new BasicNameValuePair("cr", "0"));
		params.add(new BasicNameValuePair("a_k", MAPABC_INTERFACE_URL_KEY));
		params.add(new BasicNameValuePair("coors", xCoord+","+yCoord));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				result=XmlParserService.parseCorrectCoordsFromMapABC(strResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the raw body of a POSDES query, or null on a non-200 status or an exception. The
	 * coordinates are placed into the query string as given, without URL encoding.
	 */
	public static String getLocationInfo(String xCoord,String yCoord){
		String result=null;
		String url = MAPABC_INTERFACE_URL + "?config=POSDES" + "&x1=" + xCoord + "&y1=" + yCoord+"&a_k="+MAPABC_INTERFACE_URL_KEY;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result=EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * GET counterpart of getCorrectCoord: it sends the same RGC lookup with flag=true and x1/y1
	 * parameters and parses the answer the same way.
	 */
	public static String doGetCorrectCoord(String xCoord,String yCoord){
		String result=null;
		HttpClient httpClient = new DefaultHttpClient();
		String url = MAPABC_INTERFACE_URL + "?config=RGC&resType=xml&a_k=" + MAPABC_INTERFACE_URL_KEY+"&flag=true" + "&x1=" + xCoord + "&y1=" + yCoord;
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				result=XmlParserService.parseCorrectCoordsFromMapABC(strResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * A null or empty encoding falls back to UTF-8. Lines are concatenated without terminators, so
	 * "a\r\nb" becomes "ab". The method closes the stream it was given.
	 */
	public static String convertStream2String(InputStream is,String encoding) throws Exception{
		 BufferedReader in = new BufferedReader(new InputStreamReader(is,TextUtils.isEmpty(encoding)?HTTP.UTF_8:encoding));  
		 String str; 
		 StringBuffer s = new StringBuffer("");
		 while ((str = in.readLine()) != null) {//按行读取,
		 s.append(str);
		 } 
		 is.close();
		 return s.toString();
	}
	public static String convertStream2String(InputStream is) throws Exception{
		return convertStream2String(is, null);
	}
	/**
	 * Builds a query suffix such as "?a=1&b=2" and removes the trailing '&'. A null or empty map
	 * gives an empty string. Keys and values are not encoded, and their order follows the map's
	 * iteration order.
	 */
	public static String buildUrl(Map<String, String> params){
		StringBuilder sb = new StringBuilder();
		if(params != null && params.size() > 0){
			sb.append("?");
			for(Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
