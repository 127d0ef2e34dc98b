/*
 * Builds a subject-exam card whose title, note text and image are fixed values, so only what the
 * inherited setData fills varies with the message.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Message;

public class SubjectExamTypeItem extends TypeItemLayout {

    public SubjectExamTypeItem(Context context, Message timeLine) {
        super(context, timeLine);
        findWidgets();
        setData();
        setChengJiImage(timeLine);
    }


    /**
     * 成绩单的测试，写死在这里
     */
    private void setChengJiImage(Message timeLine) {
        item_title.setText("学科试卷");
        item_note_text.setText("北京四中2012-2013学年度第一学期期末考试高一物理学科");
        // timeLine is never read here; chengji_image is looked up in the inherited currentView and
        // made visible with a fixed drawable.
        ImageView chengji_image = (ImageView) currentView.findViewById(R.id.chengji_image);

        chengji_image.setVisibility(View.VISIBLE);
        chengji_image.setBackgroundResource(R.drawable.cjd);
    }

}
