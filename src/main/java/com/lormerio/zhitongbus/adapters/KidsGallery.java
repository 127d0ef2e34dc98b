/*
 * Shows a gallery of Student entries, each with a name, a picture, a mark background and a
 * selected indicator. currentPosition picks the selected entry; setCurrentPosition changes it and
 * rebinds all items so only the matching entry shows the selected mark. Entries with userId -1 are
 * never shown as selected and get no item-click handler. Like the last entry, they show the
 * add-child image and open AddkidsActivity when tapped. Clicks on other entries go to the
 * registered OnItemClickLitener with the bound position.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activity.AddkidsActivity;
import com.lormerio.zhitongbus.entity.Student;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class KidsGallery extends RecyclerView.Adapter<KidsGallery.ViewHolder> {
    private Context mContext;
    private List<Student> students;
    private LayoutInflater inflater;
    private Intent intent;
    private int currentPosition;

    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * currentPosition is the initially selected index; a value outside 0 to size-1 leaves every
     * item unselected.
     */
    public KidsGallery(Context mContext, List<Student> students, int currentPosition) {
        this.mContext=mContext;
        this.students=students;
        this.currentPosition=currentPosition;
        inflater = LayoutInflater.from(mContext);
    }

    public interface OnItemClickLitener
    {
        void OnItemClick(View view, int position);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView TV_mykids_kid_name;
        public ImageView IV_mykids_kid;
        public ImageView IV_mykids_mark;
        public ImageView IV_mykids_selectedmark;
        public RelativeLayout IV_mykids_layout;
        public ViewHolder(View itemvView) {
            super(itemvView);
            this.TV_mykids_kid_name = (TextView) itemvView.findViewById(R.id.TV_mykids_kid_name);
            this.IV_mykids_kid = (ImageView) itemvView.findViewById(R.id.IV_mykids_kid);
            this.IV_mykids_mark=(ImageView) itemvView.findViewById(R.id.IV_mykids_mark);
            this.IV_mykids_selectedmark = (ImageView) itemvView.findViewById(R.id.IV_mykids_selectedmark);
            this.IV_mykids_layout = (RelativeLayout) itemvView.findViewById(R.id.IV_mykids_layout);
        }
    }


    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Student student = students.get(position);
        viewHolder.TV_mykids_kid_name.setText(student.getRealname());
        // Resets the mark's background before either branch below sets its own resource on it.
        viewHolder.IV_mykids_mark.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        viewHolder.IV_mykids_mark.setBackgroundDrawable(new BitmapDrawable());

        // Example: with currentPosition 1, item 1 gets mychild_s and a visible selected mark.
        // Every other item gets mychild_n, and its mark is INVISIBLE, so it is hidden but still
        // takes its space.
        if(currentPosition == position && student.getUserId()!=-1){
            viewHolder.IV_mykids_mark.setBackgroundResource(R.drawable.mychild_s);
            viewHolder.IV_mykids_selectedmark.setVisibility(View.VISIBLE);
        }else{
            viewHolder.IV_mykids_selectedmark.setVisibility(View.INVISIBLE);
            viewHolder.IV_mykids_mark.setBackgroundResource(R.drawable.mychild_n);
        }
        // Entries with userId -1 never get the item-click handler.
        if (mOnItemClickLitener != null && student.getUserId()!=-1){
            viewHolder.IV_mykids_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemClick(viewHolder.itemView, position);
                }
            });
        }
        // A non-empty picture URL is loaded with the child drawable as the error fallback, and the
        // layout background is made transparent; otherwise the add-child drawable is shown.
        if(student!=null&&student.getPicture()!=null&&!TextUtils.isEmpty(student.getPicture())){
            Picasso.with(mContext).load(student.getPicture()).error(R.drawable.child).into(viewHolder.IV_mykids_kid);
            viewHolder.IV_mykids_layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }else {
            Picasso.with(mContext).load(R.drawable.addchild).into(viewHolder.IV_mykids_kid);
        }
        // The placeholder entry (userId -1) or the last entry opens the add-child screen
        if(student.getUserId()==-1||position==students.size()-1){
            // This runs after the load above, so the later Picasso request into the same view
            // takes over and shows the add-child image. The click handler set here replaces the
            // earlier one on the same layout, so even a real student in the last slot opens the
            // add screen.
            Picasso.with(mContext).load(R.drawable.addchild).into(viewHolder.IV_mykids_kid);
            viewHolder.IV_mykids_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mContext,AddkidsActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = inflater.inflate(R.layout.kids_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Every item is rebound, because the previously selected item must also drop its mark.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * The passed list replaces the held one by reference before the rebind.
     */
    public void setStudents(List<Student> students) {
        this.students=new ArrayList<>();
        this.students = students;
        notifyDataSetChanged();
    }
}
