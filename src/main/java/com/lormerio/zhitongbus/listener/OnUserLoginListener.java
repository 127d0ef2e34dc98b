/*
 * Request listener extended with the outcome of fetching bound students; MyBindListener calls
 * onBindFault with an empty string when parsing fails.
 */
package com.lormerio.zhitongbus.listener;

import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.entity.Student;

import java.util.List;

public interface OnUserLoginListener extends OnRequestListener {
    //获取学生数据成功
    public void onBindSucess(List<Student> students);

    public void onBindFault(String result);
}
