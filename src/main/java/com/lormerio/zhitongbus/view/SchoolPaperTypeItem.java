/*
 * Builds the weekly school-paper card on the shared timeline item layout. The constructor fills
 * the common widgets. isShowView then hides the parts this card does not use, inflates the paper
 * stub and adds one clickable row per exam entry parsed from the message's expand info. Each row,
 * and the stub's first image, opens SubjectExamActivity with a preview address built from the
 * entry's paper ID, plus that ID and the subject ID as strings. With exactly one entry, a header
 * entry is inserted in front of it, changing in place the list that the rows and listeners read.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.SubjectExamActivity;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.SubjectExamEntity;
import com.lormerio.zhitongbus.utils.DateFormat;
import com.lormerio.zhitongbus.utils.MessageDataUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolPaperTypeItem extends TypeItemLayout {
    private LayoutInflater inflater;
    private MessageDataUtil messageDataUtil;
    private Context mContext;
    private SubjectInfo subjectInfo;
    private String optString;

    /**
     * isShowView runs last, so for any view that setData also touches, the values set there are
     * the ones that remain.
     */
    public SchoolPaperTypeItem(Context context, Message timeLine) {

        super(context, timeLine);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        messageDataUtil = new MessageDataUtil();
        findWidgets();
        setData();
        isShowView(timeLine);

    }

    /**
     * When the expand info yields a null or empty list, everything after the title and weekday
     * text is skipped, so the card shows no rows and the first image gets no click handler.
     */
    private void isShowView(final Message timeLine) {

        content_layout_click.setPadding(0, 0, 0, 0);
        content_layout_click.setBackgroundResource(R.drawable.transparent_background);
        layout_title.setVisibility(View.GONE);
        final List<SubjectExamEntity> subjectExamList = messageDataUtil.getSubjectExamList(timeLine.getExpandInfo());

        e_name.setVisibility(View.GONE);
        TV_arrw_right.setVisibility(View.GONE);
        item_note_text.setVisibility(View.GONE);

        every_friday.setVisibility(VISIBLE);
        hor_line.setVisibility(View.VISIBLE);

        // A ViewStub can be inflated only once, so this method must run exactly once per item, as
        // the constructor does.
        View school_papers_view = school_papers.inflate();
        final LinearLayout add_layout = (LinearLayout) school_papers_view.findViewById(R.id.add_layout);
        ImageView schoolpaper_text = (ImageView) school_papers_view.findViewById(R.id.first_click);
        school_papers_view.findViewById(R.id.school_image).setVisibility(View.GONE);

        item_title.setText("名校试卷");
        every_friday.setText("每周五");
        if (subjectExamList != null && !subjectExamList.isEmpty()) {
            schoolpaper_text.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list is read at click time, after any single-entry insertion below;
                    // index 0 is then the header entry, which copies the real entry's paper and
                    // subject IDs, so the same paper opens.
                    SubjectExamEntity subjectExamEntity = subjectExamList.get(0);
                    String url = "http://apps.papers.example/mpaperpreview/" + subjectExamEntity.getPaperID() + ".html";
                    Intent intent = new Intent();
                    subjectExamEntity.getPaperName();

                    intent.setClass(mContext, SubjectExamActivity.class);
                    intent.putExtra("subject_exam", url);
                    // Concatenating with "" passes the IDs as their string form.
                    intent.putExtra("subject_exam_paperid", subjectExamEntity.getPaperID() + "");
                    intent.putExtra("subject_id", subjectExamEntity.getSubjectID() + "");
                    mContext.startActivity(intent);
                }
            });

            boolean single = false;
            /**
             * 如果一周只有一条考试记录，则有以下规则： 1.第一行显示科目 2.位于第一行的不显示箭头 3.文字居中
             */
            if (subjectExamList.size() == 1) {
                subjectInfo = new SubjectInfo();
                int subjectID = subjectExamList.get(0).getSubjectID();
                String subjectName = SubjectInfo.getSubjectName(subjectID);
                // The header entry takes the subject's display name as its paper name, so a
                // one-paper week becomes a two-row list whose rows point at the same paper ID.
                SubjectExamEntity s = new SubjectExamEntity();
                s.setPaperName(subjectName);
                s.setPaperID(subjectExamList.get(0).getPaperID());
                s.setSubjectID(subjectID);
                subjectExamList.add(0, s);
                single = true;
            }
            int index = 0;
            for (final SubjectExamEntity subjectExamEntity : subjectExamList) {

                View inflate = inflater.inflate(R.layout.school_add_item, null);
                inflate.setClickable(true);
                TextView school_note = (TextView) inflate.findViewById(R.id.school_note);
                View view_line = inflate.findViewById(R.id.V_school_line);
                // Only the first row hides its separator, so lines appear between rows and never
                // above the first.
                if (index == 0) {
                    view_line.setVisibility(View.GONE);
                }
                ImageView school_note_image = (ImageView) inflate.findViewById(R.id.school_note_image);

                school_note.setText(subjectExamEntity.getPaperName());

                // Looked up on the whole item rather than the row, so every pass writes the same
                // header and time views; after the loop they hold the last entry's paper name and
                // the message's create time.
                TextView shijuan_head = (TextView) findViewById(R.id.shijuan_head);
                shijuan_head.setText(subjectExamEntity.getPaperName());
                String createTime = timeLine.getCreateTime();
                if (!TextUtils.isEmpty(createTime)) {
                    DateFormat dateFormat = new DateFormat();
                    String parseYMDHMSToMDHM = dateFormat.parseYMDHMSToMDHM(createTime);
                    TextView shijuan_time = (TextView) findViewById(R.id.shijuan_time);
                    shijuan_time.setText(parseYMDHMSToMDHM);
                }
                school_note_image.setBackgroundResource(SubjectInfo.getSubjectImageResourceId(subjectExamEntity.getSubjectID()));
                school_note_image.setVisibility(View.GONE);

                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                inflate.setLayoutParams(rowParams);
                add_layout.addView(inflate, rowParams);
                // Each row opens its own entry's paper.
                inflate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "http://apps.papers.example/mpaperpreview/" + subjectExamEntity.getPaperID() + ".html";
                        Intent intent = new Intent();
                        subjectExamList.get(0).getSubjectName();
                        subjectExamList.get(0).getPaperName();
                        // The expand info is parsed again on every click, and the loop keeps
                        // overwriting optString. The share title sent is therefore the PaperName
                        // of the last array element, or "" when that element lacks one. If parsing
                        // throws, optString keeps the value from an earlier click, or null if
                        // there was none.
                        String expandInfo = timeLine.getExpandInfo();
                        try {
                            JSONArray jsonArray = new JSONArray(expandInfo);
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SubjectExamEntity subjectExamEntities = new SubjectExamEntity();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    optString = jsonObject.optString("PaperName");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        intent.setClass(mContext, SubjectExamActivity.class);
                        intent.putExtra("share_title", optString);
                        intent.putExtra("subject_exam", url);
                        intent.putExtra("subject_exam_paperid", subjectExamEntity.getPaperID() + "");
                        intent.putExtra("subject_id", subjectExamEntity.getSubjectID() + "");
                        mContext.startActivity(intent);
                    }
                });

                // With a single entry, row 0 is the header: its text fills the row and is centered
                // without the arrow. Every other row, including the real entry, gets the arrow
                // drawable on its right with 5 pixels of padding.
                if (index == 0 && single) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    school_note.setLayoutParams(layoutParams);
                    school_note.setGravity(Gravity.CENTER);
                    school_note.setTextSize(16);
                    school_note_image.setVisibility(View.GONE);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow);
                    school_note.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    school_note.setCompoundDrawablePadding(5);
                }
                // Rows are counted in list order with the header included, so index 0 is the
                // header in the single-entry case.
                index++;
            }
        }
    }

}
