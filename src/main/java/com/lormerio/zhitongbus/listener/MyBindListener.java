/*
 * Handles the reply to the child-info request. It parses the reply with ParserGetChild; on success
 * it stores the students in the database and in Account, then calls onBindSucess. A failed parse
 * calls onBindFault with an empty string, and a request error passes its error text on.
 */
package com.lormerio.zhitongbus.listener;

import android.content.Context;

import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.component.ParserGetChild;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装获取孩子信息的请求监听
 *
 */
public class MyBindListener implements OnRequestListener {
    private OnUserLoginListener listener;
    private Context mContext;

    public MyBindListener(OnUserLoginListener listener, Context mContext) {
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public void onResponse(String response) {
        ParserGetChild parser = new ParserGetChild(response);
        if (parser.isSuccess()) {
            List<Student> students = parser.getStudents();
            // Saved before the callback, so the listener already finds Account updated.
            saveStudent(students);
            listener.onBindSucess(students);
        } else {
            listener.onBindFault("");
        }
    }

    @Override
    public void onErrorResponse(String error) {
        listener.onBindFault(error);
    }

    /**
     * 保存孩子信息到内存和数据库
     */
    private void saveStudent(List<Student> students) {
        // Each student is written to the database and its user ID collected. The joined ID list is
        // set on the account's parent, the parent is saved, and the account's student list is
        // replaced. An empty list still updates the parent.
        XueDB xueDB = new XueDB(mContext);
        List<Integer> sIDs = new ArrayList<>();
        for (Student s : students) {
            sIDs.add(Integer.valueOf(s.getUserId()));
            xueDB.createOrUpdateStudent(s);
        }
        String listIntToString = new CoreTextUtil().listIntToString(sIDs);
        Account.getInstance().getParent().setStudentIDs(listIntToString);
        new XueDB(mContext).createOrUpdateParent(Account.getInstance().getParent());
        Account.getInstance().setStudents(students);
    }
}
