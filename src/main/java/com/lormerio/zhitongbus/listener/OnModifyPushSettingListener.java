/*
 * Callback for changing push settings: success, or a failure with a message.
 */
package com.lormerio.zhitongbus.listener;

public interface OnModifyPushSettingListener {
    void onSuccess();//设置成功

    void onFailure(String message);  //设置失败
}
