/*
 * Hosts the main message timeline: an XListView filled by XListViewControl, a cover view that
 * slides over the list as loading finishes, and a toggle that shows a row of filter buttons.
 * XListViewControl reports local and online loads through CoverListener, which uses the load times
 * and the network state to decide how the cover moves. Each filter button passes an array of type
 * codes to the control's all method, and the unfiltered button calls all with no arguments.
 * onCreateView must run before onClick or preActivityResult, because it creates the control they
 * use.
 */
package com.lormerio.zhitongbus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.core.library.http.NetworkConnectUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.activitycontrol.SameStep;
import com.lormerio.zhitongbus.activitycontrol.XListViewControl;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.listener.OnCoverListener;
import com.lormerio.zhitongbus.view.XListView;

/**
 * 时间轴界面
 */
public class TimeLineFragment extends Fragment implements View.OnClickListener {
	private XListView xListView;
	private View cover;
	private ImageView IV_kaiguan;
	private LinearLayout LL_other_icons;
	private TextView TV_message;
	private TextView TV_xixun;
	private TextView TV_shijuan;
	private TextView TV_genzong;
	private TextView TV_xueda;
	private Context mContext;
	/**
	 * True while the filter icon row is shown; each tap on IV_kaiguan flips it.
	 */
	private boolean zhankai = false;
	/**
	 * Bound to the looper of the thread that builds the fragment; it delays cover moves until list
	 * rows exist.
	 */
	private Handler handler = new Handler();
	private XueDB xueDB;
	public XListViewControl xListViewControl;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.time_fragment, null);
		mContext = getActivity();
		xueDB = new XueDB(mContext);
		findWedgets(view);
		toTimeLine();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the refresh until toTimeLine has built the control.
		if (xListViewControl != null) {
			xListViewControl.loadRefresh();
		}
	}

	/**
	 * 绑定控件
	 */
	private void findWedgets(View view) {
		xListView = (XListView) view.findViewById(R.id.xListView);
		cover = view.findViewById(R.id.cover);

		IV_kaiguan = (ImageView) view.findViewById(R.id.IV_kaiguan);
		LL_other_icons = (LinearLayout) view.findViewById(R.id.LL_other_icons);
		TV_message = (TextView) view.findViewById(R.id.TV_message);
		TV_xixun = (TextView) view.findViewById(R.id.TV_xixun);
		TV_shijuan = (TextView) view.findViewById(R.id.TV_shijuan);
		TV_genzong = (TextView) view.findViewById(R.id.TV_genzong);
		TV_xueda = (TextView) view.findViewById(R.id.TV_xueda);

		IV_kaiguan.setOnClickListener(this);
		TV_message.setOnClickListener(this);
		TV_xixun.setOnClickListener(this);
		TV_shijuan.setOnClickListener(this);
		TV_genzong.setOnClickListener(this);
		TV_xueda.setOnClickListener(this);
	}

	/**
	 * 加载时间轴列表
	 */
	private void toTimeLine() {
		xListViewControl = new XListViewControl(mContext, xListView, new CoverListener());
		xListViewControl.setDateAdapter();
	}

	/**
	 * 将当前选中的消息标记为已读
	 */
	public void preActivityResult() {
		// 按类型筛选时，位置对应的是适配器当前的列表
		int currentPosition = xListViewControl.getTimeLineAdapter().getCurrentPosition();
		Message message = xListViewControl.getTimeLineAdapter().getItem(currentPosition);
		SameStep.setUnReadStatus(mContext, message, xListViewControl.getTimeLineAdapter(), xueDB);
	}

	/**
	 * 时间轴加载完成的遮罩平移动画
	 */
	private void translateCover(int y) {
		// Shows the cover, then moves it in one of three ways over 1500 ms. With y == 0 it drops
		// from one own height above into place. With y > 0 its margins shift down by y, and it
		// animates from the old spot to the new one. With y < 0 it adds 2550 to the current
		// margins, so moves stack: after translateCover(120) the top margin is 120, and
		// translateCover(-1) makes it 2670 while the animation starts at -2550, that is, visually
		// at 120.
		cover.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
		TranslateAnimation translate;
		if (y == 0) {
			translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		} else if (y > 0) {
			linearParams.topMargin = y;
			linearParams.bottomMargin = -y;
			cover.setLayoutParams(linearParams);
			translate = new TranslateAnimation(0f, 0f, -y, 0f);
		} else {
			linearParams.topMargin = linearParams.topMargin + 2550;
			linearParams.bottomMargin = linearParams.bottomMargin - 2550;
			cover.setLayoutParams(linearParams);
			translate = new TranslateAnimation(0f, 0f, -2550, 0f);
		}
		translate.setDuration(1500);
		cover.startAnimation(translate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IV_kaiguan:
			if (zhankai) {
				Animation right_out = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
				LL_other_icons.startAnimation(right_out);
				IV_kaiguan.setBackground(getResources().getDrawable(R.drawable.list_icon12));
				// INVISIBLE rather than GONE keeps the row's space in the layout.
				LL_other_icons.setVisibility(View.INVISIBLE);
				zhankai = false;
			} else {
				Animation right_in = AnimationUtils.loadAnimation(mContext, R.anim.right_in);
				LL_other_icons.startAnimation(right_in);
				LL_other_icons.setVisibility(View.VISIBLE);
				IV_kaiguan.setBackground(getResources().getDrawable(R.drawable.list_icon22));
				zhankai = true;
			}
			break;
		case R.id.TV_message:
			xListViewControl.all();
			break;
		case R.id.TV_xixun:
			// Each filter button passes its own fixed set of type codes to all.
			int[] all_xixun = new int[]{30, 31, 32};
			xListViewControl.all(all_xixun);
			break;
		case R.id.TV_shijuan:
			int[] all_shijuan = new int[]{41};
			xListViewControl.all(all_shijuan);
			break;
		case R.id.TV_genzong:
			int[] all_genzong = new int[]{6, 7, 8, 22};
			xListViewControl.all(all_genzong);
			break;
		case R.id.TV_xueda:
			int[] all_xueda = new int[]{1, 2, 3, 4, 5};
			xListViewControl.all(all_xueda);
			break;
		}
	}

	/**
	 * 封装遮罩层加载完成的监听
	 */
	class CoverListener implements OnCoverListener {
		/**
		 * Insert time from the last load, compared against the next online load.
		 */
		String localTime = "";

		@Override
		public void onLoadLocal(String time) {
			// With no network, the cover is hidden at once and no animation runs.
			if (NetworkConnectUtil.isNetworkAvailable(mContext)) {
				localTime = time;
				translateCover(0);
			} else {
				cover.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadOnline(String time) {
			if (NetworkConnectUtil.isNetworkAvailable(mContext)) {
				// An online load with the same insert time as the last load slides the cover away
				// without stopping at a row.
				if (localTime.equals(time)) {
					translateCover(-1);
				} else {
					// Waits 500 ms so the list's child views exist. If child 1 is missing, the
					// cover just slides away.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							LinearLayout linearLayout = (LinearLayout) xListView.getChildAt(1);
							if (linearLayout != null) {
								// The cover stops at the bottom of the list's second child, stays
								// there 3000 ms, then slides away.
								int y = linearLayout.getBottom();
								translateCover(y);
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										translateCover(-1);
									}
								}, 3000);
							} else {
								translateCover(-1);
							}
						}
					}, 500);
				}
			} else {
				cover.setVisibility(View.GONE);
			}
			// Stored on every online call, even without network, so the next comparison uses this
			// time.
			localTime = time;
		}
	}
}
