/*
 * Callback that delivers a loaded lesson plan, or a failure without details.
 */
package com.lormerio.zhitongbus.listener;

import com.lormerio.zhitongbus.entity.LessonPlanInformation;

public interface OnLessonLoadListener {
    void onSuccess(LessonPlanInformation lessonPlanInfo);

    void onFailure();
}
