package com.cyvitra.sasv2;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Trazas de la libreria. Solo se escriben (android.util.Log) cuando se ha activado el modo debug
 * con enableDebugMode(), que SASV2Configurations.enableDebugMode() invoca.
 */
public class SASV2Log {

	/**
	 * Tag used by the calls without a tag
	 */
	private static final String	 TAG		 = "SASV2";

	private static final String	 TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	private static volatile boolean debugMode	 = false;

	private SASV2Log() {
	}

	/**
	 * Activa las trazas de la libreria
	 */
	public static void enableDebugMode() {
		debugMode = true;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		// Log rejects a null message, so it is written as "null"
		if (debugMode) Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (debugMode) Log.e(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (debugMode) Log.i(tag, String.valueOf(msg));
	}

	/**
	 * @return la hora actual con formato yyyy-MM-dd HH:mm:ss.SSS
	 */
	public static String getTime() {
		return getTimeStr(new Date().getTime());
	}

	/**
	 * @param time
	 *            milisegundos desde 1970 (Date.getTime())
	 * @return esa hora con formato yyyy-MM-dd HH:mm:ss.SSS
	 */
	public static String getTimeStr(long time) {
		// SimpleDateFormat is not thread safe, and the timer thread logs too: one per call
		return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(time));
	}
}
