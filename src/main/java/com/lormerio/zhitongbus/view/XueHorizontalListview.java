/*
 * Horizontal AdapterView that builds one child view per adapter item, lays the children left to
 * right with an optional divider drawn in each gap, and scrolls the whole content with scrollTo. A
 * new adapter, or a change reported by the adapter's observer, sets mDataChanged and requests
 * layout. The next onMeasure then rebuilds every child, and onLayout places them and recomputes
 * mMaxX, the furthest scroll. Drags move the scroll position through the GestureDetector, while
 * flings run on the Scroller and advance in computeScroll; both stay within 0..mMaxX. When a
 * ViewPager is set and the content overflows, the ViewPager is kept out of each touch stream until
 * it ends.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.lormerio.zhitongbus.R;

/**
 * 横向列表：子项从左到右排开，可拖动、可快速滑动；
 * 放在ViewPager里时，列表可滚动的那段触摸不交给ViewPager翻页
 */
public class XueHorizontalListview extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private ViewPager mViewPager;
	private Drawable mDivider;
	private int mDividerWidth;
	/**
	 * Furthest horizontal scroll in pixels: content width minus view width, set in onLayout and
	 * never below 0. Drags and flings are clamped to it.
	 */
	private int mMaxX;
	/**
	 * Set by the observer and cleared by onMeasure, which rebuilds the children only while this
	 * flag is set.
	 */
	private boolean mDataChanged;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public XueHorizontalListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		// Divider width is 0 when the attribute is absent, so items then sit edge to edge.
		mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
		a.recycle();
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling so a new touch catches the list where it is. Returning
				// true lets the detector go on to report scrolls and flings for this gesture.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the previous x minus the current x, so a drag to the left raises scrollX.
				// For example, scrollX 100, dx 30 and mMaxX 120 gives 130, clamped to 120.
				scrollTo(Math.max(0, Math.min(mMaxX, getScrollX() + (int) dx)), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling (negative vx) must raise scrollX.
				// The Scroller is bounded to 0..mMaxX, and invalidate starts the computeScroll
				// frames.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}
		});
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Scrolls back to the start and calls the observer directly, so the children are rebuilt
		// even if the adapter never notifies. A null adapter leaves no children.
		scrollTo(0, 0);
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			// 每项一个View，数据变了才重建
			mDataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				// -1 appends, so child index equals adapter position. Passing true stops this add
				// from requesting another layout while inside a measure pass.
				addViewInLayout(child, -1, params, true);
			}
		}
		int height = 0;
		// Each child may be as tall as the parent allows, or unbounded when the parent sets no
		// limit. Width is always UNSPECIFIED, so every item takes its natural width.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Width follows the parent's spec; height is the tallest child, fitted to the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are placed in content coordinates starting at x 0; scrolling shifts the
			// drawing instead of moving children.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth() + mDividerWidth;
		}
		// For example, three items 100 wide with a divider of 10 leave left at 340. The content is
		// then 330, so in a 250-wide view mMaxX is 80.
		mMaxX = Math.max(0, left - mDividerWidth - (r - l));
		// Pulls the scroll back when the content has shrunk, for example after a data change.
		scrollTo(Math.min(getScrollX(), mMaxX), 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Only the gaps between children get a divider, none after the last. Each spans
		// mDividerWidth from a child's right edge at full height.
		for (int i = 0; mDivider != null && i < getChildCount() - 1; i++) {
			int right = getChildAt(i).getRight();
			mDivider.setBounds(right, 0, right + mDividerWidth, getHeight());
			mDivider.draw(canvas);
		}
	}

	@Override
	public void computeScroll() {
		// True while a fling is running. postInvalidate asks for another frame, which calls this
		// again until the fling ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only when the content can scroll. The ViewPager may not intercept during a gesture; UP
		// or CANCEL lets it intercept again.
		if (mViewPager != null && mMaxX > 0) {
			int action = ev.getActionMasked();
			mViewPager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		}
		// The detector sees every event before the children, so a drag that starts on a child
		// still scrolls. The event counts as handled if either side consumed it.
		boolean handled = mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}
}
