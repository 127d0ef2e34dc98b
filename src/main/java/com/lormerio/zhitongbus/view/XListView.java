/*
 * ListView with a pull-down header for refresh and a footer for loading more, driven from
 * onTouchEvent and onScrollStateChanged. The header's height is the pull distance: it starts at 0,
 * grows as the user drags at the top, and triggers onRefresh once released past headerHeight. The
 * footer triggers onLoadMore when tapped or when scrolling stops on the last row. The caller must
 * call stopRefresh or stopLoadMore when its work finishes, because pullRefreshing and pullLoading
 * block further triggers until then.
 */
package com.lormerio.zhitongbus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormerio.zhitongbus.R;

/**
 * 下拉刷新、上拉（滚动到底部或点击底部）加载更多的列表
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Drag damping: the header grows by the finger movement divided by 1.8, so a 90-pixel drag
	 * adds 50 pixels.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private IXListViewListener listener;
	/**
	 * -1 marks that no touch position is stored yet.
	 */
	private float lastY = -1;

	// 头部：xlistview_header
	private LinearLayout headerView;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * Refresh threshold, taken from the header content's layout height; the header view itself
	 * stays at 0 until pulled.
	 */
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	// 底部：xlistview_footer
	private LinearLayout footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;
	private boolean footerAdded = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		View headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// The layout height is read because nothing has been measured yet; this needs a fixed
		// height for the header content in the layout.
		headerHeight = headerContent.getLayoutParams().height;
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView);

		footerView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		// The footer starts hidden and appears only after setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次
		if (!footerAdded) {
			// ListView wraps the adapter with header and footer views at setAdapter time, so the
			// footer is added first; the flag stops a second setAdapter from adding it twice.
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			footerContent.setVisibility(View.VISIBLE);
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			footerContent.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is in progress, so calling it twice is harmless.
		if (pullRefreshing) {
			pullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerProgress.setVisibility(View.INVISIBLE);
			footerHint.setVisibility(View.VISIBLE);
		}
	}

	private void startLoadMore() {
		// Only one load runs at a time, and without a listener the footer stays idle.
		if (enablePullLoad && !pullLoading && listener != null) {
			pullLoading = true;
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setVisibility(View.INVISIBLE);
			listener.onLoadMore();
		}
	}

	private int getVisibleHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
		// Clamped at 0 so an upward drag cannot give the header a negative height.
		lp.height = Math.max(0, height);
		headerView.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case STATE_READY:
			headerHint.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			headerHint.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			headerHint.setText(R.string.xlistview_header_hint_normal);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Sets a start position when no ACTION_DOWN was recorded for this gesture.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 在顶部下拉时拉出头部
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// Pulling works only while the first row is visible and the header is open or the
				// finger moves down; an upward move on an open header shrinks it.
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
			}
			break;
		default:
			// Up, cancel and other actions end the drag. Past the threshold, the header snaps to
			// headerHeight and refresh starts; otherwise it collapses to 0. During a refresh it
			// stays open.
			lastY = -1;
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& getVisibleHeight() > headerHeight) {
				pullRefreshing = true;
				setHeaderState(STATE_REFRESHING);
				setVisibleHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!pullRefreshing) {
				setVisibleHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so the last position is the footer row.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
