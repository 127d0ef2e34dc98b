/*
 * Request listener extended with a login result: response text, token and role, or failure text.
 */
package com.lormerio.zhitongbus.listener;

import com.lormerio.core.library.interfaces.OnRequestListener;

public interface OnPPTSUserLoginListener extends OnRequestListener {
    //登录成功
    public void onSucess(String result, String token, int role);

    public void onFault(String result);
}
