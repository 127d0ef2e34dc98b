/*
 * Single callback fired when a send succeeds.
 */
package com.lormerio.zhitongbus.listener;

public interface SendSuccessListener {
    void onSuccess();
}
