/*
 * Callback for converting a document to an image saved locally.
 */
package com.lormerio.zhitongbus.listener;

public interface OnDocImageConvertListener {
    /**
     * 转换成功
     *
     * @param imagePath 转换后的图片的本地路径
     */
    void onSuccess(String imagePath);


    void onFailure();
}
