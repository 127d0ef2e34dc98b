/*
 * Callback with the result of checking for new messages, or a failure.
 */
package com.lormerio.zhitongbus.listener;

import com.lormerio.zhitongbus.entity.HaveMsg;

import java.util.List;

public interface HaveMsgListener {
    /**
     * 查询是否有新的消息
     */
    void onSuccess(List<HaveMsg> haveMsgs);


    void onFailure();
}
