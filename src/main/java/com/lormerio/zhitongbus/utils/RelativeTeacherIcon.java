/*
 * Maps a related-teacher type code to its drawable id.
 */
package com.lormerio.zhitongbus.utils;

import com.lormerio.zhitongbus.R;

public class RelativeTeacherIcon {
	/**
	 * These constants match the case values 0 to 4 in icon.
	 */
	public static final int other = 0;
	public static final int zixunshi = 1;
	public static final int xueguanshi = 2;
	public static final int xiaozhang = 3;
	public static final int jiaoshi = 4;
	/**
	 * 根据RelativeTeacherType 给出相应ICON
	 * @return 返回 相应ICON
	 */
	public int icon(int RelativeTeacherType){
		
		// Any code not listed keeps this default, the same icon as type 0.
		int icon = R.drawable.glt_qt;
		switch (RelativeTeacherType) {
		case 0:
			icon = R.drawable.glt_qt;
			break;
		case 1:
			icon = R.drawable.glt_zxs;
			break;
		case 2:
			icon = R.drawable.glt_xgs;
			break;
		case 3:
			icon = R.drawable.glt_xz;
			break;
		case 4:
			icon = R.drawable.glt_ls;
			break;

		default:
			break;
		}
		return icon;
	}
}
