/*
 * Callback that receives the loaded message contents, or a failure with no details.
 */
package com.lormerio.zhitongbus.listener;

import com.lormerio.zhitongbus.entity.MsgContent;

import java.util.List;

public interface GetMsgContentListener {
    /**
     * 加载消息内容
     */
    void Success(List<MsgContent> msgContents);


    void Failure();
}
