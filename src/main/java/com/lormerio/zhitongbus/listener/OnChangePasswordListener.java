/*
 * Callback for a password change: success, or a failure with a message.
 */
package com.lormerio.zhitongbus.listener;

public interface OnChangePasswordListener {
    void onSuccess();//修改成功

    void onFailure(String message);
}
