/*
 * Converts between Date values and strings in a set of fixed patterns, using the default locale
 * and time zone. Each method creates a new SimpleDateFormat into the shared sdf field right before
 * use, and no method relies on what an earlier call left there. Failures are handled in three
 * ways: the Date-returning parsers return null, the string reformatters return their input (after
 * any slash replacement) unchanged, and the parseYMDHMSTo methods return null for null or
 * unparseable input.
 */
package com.lormerio.zhitongbus.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lint is suppressed because the formatters are created without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class DateFormat {
	/**
	 * Reassigned by every method; holds whichever formatter was built last.
	 */
	private SimpleDateFormat sdf;
	public static final String yyyyMMdd = "yyyy-MM-dd"; 
	public static final String yyyyMMddHHEEEE = "yyyy-MM-dd EEEE"; 
	public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss"; 
	public static final String yyyy年MM月dd日 = "yyyy年MM月dd日"; 
	public static final String yyyy年MM月dd日min = "yyyy年MM月dd日    HH:mm"; 
	public static final String HHmm = "HH:mm"; 
	public static final String MMdd = "MM-dd"; 
	public static final String MM月dd日HHmm = "MM月dd日  HH:mm";   
   
	/**
	 * 格式化日期为yyyy-MM-dd HH:mm:ss
	 * @param d
	 * @return 
	 */
	public String formatHMDHMS(Date d){		
		 sdf = new SimpleDateFormat(yyyyMMddHHmmss); 
         return sdf.format(d);
	}
	/**
	 * 格式化日期为年月日(yyyy-MM-dd)
	 * @param d 日期
	 * @return string 年月日
	 */
	public String formatYMD(Date d){		
		 sdf = new SimpleDateFormat(yyyyMMdd); 
         return sdf.format(d);
	}
	/**
	 * 格式化日期为月日(MM-dd)
	 * @param d 日期
	 * @return string 月日
	 */
	public String formatHD(Date d){		
		 sdf = new SimpleDateFormat(MMdd); 
         return sdf.format(d);
	}
	/**
	 * 格式化日期为时分(HH:mm)
	 * @param d 日期
	 * @return string 时分
	 */
	public String formatHM(Date d){		
		 sdf = new SimpleDateFormat(HHmm); 
         return sdf.format(d);
	}
	/**
	 * 返回Date
	 * @param time
	 * @return
	 */
	public Date formatHMDHMSToDate(String time){
		 // On a parse failure the stack trace is printed and null is returned; parse reads from
		 // the start and may ignore trailing text.
		 sdf = new SimpleDateFormat(yyyyMMddHHmmss);
		Date date = null;
		try {
			 date=sdf.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 时间转为yyyy-MM-dd格式
	 * */
	public String formatyyyyMMdd(String time){
	// Slashes become dashes before parsing, so "2010/5/3" parses and is reformatted to
	// "2010-05-03"; unparseable input comes back only with its slashes replaced.
	String birthday = time.replace('/', '-');
	sdf = new SimpleDateFormat(yyyyMMdd); 
	try {
		Date _date = sdf.parse(birthday);;
		birthday = sdf.format(_date);
	} catch (ParseException e) {
	}
	return birthday;
		
	}
	
	/**
	 * 出生日期的转为需要的时间格式
	 * @param time
	 * @return
	 */
	public String formatDateBirthday(String time){
	String birthday = time.replace('/', '-');
	sdf = new SimpleDateFormat(yyyyMMdd); 
	try {
		Date _date = sdf.parse(birthday);;
		// The parsed date is rewritten in the Chinese year-month-day form, e.g. "2010-5-3" becomes
		// "2010年05月03日".
		sdf = new SimpleDateFormat(yyyy年MM月dd日); 
		birthday = sdf.format(_date);
	} catch (ParseException e) {
	}
	return birthday;
	}
	
	/**
	 * 供确认的时间转为需要的格式
	 * */
	public String formatDateKeshiQueren(String time){
		sdf = new SimpleDateFormat(yyyyMMddHHmmss); 
		try {
			// For example "2015-06-01 08:30:00" becomes "2015年06月01日    08:30", with the four
			// spaces taken from the pattern.
			Date _date = sdf.parse(time);;
			sdf = new SimpleDateFormat(yyyy年MM月dd日min); 
			time = sdf.format(_date);
		} catch (ParseException e) {
		}
		return time;
	}
	
		/**
	 * 自定义格式
	 * @param d
	 * @param f
	 * @return
	 */
	public String formatCustom(Date d,String f){		
		 sdf = new SimpleDateFormat(f); 
         return sdf.format(d);
	}
	
	/**
	 * 返回Date(yyyy-MM-dd)
	 * @param time
	 * @return
	 */
	public Date getHMDToDate(String time){
		 sdf = new SimpleDateFormat(yyyyMMdd);
		Date date = null;
		try {
			 date=sdf.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 解析yyyy-MM-dd HH:mm:ss返回yyyy-MM-dd格式
	 * @param time
	 * @return
	 */
	public String parseYMDHMSToYMD(String time){
		// Null input returns null instead of reaching the parser.
		if (time == null) {
			return null;
		}
		try {
			sdf = new SimpleDateFormat(yyyyMMddHHmmss);
			Date date=sdf.parse(time);
			// This local formatter shadows the field, which keeps the parsing formatter.
			SimpleDateFormat  sdf = new SimpleDateFormat(yyyyMMdd); 
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 解析yyyy-MM-dd HH:mm:ss返回HH:mm格式
	 * @param time
	 * @return
	 */
	public String parseYMDHMSToHM(String time){
		if (time == null) {
			return null;
		}
		try {
			sdf = new SimpleDateFormat(yyyyMMddHHmmss);
			Date date=sdf.parse(time);
			SimpleDateFormat  sdf = new SimpleDateFormat(HHmm); 
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 解析yyyy-MM-dd HH:mm:ss返回MM月dd日HH:mm格式
	 * @param time
	 * @return
	 */
	public String parseYMDHMSToMDHM(String time){
		if (time == null) {
			return null;
		}
		try {
			sdf = new SimpleDateFormat(yyyyMMddHHmmss);
			Date date=sdf.parse(time);
			SimpleDateFormat  sdf = new SimpleDateFormat(MM月dd日HHmm); 
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析yyyy-MM-dd返回Date
	 * @param time
	 * @return
	 */
	public Date parseHMDToDate(String time){
		Date date = null;
		// TextUtils.isEmpty covers both null and "", so those return null without a parse attempt.
		if (!TextUtils.isEmpty(time)) {
			try {
				sdf = new SimpleDateFormat(yyyyMMdd);
				date=sdf.parse(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return date;
	}
}
