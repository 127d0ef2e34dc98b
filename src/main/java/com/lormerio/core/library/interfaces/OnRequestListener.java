/*
 * Callback pair receiving a response string or an error string.
 */
package com.lormerio.core.library.interfaces;

public interface OnRequestListener {
    void onResponse(String data);
    void onErrorResponse(String data);
}
