/*
 * Pull-event listener with no behaviour: the constructor ignores its context, the sound methods
 * store nothing, and onPullEvent is final, so subclasses cannot react to pull events.
 */
package com.lormerio.core.library.pullrefreshview;

import android.content.Context;
import android.view.View;

/**
 * Pull事件监听器，音效相关方法均为空实现
 * 
 * 
 * @param <V> 需要与被监听的{@link PullToRefreshBase}的View类型相同.
 */
public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {


    public SoundPullEventListener(Context context) {


    }

    public void addSoundEvent(PullToRefreshBase.State event, int resId) {
    	
    }

    public void clearSounds() {
    	
    }

	@Override
	public final void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State event,
			PullToRefreshBase.Mode direction) {
	}

}
