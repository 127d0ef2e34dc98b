/*
 * Builds one message row for a timeline list: the constructor inflates text_type_item into this
 * LinearLayout, looks up its child widgets into public fields, wires a click on the logo_time icon
 * and fills the time, title, note and date from the given Message. Subclasses for specific message
 * kinds run findWidgets and setData again after this constructor and then adjust single widgets. A
 * MessageCategory listener receives clicks on logo_time with the message's object type. The two
 * clock methods pick logo_time's background from the message type and the is_read field.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.constant.XueConstant;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.DateFormat;
import com.lormerio.zhitongbus.utils.MsgItemIcon;

public class TypeItemLayout extends LinearLayout {

    public TextView item_time_text, e_name;
    public TextView item_title;
    public TextView item_note_text;
    public ImageView logo_time, buttom_ver;

    public TextView every_friday;
    public TextView hor_line;
    public ImageView ver_line;

    /**
     * These stubs are only looked up; nothing in this class inflates them.
     */
    public ViewStub webview_image;
    public ViewStub date_image;

    //差异性布局
    public ViewStub school_papers;
    public ViewStub self_study;
    public ViewStub school_edu_news;


    public FrameLayout click_frame;
    public LinearLayout note_layout;
    public RelativeLayout layout_title;
    public LinearLayout content_layout_click;

    public TextView TV_arrw_right;
    public ImageView arrw_right;

    private MessageCategory category;

    public Message timeLine;

    private Context mContext;
    private int type;
    /**
     * Starts at 0 and is changed only by the two clock methods, so its value can carry over from
     * an earlier call.
     */
    private int is_read;


    /**
     * Inflating with this layout as a non-null root attaches the children and returns the root, so
     * this ends up being the layout itself.
     */
    public View currentView = null;
    private LayoutInflater inflater;
    private MsgItemIcon msgItemIcon = new MsgItemIcon();

    public void setCategoryListener(MessageCategory m) {
        this.category = m;
    }

    public void findWidgets() {

        item_time_text = (TextView) currentView.findViewById(R.id.item_time_text);
        TV_arrw_right = (TextView) currentView.findViewById(R.id.TV_arrw_right);
        item_title = (TextView) currentView.findViewById(R.id.item_title);
        item_note_text = (TextView) currentView.findViewById(R.id.item_note_text);
        every_friday = (TextView) currentView.findViewById(R.id.every_friday);
        hor_line = (TextView) currentView.findViewById(R.id.hor_line);
        webview_image = (ViewStub) currentView.findViewById(R.id.webview_image);
        date_image = (ViewStub) currentView.findViewById(R.id.date_image);
        self_study = (ViewStub) currentView.findViewById(R.id.self_study);
        school_papers = (ViewStub) currentView.findViewById(R.id.school_papers);
        school_edu_news = (ViewStub) currentView.findViewById(R.id.school_edu_news);

        logo_time = (ImageView) currentView.findViewById(R.id.logo_time);
        ver_line = (ImageView) currentView.findViewById(R.id.ver_line);
        note_layout = (LinearLayout) currentView
                .findViewById(R.id.note_layout);
        e_name = (TextView) currentView.findViewById(R.id.e_name);
        buttom_ver = (ImageView) currentView.findViewById(R.id.buttom_ver);
        content_layout_click = (LinearLayout) currentView
                .findViewById(R.id.content_layout_click);
        click_frame = (FrameLayout) currentView.findViewById(R.id.click_frame);
        arrw_right = (ImageView) currentView.findViewById(R.id.arrw_right);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
    }

    public ImageView getVer_line() {
        return ver_line;
    }

    public TypeItemLayout(Context mContext, Message current) {
        super(mContext);
        this.mContext = mContext;
        this.timeLine = current;
        this.inflater = LayoutInflater.from(this.mContext);
        currentView = inflater.inflate(R.layout.text_type_item, this);

        // Order matters: setClick needs logo_time found, and setData writes into the text views
        // found here.
        findWidgets();
        setClick();
        setData();

    }

    private void setClick() {

        logo_time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener is read at click time, so setCategoryListener may be called after
                // construction; with none set, clicks do nothing.
                if (category != null) {
                    category.onCategoryClick(logo_time,
                            timeLine.getObjectType());
                }
            }
        });

    }

    public ImageView getLogo_time() {
        return logo_time;
    }

    public void setLogo_time(ImageView logo_time) {
        this.logo_time = logo_time;
    }

    public FrameLayout getClick_frame() {
        return click_frame;
    }

    public void setClick_frame(FrameLayout click_frame) {
        this.click_frame = click_frame;
    }

    /**
     * 显示底部的 buttom_ver
     */
    public void setButtomVerShow() {
        buttom_ver.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部的 buttom_ver
     */
    public void setButtomVerINVIVIBLE() {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        buttom_ver.setVisibility(View.GONE);

    }

    public void setData() {
        if (!TextUtils.isEmpty(timeLine.getCreateTime())) {
            item_time_text.setText(CoreTimeUtil.parseLessonTime(timeLine.getCreateTime()));
        }
        // Object type 5 chooses between two titles by comparing the creation time with a fixed
        // cutoff: a compareTime result of 1 or more gives 作业, otherwise 课后作业.
        if (timeLine.getObjectType() == 5) {
            // 时间解析，判断是作业还是课后作业
            if (CoreTimeUtil.compareTime(timeLine.getCreateTime(),
                    "2015-08-31 00:00:00") >= 1) {
                item_title.setText("作业");
            } else {
                item_title.setText("课后作业");
            }
        } else {
            item_title.setText(XueConstant.getTitleType(timeLine.getObjectType()));
        }

        if (!TextUtils.isEmpty(timeLine.getMsgContent())) {
            // Content is parsed as HTML, so tags in it render as styled text.
            item_note_text.setText(Html.fromHtml(timeLine.getMsgContent()));
        }


        String realName = timeLine.getRealName();
        String date = timeLine.getCreateTime();
        if (!TextUtils.isEmpty(date)) {
            DateFormat dateFormat = new DateFormat();
            // e_name shows the creation time reformatted by parseYMDHMSToMDHM.
            String currentDate = dateFormat.parseYMDHMSToMDHM(date);
            e_name.setText(currentDate);
        }

    }

    public void setUnReadClock() {
        // 根据消息类型和已读状态设置图标
        type = timeLine.getMsgType();
        boolean is_read_b = timeLine.isIsRead();
        // Only raises is_read to 1 for a read message; for an unread one the previous value stays.
        if (is_read_b) {
            is_read = 1;
        }
        logo_time.setBackgroundResource(msgItemIcon.logo(type, is_read));
        setClockPosition();
    }

    public void setHasReadClock() {

        // 根据消息类型和已读状态设置图标
        type = timeLine.getMsgType();
        boolean is_read_b = timeLine.isIsRead();
        // Only lowers is_read to 0 for an unread message; for a read one the previous value stays,
        // which is 0 unless setUnReadClock set it.
        if (!is_read_b) {
            is_read = 0;
        }

        logo_time.setBackgroundResource(msgItemIcon.logo(type, is_read));
        setClockPosition();
    }

    private void setClockPosition() {

    }

    /**
     * Callback for clicks on the row's logo_time icon; type is the message's object type.
     */
    public interface MessageCategory {
        void onCategoryClick(View v, int type);
    }
}
