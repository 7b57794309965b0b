package com.quarirex.android.util;

import android.util.Log;

/**
 * Class with logging utilities
 * 
 */
public class Logger {
	/**
	 * Tag for log
	 */
	private final static String TAG = "SimpleCropView";
	
	/**
	 * Flag indicating whether logging is enabled
	 */
	public static boolean enabled = false;

	/**
	 * Log some error.
	 * 
	 * @param text
	 */
	public static void e(String text) {
		if (!enabled)
			return;

		Log.e(TAG, text);
	}

	/**
	 * Log some error and exception that was caused by.
	 * 
	 * @param text - error message
	 * @param e - exception
	 */
	public static void e(String text, Throwable e) {
		if (!enabled)
			return;

		Log.e(TAG, text, e);
	}

	/**
	 * Log some info.
	 * 
	 * @param text
	 */
	public static void i(String text) {
		if (!enabled)
			return;

		Log.i(TAG, text);
	}

	/**
	 * Log some info and exception that was caused by.
	 * 
	 * @param text - info message
	 * @param e - exception
	 */
	public static void i(String text, Throwable e) {
		if (!enabled)
			return;

		Log.i(TAG, text, e);
	}
}
