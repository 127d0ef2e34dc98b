/*
 * Lists bound Student entries with a name, a picture and a delete button that unbinds the student.
 * Tapping delete starts an UnBindingStudentTask for that student's userId. On success, saveStudent
 * removes the student from the local database, from the adapter's list and from Account, and
 * rewrites the parent's stored student ID string; the adapter then rebinds. When the list becomes
 * empty, the UnBindListener is notified.
 */
package com.lormerio.zhitongbus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.task.UnBindingStudentTask;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ManageKidsGallery extends RecyclerView.Adapter<ManageKidsGallery.ViewHolder> {
    private Context mContext;
    private List<Student> students;
    private LayoutInflater inflater;

    private int currentPosition;

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Called only after an unbind leaves the list empty, so the host can react to there being no
     * students.
     */
    public interface UnBindListener{
        void unBindSucess();
    }
    private UnBindListener unBindListener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public void setUnBindListener(UnBindListener unBindListener){
        this.unBindListener=unBindListener;
    }

    /**
     * The list is held by reference and is changed in place by saveStudent, so the caller's list
     * also loses unbound students.
     */
    public ManageKidsGallery(Context mContext, List<Student> students) {
        this.mContext=mContext;
        this.students=students;
        inflater = LayoutInflater.from(mContext);
    }

    public interface OnItemClickLitener
    {
        void OnItemClick(View view, int position);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView TV_mykids_kid_name;
        public ImageView IV_mykids_kid;
        public ImageView delete_button;
        public ViewHolder(View itemvView) {
            super(itemvView);
            this.TV_mykids_kid_name = (TextView) itemvView.findViewById(R.id.TV_mykids_kid_name);
            this.IV_mykids_kid = (ImageView) itemvView.findViewById(R.id.IV_mykids_kid);
            this.delete_button=(ImageView) itemvView.findViewById(R.id.delete_button);
        }
    }


    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final Student student = students.get(position);
        viewHolder.TV_mykids_kid_name.setText(student.getRealname());
        // Picasso shows the child drawable if the picture fails to load.
        Picasso.with(mContext).load(student.getPicture()).error(R.drawable.child).into(viewHolder.IV_mykids_kid);
        viewHolder.delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UnBindingStudentTask(mContext, new UnBindingStudentTask.BindListener() {
                    @Override
                    public void sucess() {
                        // The students field is read when the callback runs, so this acts on
                        // whatever list setStudents last installed.
                        saveStudent(students,student);
                        notifyDataSetChanged();
                        if(students==null||students.isEmpty()){
                            if(unBindListener!=null){
                               unBindListener.unBindSucess();
                            }
                        }
                    }

                    @Override
                    public void faile(String error) {

                    }
                }).start(student.getUserId());
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = inflater.inflate(R.layout.manage_kids_item, parent, false);
        return new ViewHolder(v);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    public void setStudents(List<Student> students) {
        this.students = students;
        notifyDataSetChanged();
    }
    // Removes the student locally and stores the remaining student IDs on the parent
    private void saveStudent(List<Student> students, Student student){
        XueDB xueDB=new XueDB(mContext);
        xueDB.deleteStudent(student);
        students.remove(student);
        List<Integer> sIDs=new ArrayList<>();
        for (Student s:students){
            sIDs.add(s.getUserId());
        }
        CoreTextUtil coreTextUtil=new CoreTextUtil();
        String strIDs= coreTextUtil.listIntToString(sIDs);
        // The in-memory parent is updated first and then written with createOrUpdateParent, so the
        // database row and Account carry the same ID string.
        Account.getInstance().getParent().setStudentIDs(strIDs);
        xueDB.createOrUpdateParent(Account.getInstance().getParent());
        // Account then holds the same list object as the adapter, so the two share it.
        Account.getInstance().setStudents(students);
    }
}
