/*
 * Lists HaveMsg entries, showing each object's name with its count in parentheses. getView follows
 * the usual convertView recycling: a new row is inflated and its two TextViews are cached in a
 * ViewHolder tag only once, and later calls reuse the tagged holder and just reset the texts.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.HaveMsg;

import java.util.List;

public class HaveMsgAdapter extends BaseAdapter {
    private List<HaveMsg> list;
    private LayoutInflater inflater;
    private Context mContext;
    public HaveMsgAdapter(Context mContext, List<HaveMsg> list) {
        this.mContext=mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HaveMsg haveMsg = list.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_have_msg, null);
            viewHolder = new ViewHolder();
            viewHolder.TV_have_msg_head=(TextView)convertView.findViewById(R.id.TV_have_msg_head);
            viewHolder.TV_have_msg_num=(TextView)convertView.findViewById(R.id.TV_have_msg_num);
            convertView.setTag(viewHolder);
        }else{
            // Reuse depends on every convertView having been inflated by this adapter, so its tag
            // is a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.TV_have_msg_head.setText(haveMsg.getObjectName());
        // A count of 3 is displayed as "(3)".
        viewHolder.TV_have_msg_num.setText("("+haveMsg.getCounts()+")");
        return convertView;
    }
    /**
     * Holds the two text views found for a row, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView TV_have_msg_head;
        TextView TV_have_msg_num;
    }
}
