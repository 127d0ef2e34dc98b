/*
 * Binds a list of Teacher entries to rows that are either a student-name header or a clickable
 * teacher entry, chosen per row by whether the teacher carries a belonging-student name string.
 * Teacher rows show the real name, an unread-message badge read from the local XueDB by teacher
 * id, a subject suffix built by getTeacherHasSubject from the scope string, and an icon picked by
 * job type and loaded through Picasso. Tapping a teacher row opens TeacherMessageActivity for a
 * result with request code 1 unless the app is in demo mode. Row views are recycled through a
 * ViewHolder stored as the view tag.
 */
package com.lormerio.zhitongbus.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.TeacherMessageActivity;
import com.lormerio.zhitongbus.constant.SubjectInfo;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.entity.Teacher;
import com.lormerio.zhitongbus.utils.RelativeTeacherIcon;
import com.lormerio.zhitongbus.view.XueToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RelativeTeacherAdapter extends BaseAdapter {

    /**
     * Used for inflating rows and, cast to Activity, for starting the message screen, so the
     * adapter must be built with an Activity context.
     */
    private Context context;
    private List<Teacher> mlist;
    private CoreTextUtil coreTextUtil;
    /**
     * Opened once per adapter and queried on every teacher-row bind, so each badge reflects the
     * database at the moment that row is drawn.
     */
    private XueDB xueDB;

    public RelativeTeacherAdapter(Context context, List<Teacher> list) {
        this.context = context;
        this.mlist = list;
        coreTextUtil = new CoreTextUtil();
        xueDB = new XueDB(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list contents change.
        return position;
    }

    private String newscope;

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        // Declared final so the anonymous click listener can capture it; each bind installs a new
        // listener, so a recycled row opens the teacher it currently shows.
        final Teacher teacher = mlist.get(position);
        ViewHolder holder;
        // Child views are looked up only on a fresh inflation; a recycled view carries its holder
        // in the tag set below.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.item_relativeteacher, null);
            holder = new ViewHolder();
            holder.IV_relativeteacher = (ImageView) contentView
                    .findViewById(R.id.IV_relativeteacher);
            holder.TV_relativeteacher_teachername = (TextView) contentView
                    .findViewById(R.id.TV_relativeteacher_teachername);
            holder.TV_relativeteacher_teachertype = (TextView) contentView
                    .findViewById(R.id.TV_relativeteacher_teachertype);
            holder.student_title_layout = (RelativeLayout) contentView.findViewById(R.id.student_title_layout);
            holder.RL_relativeteacher = (RelativeLayout) contentView
                    .findViewById(R.id.RL_relativeteacher);
            holder.IV_relativeteacher_rate = (TextView) contentView.findViewById(R.id.IV_relativeteacher_rate);

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        String formStudentsName = teacher.getBelongStudentNameString();
        // Both layouts are toggled on every bind because a recycled view may last have shown the
        // other row kind; header rows get no listener, badge or icon update.
        if (!TextUtils.isEmpty(formStudentsName)) {
            holder.student_title_layout.setVisibility(View.VISIBLE);
            holder.RL_relativeteacher.setVisibility(View.GONE);
            // The header's name view is looked up on each bind instead of being cached in the
            // holder.
            TextView studentName = (TextView) holder.student_title_layout.findViewById(R.id.formSutdentsName);
            studentName.setText(formStudentsName);
        } else {
            String scope = teacher.getScope();
            if (scope.contains(";")) {
                newscope = scope.substring(0, scope.length() - 1);
            }

            holder.student_title_layout.setVisibility(View.GONE);
            holder.RL_relativeteacher.setVisibility(View.VISIBLE);
            holder.RL_relativeteacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In demo mode the tap only shows a permission toast and no screen is opened.
                    if (Demo.isDemo()) {
                        XueToast.showToast(context, R.string.quanxian);
                    } else {
                        // The extras carry the teacher id, picture, real name and local student
                        // id; request code 1 lets the hosting activity tell this result apart.
                        Intent intent = new Intent(context, TeacherMessageActivity.class);
                        intent.putExtra("teacherId", teacher.getId());
                        intent.putExtra("teacherPic", teacher.getPicture());
                        intent.putExtra("teacherName", teacher.getRealname());
                        intent.putExtra("studentID", teacher.getLocalStudentID());
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                }
            });

            // Queried on the UI thread for each bind; e.g. a count of 3 shows the badge with "3".
            // A zero count hides it with INVISIBLE rather than GONE, so the row keeps the badge's
            // space.
            int unReadCount = xueDB.queryUnReadCountByTeacherId(teacher.getId());
            if (unReadCount > 0) {
                holder.IV_relativeteacher_rate.setVisibility(View.VISIBLE);
                holder.IV_relativeteacher_rate.setText(unReadCount + "");
            } else {
                holder.IV_relativeteacher_rate.setVisibility(View.INVISIBLE);
            }
            holder.TV_relativeteacher_teachername.setText(teacher.getRealname());
            int genre = teacher.getJobType();
            String objectId = teacher.getScope();
            // With an empty background the prefix is empty, so this returns only the joined
            // subject names, or null when they join to an empty string; the isEmpty check below
            // treats null like empty.
            String teacherSubject = getTeacherHasSubject("", objectId);
            // job type 4 shows the teacher's subjects
            if (genre == 4 && !TextUtils.isEmpty(objectId) && !TextUtils.isEmpty(teacherSubject)) {
                holder.TV_relativeteacher_teachertype.setText("(" + teacherSubject + ")");
            } else {
                holder.TV_relativeteacher_teachertype.setText("");
            }
            RelativeTeacherIcon relativeTeacherIcon = new RelativeTeacherIcon();
            // The icon resource depends only on job type; if Picasso cannot load it, glt_qt is
            // shown instead.
            int iconId = relativeTeacherIcon.icon(teacher.getJobType());
            Picasso.with(context)
                    .load(iconId)
                    .error(R.drawable.glt_qt)
                    .into(holder.IV_relativeteacher);
        }
        return contentView;
    }

    /**
     * Cached child views for one recycled row, filled once when the row is first inflated.
     */
    static class ViewHolder {
        ImageView IV_relativeteacher;
        RelativeLayout RL_relativeteacher;
        TextView TV_relativeteacher_teachername;
        TextView TV_relativeteacher_teachertype;
        TextView IV_relativeteacher_rate;
        RelativeLayout student_title_layout;
    }

    /**
     * Builds an optional prefix, then subject names. An empty background gives no prefix;
     * otherwise the prefix is the background alone when objectId is empty, or background plus ":"
     * when it is not. With a non-empty objectId, coreTextUtil splits it into integer ids,
     * SubjectInfo maps each id to a name, and the names are joined; the result is prefix plus that
     * text, or null if the joined text is empty. With an empty objectId only the prefix is
     * returned. Example: background "" with a non-empty objectId yields just the joined names.
     */
    private String getTeacherHasSubject(String educationalBackground,
                                        String objectId) {
        String result = null;
        String o = "";
        if (TextUtils.isEmpty(educationalBackground)) {
            o = "";
        } else {
            if (TextUtils.isEmpty(objectId)) {
                o = educationalBackground + "";
            } else {
                o = educationalBackground + ":";
            }
        }
        if (!TextUtils.isEmpty(objectId)) {
            List<Integer> objectList = coreTextUtil
                    .spitToIntList(objectId);
            List<String> teacherSubject = new ArrayList<String>();
            if (objectList != null && objectList.size() > 0) {
                for (int i = 0; i < objectList.size(); i++) {
                    int objectID = objectList.get(i);
                    String subjectName = SubjectInfo
                            .getSubjectName(objectID);
                    teacherSubject.add(subjectName);
                }
            }
            String subject_str = coreTextUtil
                    .listStringToString(teacherSubject);
            if (!TextUtils.isEmpty(subject_str)) {
                result = o + subject_str;
            }
        } else {
            return o;
        }
        return result;
    }
}
