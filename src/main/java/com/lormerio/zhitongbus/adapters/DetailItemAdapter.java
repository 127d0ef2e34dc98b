/*
 * Fills a grid with DetailItemButton entries, each showing the button's image as a background, its
 * name, and a check mark that appears only when the button is checked. Each item's height is one
 * sixth of belw_layout's height, read again every time a view is built, so six items stack to that
 * layout's height.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.DetailItemButton;

import java.util.List;

public class DetailItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<DetailItemButton> pointArrayList;
    private LinearLayout belw_layout;
    /**
     * belw_layout is kept only to measure its height in getView, so it must already be laid out;
     * before layout getHeight returns 0 and items would get zero height.
     */
    public DetailItemAdapter(Context mContext,List<DetailItemButton> pointArrayList,LinearLayout belw_layout) {
        this.mContext=mContext;
        this.pointArrayList=pointArrayList;
        inflater = LayoutInflater.from(mContext);
        this.belw_layout=belw_layout;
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
        DetailItemButton detailItemButton=pointArrayList.get(position);
        // A new view is inflated on every call and convertView is ignored, so nothing from a
        // recycled row carries over to another position.
        View view=inflater.inflate(R.layout.detail_grid_item,null);
        ImageView center_imaget=(ImageView)view.findViewById(R.id.center_imaget);
        ImageView checked=(ImageView)view.findViewById(R.id.checked);
        TextView detail_name=(TextView)view.findViewById(R.id.detail_name);
        center_imaget.setBackgroundResource(detailItemButton.getSrc());
        detail_name.setText(detailItemButton.getButtonNameString());
        if(detailItemButton.isChecked()){
            checked.setVisibility(View.VISIBLE);
        }else{
            checked.setVisibility(View.GONE);
        }
        // This is integer division: a layout 600 pixels high gives each item 100 pixels, and 605
        // pixels also gives 100.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,belw_layout.getHeight()/6);
        view.setLayoutParams(param);
        return view;
    }
}
