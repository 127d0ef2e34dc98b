/*
 * Row for a weekly report: reuses the base row, hides the right arrow, sets the title 周报告 and
 * shows the creation time's week index followed by 周.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.entity.Message;

public class ZhouBaoGaoTypeItem extends TypeItemLayout {

    public ZhouBaoGaoTypeItem(Context mContext, Message current) {
        super(mContext, current);

        findWidgets();
        setData();

        arrw_right.setVisibility(View.GONE);
        item_title.setText("周报告");

        String createTime = current.getCreateTime();
        String weekIndex = CoreTimeUtil.getWeekIndex(createTime);
        // The week index is shown only for a non-empty creation time, with 5-pixel side padding.
        if (!TextUtils.isEmpty(createTime)) {
            TV_arrw_right.setText(weekIndex+"周");
            TV_arrw_right.setPadding(5, 0, 5, 0);
        }
    }

}
