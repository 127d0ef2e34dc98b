/*
 * Callback that delivers loaded SubjectPR entries, or a failure with a message.
 */
package com.lormerio.zhitongbus.listener;

import com.lormerio.zhitongbus.entity.SubjectPR;

import java.util.List;

public interface OnSubjectPrLoadListener {
    void onSuccess(List<SubjectPR> subjectPR);

    void onFailure(String message);
}
