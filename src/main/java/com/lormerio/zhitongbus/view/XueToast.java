/*
 * Shows short toasts with custom layouts: toast_with_title for a title plus content, toast for a
 * single message. Each String method inflates its layout, fills the text, sets the position and
 * shows the toast; each int overload turns resource ids into strings and passes them on. A null
 * context shows nothing.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormerio.zhitongbus.R;

public class XueToast {

    /**
     * Title used when the caller's title is null or empty.
     */
    static String wenxintishi = "温馨提示";

    /**
     * 显示 Toast 的
     *
     * @param context
     * @param msg     标题 默认为温馨提示
     * @param msg1    内容
     */
    public static void showWithTitleToast(Context context, String msg, String msg1) {
        if (null == context) {
            return;
        }

        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_with_title, null);
        TextView tv = (TextView) v.findViewById(R.id.toast_text);
        TextView dialog_title = (TextView) v.findViewById(R.id.toast_text_title);
        // The null check comes first because msg.length() would throw on null; together the two
        // checks give the default title for both null and an empty string.
        if (null == msg) {
            msg = wenxintishi;
        }
        dialog_title.setText(msg.length() == 0 ? wenxintishi : msg);
        tv.setText(msg1);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 显示 Toast 的
     *
     * @param context
     * @param msg     标题 默认为温馨提示
     * @param msg1    内容
     */
    public static void showWithTitleBottom(Context context, String msg, String msg1) {
        if (null == context) {
            return;
        }

        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_with_title, null);
        TextView tv = (TextView) v.findViewById(R.id.toast_text);
        TextView dialog_title = (TextView) v.findViewById(R.id.toast_text_title);
        if (null == msg) {
            msg = wenxintishi;
        }
        dialog_title.setText(msg.length() == 0 ? wenxintishi : msg);
        tv.setText(msg1);
        toast.setView(v);
        // Same as showWithTitleToast except the toast sits at the bottom instead of centred
        // vertically.
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * id is the title resource and id1 the content.
     */
    public static void showWithTitleBottom(Context context, int id, int id1) {
        if (null == context) {
            return;
        }
        String contentStr = "";
        String titleStr = "";
        try {
            // getString throws for an unknown id and the exception is caught; content is read
            // first, so if it fails the title is never read, both stay empty, and the toast shows
            // the default title with empty content.
            contentStr = context.getString(id1);
            titleStr = context.getString(id);
        } catch (Exception e) {
        }

        showWithTitleBottom(context, titleStr, contentStr);
    }

    public static void showToastBottom(Context context, String msg) {
        Toast result = null;
        if (null != context) {
            result = new Toast(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.toast, null);
            TextView tv = (TextView) v.findViewById(R.id.toast_text);
            tv.setText(msg);
            result.setView(v);
            // No gravity is set, so this toast keeps the platform's default position.
            result.setDuration(Toast.LENGTH_SHORT);
            result.show();
        }

    }

    public static void showToastBottom(Context context, int id1) {
        if (null == context) {
            return;
        }
        String msgStr = "";
        try {
            // An unknown id leaves the message empty instead of throwing.
            msgStr = context.getString(id1);
        } catch (Exception e) {
        }

        showToastBottom(context, msgStr);
    }

    public static void showToast(Context context, String msg) {
        Toast result = null;
        if (null != context) {
            result = new Toast(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.toast, null);
            TextView tv = (TextView) v.findViewById(R.id.toast_text);
            tv.setText(msg);
            result.setView(v);
            result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            result.setDuration(Toast.LENGTH_SHORT);
            result.show();

        }
    }

    public static void showToast(Context context, int id1) {
        if (null == context) {
            return;
        }
        String msgStr = "";
        try {
            msgStr = context.getString(id1);
        } catch (Exception e) {
        }

        showToast(context, msgStr);
    }

    public static void showWithTitleToast(Context context, int id, int id1) {
        if (null == context) {
            return;
        }
        String contentStr = "";
        String titleStr = "";
        try {
            contentStr = context.getString(id1);
            titleStr = context.getString(id);
        } catch (Exception e) {
        }

        showWithTitleToast(context, titleStr, contentStr);
    }
}
