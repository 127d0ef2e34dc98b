/*
 * Callback that delivers loaded OutlinePR entries, or a failure with a message.
 */
package com.lormerio.zhitongbus.listener;

import com.lormerio.zhitongbus.entity.OutlinePR;

import java.util.List;

public interface OnOutlinePrLoadListener {
    void onSuccess(List<OutlinePR> outlinePrLists);

    void onFailure(String message);
}
