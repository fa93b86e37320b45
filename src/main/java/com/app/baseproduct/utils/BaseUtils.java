/*
 * Static helpers for an Android app: dp/sp to pixel conversion, time and number formatting, file
 * writing and deletion, URL scheme rewriting before routing, text masking, the clipboard, video
 * metadata and device and SIM identifier lookup. Most methods stand alone. getImei and getImsi
 * each run a chain of lookups in order, and every later stage runs only while the result is still
 * empty. Both pass their comma-joined result through sortImsi. initScreenSize writes static fields
 * in AppUrlConstants, so it must run before any code that reads the screen size from there.
 */
package com.app.baseproduct.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BlurMaskFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.app.callback.DataCallback;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.model.LocationManager;
import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.protocol.MsgP;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BaseUtils {
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 14sp at a scaledDensity of 2.75
	 * is 38.5, plus 0.5 gives 39.
	 */
	public static int spToPx(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static void openWeex(String url) {
		AppControllerHub.getFunctionRouter().openWeex(normalizeUrl(url));
	};

	public static String normalizeUrl(String url) {
		String result = null;
		if (url.startsWith("http://"))
			result = "url://" + url.substring("http://".length());
		else if (url.startsWith("https://"))
			result = "urls://" + url.substring("https://".length());
		else if (url.contains("://"))
			result = url;
		else
			result = "url://" + url;
		return result;
	}

	public static boolean isControllerActive() {
		return AppControllerHub.getAppController().isActive();
	}

	/**
	 * Anything already at FileUtil.getFilePath()/filename is removed first, including a directory
	 * tree. The strings are written in list order with no separator between them, so callers must
	 * supply their own line breaks. Returns the full path that was written.
	 */
	public static String writeListToFile(List<String> list, String filename) throws IOException {
		deleteRecursively(new File(FileUtil.getFilePath()+"/"+filename));
		FileWriter writer = new FileWriter(FileUtil.getFilePath()+"/"+filename);
		BufferedWriter bufWriter = new BufferedWriter(writer);
		for (int i = 0; i<list.size(); i++) {
			bufWriter.write(list.get(i));
		}
		bufWriter.close();
		writer.close();
		return FileUtil.getFilePath()+"/"+filename;
	}

	/**
	 * Children are removed before their directory because File.delete does not remove a non-empty
	 * directory. A missing path is only logged.
	 */
	private static void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
				file.delete();
			}
		} else {
			MLog.d("XX","所删除的文件不存在");
		}
	}

	/**
	 * time is in seconds since the epoch and is multiplied by 1000 for Date. The result uses the
	 * default time zone, so 0 gives 1970-01-01 00:00:00 only in UTC.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date(time * 1000));
	}

	/**
	 * Takes the same seconds-based input as formatDateTime, but prints only the date with slashes.
	 */
	public static String formatDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		return format.format(new Date(time * 1000));
	}

	/**
	 * Unlike the formatters, both arguments are in milliseconds, and a small of zero or below
	 * means the current time. The difference is divided by the number of milliseconds in a day and
	 * truncated toward zero: a 129600000 gap (1.5 days) gives 1, and a big earlier than small
	 * gives a negative count.
	 */
	public static int daysBetween(long small, long big) {
		if(small<=0) {
			small = System.currentTimeMillis();
		}
		return (int)((big-small)/86400000f);
	}

	/**
	 * Uses the default display's pixel size, so the values depend on the Activity's display at the
	 * time of the call.
	 */
	public static void initScreenSize(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppUrlConstants.screenWidth = dm.widthPixels;
		AppUrlConstants.screenHeight = dm.heightPixels;
	}
	public static String getUrl(String suffix) {
		return RuntimeData.getInstance().getURL(suffix);
	}

	/**
	 * Reads the versionName of the app's own package through the context held by RuntimeData. A
	 * failed lookup is only printed.
	 */
	public static String getVersionName(){
		Context context = RuntimeData.getInstance().getContext();
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}

	/**
	 * Same rounding as spToPx, but uses density: 10dp at a density of 1.5 is 15, plus 0.5 gives
	 * 15.5, which truncates to 15.
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取手机型号
	 *
	 * @return 手机型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Only writes a log line; the form is not read.
	 */
	public static void handleNotificationClick(NotificationForm form) {
		MLog.w("XX","BaseUtils:推送的消息被点击后的处理");
	}

	/**
	 * Only writes a log line; msg is not read.
	 */
	public static void handleMsgClick(MsgP msg) {
		MLog.w("XX","BaseUtils:推送的消息被点击后的处理");
	}
	public static void notifyNewMessage(MsgP msg) {

		MLog.w("XX","BaseUtils:向各处发送有新推送的消息");
	}

	/**
	 * BlurMaskFilter needs a software layer, hence the layer switch first. The blur radius scales
	 * with text size: 30px text with d of 3 gives a radius of 10, so d must be positive to get a
	 * positive radius.
	 */
	public static void setTextBlur(TextView tv,BlurMaskFilter.Blur blurType,float d){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			//Only works for api >= 11
			tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		float r = tv.getTextSize() / d;
		BlurMaskFilter filter = new BlurMaskFilter(r, blurType);
		tv.getPaint().setMaskFilter(filter);
	}

	/**
	 * Rounds half-up to two decimals and drops the fraction when the rounded value is whole: 2.0f
	 * gives "2" and 1.5f gives "1.5".
	 */
	public static String formatFloat(float f) {
		String result = "";
		BigDecimal bd = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP);
		int l = bd.intValue();
		result = bd.floatValue()==l ? (""+l) : ("" + bd.floatValue());
		return result;
	}

	/**
	 * Falls back to the current activity when no context is passed, and returns without starting
	 * anything if neither exists. The location arrives as a double array, which the callback
	 * forwards to handleLocation.
	 */
	public static void requestLocation(Context context) {
		if (context == null)
			context = RuntimeData.getInstance().getCurrentActivity();
		if (context == null)
			return;
		LocationManager locationManager = new LocationManager(context);
		locationManager.start(new DataCallback<double[]>() {
			@Override
			public void dataCallback(double[] object) {
				handleLocation(object);
			}

			public void handleLocation(double[] location) {
			}

		});
	}

	/**
	 * Looks up the named method taking an int slot on the runtime TelephonyManager class and
	 * invokes it with slotId. Returns the result's toString, null when the call returned null, and
	 * "" on any exception, including a missing method.
	 */
	private static String getDeviceIdBySlot(Context context,
											String predictedMethodName, int slotId) {
		String imei = null;

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String telephonyClass;
		try {
			telephonyClass = Class.forName(telephonyManager.getClass().getName())
					.getName();

			Method getSimID = Class.forName(telephonyClass).getMethod(
					predictedMethodName, int.class);

			Object ob_phone = getSimID.invoke(telephonyManager, slotId);

			if (ob_phone != null) {
				imei = ob_phone.toString();
			}
		} catch (Exception e) {
			imei = "";
			MLog.e("XX","getIMEI:"+predictedMethodName+":" + e.toString());
		}
		return imei;

	}
	/**
	 * Returns "" rather than null when there is no id or the call throws.
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceId(Context context) {
		String result = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			result = tm.getDeviceId();
			if (result == null)
				result = "";

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Up to five stages run in order, each guarded by an emptiness check, and their results are
	 * then sorted by sortImsi.
	 */
	@SuppressLint("MissingPermission")
	public static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			@SuppressWarnings("rawtypes")
			Class c = telephonyManager.getClass();
			// Stage one calls a reflective getImei(int) for slots 0 to 2. It skips empty ids and
			// ids already contained in the result: slots "222", "111", "111" give "222,111", which
			// sortImsi turns into "111,222". The check is a substring test, so an id that appears
			// inside an earlier one is also skipped.
			Method m = c.getDeclaredMethod("getImei", int.class);
			for (int i = 0; i < 3; i++) {
				String tempId = (String) m.invoke(telephonyManager, i);
				if (TextUtils.isEmpty(tempId))
					continue;
				if (!TextUtils.isEmpty(imei)) {
					if (!imei.contains(tempId)) {
						imei += ",";
					} else {
						continue;
					}
				}
				imei += tempId;
			}
		} catch (Exception e) {
			imei = "";
			MLog.e("XX","getIMEI:" + e.toString());
		}
		// Unlike stage one, this loop stops at the first empty slot instead of skipping it.
		if (TextUtils.isEmpty(imei)) {
			for(int i = 0; i < 3; i++){
				String slotIdstr = getDeviceIdBySlot(context, "getDeviceIdGemini", i);
				if(TextUtils.isEmpty(slotIdstr)){
					break;
				}
				if (!imei.contains(slotIdstr)) {
					imei += (TextUtils.isEmpty(imei) ? "" : ",") + slotIdstr;
				}
			}
		}

		// Same slot loop as the previous stage, with a different method name.
		if (TextUtils.isEmpty(imei)) {
			for(int i = 0; i < 3; i++){
				String slotIdstr = getDeviceIdBySlot(context, "getDeviceId", i);
				if(TextUtils.isEmpty(slotIdstr)){
					break;
				}
				if (!imei.contains(slotIdstr)) {
					imei += (TextUtils.isEmpty(imei) ? "" : ",") + slotIdstr;
				}
			}
		}


		// Reads two static int constants from an internal Phone class and passes each to a
		// reflective getDefault(int). It then joins the two managers' ids, adding the second only
		// when it is non-empty. Any failure resets the result to "".
		if (TextUtils.isEmpty(imei)) {
			try {
				TelephonyManager systemservice = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				Class phoneClass = Class.forName("com.android.internal.telephony.Phone");
				Field field = phoneClass.getField("GEMINI_SIM_1");
				field.setAccessible(true);
				int sim1 = (Integer) field.get(null);
				field = phoneClass.getField("GEMINI_SIM_2");
				field.setAccessible(true);
				int sim2 = (Integer) field.get(null);
				Method method = TelephonyManager.class.getMethod("getDefault",
								int.class);
				TelephonyManager tm1 = (TelephonyManager) method.invoke(
						systemservice, sim1);
				TelephonyManager tm2 = (TelephonyManager) method.invoke(
						systemservice, sim2);
				imei = tm1.getDeviceId();
				String imei2 = tm2.getDeviceId();
					if (!TextUtils.isEmpty(imei2)) {
						imei = imei + "," + imei2;
					}
			} catch (Exception e) {
				MLog.e("XX","getIMEI:方法2:" + e.toString());
				imei = "";
			}
		}
		// Asks the internal PhoneFactory for the service name of slot 1, then reads the ids from
		// the default service and that named one.
		if (TextUtils.isEmpty(imei)) {
			try {
				Class<?> phoneFactory = Class
						.forName("com.android.internal.telephony.PhoneFactory");
				Method serviceNameMethod = phoneFactory.getMethod("getServiceName",
						String.class, int.class);
				Object serviceNameObject1 = serviceNameMethod.invoke(phoneFactory,
						Context.TELEPHONY_SERVICE, 1);

				String serviceName1 = (String) serviceNameObject1;
				String imei1 = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				String imei2 = ((TelephonyManager) context
						.getSystemService(serviceName1)).getDeviceId();
					if (!TextUtils.isEmpty(imei2)) {
						imei = imei1 + "," + imei2;
					} else {
						imei = imei1;
					}
			} catch (Exception e) {
				MLog.e("XX","getIMEI:方法4:" + e.toString());
				imei = "";
			}
		}
		// The last stage uses the public API: getDeviceId(int) for slots 0 to 2 on API 23 and
		// above, with the same skip and dedupe rules as stage one. Older versions call the single
		// getDeviceId, and a null result becomes "".
		if (TextUtils.isEmpty(imei)) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					for (int i = 0; i < 3; i++) {
						String tempId = telephonyManager.getDeviceId(i);
						if (TextUtils.isEmpty(tempId))
							continue;
						if (!TextUtils.isEmpty(imei)) {
							if (!imei.contains(tempId)) {
								imei += ",";
							} else {
								continue;
							}
						}
						imei += tempId;
					}
				}else {
					imei = telephonyManager.getDeviceId();
					if (imei == null) {
						imei = "";
					}
				}
			} catch (Exception e) {
				MLog.e("XX","getIMEI:方法3:" + e.toString());
				imei = "";
			}
		}
		MLog.d("XX","getIMEI:" + imei);
		imei = BaseUtils.sortImsi(imei);
		return imei;
	}

	public static String getImsi(Context context){
		String imsi = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			Class c = telephonyManager.getClass();
			// Uses the same slot loop and dedupe rules as getImei, but with a reflective
			// getSubscriberId(int). If this stage ends empty, Util.getIMSI is tried for each slot.
			Method m = c.getDeclaredMethod("getSubscriberId", int.class);
			for (int i = 0; i < 3; i++) {
				String tempId = (String) m.invoke(telephonyManager, i);
				if (TextUtils.isEmpty(tempId))
					continue;
				if (!TextUtils.isEmpty(imsi)) {
					if (!imsi.contains(tempId)) {
						imsi += ",";
					} else {
						continue;
					}
				}
				imsi += tempId;
			}
			MLog.d("XX","getIMSI:" + imsi);
		} catch (Exception e) {
			imsi = "";
			MLog.e("XX","getIMSI:" + e.toString());

		}

		if (TextUtils.isEmpty(imsi)) {
			for (int i = 0; i < 3; i++) {
				String temp = Util.getIMSI(i, context);
				if(TextUtils.isEmpty(temp))
					continue;
				if(!TextUtils.isEmpty(imsi)){
					if (!imsi.contains(temp)) {
						imsi += ",";
					} else {
						continue;
					}
				}
				imsi +=  temp;
			}
			MLog.d("XX", "Corelib:getIMSI:" + imsi);

		}
		imsi = BaseUtils.sortImsi(imsi);
		return imsi;
	}

	/**
	 * Parses every comma-separated part as a long, sorts the values ascending and rejoins them.
	 * For example "460002,460001" becomes "460001,460002", and leading zeros are lost, so "0123"
	 * becomes "123". Any non-numeric or out-of-range part returns the input unchanged, as do null,
	 * an empty string and a string of only commas, which splits to zero parts.
	 */
	public static String sortImsi(String imsis){
		if(!TextUtils.isEmpty(imsis)){
			String str[] = imsis.split(",");
			long arr[] = new long[str.length];
			try{
				for(int i = 0; i < arr.length; i ++){
					arr[i] = Long.parseLong(str[i]);
				}
			}catch(NumberFormatException e){
				MLog.d("XX", "sortIMSIWithComma:" + e.toString());
				return imsis;
			}

			if(arr.length > 0){
				Arrays.sort(arr);
				imsis = arr[0] + "";
				for(int i = 1; i < arr.length; i++){
					imsis =  imsis + "," + arr[i];
				}
			}
		}
		return imsis;
	}

	/**
	 * A null uri gives null. A uri with no scheme or a file scheme gives its path. A content uri
	 * gives the first row's _data column when the provider exposes one, and null otherwise. Other
	 * schemes give null.
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		String path = null;
		String scheme = uri == null ? null :  uri.getScheme();
		if (uri == null) {
		} else if (scheme == null) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			path = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			final String[] fileNameColumn = { "_data" };
			Cursor cr = context.getContentResolver().query(uri,
					fileNameColumn, null, null, null);
			if (cr != null) {
				if (cr.moveToFirst()) {
					int columnIndex = cr.getColumnIndex(fileNameColumn[0]);
					if (columnIndex > -1) {
						path = cr.getString(columnIndex);
					}
				}
				cr.close();
			}
		}
		return path;
	}

	/**
	 * Only deletes regular files. Directories, missing paths and empty names return false.
	 */
	public static boolean deleteFile(String fileName) {
		boolean result = false;
		if (!TextUtils.isEmpty(fileName)) {
			File file = new File(fileName);
			if ((file.isFile()) && (file.exists()))
				result = file.delete();
    }
    return result;
  }

	/**
	 * Builds a timestamp-named .mp4 under the private path without creating it on disk. Two calls
	 * within the same second give the same name.
	 */
	public static File createVideoFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String videoName = "VID_" + timeStamp;
		return new File(FileUtil.getPrivatePath()
				+ File.separator + videoName + ".mp4");
	}

	/**
	 * Same naming as createVideoFile, but returns the path as a string.
	 */
	public static String createVideoPath() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String videoName = "VID_" + timeStamp;
		return FileUtil.getPrivatePath()
				+ File.separator + videoName + ".mp4";
	}

	/**
	 * The size comes from available(), which returns an int. A missing file is created empty, and
	 * the method returns 0.
	 */
	public static long getFileSize(File f) throws Exception {
    long s = 0;
    if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            s = fis.available();
            fis.close();
    } else {
            f.createNewFile();
            MLog.e("获取文件大小", "文件不存在!");
    }
    return s;
  }

  /**
   * Null or empty content leaves the clipboard untouched.
   */
  public static void copyToClipboard(String content, Context context) {
		if (!TextUtils.isEmpty(content)) {
			ClipboardManager cm = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(content);
		}
	}

	/**
	 * Returns the duration in milliseconds, as a string, from the duration metadata key. The data
	 * source is opened with a fixed User-Agent header. The retriever is released in every case.
	 * The release call is wrapped because newer APIs declare IOException on it.
	 */
	public static String getVideoDuration(String url) {
		String duration = null;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			if (url != null) {
			    HashMap<String, String> headers = null;
			    if (headers == null) {
			        headers = new HashMap<String, String>();
			        headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
			    }
				mmr.setDataSource(url, headers);
			}
			duration = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		} catch (Exception ex) {
			// duration stays as it was when the failure happened
		} finally {
			try { mmr.release(); } catch (java.io.IOException e) { }
		}
		return duration;
	}	
	/**
	 * count must parse as an int, or NumberFormatException is thrown. Values of 1000 or more
	 * become thousands rounded to nearest, so "1499" gives "1k" and "1500" gives "2k". Smaller
	 * values are returned as given.
	 */
	public static String formatCount(String count) {
		if (Integer.parseInt(count)>=1000) {
			count = ""+Math.round(Float.parseFloat(count)/1000)+"k";
		}
		return count;
	}
	/**
	 * 银行卡号用****隐藏带*处理，保留前四位和后四位
	 * @param bank 银行卡号
	 */
	public static String maskBankCard(String bank){
		// null becomes a fixed placeholder text, and strings of four characters or fewer are
		// returned unchanged. Longer strings keep their first and last four characters around a
		// fixed mask, so "6222000011112222" becomes "6222 **** **** 2222". The kept parts can
		// overlap: "12345" becomes "1234 **** **** 2345".
		try {
			if (bank==null) {
				bank = "未绑定";
			} else {
				int len = bank.length();
				if (len>4) {
					bank = bank.substring(0, 4)+" **** **** "+bank.substring(len-4, len);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bank;
	}

	/**
	 * 身份证号用****隐藏带*处理，保留前四位和后四位
	 * @param id 身份证号码
	 */
	public static String maskIdCard(String id){
		// Matches the first run of 18 consecutive digits and keeps its first four and last four:
		// "110101199001011234" becomes "1101** **** ****1234". Input without such a digit run is
		// returned unchanged, and a null id throws.
		String regex = "(\\d{4})\\d{10}(\\d{4})";
		String replacement = "$1** **** ****$2";
		return id.replaceAll(regex, replacement);
	}

	/**
	 * Each index equals the number of fraction digits in its pattern, from 0 to 6.
	 */
	private static String[] decimalPatterns = new String[] {
		"0",
		"0.0",
		"0.00",
		"0.000",
		"0.0000",
		"0.00000",
		"0.000000",
	};

	public static String formatDecimal(int decimalPlaces, float value) {
		// decimalPlaces outside 0 to 6 throws ArrayIndexOutOfBoundsException. DecimalFormat rounds
		// half-even by default and keeps trailing zeros for 0 digits, so formatDecimal(2, 1.5f)
		// gives "1.50". The decimal separator follows the default locale.
		DecimalFormat df = new DecimalFormat(decimalPatterns[decimalPlaces]);
		return df.format(value);
	}
}
