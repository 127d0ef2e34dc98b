/*
 * Generic success-or-failure callback; a failure carries a message.
 */
package com.lormerio.zhitongbus.listener;

public interface OnNormalTrueFalseListener {
    void onSuccess();

    void onFailure(String message);
}
