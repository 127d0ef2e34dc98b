/*
 * Binds a list of Student objects to RecyclerView items that show each student's real name and
 * picture. Pictures are loaded with Picasso, which falls back to the child drawable on error. The
 * host registers an OnItemClickLitener, and onBindViewHolder then gives each item's click_image a
 * handler that reports the item view and its bound position. setStudents replaces the list and
 * setCurrentPosition stores a position; both call notifyDataSetChanged so every visible item is
 * rebound.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Student;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CenterImageGallery extends RecyclerView.Adapter<CenterImageGallery.ViewHolder> {
    private Context mContext;
    private List<Student> students;
    private LayoutInflater inflater;
    private Intent intent;
    private int currentPosition;

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The listener is checked at bind time, so only items bound after this call get a click
     * handler; items already on screen change only when they are rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The list is held by reference, so the caller's later edits show only after a notify call
     * such as the one in setStudents.
     */
    public CenterImageGallery(Context mContext, List<Student> students) {
        this.mContext=mContext;
        this.students=students;
        inflater = LayoutInflater.from(mContext);
    }

    public interface OnItemClickLitener
    {
        void OnItemClick(View view, int position);
    }
    /**
     * Looks up the name text, picture and click target once per inflated item, so binding does not
     * repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView TV_usercenter_firstchild;
        public ImageView IV_usercenter_firstchild;
        public ImageView click_image;
        public ViewHolder(View itemvView) {
            super(itemvView);
            this.TV_usercenter_firstchild = (TextView) itemvView.findViewById(R.id.TV_usercenter_firstchild);
            this.IV_usercenter_firstchild = (ImageView) itemvView.findViewById(R.id.IV_usercenter_firstchild);
            this.click_image=(ImageView) itemvView.findViewById(R.id.click_image);
        }
    }


    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Student student = students.get(position);
        viewHolder.TV_usercenter_firstchild.setText(student.getRealname());
        // With no picture, a value is written into the Student object itself; it loads nothing,
        // so the child drawable is shown.
        if(TextUtils.isEmpty(student.getPicture())){
            student.setPicture(".1.png");
        }
        Picasso.with(mContext).load(student.getPicture()).error(R.drawable.child).into(viewHolder.IV_usercenter_firstchild);
        if(mOnItemClickLitener != null) {
            viewHolder.click_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this item was bound, not one looked up
                    // at click time.
                    mOnItemClickLitener.OnItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching to the RecyclerView while still
        // applying the parent's layout params.
        final View v = inflater.inflate(R.layout.center_imgae_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Stores the position and then rebinds every visible item.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public void setStudents(List<Student> students) {
        this.students = students;
        notifyDataSetChanged();
    }
}
