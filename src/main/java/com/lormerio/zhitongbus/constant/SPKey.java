package com.lormerio.zhitongbus.constant;

/**
 * SharedPreferences keys. Keys containing %s / %d are templates for String.format.
 */
public class SPKey {
	/** %s = Account.getLoadTimeData() */
	public static final String loadStartTime = "load_start_time_%s";
	public static final String loadEndTime = "load_end_time_%s";
	/** %1$s = student ID, %2$s = time */
	public static final String outline_pr = "outline_pr_%1$s_%2$s";
	/** %s = student ID */
	public static final String myteacher = "myteacher_%s";
	/** %s = parent ID */
	public static final String setting_sound = "setting_sound_%s";
	public static final String setting_shock = "setting_shock_%s";
	public static final String setting_acceptnews = "setting_acceptnews_%s";
	/** %s = path of the document */
	public static final String xuean_first_images_xueanurl = "xuean_first_images_%s";
	/** parent ID is appended */
	public static final String default_count = "default_count_";
	public static final String exist_youhui = "exist_youhui";
	public static final String guide_count = "guide_count";
	public static final String main_guide_count = "main_guide_count";
	public static final String message_lesson_time = "message_lesson_time";
}
