package com.lormerio.zhitongbus.constant;

import com.lormerio.zhitongbus.R;

/**
 * 学科ID对应的名称、颜色和图标。1语文 2数学 3英语 4物理 5化学 6生物 7历史 8地理 9政治 10理综 11文综
 * 12科学 13托福 14雅思，其他为通用。
 */
public class SubjectInfo {
	private static final String[] names = { "通用", "语文", "数学", "英语", "物理", "化学", "生物",
			"历史", "地理", "政治", "理综", "文综", "科学", "托福", "雅思" };
	private static final int[] colors = { R.color.tongyong, R.color.yuwen, R.color.shuxue,
			R.color.yingyu, R.color.wuli, R.color.huaxue, R.color.shengwu, R.color.lishi,
			R.color.dili, R.color.zhengzhi, R.color.lizong, R.color.wenzong, R.color.kexue,
			R.color.tuofu, R.color.yasi };
	/**
	 * There is no general subject icon, so index 0 is 0 (no background).
	 */
	private static final int[] images = { 0, R.drawable.icon_cn, R.drawable.icon_math,
			R.drawable.icon_en, R.drawable.icon_physics, R.drawable.icon_chemistry,
			R.drawable.icon_biology, R.drawable.icon_history, R.drawable.icon_geography,
			R.drawable.icon_politics, R.drawable.icon_lizong, R.drawable.icon_wenzong,
			R.drawable.icon_sicence, R.drawable.icon_toefl, R.drawable.icon_ielts };

	private static int index(int subjectId) {
		return subjectId > 0 && subjectId < names.length ? subjectId : 0;
	}

	/**
	 * The IDs carry no grade, so this is the same as getSubjectNameNoGrade.
	 */
	public static String getSubjectName(int subjectId) {
		return getSubjectNameNoGrade(subjectId);
	}

	public static String getSubjectNameNoGrade(int subjectId) {
		return names[index(subjectId)];
	}

	/**
	 * @return R.color id
	 */
	public static int getSubjectColor(int subjectId) {
		return colors[index(subjectId)];
	}

	/**
	 * @return R.drawable id, 0 for 通用
	 */
	public static int getSubjectImageResourceId(int subjectId) {
		return images[index(subjectId)];
	}
}
