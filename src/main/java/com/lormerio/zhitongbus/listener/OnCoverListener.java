/*
 * Reports when the local and online message lists finish loading, with their insert time.
 */
package com.lormerio.zhitongbus.listener;

public interface OnCoverListener {
    /**
     * 加载完本地消息列表
     */
    void onLoadLocal(String insertTime);

    /**
     * 加载完云端消息列表
     */
    void onLoadOnline(String insertTime);
}
