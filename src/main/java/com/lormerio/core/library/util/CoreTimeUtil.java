/*
 * Formats, shifts and compares date-time strings, mostly through date4j's DateTime, which parses
 * text such as 2016-03-03 10:00:00 and formats with tokens in which hh is the 24-hour hour.
 * Relative helpers start from DateTime.today or DateTime.now in the device's default time zone,
 * while the two /Date(...)/ parsers always render in GMT+8. Several methods build on others:
 * compareInXueWeek passes getLastSaturday and getNextFriday to compareTime, and those two delegate
 * to getTimeMinus and getTimePlus. The only shared state is the static start stamp written by init
 * and read by calculate.
 */
package com.lormerio.core.library.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 系统时间管理类
 */
@SuppressLint("SimpleDateFormat")
public class CoreTimeUtil {
	/**
	 * Start stamp in epoch milliseconds, set by init; it is static, so one value is shared by all
	 * callers and calculate measures from whichever init ran last.
	 */
	public static long time;

	/**
	 * 获取系统当前时间
	 *
	 * @return format:2012-02-09 11:21:47
	 */
	public static String getCurrentTime() {
		// now includes the time of day, so the hh:mm:ss fields are filled, e.g. 2012-02-09
		// 15:21:47, since hh is the 24-hour hour.
		DateTime now = DateTime.now(TimeZone.getDefault());
		return now.format("YYYY-MM-DD hh:mm:ss");
	}

	/**
	 * 初始化计算时间
	 */
	public static void init() {
		time = System.currentTimeMillis();
	}

	/**
	 * 计算时间差（结果未输出）
	 *
	 * @param content
	 */
	public static void calculate(String content) {
		// Milliseconds since the last init, prefixed by content and a colon; if init never ran,
		// time is 0 and the value is the full epoch time.
		String elapsed = content + ":"
				+ (System.currentTimeMillis() - time);
	}
	/**
	 * 获取指定天数前的日期     0:表示今天
	 * @param minusDay
	 * @return
	 */
	public static String getTimeMinus(int minusDay) {
		// Starts from today's date in the default zone and steps back minusDay days, so 0 yields
		// today and 3 on 2016-03-03 yields 2016-02-29.
		DateTime d = DateTime.today(TimeZone.getDefault());
		DateTime minusD = d.minus (
				/*years*/0, /*months*/ 0, /*days*/minusDay, /*hours*/0,
				/*minutes*/ 0, /*seconds*/0, /*nanos*/0,
				DateTime.DayOverflow.LastDay);
		return minusD.format("YYYY-MM-DD hh:mm:ss");
	}
	/**
	 * 是否是同一天
	 * @param time1   2016-03-03 10:00:00
	 * @param time2
	 * @return
	 */
	public boolean isSameDayAs(String time1,String time2){
		// Only year, month and day are compared, so 2016-03-03 10:00:00 and 2016-03-03 23:59:59
		// count as the same day.
		DateTime d1=new DateTime(time1);
		DateTime d2=new DateTime(time2);
		return d1.isSameDayAs(d2);
	}
	/**
	 * 是否是今天
	 * @param time   2016-03-03 10:00:00
	 * @return
	 */
	public boolean isSameDayAsToday(String time){
		DateTime d1=new DateTime(time);
		DateTime nowTime=DateTime.today(TimeZone.getDefault());
		return d1.isSameDayAs(nowTime);
	}
	/**
	 * 获取指定天数后的日期
	 * @param plusDay
	 * @return
	 */
	public static String getTimePlus(int plusDay) {
		// Forward counterpart of getTimeMinus; getNextFriday relies on it with offsets from 0 to
		// 6.
		DateTime d = DateTime.today(TimeZone.getDefault());
		DateTime plusD = d.plus (
				/*years*/0, /*months*/ 0, /*days*/plusDay, /*hours*/0,
				/*minutes*/ 0, /*seconds*/0, /*nanos*/0,
				DateTime.DayOverflow.LastDay);
		return plusD.format("YYYY-MM-DD hh:mm:ss");
	}
	/**
	 * 获取某个日期前n天的日期
	 * @param time
	 * @param minusDay
	 * @return
	 */
	public static String getTimeStrMinus(String time,int minusDay) {
		// Shifts the given time rather than today and keeps its clock fields, e.g. 2016-03-03
		// 10:00:00 minus 3 gives 2016-02-29 10:00:00.
		DateTime d = new DateTime(time);
		DateTime minusD = d.minus (
				/*years*/0, /*months*/ 0, /*days*/minusDay, /*hours*/0,
				/*minutes*/ 0, /*seconds*/0, /*nanos*/0,
				DateTime.DayOverflow.LastDay);
		return minusD.format("YYYY-MM-DD hh:mm:ss");
	}
	/**
	 * 获取指定日期之后n天的日期
	 * @param time
	 * @param plusDay
	 * @return
	 */
	public static String getTimeStrPlus(String time,int plusDay) {
		DateTime d = new DateTime(time);
		DateTime plusD = d.plus (
				/*years*/0, /*months*/ 0, /*days*/plusDay, /*hours*/0,
				/*minutes*/ 0, /*seconds*/0, /*nanos*/0,
				DateTime.DayOverflow.LastDay);
		return plusD.format("YYYY-MM-DD hh:mm:ss");
	}
	/**
	 * 获取指定日期之后n天的日期,
	 * 注意：时间定位到当天结束时刻
	 * @param time
	 * @param plusDay
	 * @return
	 */
	public static String getTimeStrPlusEndDay(String time,int plusDay) {
		DateTime d = new DateTime(time);
		// Moving to the end of the day before adding days turns 2016-03-03 10:00:00 plus 2 into
		// 2016-03-05 23:59:59; the format drops the nanoseconds that getEndOfDay sets.
		DateTime endOfDay = d.getEndOfDay();
		DateTime plusD = endOfDay.plus (
				/*years*/0, /*months*/ 0, /*days*/plusDay, /*hours*/0,
				/*minutes*/ 0, /*seconds*/0, /*nanos*/0,
				DateTime.DayOverflow.LastDay);
		return plusD.format("YYYY-MM-DD hh:mm:ss");
	}
	/**
	 * 返回一个数组  上月1号、两个月后的1号
	 * @return
	 */
	public String[] getLessonplanTimes(){
		String[] time = new String[2];
		DateTime d = DateTime.today(TimeZone.getDefault());
		// Steps back one month, then snaps to day 1, so 2016-03-15 gives 2016-02-01; because of
		// the snap, the LastDay overflow rule never changes the result.
		String startTime = d.minus (
				/*years*/0, /*months*/ 1, /*days*/0, /*hours*/0,
				/*minutes*/ 0, /*seconds*/0, /*nanos*/0,
				DateTime.DayOverflow.LastDay).getStartOfMonth().format("YYYY-MM-DD");
		// Two months ahead, snapped to day 1: 2016-03-15 gives 2016-05-01, so the pair spans the
		// previous, current and next month.
		String endTime = d.plus (
				/*years*/0, /*months*/ 2, /*days*/0, /*hours*/0,
				/*minutes*/ 0, /*seconds*/0, /*nanos*/0,
				DateTime.DayOverflow.LastDay).getStartOfMonth().format("YYYY-MM-DD");
		time[0] = startTime;
		time[1] = endTime;
		return time;
	}
	/**
	 *
	 * @param dateStr   js时间   /Date(1445236800000+0800)/
	 * @return format:2015-03-09 09:22:00
	 */
	public static String parseJSDate(String dateStr) {
		String activeTime="";
		// Null or empty input comes back unchanged, as does any text that does not start with
		// /Date.
		if (dateStr == null || dateStr.length() == 0) return dateStr;
		if(dateStr.trim().startsWith("/Date")){
			// Takes the digits between the first ( and the last +, e.g. /Date(1445236800000+0800)/
			// yields 1445236800000; the +0800 offset is not read, because the zone is fixed to
			// GMT+8 below.
			long time=Long.parseLong(dateStr.substring(dateStr.indexOf("(")+1,dateStr.lastIndexOf("+")));
			DateTime dateTime = DateTime.forInstant(time, TimeZone.getTimeZone("GMT+8"));
			activeTime = dateTime.format("YYYY-MM-DD hh:mm:ss");
		}else{
			activeTime = dateStr;
		}
		return activeTime;
	}
	/**
	 *
	 * @param timeStr   js时间   /Date(1445236800000+0800)/
	 * @return format:2015-03-09 09:22:00
	 */
	public static String parseJSTime(String timeStr) {
		String dateString="";
		if (timeStr == null || timeStr.length() == 0) return timeStr;
		if(timeStr.trim().startsWith("/Date")){
			// Same extraction as parseJSDate, but formatted by a SimpleDateFormat pinned to GMT+8,
			// whose HH is the 24-hour hour.
			long time=Long.parseLong(timeStr.substring(timeStr.indexOf("(")+1,timeStr.lastIndexOf("+")));
			java.util.TimeZone timeZoneCN = java.util.TimeZone.getTimeZone("GMT+8:00"); 
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
            sdf.setTimeZone(timeZoneCN); 
            Calendar calendarCN = Calendar.getInstance(timeZoneCN); 
            calendarCN.setTimeInMillis(time); 
            dateString = sdf.format(calendarCN.getTime()); 
		}else{
			dateString = timeStr;
		}
		return dateString;
	}

	/**
	 * 获取指定时间的月份间隔  返回YYYY年MM月
	 *
	 * @param date
	 * @param month
	 *            月份间隔，正负皆可
	 * @return format:YYYY年MM月
	 */
	public static String getYearMonth(String date, int month) {
		String currentTime = null;
		DateTime d = new DateTime(date);
		// A negative interval is applied as a minus of its magnitude, and the result is snapped to
		// the first of the month, e.g. 2016-03-31 with -1 gives 2016年02月.
		if(month>=0){
			currentTime = d.plus(0, month, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).getStartOfMonth().format("YYYY年MM月");
		}else{
			currentTime =d.minus(0, -month, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).getStartOfMonth().format("YYYY年MM月");
		}
		return currentTime;
	}
	/**
	 * 获取指定时间的月份间隔	YYYY-MM-DD hh:mm:ss
	 *
	 * @param date
	 * @param month
	 *            月份间隔，正负皆可
	 * @return format:YYYY-MM-DD hh:mm:ss
	 */
	public static String getYearMonthDayHHMMSS(String date, int month) {
		String currentTime = null;
		DateTime d = new DateTime(date);
		if(month>=0){
			// Same shift as getYearMonth; the start of the month carries a 00:00:00 clock, so
			// 2016-03-15 10:00:00 with 1 gives 2016-04-01 00:00:00.
			currentTime = d.plus(0, month, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).getStartOfMonth().format("YYYY-MM-DD hh:mm:ss");
		}else{
			currentTime =d.minus(0, -month, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).getStartOfMonth().format("YYYY-MM-DD hh:mm:ss");
		}
		return currentTime;
	}
	/**
	 * 获取指定时间的月份间隔月份 YYYY-MM-DD
	 *
	 * @param date
	 * @param month
	 *            月份间隔，正负皆可
	 * @return format:YYYY-MM-DD
	 */
	public static String getYearMonthDay(String date, int month) {
		String currentTime = null;
		DateTime d = new DateTime(date);
		if(month>=0){
			currentTime = d.plus(0, month, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).getStartOfMonth().format("YYYY-MM-DD");
		}else{
			currentTime =d.minus(0, -month, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).getStartOfMonth().format("YYYY-MM-DD");
		}
		return currentTime;
	}
	
	public static String getYearMonthDayByTime(String date){
		// Keeps only the date part of the parsed string, e.g. 2016-03-03 10:00:00 becomes
		// 2016-03-03.
		return new DateTime(date).format("YYYY-MM-DD");
	}
	/**
	 * 解析时间和星期   YYYY年MM月DD日 星期X
	 * @param time
	 * @return
	 */
	public static String parseTimeUserWeek(String time){
		String result = "";
		if(!TextUtils.isEmpty(time)){
			DateTime d = new DateTime(time);
			result = d.format("YYYY年MM月DD日");
			// date4j numbers weekdays from 1 for Sunday to 7 for Saturday, the order of the cases
			// below; e.g. 2015-09-06, a Sunday, gives 2015年09月06日 星期日.
			Integer weekDay = d.getWeekDay();
			String freeTimeWeekDay = "";
			switch (weekDay) {
				case 1:
					freeTimeWeekDay = "日";
					break;
				case 2:
					freeTimeWeekDay = "一";
					break;
				case 3:
					freeTimeWeekDay = "二";
					break;
				case 4:
					freeTimeWeekDay = "三";
					break;
				case 5:
					freeTimeWeekDay = "四";
					break;
				case 6:
					freeTimeWeekDay = "五";
					break;
				case 7:
					freeTimeWeekDay = "六";
					break;

				default:
					break;
			}
			result+=" 星期"+freeTimeWeekDay;
		}
		return result;
	}
	/**
	 * 解析星期几  星期X
	 * @param time  2015-09-06
	 * @return
	 */
	public static String parseWeekDayChina(String time){
		String result = "";
		if(!TextUtils.isEmpty(time)){
			DateTime d = new DateTime(time);
			Integer weekDay = d.getWeekDay();
			String freeTimeWeekDay = "";
			switch (weekDay) {
				case 1:
					freeTimeWeekDay = "日";
					break;
				case 2:
					freeTimeWeekDay = "一";
					break;
				case 3:
					freeTimeWeekDay = "二";
					break;
				case 4:
					freeTimeWeekDay = "三";
					break;
				case 5:
					freeTimeWeekDay = "四";
					break;
				case 6:
					freeTimeWeekDay = "五";
					break;
				case 7:
					freeTimeWeekDay = "六";
					break;

				default:
					break;
			}
			// Unlike parseTimeUserWeek, the result keeps its leading space, e.g. " 星期日" for
			// 2015-09-06.
			result = " 星期"+freeTimeWeekDay;
		}
		return result;
	}
	/**
	 * 解析星期几  Sunday..Saturday
	 * @param time  2015-09-06
	 * @return
	 */
	public static String parseWeekDayEng(String time){
		String result = "";
		if(!TextUtils.isEmpty(time)){
			DateTime d = new DateTime(time);
			Integer weekDay = d.getWeekDay();
			String freeTimeWeekDay = "";
			// Uses the same numbering as the Chinese variants, 1 for Sunday, mapped to English
			// names.
			switch (weekDay) {
				case 1:
					freeTimeWeekDay = "Sunday";
					break;
				case 2:
					freeTimeWeekDay = "Monday";
					break;
				case 3:
					freeTimeWeekDay = "Tuesday";
					break;
				case 4:
					freeTimeWeekDay = "Wednesday";
					break;
				case 5:
					freeTimeWeekDay = "Thursday";
					break;
				case 6:
					freeTimeWeekDay = "Friday";
					break;
				case 7:
					freeTimeWeekDay = "Saturday";
					break;

				default:
					break;
			}
			result = freeTimeWeekDay;
		}
		return result;
	}
	/**
	 * ●今天：显示“上(下)午 09:00”；
	 *
	 ●昨天：显示“昨天 09:00”；
	 *
	 ●其他：如“3月1日 09:00”；
	 *
	 *
	 */
	public static String parseLessonTime(String time){
		DateTime d = new DateTime(time);
		DateTime now = DateTime.today(TimeZone.getDefault());
		// now holds only a date and isSameDayAs compares just year, month and day, so the clock
		// part of time does not affect this test.
		boolean sameDayAs = now.isSameDayAs(d);
		
		String lessonTiem = "";
		if(sameDayAs){
			//今天
			Integer hour = d.getHour();
			// Hours from 13 on count as afternoon, so 12:30 shows as 上午 12:30 and 13:05 as 下午
			// 13:05, since hh prints the 24-hour hour.
			if(hour>=13){
				lessonTiem = "下午 "+d.format("hh:mm");
			}else{
				lessonTiem = "上午 "+d.format("hh:mm");
			}
		}else{
			// If the parsed time plus one day falls on today, it was yesterday; otherwise month
			// and day are shown, e.g. 03月01日 09:00.
			boolean lastDay = d.plus (0, 0, 1, 0, 0, 0, 0,DateTime.DayOverflow.LastDay).isSameDayAs(now);
			if(lastDay){
				//昨天
				lessonTiem = "昨天 "+d.format("hh:mm");
			}else{
				lessonTiem = d.format("MM月DD日 hh:mm");
			}
		}
		return lessonTiem;
	}
	/**
	 * 显示开始与结束的时分，以“--”连接
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String parseStartEndTime(String startTime,String endTime){
		// Each end is reduced to its own 24-hour hh:mm, e.g. 08:00--09:30.
		String currentHourMinute1 = CoreTimeUtil.getCurrentHourMinute(startTime);
		
		String currentHourMinute2 = CoreTimeUtil.getCurrentHourMinute(endTime);
		
    	return currentHourMinute1+"--"+currentHourMinute2;
	}
	/**
	 * 显示开始与结束的时分，以“~”连接
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String parseStartEndTime_(String startTime,String endTime){
		String currentHourMinute1 = CoreTimeUtil.getCurrentHourMinute(startTime);
		
		String currentHourMinute2 = CoreTimeUtil.getCurrentHourMinute(endTime);
		return currentHourMinute1+"~"+currentHourMinute2;
	}
	/**
	 * 获取时间中的日期1--31
	 * @param time   2015-01-12
	 * @return
	 */
	public static int getCurrentDay(String time){
		// Day of the month as parsed, e.g. 2015-01-12 gives 12.
		DateTime d = new DateTime(time);
		return d.getDay();
	}
	/**
	 * 获取时间中的时间12:20
	 * @param time
	 * @return
	 */
	public static String getCurrentHourMinute(String time){
    	DateTime d = new DateTime(time);
    	return d.format("hh:mm");
    }
	/**
	 * 获取月日：05.06
	 * @param time
	 * @return
	 */
	public static String getCurrentMonthDay(String time) {
		DateTime d = new DateTime(time);
		// MM and DD are zero-padded, e.g. 05.06.
		return d.format("MM.DD");
	}
	/**
	 * 获取当前月份  1-12月
	 * @return
	 */
	public static String getCurrentMonth(){
		DateTime d = DateTime.now(TimeZone.getDefault());
		// Current month in the default zone, zero-padded, e.g. 03.
		return d.format("MM");
	}
	/**
	 * 比较时间大小
	 * @param startTime 参与比较的时间
	 * @param endTime 被比较的时间
	 * @return
	 */
	public static int compareTime(String startTime,String endTime){
    	DateTime d1 = new DateTime(startTime);
    	DateTime d2 = new DateTime(endTime);
    	// date4j compares field by field from the year down and returns a negative, zero or
    	// positive value as startTime is earlier than, equal to or later than endTime.
    	return d1.compareTo(d2);
    }
	/**
	 * 获取当前月份月份间隔 表单形式：  YYYYMM
	 *
	 * @param monthInterval
	 *            月份间隔，正负皆可,为0返回本月
	 * @return
	 */
	public static String getCurrentYearMonth(String time,int monthInterval) {
		String currentTime = null;
		DateTime currentMonth = null;
		// Empty or null time means today; e.g. 2016-03-15 gives 201603 with interval 0 and 201512
		// with interval -3.
		if(TextUtils.isEmpty(time)){
			currentMonth=DateTime.today(TimeZone.getDefault());
		}else{
			currentMonth = new DateTime(time);
		}
		if(monthInterval==0){
			currentTime = currentMonth.format("YYYYMM");
		}else if(monthInterval>0){
			currentTime = currentMonth.plus(0, monthInterval, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).format("YYYYMM");
		}else{
			currentTime =currentMonth.minus(0, -monthInterval, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).format("YYYYMM");
		}
		return currentTime;
	}
	/**
	 * 获取当前月的第一天   format:2012-02-09 11:21:47
	 * @return
	 */
	public static String getCurrentMonthFirstDay(){
		DateTime currentMonth= DateTime.today(TimeZone.getDefault());
		// Today snapped to day 1 at midnight, e.g. 2016-03-15 gives 2016-03-01 00:00:00.
		return currentMonth.getStartOfMonth().format("YYYY-MM-DD hh:mm:ss");
	}

	/**
	 * 获取某一时间所在月的第一天   format:2012-02-09 11:21:47
	 * @param time
	 * format:2012-02-09 11:21:47
	 * @return
	 */
	public static String getFirstDayByTime(String time){
		DateTime d = new DateTime(time);
		return d.getStartOfMonth().format("YYYY-MM-DD hh:mm:ss");
	}
	/**
	 * 比较时间是否在本周以内(上周六和下周五之间)
	 * @param time
	 * @return
	 */
	public static boolean compareInXueWeek(String time){
		boolean inWeek=false;

		int isTimeLaterLastSaturday=compareTime(time,CoreTimeUtil.getLastSaturday());//是否在上周六之后
		int isNextFridayLaterTime=compareTime(CoreTimeUtil.getNextFriday(),time);//是否在下周五之前

		// The sum is 2 only when both comparisons return 1, so time must be strictly after the
		// last-Saturday stamp and strictly before the next-Friday stamp; a time equal to either
		// bound fails.
		if(isTimeLaterLastSaturday+isNextFridayLaterTime==2){
			inWeek=true;
		}
		return inWeek;
	}
	/**
	 * 获取上周六时间
	 * @return
	 */
	public static String getLastSaturday(){
		// Days back to the latest Saturday: Sunday (1) goes back 1 and Monday (2) goes back 2,
		// while Saturday (7) is reset to 0, so today itself is returned.
		Integer weekIndex=DateTime.today(TimeZone.getDefault()).getWeekDay();
		if(weekIndex==7){
			weekIndex=0;
		}
		return CoreTimeUtil.getTimeMinus(weekIndex);
	}
	/**
	 * 获取下周五时间
	 * @return
	 */
	public static String getNextFriday(){
		Integer weekIndex=DateTime.today(TimeZone.getDefault()).getWeekDay();
		// Days forward to the coming Friday: Sunday adds 5 and Friday adds 0, while Saturday adds
		// 6 and so reaches the following week's Friday.
		switch (weekIndex) {
			case 1://周日
				weekIndex=5;
				break;
			case 2://周一
				weekIndex=4;
				break;
			case 3://周二
				weekIndex=3;
				break;
			case 4://周三
				weekIndex=2;
				break;
			case 5://周四
				weekIndex=1;
				break;
			case 6://周五
				weekIndex=0;
				break;
			case 7:
				weekIndex=6;
				break;
			default:
				break;
		}
		return CoreTimeUtil.getTimePlus(weekIndex);

	}
	
	/**
	 * 获取某个日期对应的星期
	 * 返回星期序号（周日为1）加1后的数字及对应汉字
	 * @param time   format:2012-02-09 11:21:47
	 * @return	 数字        汉字
	 */
	public static String[]  getWeekDay(String time){
		DateTime t = new DateTime(time);
        Integer wd = t.getWeekDay();
        // After the shift, wd runs from 2 (Sunday) to 8 (Saturday); the cases count from Monday.
        wd+=1;
        String wdStr = "";
        // Example: a Monday gives wd 3 and (3+4)%7+1 = 1, so 星期一; a Sunday gives wd 2 and
        // (2+4)%7+1 = 7, so 星期日.
        switch ((wd + 4) % 7 + 1) {
            case 1:
                wdStr = "星期一";
                break;
            case 2:
                wdStr = "星期二";
                break;
            case 3:
                wdStr = "星期三";
                break;
            case 4:
                wdStr = "星期四";
                break;
            case 5:
                wdStr = "星期五";
                break;
            case 6:
                wdStr = "星期六";
                break;
            case 7:
                wdStr = "星期日";
                break;
            default:
                break;
        }
        // The first element is the shifted number, so callers get 2 for Sunday up to 8 for
        // Saturday, not date4j's 1 to 7.
        String[] w = {wd+"",wdStr};
        return w;
	}
	/**
	 * 获取指定日期（为空时取今天）在当年中的第几周
	 * @param time
	 * @return
	 */
	public static String getWeekIndex(String time){
		DateTime t;
		if(TextUtils.isEmpty(time)){
			t = DateTime.today(TimeZone.getDefault());
		}else{
			t = new DateTime(time);
		}
		Integer weekIndex = t.getWeekIndex();
		Integer dayOfYear = t.getDayOfYear();
		// Subtracting dayOfYear lands on 31 December of the previous year, since 1 January has
		// dayOfYear 1.
		t = t.minusDays(dayOfYear);
		// The difference in date4j week indexes counts the week boundaries between that 31
		// December and t.
		int wd=weekIndex-t.getWeekIndex();
		wd+=1;
		// Adding 1 numbers the first, partial week as 1; any result that is not positive is
		// clamped to 1.
		wd = wd<=0?1:wd;
		return wd+"";
	}
}
