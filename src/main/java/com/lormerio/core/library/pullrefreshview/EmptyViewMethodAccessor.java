/*
 * Lets callers set an empty view, publicly or through an internal path.
 */
package com.lormerio.core.library.pullrefreshview;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);
    public void setEmptyViewInternal(View emptyView);
}
