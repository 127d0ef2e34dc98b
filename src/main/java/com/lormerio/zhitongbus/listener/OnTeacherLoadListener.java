/*
 * Callback that delivers loaded teachers, or a failure without details.
 */
package com.lormerio.zhitongbus.listener;

import com.lormerio.zhitongbus.entity.Teacher;

import java.util.List;

public interface OnTeacherLoadListener {
    void onSuccess(List<Teacher> teachers);

    void onFailure();
}
