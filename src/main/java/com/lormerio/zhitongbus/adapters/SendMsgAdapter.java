/*
 * Backs a chat-style message list in which each row's layout depends on who sent the message. A
 * message whose from-user matches the signed-in parent's ID is shown as the parent's own; every
 * other message is shown as coming from the other side. getView inflates a new row on every call,
 * collects its views into a ViewHolder and passes it to setViewHolderData, which sets the text and
 * loads an avatar through Picasso. Both methods read the shared Account singleton, and
 * setViewHolderData may write a fallback picture path back into it.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.MsgContent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * messageadapter
 */
public class SendMsgAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<MsgContent> list_message = null;

    /**
     * Avatar path for the other side of the conversation. setViewHolderData replaces it with a
     * fallback path the first time it is found empty, and later rows then reuse that value.
     */
    private String teacherPic;

    /**
     * Account singleton captured once in the constructor; the parent ID and parent picture are
     * read from it for every row.
     */
    private Account instance;

    public SendMsgAdapter(Context context, ArrayList<MsgContent> list_message, String teacherPic) {
        super();
        mContext = context;
        this.list_message = list_message;
        mInflater = LayoutInflater.from(context);
        this.teacherPic = teacherPic;
        instance = Account.getInstance();
    }

    @Override
    public int getCount() {
        return list_message.size();
    }

    @Override
    public MsgContent getItem(int arg0) {
        return list_message.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgContent mMsgContent = list_message.get(position);
        // The parent ID is concatenated with "" so that a numeric ID can be compared with the
        // message's from-user string; for example, ID 42 matches "42". A null from-user throws a
        // NullPointerException here.
        boolean isUserSend = mMsgContent.getFromUser().equals(instance.getParentID() + "");
        // The incoming convertView is ignored and a new row is inflated on every call, so a
        // recycled row of the other layout is never filled with this message.
        if (isUserSend) {
            convertView = mInflater.inflate(R.layout.list_item_person, null);
        } else {
            convertView = mInflater.inflate(R.layout.message_item_left, null);
        }

        // setViewHolderData uses user_image only for the parent's own rows, and text_msg_time and
        // teacher_image only for the others, so each layout needs only the views its branch reads.
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.user_image = (ImageView) convertView.findViewById(R.id.user_image);
        mViewHolder.text_info = (TextView) convertView.findViewById(R.id.text_info);
        mViewHolder.text_msg_time = (TextView) convertView.findViewById(R.id.text_msg_time);
        mViewHolder.teacher_image = (ImageView) convertView.findViewById(R.id.teacher_image);
        convertView.setTag(mViewHolder);
        setViewHolderData(mViewHolder, mMsgContent, isUserSend);

        return convertView;
    }

    /**
     * The message text is always set. The parent's own rows then get the parent's picture, and
     * other rows get the formatted creation time and teacherPic. R.drawable.child is shown when a
     * Picasso load fails.
     */
    public void setViewHolderData(ViewHolder mViewHolder, MsgContent mMsgContent, boolean isUserSend) {
        mViewHolder.text_info.setText(mMsgContent.getMsgContent());
        if (isUserSend) {
            String picture = instance.getParent().getPicture();
            // An empty parent picture is replaced inside the shared Account object rather than in
            // a local copy, so later rows and any other reader of Account see the fallback path.
            if (TextUtils.isEmpty(picture)) {
                instance.getParent().setPicture("/.1.png");
            }
            Picasso.with(mContext).load(instance.getParent().getPicture()).error(R.drawable.child).into(mViewHolder.user_image);
        } else {
            // Only rows from the other side show a time, formatted from the stored creation time
            // by CoreTimeUtil.parseJSTime.
            mViewHolder.text_msg_time.setText(CoreTimeUtil.parseJSTime(mMsgContent.getCreateTime()));
            if (TextUtils.isEmpty(teacherPic)) {
                teacherPic = "/.1.png";
            }
            Picasso.with(mContext).load(teacherPic).error(R.drawable.child).into(mViewHolder.teacher_image);
        }
    }

    static class ViewHolder {
        ImageView user_image;
        TextView text_info;
        ImageView teacher_image;
        TextView text_msg_time;
        TextView text_userName;
    }
}
