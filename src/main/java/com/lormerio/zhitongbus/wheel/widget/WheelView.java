/*
 * Draws a vertical wheel of adapter texts centred on currentItem, over a highlight drawable in the
 * middle row, and lets the user change the current item by dragging or tapping. onTouchEvent turns
 * drag distance into whole-item steps through setCurrentItem, which notifies every registered
 * listener. The leftover distance is kept in offset, and onDraw shifts all rows by it, so text
 * follows the finger by at most half a row. Without an adapter only the background and highlight
 * are drawn, and touches are consumed and ignored.
 */
package com.lormerio.zhitongbus.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.wheel.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：中间一行是当前项，上下拖动换项，点上下的项选中它。
 */
public class WheelView extends View {
	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable centerDrawable;
	private int itemHeight;
	// 拖动中未换项的距离
	private float offset;
	/**
	 * Y at ACTION_DOWN, used on release to tell a tap from a drag.
	 */
	private float downY;
	/**
	 * Y of the previous event, so each MOVE adds only the change since then.
	 */
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Row height is 40 and text size 18, both multiplied by screen density, so they scale with
		// the display.
		itemHeight = (int) (40 * density);
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，改变时通知监听；超出范围的不理会
	 */
	public void setCurrentItem(int index) {
		// Listeners fire only on a real change. An index past either end is ignored, not clamped.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred height fits visibleItems rows; for example, 5 rows of 80 pixels at density 2
		// gives 400.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		centerDrawable.draw(canvas);
		if (viewAdapter == null) {
			return;
		}
		// ascent is negative, so subtracting half of ascent plus descent centres the glyphs on the
		// middle line. offset then moves every row with the finger.
		float baseline = center - (paint.ascent() + paint.descent()) / 2 + offset;
		// Draws one row more than half the visible count on each side (i from -3 to 3 for 5 rows),
		// so rows sliding in during a drag are already drawn. Indexes outside the adapter are
		// skipped.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < viewAdapter.getItemsCount()) {
				paint.setColor(i == 0 ? 0xFF222222 : 0xFF888888);
				canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, baseline + i * itemHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			// Stops every parent from intercepting the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 向下拖出现前面的项
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Rounds the accumulated drag to whole rows, with a downward drag moving to earlier
			// items. For example, with itemHeight 80 and offset 130, round(1.625) is 2, so item 5
			// becomes 3, clamped to the adapter's range.
			int item = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem - Math.round(offset / itemHeight)));
			// Removes the distance used by the step, giving 130 - 2*80 = -30. The clamp below
			// keeps a drag past either end from piling up beyond half a row.
			offset -= (currentItem - item) * itemHeight;
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			setCurrentItem(item);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Movement under a quarter row counts as a tap. The tap's distance from the centre in
			// rows picks the item; for example, 85 pixels below centre with 80-pixel rows rounds
			// to +1.
			if (Math.abs(event.getY() - downY) < itemHeight / 4) {
				setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
			}
			// Any partial drag is dropped on release, so the wheel snaps to the current row.
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
