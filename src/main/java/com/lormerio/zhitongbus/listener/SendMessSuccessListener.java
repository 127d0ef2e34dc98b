/*
 * Callback for sending a message: the sent MsgContent, or failure text.
 */
package com.lormerio.zhitongbus.listener;

import com.lormerio.zhitongbus.entity.MsgContent;

public interface SendMessSuccessListener {

    void onSuccess(MsgContent msgContent);


    void onFailer(String result);
}
