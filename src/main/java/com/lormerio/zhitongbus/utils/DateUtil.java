/*
 * Computes the current time, times offset into the past, staleness checks and display labels,
 * using DateFormat for most formatting. getInstance returns a new object on every call rather than
 * a shared one. getTimeBefore and compareTimeByCurrent use the compact yyyyMMddHHmmss pattern and
 * are combined by getTimeByLimit, which replaces a timestamp of "0", or one older than the given
 * number of days, with now minus that many days. dateDiff turns a date into a chat-style label:
 * time of day, yesterday, weekday or date.
 */
package com.lormerio.zhitongbus.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	
	private String formatPattern = "yyyyMMddHHmmss";
	private DateFormat df = new DateFormat();
	
	/**
	 * Each call returns a fresh instance.
	 */
	public static DateUtil getInstance() {
		return new DateUtil();
	}
	
	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public String getCurrentTime() {
		Date d = new Date();
		return df.formatHMDHMS(d);
	}

	/**
	 * 获取当前时间 yyyy-MM-dd
	 * @return
	 */
	public String getCurrentTimeYMD() {
		Date d = new Date();
		return df.formatYMD(d);
	}
	
	/**
	 * 获取指定月数之前时间
	 * 
	 * @param month
	 * @return
	 */
	public String getTimeBeforeMonth(int month) {
		Calendar c = Calendar.getInstance();
		// Calendar clamps the day, so March 31 minus one month gives the last day of February.
		c.add(Calendar.MONTH, -month);
		return df.formatYMD(c.getTime());
	}

	/**
	 * 是否是今天
	 * 
	 * @param msec
	 * @return
	 */
	public boolean isToday(long msec) {
		Date old = new Date(msec);
		Date now = new Date();
		// Compares day of month, month and year in the default time zone, using the deprecated
		// Date getters.
		return (old.getDate() == now.getDate())
				&& (old.getMonth() == now.getMonth())
				&& (old.getYear() == now.getYear());
	}
	
	public boolean donotShakeTime() {
		Date d = new Date();
		int hour = d.getHours();
		// True for hours 9 through 22: 8:59 gives false, 9:00 true, 22:59 true, 23:00 false.
		return (hour <= 22  && hour > 8);
	}

	/**
	 * 获取（当前时间）指定天数之前时间
	 * 
	 * @param day
	 * @return
	 */
	public String getTimeBefore(int day, int month) {
		Calendar c = Calendar.getInstance();

		// Zero or negative arguments are ignored; days are subtracted before months, so on March
		// 31 with day 1 and month 1 the result is February 28 in a non-leap year.
		if (day > 0) {
			c.add(Calendar.DATE, -day);
		}

		if (month > 0) {
			c.add(Calendar.MONTH, -month);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
		return sdf.format(c.getTime());
	}

	/**
	 * 获取（当前时间）指定天数之前时间 yyyy-MM-dd
	 * 
	 * @param day
	 * @return
	 */
	public String getTimeBeforeYMD(int day, int month) {
		Calendar c = Calendar.getInstance();

		if (day > 0) {
			c.add(Calendar.DATE, -day);
		}

		if (month > 0) {
			c.add(Calendar.MONTH, -month);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(c.getTime());
	}

	/**
	 * 更新 Timestamp
	 * 
	 * @param oldTimestamp 旧时间
	 * @param limit         间隔天数
	 * @return
	 */
	public String getTimeByLimit(String oldTimestamp, int limit) {
		String timestamp = oldTimestamp;
		
		// "0" marks a missing timestamp and is always replaced; a null argument throws
		// NullPointerException here.
		if (oldTimestamp.equals("0")) {
			return getTimeBefore(limit, 0);
		}

		// With limit 7, a timestamp 20 days old is past its limit and becomes now minus 7 days,
		// while one 3 days old is returned unchanged.
		boolean isUpdate = compareTimeByCurrent(oldTimestamp, limit);
		if (isUpdate) {
			timestamp = getTimeBefore(limit, 0);
		}
		return timestamp;
	}

	/**
	 * 和当前时间进行比较.
	 * 
	 * @param time 指定时间
	 * @param limit 间隔天数
	 * @return
	 */
	private boolean compareTimeByCurrent(String time, int limit) {
		boolean b = false;
		// An unparseable timestamp yields false, so getTimeByLimit keeps it.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
			Date now = new Date();
			Date calc = sdf.parse(time);
			Calendar c = Calendar.getInstance();
			c.setTime(calc);
			c.add(Calendar.DATE, limit);
			b = now.after(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * 作业时间格式为MM-dd
	 * @param time yyyy-MM-dd HH:mm:ss
	 */
	public String homeworkTimeFormat(String time) {
		try {
			// If the input does not parse, formatHMDHMSToDate returns null, formatHD then throws,
			// and the catch leaves the input unchanged.
			DateFormat df = new DateFormat();
			Date _date = df.formatHMDHMSToDate(time);
			time = df.formatHD(_date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * c#将long时间串转为日期型时间串
	 * 
	 * @param str
	 * @return
	 */
	public static String formatLongToTimeStrSS(String str) {
		String sss = str;
		// Handles the "/Date(ms+offset)/" form: "/Date(0+0800)/" gives "1970-01-01 08:00:00",
		// formatted in GMT+8; the offset after "+" is not read, and input without "+" throws from
		// substring.
		if (str.trim().startsWith("/Date")) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));//设置格式
			long time = Long.parseLong(str.substring(
					str.indexOf("(") + 1, str.lastIndexOf("+")));//取时间戳
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
			cal.setTimeInMillis(time);//设置时间
			sss = format.format(cal.getTime());//格式化
		}
		return sss;
	}
	 /**
	  * Only the date part of startTime is parsed, and days is the whole-day count from that date
	  * to today. Zero gives HH:mm, which needs startTime in full yyyy-MM-dd HH:mm:ss form; one
	  * gives 昨天; two to six give the weekday name; seven or more give MM-dd in the current year or
	  * yyyy-MM-dd otherwise; a future date gives yyyy-MM-dd.
	  */
	 public String dateDiff( String startTime) {  
	        String str=startTime;
	        String week="";
	        try{
	        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");  
	        String endTime=sd.format(new Date());      
	        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数  
	        long diff; 
	        DateFormat df = new DateFormat();
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	        Date start = format.parse(startTime);
	        Date end = format.parse(endTime);
	        diff = end.getTime() - start.getTime();  
	        int days =(int) (diff / nd);//计算差多少天  
	        Calendar calendar =Calendar.getInstance();
	        int yeay=calendar.get(Calendar.YEAR);
	        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
	        calendar.add(Calendar.DAY_OF_YEAR, -days);
	        if(days==0){
	        	str =df.formatHM(df.formatHMDHMSToDate(startTime));
	        }else if(days==1){
	        	str="昨天";
	        }else{
	        	// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; on a Wednesday, days 3
	        	// lands on Sunday and gives 星期天.
	        	week=calendar.get(Calendar.DAY_OF_WEEK)+"" ;  
		        if(days<7 &&  days>=0){
		        	if("1".equals(week))
			        	str="星期天";
			        else if("2".equals(week))
			        	str="星期一";
			        else if("3".equals(week))
			        	str="星期二";
			        else if("4".equals(week))
			        	str="星期三";
			        else if("5".equals(week))
			        	str="星期四";
			        else if("6".equals(week))
			        	str="星期五";
			        else if("7".equals(week))
			        	str="星期六";
		        }else if(days>=7){
		        	// The calendar has been moved back by days, so a different year means the date
		        	// falls in an earlier year and the full date is shown.
		        	if(yeay!=calendar.get(Calendar.YEAR)){
		        		str=df.formatYMD(start); 
		        	}else{
		        		str=df.formatHD(start);  
		        	}	        	
		        }else{
		        	str = df.formatYMD(start); 
		        }
	        }
			
	        }catch(ParseException e){
	        	e.printStackTrace();
	        }
	        return str;  
	}	
}
