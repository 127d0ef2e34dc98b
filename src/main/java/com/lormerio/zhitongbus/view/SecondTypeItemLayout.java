/*
 * Inflates the second timeline text layout into itself, caches its child views in public fields
 * and fills them from a Message. The constructor order is fixed: the layout is inflated before
 * findWidgets looks up children, and findWidgets runs before setData writes to them. Callers and
 * subclasses read or toggle the cached views through the public fields and the small helpers.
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
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.DateFormat;

public class SecondTypeItemLayout extends LinearLayout {

    public LinearLayout content_layout_click;
    public TextView e_name;
    public ViewStub date_image;
    public ImageView ver_line;
    public LinearLayout note_layout;
    public ViewStub webview_image;
    private Context mContext;
    public TextView item_title;
    public TextView item_time_text;
    public TextView item_time_cate;
    public TextView item_note_text;
    public TextView logo_time;
    public FrameLayout click_frame;
    public ImageView buttom_ver;
    public ImageView arrw_right;
    public Message timeLine;
    private View currentView = null;
    private LayoutInflater inflater;

    public SecondTypeItemLayout(Context context, Message timeLine) {
        super(context);
        mContext = context;
        this.timeLine = timeLine;
        inflater = LayoutInflater.from(mContext);
        // Because inflate is given this layout as root, it attaches the content and returns this
        // layout itself, so lookups through currentView search its own children.
        currentView = inflater.inflate(R.layout.second_text_type_item, this);
        findWidgets();
        setData();
    }

    public ImageView getVer_line() {
        return ver_line;
    }


    /**
     * Each lookup yields null if the inflated layout has no view with that id, and later calls on
     * that field would then throw.
     */
    public void findWidgets() {
        item_time_text = (TextView) currentView.findViewById(R.id.item_time_text);
        item_title = (TextView) currentView.findViewById(R.id.item_title);
        item_note_text = (TextView) currentView.findViewById(R.id.item_note_text);
        webview_image = (ViewStub) currentView.findViewById(R.id.webview_image);
        date_image = (ViewStub) currentView.findViewById(R.id.date_image);
        logo_time = (TextView) currentView.findViewById(R.id.logo_time);
        ver_line = (ImageView) currentView.findViewById(R.id.ver_line);
        note_layout = (LinearLayout) currentView.findViewById(R.id.note_layout);
        e_name = (TextView) currentView.findViewById(R.id.e_name);
        buttom_ver = (ImageView) currentView.findViewById(R.id.buttom_ver);
        content_layout_click = (LinearLayout) currentView.findViewById(R.id.content_layout_click);
        click_frame = (FrameLayout) currentView.findViewById(R.id.click_frame);
        arrw_right = (ImageView) currentView.findViewById(R.id.arrw_right);
        item_time_cate = (TextView) currentView.findViewById(R.id.item_time_cate);
    }

    public FrameLayout getClick_frame() {
        return click_frame;
    }

    public void setClick_frame(FrameLayout click_frame) {
        this.click_frame = click_frame;
    }

    public void setButtomVerShow() {
        buttom_ver.setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE, so the line also stops taking space in the layout; setButtomVerShow brings it
     * back.
     */
    public void setButtomVerINVIVIBLE() {
        buttom_ver.setVisibility(View.GONE);
    }

    /**
     * Each view is written only when its source string is non-empty, so an empty create time or
     * content leaves the layout's own text in place. The message content is rendered as HTML into
     * both the note text and the time-category text. The create time goes to item_time_text
     * through parseLessonTime and to e_name through DateFormat.parseYMDHMSToMDHM.
     */
    public void setData() {

        if (!TextUtils.isEmpty(timeLine.getCreateTime())) {
            item_time_text.setText(CoreTimeUtil.parseLessonTime(timeLine.getCreateTime()));
        }
        if (!TextUtils.isEmpty(timeLine.getMsgContent())) {
            item_note_text.setText(Html.fromHtml(timeLine.getMsgContent()));
            item_time_cate.setText(Html.fromHtml(timeLine.getMsgContent()));
        }
        String realName = timeLine.getRealName();
        String createTime = timeLine.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            DateFormat dateFormat = new DateFormat();
            String parseYMDHMSToMDHM = dateFormat.parseYMDHMSToMDHM(createTime);

            e_name.setText(parseYMDHMSToMDHM);
        }
        CoreTimeUtil.getWeekIndex(createTime);
        TextUtils.isEmpty(createTime);
    }


    /**
     * Replaces the clock's and the note row's layout parameters outright, so any margins or
     * weights from the layout file are dropped; the margins are in pixels, 17 to the clock's left
     * and 25 above the note row.
     */
    private void setClockPosition() {
        LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clockParams.leftMargin = 17;
        logo_time.setLayoutParams(clockParams);

        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.setMargins(0, 25, 0, 0);
        note_layout.setLayoutParams(Params);
    }
}
