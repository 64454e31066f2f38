/*
 * Static helpers that convert between Date, formatted String and millisecond long using
 * SimpleDateFormat patterns, with yyyy-MM-dd as the default pattern. Formatting turns a null date
 * into an empty string. A parse failure prints a stack trace and returns null, which string2Long
 * turns into 0. Each call builds a new SimpleDateFormat, so no formatter is shared between calls
 * or threads.
 */
package com.soltalin.trust.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class DateUtils {
	private static final String TAG = "DateUtils";
	public static String date2String(Date date,String formate) {
		String s;
		if (date == null) {
			s = "";
		} else {
			SimpleDateFormat f = new SimpleDateFormat(formate);
			s = f.format(date);
		}
		return s;
	}

	public static String date2String(Date date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			s = f.format(date);
		}
		return s;
	}

	public static Date string2Date(String dateStr) {
		Date date;
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = formate.parse(dateStr);
		} catch (ParseException e) {
			date = null;
			e.printStackTrace();
		}
		return date;
	}

	public static Date string2Date(String dateStr, String format) {
		Date date = null;
		if (dateStr != null) {
			SimpleDateFormat formate = new SimpleDateFormat(format);
			try {
				date = formate.parse(dateStr);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public static String longToString(long currentTime, String formatType) throws ParseException {
		Date date = longToDate(currentTime, formatType); // long转Date
		return date2String(date, formatType); // data转String
	}

	/**
	 * The value makes a round trip through the pattern, which drops any field the pattern lacks:
	 * with yyyy-MM-dd, a time of 15:30 on some day becomes that day at midnight.
	 */
	public static Date longToDate(long currentTime, String formatType) throws ParseException {
		Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
		String sDateTime = date2String(dateOld, formatType); // 把date类型的时间转换为string
		return string2Date(sDateTime, formatType); // 把String类型转换为Date类型
	}

	public static long string2Long(String strTime, String formatType) throws ParseException {
		Date date = string2Date(strTime, formatType); // String类型转成date类型
		if (date == null) {
			return 0;
		} else {
			return date2Long(date); // date类型转成long类型
		}
	}

	public static long date2Long(Date date) {
		return date.getTime();
	}
	
	/**
	 * Only the calendar day is compared, because both dates are cut down to yyyy-MM-dd first. The
	 * result is true when date1 falls on the same day as date2 or on a later day, so the same day
	 * at 09:00 against 18:00 gives true.
	 */
	public static Boolean after(Date date1,Date date2){
		Boolean flag = false;
		String date1Str = DateUtils.date2String(date1);
		String date2Str = DateUtils.date2String(date2);
		Log.d(TAG, DateUtils.string2Date(date1Str) +"   "+DateUtils.string2Date(date2Str));
		if(DateUtils.string2Date(date1Str).after(DateUtils.string2Date(date2Str))){
			flag = true;
		}else if(DateUtils.string2Date(date1Str).equals(DateUtils.string2Date(date2Str))){
			flag = true;
		}else{
			flag = false;
		}
		return flag;
	}
	

}
