/*
 * Lists student search results, each with a photo, name, sex, grade and an add button. Tapping add
 * chains two tasks: BindingStudentTask binds the student id given to the constructor, and on
 * success GetMyChildTask refetches the account's children with the current token. When that
 * refetch reports a bind success, a success toast is shown, the load dialog dismissed and the
 * hosting activity finished. A failure at either step dismisses the dialog, and a failed bind also
 * shows the returned message. Rows reuse views through a ViewHolder kept in the view tag.
 */
package com.lormerio.zhitongbus.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.SearchStudent;
import com.lormerio.zhitongbus.entity.Student;
import com.lormerio.zhitongbus.listener.MyBindListener;
import com.lormerio.zhitongbus.listener.OnUserLoginListener;
import com.lormerio.zhitongbus.task.BindingStudentTask;
import com.lormerio.zhitongbus.task.GetMyChildTask;
import com.lormerio.zhitongbus.task.UnBindingStudentTask;
import com.lormerio.zhitongbus.utils.LoadDialog;
import com.lormerio.zhitongbus.view.XueToast;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchkidsAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchStudent> list;
    private LayoutInflater inflater;
    /**
     * The id that every row's add button binds; it is fixed at construction and is not taken from
     * the row's SearchStudent.
     */
    private String et_id;
    /**
     * Shared by all rows and replaced on each tap; the callbacks dismiss whichever dialog the
     * field holds when they run.
     */
    private LoadDialog loadDialog;

    public SearchkidsAdapter(Context mContext, List<SearchStudent> list,
                             String et_id) {
        this.mContext = mContext;
        this.list = list;
        this.et_id = et_id;
        this.inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        final SearchStudent student = list.get(position);
        ViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_search_kids, null);
            holder = new ViewHolder();
            holder.IV_item_search_kids_head = (ImageView) contentView
                    .findViewById(R.id.IV_item_search_kids_head);

            holder.TV_item_search_kids_name = (TextView) contentView
                    .findViewById(R.id.TV_item_search_kids_name);

            holder.TV_item_search_kids_sex = (TextView) contentView
                    .findViewById(R.id.TV_item_search_kids_sex);

            holder.TV_item_search_kids_grade = (TextView) contentView
                    .findViewById(R.id.TV_item_search_kids_grade);
            holder.TV_item_search_kids_add = (TextView) contentView
                    .findViewById(R.id.TV_item_search_kids_add);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        holder.TV_item_search_kids_name.setText(student.getRealName());
        holder.TV_item_search_kids_sex.setText(student.getSex());
        holder.TV_item_search_kids_grade.setText(student.getGradeName());
        // A missing or failing picture falls back to the child placeholder.
        Picasso.with(mContext)
                .load(student.getPicture())
                .error(R.drawable.child)
                .into(holder.IV_item_search_kids_head);

        // A new listener is installed on every bind, so a recycled row never keeps an earlier one;
        // the handler itself does not read the row's student.
        holder.TV_item_search_kids_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDialog = new LoadDialog(mContext);
                new BindingStudentTask(mContext,
                        new UnBindingStudentTask.BindListener() {
                            @Override
                            public void sucess() {
                                // Runs only after the bind succeeds; the child-list refresh uses
                                // the token held by the Account singleton at that moment.
                                new GetMyChildTask(mContext,
                                        new MyBindListener(
                                                new OnUserLoginListener() {

                                                    // The generic response callbacks take no action;
                                                    // only the bind callbacks below close the dialog or
                                                    // the screen.
                                                    @Override
                                                    public void onResponse(
                                                            String response) {

                                                    }

                                                    @Override
                                                    public void onErrorResponse(
                                                            String error) {

                                                    }

                                                    @Override
                                                    public void onBindSucess(
                                                            List<Student> list) {
                                                        // Finishing requires mContext to be an Activity; the
                                                        // toast is shown before the screen closes.
                                                        XueToast.showToast(
                                                                mContext, "绑定成功");
                                                        loadDialog.dismiss();
                                                        ((Activity) mContext)
                                                                .finish();
                                                    }

                                                    @Override
                                                    public void onBindFault(
                                                            String error) {
                                                        // Closes the dialog without a message and leaves the
                                                        // search screen open.
                                                        loadDialog.dismiss();
                                                    }
                                                }, mContext)).start(Account
                                        .getInstance().getToken());
                            }

                            @Override
                            public void faile(String msg) {
                                // The task's message is shown as-is and the screen stays open so
                                // the user can try again.
                                XueToast.showToast(mContext, msg);
                                loadDialog.dismiss();
                            }
                        }).start(et_id, 0);

            }
        });

        return contentView;
    }

    static class ViewHolder {
        ImageView IV_item_search_kids_head;
        TextView TV_item_search_kids_name;
        TextView TV_item_search_kids_sex;
        TextView TV_item_search_kids_grade;
        TextView TV_item_search_kids_add;
    }

}
