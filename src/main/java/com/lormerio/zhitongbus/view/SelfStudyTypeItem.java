/*
 * Builds the self-study summary card. The message's expand info goes to MessageDataUtil, which
 * yields a correct count and a done count. isShowView turns these into an overall-rate ring, a
 * correct ring, a wrong ring, two counters and an arc split by percent. When the expand info is
 * empty the util stays null and every stat view is left unset, while the title and date label are
 * still written. getPercentString converts counts into the whole-number percent pair used by both
 * the middle ring and the arc.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

public class SelfStudyTypeItem extends TypeItemLayout {
    /**
     * Index 0 is read as the correct count and index 1 as the done count; while null, isShowView
     * writes none of the stat views.
     */
    private int[] selfStudyPercent = null;
    private MessageDataUtil messageDataUtil;

    public SelfStudyTypeItem(Context context, Message timeLine) {
        super(context, timeLine);
        findWidgets();
        String expandInfo = timeLine.getExpandInfo();
        // A null util is the flag isShowView checks, so this must be decided before isShowView
        // runs.
        if (!TextUtils.isEmpty(expandInfo)) {
            messageDataUtil = new MessageDataUtil(timeLine.getExpandInfo());
        } else {
            messageDataUtil = null;
        }
        setData();
        isShowView(timeLine);
        // The month-day label is computed even for an empty create time, but it is only shown when
        // a create time exists, with 5 pixels of padding on each side.
        String weekIndex = CoreTimeUtil.getCurrentMonthDay(timeLine.getCreateTime());

        if (!TextUtils.isEmpty(timeLine.getCreateTime())) {
            TV_arrw_right.setText(weekIndex);
            TV_arrw_right.setPadding(5, 0, 5, 0);
        }
    }


    private void isShowView(Message timeLine) {
        View date_image_view = self_study.inflate();
        CustomCircleProgressView seif_study = (CustomCircleProgressView) date_image_view.findViewById(R.id.seif_study);
        CustomCircleProgressViewNew seif_right = (CustomCircleProgressViewNew) date_image_view.findViewById(R.id.seif_right);
        CustomCircleProgressViewNew seif_wrong = (CustomCircleProgressViewNew) date_image_view.findViewById(R.id.seif_wrong);
        TextView correct_num = (TextView) date_image_view.findViewById(R.id.correct_num);
        TextView error_num = (TextView) date_image_view.findViewById(R.id.error_num);
        ArcFillView arc_view = (ArcFillView) date_image_view.findViewById(R.id.arc_view);
        CoreTimeUtil.getCurrentMonthDay(timeLine.getCreateTime());

        item_title.setText("智学自主学习总结");

        String expandInfo = timeLine.getExpandInfo();

        if (messageDataUtil != null) {
            if (expandInfo != null) {
                selfStudyPercent = messageDataUtil.getSelfStudyPercent(timeLine.getExpandInfo());
            }
            if (selfStudyPercent != null) {
                int rights = selfStudyPercent[0];
                int dons = selfStudyPercent[1];
                if (rights < 0) {
                    rights = 0;
                }

                // Wrong answers are derived rather than read: 20 done and 15 correct gives 5. A
                // negative result, as when the correct count exceeds the done count, is shown as
                // 0.
                int errornum = dons - rights;
                if (errornum < 0) {
                    errornum = 0;
                }
                correct_num.setText(rights + "");
                error_num.setText(errornum + "");
                // The two smaller rings take the counts themselves as progress against a maximum
                // of 100.
                initCustomCircle(seif_study, rights, errornum, dons);
                initRight(seif_right, rights);
                initWrong(seif_wrong, errornum);

                int[] percentString = getPercentString(dons, rights);
                int correctPercent = percentString[0];
                int errorPercent = percentString[1];
                // getPercentString is given the unclamped done count, so 12 correct of 10 done
                // gives 120 and -20; these checks turn the negative share into 0 before it reaches
                // the arc.
                if (correctPercent < 0) {
                    correctPercent = 0;
                }
                if (errorPercent < 0) {
                    errorPercent = 0;
                }
                arc_view.setCorrectPercentNum(correctPercent);
                arc_view.setErrorPercentNum(errorPercent);
            }
        }

    }

    /**
     * 初始化总体的正确率
     *
     * @param seif_study
     */
    private void initMiddle(CustomCircleProgressView seif_study) {
        // The background uses the good color and the arc the bad color, so the arc drawn up to the
        // set progress shows the wrong share over the correct color.
        seif_study.setCircleBackGroundColor(getResources().getColor(R.color.self_study_good));
        seif_study.setOuterDiameter(260);
        seif_study.setCircleWidth(12);
        seif_study.setArcColor(getResources().getColor(R.color.self_study_bad));
        seif_study.setNumTextColor(getResources().getColor(R.color.black));
        seif_study.setMaxProgress(100);
        seif_study.setQishiWeizhi(-45);
        seif_study.setText("正确率");
        seif_study.setNumTextColor2(getResources().getColor(R.color.gray2));
        seif_study.setTextSize(60);

    }

    /**
     * 正确率
     *
     * @param seif_study
     * @param process
     */
    private void initRight(CustomCircleProgressViewNew seif_study, int process) {
        seif_study.setCircleBackGroundColor(getResources().getColor(R.color.self_study_good));
        seif_study.setOuterDiameter(200);
        seif_study.setCircleWidth(12);
        seif_study.setArcColor(getResources().getColor(R.color.self_study_good));
        seif_study.setNumTextColor(getResources().getColor(R.color.self_study_good));
        seif_study.setMaxProgress(100);
        seif_study.setText("正确");
        seif_study.setNumTextColor2(getResources().getColor(R.color.black));
        seif_study.setProcess(process);
        seif_study.setTextSize(50);
        seif_study.setText2Size(30);
        seif_study.setWaterColor(getResources().getColor(R.color.water_right));
    }

    /**
     * 错误率
     *
     * @param seif_study
     * @param process
     */
    private void initWrong(CustomCircleProgressViewNew seif_study, int process) {
        seif_study.setCircleBackGroundColor(getResources().getColor(R.color.self_study_bad));
        seif_study.setOuterDiameter(200);
        seif_study.setCircleWidth(12);
        seif_study.setArcColor(getResources().getColor(R.color.self_study_bad));
        seif_study.setNumTextColor(getResources().getColor(R.color.self_study_bad));
        seif_study.setMaxProgress(100);
        seif_study.setText("错误");
        seif_study.setNumTextColor2(getResources().getColor(R.color.black));
        seif_study.setProcess(process);
        seif_study.setTextSize(50);
        seif_study.setText2Size(30);
        seif_study.setWaterColor(getResources().getColor(R.color.water_wrong));
    }

    /**
     * Picks the middle ring's progress from the percent pair. A zero correct count (mapped to 1
     * and 99) gives 100, an all-correct count (99 and 1) gives 0, and otherwise the wrong share is
     * used, so 15 of 20 correct gives 25. A real 1% correct rate also lands on 100, and zero done
     * gives 0. The note built by parseParseSelf replaces the message content only when that
     * content is non-empty. This relies on messageDataUtil being set, as isShowView ensures.
     */
    private void initCustomCircle(CustomCircleProgressView seif_study, int right_num, int wrong, int zong) {

        int[] zhi = getPercentString(zong, right_num);
        int rightpercent = zhi[0];
        int wrongpercent = zhi[1];
        int process = 0;
        if (rightpercent == 1) {
            process = 100;
        } else if (wrongpercent == 1) {
            process = 0;
        } else {
            process = wrongpercent;
        }

        seif_study.setProcess(process);
        initMiddle(seif_study);


        String parseParseSelf = messageDataUtil.parseParseSelf(timeLine, zong, process);
        if (!TextUtils.isEmpty(timeLine.getMsgContent())) {
            item_note_text.setText(Html.fromHtml(parseParseSelf));
        }
    }

    /**
     * Returns {correct percent, wrong percent}, both 0 when Don is zero or negative. Each share is
     * truncated by the int cast, so 2 of 3 gives 66 and 33, which sum to 99 rather than 100.
     */
    private int[] getPercentString(int Don, int rig) {
        int[] percents = new int[2];
        if (Don > 0) {
            float rightPercent = rig * 1.0f / Don;
            float errorPercent = (Don - rig) * 1.0f / Don;
            rightPercent *= 100;
            errorPercent *= 100;
            // A zero correct share is reported as 1 and 99 instead of 0 and 100, a full one as 99
            // and 1.
            if (rightPercent == 0) {
                rightPercent = 1;
                errorPercent = 99;
            } else if (rightPercent == 100) {
                rightPercent = 99;
                errorPercent = 1;
            }

            percents[0] = ((int) rightPercent);
            percents[1] = ((int) errorPercent);
        }
        return percents;
    }

}
