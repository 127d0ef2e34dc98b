/*
 * Shows a list of plain strings; every getView call inflates a fresh pop_point_item row and sets
 * its text to the string at that position.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;

import java.util.List;

public class PointAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<String> pointArrayList;
    /**
     * The list is held by reference, and getCount reads its size on each call.
     */
    public PointAdapter(Context mContext,List<String> pointArrayList) {
        this.mContext=mContext;
        this.pointArrayList=pointArrayList;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return pointArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=inflater.inflate(R.layout.pop_point_item,null);
        TextView pop_text=(TextView)view.findViewById(R.id.pop_text);
        // The element is passed straight to setText, so the row shows the string exactly as
        // stored.
        pop_text.setText(pointArrayList.get(position));
        return view;
    }
}
