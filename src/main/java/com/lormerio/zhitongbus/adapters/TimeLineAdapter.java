/*
 * Feeds a timeline list of Message objects, building a TypeItemLayout subclass chosen by each
 * message's object type and wiring its clickable area to the matching screen. The constructor and
 * setMessageData both drop the bind-a-child hint (type 888) once the signed-in account has
 * students. Most handlers start an activity with request code 1 on mContext, which must be an
 * Activity because each handler casts it, and record the row's position in currentPosition. Rows
 * of type 999, 8 and 22 instead pass the message to SameStep.setUnReadStatus together with this
 * adapter and xueDB.
 */
package com.lormerio.zhitongbus.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.ActivitiesActivity;
import com.lormerio.zhitongbus.activity.BindKidsIntroduceActivity;
import com.lormerio.zhitongbus.activity.EducationInformationActivity;
import com.lormerio.zhitongbus.activity.MonthlyReportActivity;
import com.lormerio.zhitongbus.activity.ScoreBillActivity;
import com.lormerio.zhitongbus.activity.SelfStudyActivity;
import com.lormerio.zhitongbus.activity.SubjectExamActivity;
import com.lormerio.zhitongbus.activity.TimeLineDetailActivity;
import com.lormerio.zhitongbus.activitycontrol.SameStep;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.demo.Demo;
import com.lormerio.zhitongbus.demo.DemoHtmlDisplay;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.SelfStudyEntity;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.utils.GuidePopWindowUtil;
import com.lormerio.zhitongbus.utils.MessageDataUtil;
import com.lormerio.zhitongbus.utils.MsgItemIcon;
import com.lormerio.zhitongbus.view.BindTypeItem;
import com.lormerio.zhitongbus.view.DefaultTypeItem;
import com.lormerio.zhitongbus.view.DianMingTypeItem;
import com.lormerio.zhitongbus.view.EducationInformationTypeItem;
import com.lormerio.zhitongbus.view.MonthTypeItemTemp;
import com.lormerio.zhitongbus.view.PaiKeTypeItem;
import com.lormerio.zhitongbus.view.PingJiaTypeItem;
import com.lormerio.zhitongbus.view.SchoolPaperTypeItem;
import com.lormerio.zhitongbus.view.SelfStudyTypeItem;
import com.lormerio.zhitongbus.view.SubjectExamTypeItem;
import com.lormerio.zhitongbus.view.TypeItemLayout;
import com.lormerio.zhitongbus.view.WangChengZuoYeTypeItem;
import com.lormerio.zhitongbus.view.WarnTypeItem;
import com.lormerio.zhitongbus.view.ZhouBaoGaoTypeItem;
import com.lormerio.zhitongbus.view.ZuoYeTypeItem;

import java.io.Serializable;
import java.util.List;

public class TimeLineAdapter extends LineAdapter {
    private Context mContext;
    private List<Message> timeLines;
    private LayoutInflater inflater;
    /**
     * Holds only the clickable area of the most recently built type 6 row and is overwritten each
     * time such a row is built.
     */
    private LinearLayout content_layout_click;

    /**
     * Database helper passed to SameStep when a default-click row is tapped.
     */
    private XueDB xueDB;

    /**
     * Used only for type 6 rows, where initPopWindow receives the newly built view.
     */
    private GuidePopWindowUtil guidePopWindowUtil;

    /**
     * Position of the last row that opened an activity, returned by getCurrentPosition. Rows that
     * only mark read leave it unchanged.
     */
    private int currentPosition;

    /**
     * Built with an empty string. toIntentSlefStudy uses it only to call getSelfStudyEntities with
     * each message's own expand info.
     */
    private MessageDataUtil messageDataUtil; // 二次解析数据请求类
    /**
     * Handed to every built row through setCategoryListener.
     */
    private TypeItemLayout.MessageCategory category;

    public TimeLineAdapter(Context context, List<Message> timeLines, TypeItemLayout.MessageCategory category) {
        this.mContext = context;
        this.timeLines = timeLines;

        // Runs only after timeLines has been assigned, because it filters that list.
        deleteNotifyBindChild();
        messageDataUtil = new MessageDataUtil("");
        inflater = LayoutInflater.from(mContext);

        xueDB = new XueDB(mContext);

        guidePopWindowUtil = new GuidePopWindowUtil(mContext);

        this.category = category;

    }

    /**
     * Keeps the caller's list object rather than copying it, so the 888 removal below also changes
     * the caller's list.
     */
    public void setMessageData(List<Message> list) {
        this.timeLines = list;
        deleteNotifyBindChild();
    }

    /**
     * 已绑定孩子时移除第一条绑定提示消息
     */
    private void deleteNotifyBindChild() {
        // The filter applies only when the account has at least one student; with no students the
        // bind hint stays. Only the first type 888 message is removed, and the loop breaks right
        // after the remove, so iteration never continues over the list it has just changed.
        List<Student> students = Account.getInstance().getStudents();
        if (students != null && students.size() > 0) {
            if (timeLines == null || timeLines.size() <= 0) {
                return;
            }

            for (Message m : timeLines) {
                if (m.getObjectType() == 888) {
                    timeLines.remove(m);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return timeLines.size();
    }

    @Override
    public Message getItem(int position) {
        return timeLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new row on every call. A recognised object type yields its TypeItemLayout with icon
     * and category listener set; a null item or an unlisted type yields the plain placeholder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Message timeLine = getItem(position);
        TypeItemLayout currentView = null;
        // The placeholder is inflated on every call but is returned only when the switch matched
        // nothing; for example, object type 11 falls through and gets this view.
        View emptyView = inflater.inflate(R.layout.text_type_item, null);
        // Any recycled view is discarded, because each type builds its own row class from scratch.
        convertView = null;
        if (timeLine != null) {
            int type = timeLine.getObjectType();
            // Several types share one row class: 8 and 22 share one, 2, 33 and 34 share one, and
            // 30 to 32 share one.
            switch (type) {
                case 999:
                    currentView = new DefaultTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setDefaultClick(currentView, timeLine);
                    break;
                case 8:
                case 22:
                    currentView = new ZhouBaoGaoTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setDefaultClick(currentView, timeLine);
                    break;
                case 2:
                case 33:
                case 34:
                    currentView = new DianMingTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setLayoutClick(currentView, timeLine, position);
                    break;
                case 3:
                    currentView = new ZuoYeTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setLayoutClick(currentView, timeLine, position);
                    break;
                case 1:
                    currentView = new PaiKeTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setLayoutClick(currentView, timeLine, position);
                    break;
                case 4:
                    currentView = new PingJiaTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setLayoutClick(currentView, timeLine, position);
                    break;
                case 5:
                    currentView = new WangChengZuoYeTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setLayoutClick(currentView, timeLine, position);
                    break;
                case 6:
                    currentView = new MonthTypeItemTemp(mContext, timeLine);
                    convertView = currentView;
                    // The guide popup is attached to type 6 rows before their click listener is
                    // set.
                    guidePopWindowUtil.initPopWindow(currentView);
                    content_layout_click = currentView.content_layout_click;
                    content_layout_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MonthlyReportActivity.class);
                            intent.putExtra("toUser", timeLine.getToUser());
                            intent.putExtra("createTime", timeLine.getCreateTime());
                            // Here the position is stored before the activity starts, unlike in
                            // the helper methods below. In both orders the field is set by the
                            // time the click returns.
                            currentPosition = position;
                            ((Activity) mContext).startActivityForResult(intent, 1);
                        }
                    });
                    break;
                case 7:
                    currentView = new SelfStudyTypeItem(mContext, timeLine);
                    convertView = currentView;
                    toIntentSlefStudy(currentView, timeLine, position);
                    break;
                case 9:
                    currentView = new SubjectExamTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setSubjectExamClick(currentView, timeLine, position);
                    break;
                case 10:
                    currentView = new WarnTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setWarnClick(currentView, timeLine, position);
                    break;
                case 30:// 资讯消息
                case 31:// 资讯消息
                case 32:// 资讯消息
                    currentView = new EducationInformationTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setEduInfoClick(currentView, timeLine, position);
                    break;
                case 888:// 绑定孩子提示
                    currentView = new BindTypeItem(mContext, timeLine);
                    convertView = currentView;
                    setBindNoticeClick(currentView, timeLine, position);
                    break;
                case 41:
                    // No click handler is attached for type 41.
                    currentView = new SchoolPaperTypeItem(mContext, timeLine);
                    convertView = currentView;
                    break;
            }
        }


        // Each matched type's small icon comes from MsgItemIcon.logo, keyed by object type and
        // read flag (1 when read, 0 when unread).
        if (convertView != null) {
            MsgItemIcon msgItemIcon = new MsgItemIcon();
            currentView.logo_time.setBackgroundResource(msgItemIcon.logo(timeLine.getObjectType(), timeLine.isIsRead() ? 1 : 0));
            emptyView.setVisibility(View.GONE);
        }

        // currentView stays null when nothing matched, and then no category listener is set.
        if (currentView != null) {
            currentView.setCategoryListener(category);
        }
        return convertView == null ? emptyView : convertView;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 进入资讯详情
     */
    private void setEduInfoClick(TypeItemLayout currentView, final Message message, final int currentPosition) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The detail URL is built from the message's object ID; for example, object ID 123
                // ends the path in 123.html.
                String suitang_url = String.format("http://www.news-portal.example/newsinfo/%1$s", message.getObjectID()) + ".html";
                // In demo mode, a local page chosen by object type replaces the remote address.
                if (Demo.isDemo()) {
                    suitang_url = new DemoHtmlDisplay().getNewsLocalHtml(message.getObjectType());
                }
                // The title is the first element of the array parsed from this message's own
                // expand info by a new MessageDataUtil, not by the shared messageDataUtil field.
                String title = new MessageDataUtil(message.getExpandInfo()).eduNews()[0];
                Intent intent = new Intent();
                intent.setClass(mContext, EducationInformationActivity.class);
                intent.putExtra("edu_info", suitang_url);
                intent.putExtra("edu_info_title", title);
                ((Activity) mContext).startActivityForResult(intent, 1);
                TimeLineAdapter.this.currentPosition = currentPosition;
            }
        });
    }

    /**
     * 进入课堂测试
     */
    private void setSubjectExamClick(TypeItemLayout currentView, final Message message, final int currentPosition) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The same URL pattern as the information rows is built from the object ID and
                // passed under the key subject_exam.
                String suitang_url = String.format("http://www.news-portal.example/newsinfo/%1$s", message.getObjectID()) + ".html";
                Intent intent = new Intent();
                intent.setClass(mContext, SubjectExamActivity.class);
                intent.putExtra("subject_exam", suitang_url);
                ((Activity) mContext).startActivityForResult(intent, 1);
                TimeLineAdapter.this.currentPosition = currentPosition;
            }
        });
    }


    private void setWarnClick(TypeItemLayout currentView, final Message message, final int currentPosition) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // The intent carries no extras; createIDType is called on the message before
                // SubjectExamActivity starts.
                message.createIDType();
                intent.setClass(mContext, SubjectExamActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 1);
                TimeLineAdapter.this.currentPosition = currentPosition;
            }
        });
    }

    /**
     * 默认点击事件
     *
     * @param currentView
     */
    private void setDefaultClick(TypeItemLayout currentView, final Message message) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SameStep.setUnReadStatus(mContext, message, TimeLineAdapter.this, xueDB);
            }
        });
    }

    private void setBindNoticeClick(TypeItemLayout currentView, final Message message,final  int currentPosition) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BindKidsIntroduceActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 1);
                TimeLineAdapter.this.currentPosition = currentPosition;
            }
        });
    }


    private void setLayoutClick(TypeItemLayout currentView, final Message message, final int currentPosition) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(mContext, TimeLineDetailActivity.class);
                // The whole Message is put into the intent as an extra, so Message must be
                // Parcelable or Serializable for an Intent.putExtra overload to accept it.
                intent.putExtra("timeline", message);
                ((Activity) mContext).startActivityForResult(intent, 1);
                TimeLineAdapter.this.currentPosition = currentPosition;
            }
        });
    }

    /**
     * Opens ScoreBillActivity with no extras and leaves currentPosition unchanged.
     */
    private void toIntentChengJi(TypeItemLayout currentView) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(mContext, ScoreBillActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 1);

            }
        });
    }

    /**
     * Opens ActivitiesActivity with no extras and leaves currentPosition unchanged.
     */
    private void toIntentHuoDong(TypeItemLayout currentView) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivitiesActivity.class);
                ((Activity) mContext).startActivityForResult(intent, 1);
            }
        });
    }

    private void toIntentSlefStudy(TypeItemLayout currentView, final Message timeLine, final int currentPosition) {
        currentView.content_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Self-study entries are parsed from the message's expand info when the row is
                // clicked, not when it is built. The returned list must implement Serializable, or
                // the cast below throws at click time.
                List<SelfStudyEntity> selfStudyEntities = messageDataUtil.getSelfStudyEntities(timeLine.getExpandInfo());
                Intent intent = new Intent();
                intent.setClass(mContext, SelfStudyActivity.class);
                intent.putExtra("selfStudyEntities", (Serializable) selfStudyEntities);
                intent.putExtra("selfStudyActivityTime", timeLine.getCreateTime());
                intent.putExtra("self_touser", timeLine.getToUser());
                ((Activity) mContext).startActivityForResult(intent, 1);
                TimeLineAdapter.this.currentPosition = currentPosition;
            }
        });
    }
}
