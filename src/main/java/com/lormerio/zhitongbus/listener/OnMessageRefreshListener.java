package com.lormerio.zhitongbus.listener;

/**
 * 消息列表下拉刷新监听
 *
 *
 */
public interface OnMessageRefreshListener {
    /**
     * 下拉刷新
     */
    void onRefresh();

    /**
     * 加载更多
     */
    void onLoadMore();
}
