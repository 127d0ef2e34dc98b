/*
 * Renders one month-report card: a six-column bar chart of monthly correct rates with value and
 * month labels, and two horizontal lists of strong and weak outline points. The constructor
 * inflates the layout, sizes bars and the chart area from the screen size, and gathers the six
 * bars, their containers and both label sets into parallel lists indexed 0 to 5.
 * setSubjectPrListView pads the subject's month list with -1 entries for months missing from a
 * six-month window, sorts it and writes the labels. setPr_layoutShow copies a list and, 500 ms
 * later, sizes and animates the bars from it, while setOutLinePrListView shows and fills the two
 * point lists only when they have entries.
 */
package com.lormerio.zhitongbus.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.MonthReportAdapter;
import com.lormerio.zhitongbus.entity.OutlinePRInfo;
import com.lormerio.zhitongbus.entity.PrInfo;
import com.lormerio.zhitongbus.entity.SubjectPR;
import com.lormerio.zhitongbus.utils.MySystemParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自定义视图，用于显示成绩总报告中的月报
 */
public class CustomMonthLayout extends LinearLayout {
	private Context mContext;
	/**
	 * 加载布局文件
	 */
	private LayoutInflater mInflater;
	/**
	 * 当前Item视图
	 */
	private View currentView;
	// 六个矩形控件实例
	private RelativeLayout one_month_layout;
	private RelativeLayout two_month_layout;
	private RelativeLayout three_month_layout;
	private RelativeLayout four_month_layout;
	private RelativeLayout five_month_layout;
	private RelativeLayout six_month_layout;
	// 六个填充矩形控件实例
	private RelativeLayout one_month_layout_nei;
	private RelativeLayout two_month_layout_nei;
	private RelativeLayout three_month_layout_nei;
	private RelativeLayout four_month_layout_nei;
	private RelativeLayout five_month_layout_nei;
	private RelativeLayout six_month_layout_nei;
	// 六个正确率文本控件实例
	private TextView one_month_text;
	private TextView two_month_text;
	private TextView three_month_text;
	private TextView four_month_text;
	private TextView five_month_text;
	private TextView six_month_text;
	// 六个月份文本控件实例
	private TextView one_month_text_buttom;
	private TextView two_month_text_buttom;
	private TextView three_month_text_buttom;
	private TextView four_month_text_buttom;
	private TextView five_month_text_buttom;
	private TextView six_month_text_buttom;
	// 六个矩形控件集合
	private ArrayList<RelativeLayout> relativeLayouts;
	private ArrayList<RelativeLayout> relativeLayoutNeis;
	// 正确率及月份文本控件集合
	private ArrayList<TextView> textViews;
	private ArrayList<TextView> bottomTexts;
	/**
	 * 绘图顶层布局
	 */
	private LinearLayout top_layout;
	/**
	 * 绘图布局
	 */
	private LinearLayout pr_layout;
	/**
	 * 矩形宽度
	 */
	private int zhuWidth;
	/**
	 * 月报视图高度
	 */
	private int viewHeight;

	/**
	 * 优势
	 */
	private XueHorizontalListview good_horizont_list;
	/**
	 * 待提高
	 */
	private XueHorizontalListview bad_horizont_list;
	/**
	 * 优势视图
	 */
	private LinearLayout good_points_layout;
	/**
	 * 待提升视图
	 */
	private RelativeLayout bad_points_layout;

	/**
	 * Needs an Activity context, since both screen-size lookups below cast it to Activity.
	 */
	public CustomMonthLayout(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// With this view as root and attaching on, inflate returns this layout itself, so lookups
		// through currentView and through this find the same ids in findWeigets.
		currentView = mInflater.inflate(R.layout.custom_month_layout,
				this);
		// 每个矩形宽度为屏幕宽度的1/12
		zhuWidth = MySystemParams.getScreenWH((Activity) mContext)[0] / 12;
		// Full screen height; e.g. 1920 px gives a chart area of 1920 / 10 * 4 = 768 px and
		// outline panels of 1920 / 4 + 30 = 510 px, while bars are screen width / 12 wide, e.g.
		// 1080 / 12 = 90 px.
		viewHeight = MySystemParams.getScreenWH((Activity) mContext)[1];
		findWeigets();
		setTopLayout();
	}

	/**
	 * Integer division runs before the multiply, so a 1925 px screen gives 192 * 4 = 768, not 770;
	 * top_layout must already be set by findWeigets.
	 */
	private void setTopLayout() {
		ViewGroup.LayoutParams params = top_layout.getLayoutParams();
		params.height = viewHeight / 10 * 4;
		params.width = LayoutParams.MATCH_PARENT;
		top_layout.setLayoutParams(params);
	}

	/**
	 * 获取控件对象并初始化
	 */
	private void findWeigets() {
		// The four lists built here are parallel: index i of each belongs to the same month
		// column, and both the runnable and setSubjectPrListView rely on that one-to-six order.
		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		pr_layout = (LinearLayout) findViewById(R.id.pr_layout);
		// 六个矩形控件实例
		one_month_layout = (RelativeLayout) currentView
				.findViewById(R.id.one_month_layout);
		two_month_layout = (RelativeLayout) currentView
				.findViewById(R.id.two_month_layout);
		three_month_layout = (RelativeLayout) currentView
				.findViewById(R.id.three_month_layout);
		four_month_layout = (RelativeLayout) currentView
				.findViewById(R.id.four_month_layout);
		five_month_layout = (RelativeLayout) currentView
				.findViewById(R.id.five_month_layout);
		six_month_layout = (RelativeLayout) currentView
				.findViewById(R.id.six_month_layout);
		// Outer bars; the runnable re-adds each one into the inner container at the same index
		// with a height computed from its rate.
		relativeLayouts = new ArrayList<>();
		relativeLayouts.add(one_month_layout);
		relativeLayouts.add(two_month_layout);
		relativeLayouts.add(three_month_layout);
		relativeLayouts.add(four_month_layout);
		relativeLayouts.add(five_month_layout);
		relativeLayouts.add(six_month_layout);
		// 六个填充矩形实例
		one_month_layout_nei = (RelativeLayout) findViewById(R.id.one_month_layout_nei);
		two_month_layout_nei = (RelativeLayout) findViewById(R.id.two_month_layout_nei);
		three_month_layout_nei = (RelativeLayout) findViewById(R.id.three_month_layout_nei);
		four_month_layout_nei = (RelativeLayout) findViewById(R.id.four_month_layout_nei);
		five_month_layout_nei = (RelativeLayout) findViewById(R.id.five_month_layout_nei);
		six_month_layout_nei = (RelativeLayout) findViewById(R.id.six_month_layout_nei);
		relativeLayoutNeis = new ArrayList<>();
		relativeLayoutNeis.add(one_month_layout_nei);
		relativeLayoutNeis.add(two_month_layout_nei);
		relativeLayoutNeis.add(three_month_layout_nei);
		relativeLayoutNeis.add(four_month_layout_nei);
		relativeLayoutNeis.add(five_month_layout_nei);
		relativeLayoutNeis.add(six_month_layout_nei);
		// 六个正确率文本控件实例
		one_month_text = (TextView) currentView.findViewById(R.id.one_month_text);
		two_month_text = (TextView) currentView.findViewById(R.id.two_month_text);
		three_month_text = (TextView) currentView.findViewById(R.id.three_month_text);
		four_month_text = (TextView) currentView.findViewById(R.id.four_month_text);
		five_month_text = (TextView) currentView.findViewById(R.id.five_month_text);
		six_month_text = (TextView) currentView.findViewById(R.id.six_month_text);
		// 正确率文本
		textViews = new ArrayList<>();
		textViews.add(one_month_text);
		textViews.add(two_month_text);
		textViews.add(three_month_text);
		textViews.add(four_month_text);
		textViews.add(five_month_text);
		textViews.add(six_month_text);
		// 六个月份文本控件实例
		one_month_text_buttom = (TextView) currentView.findViewById(R.id.one_month_text_buttom);
		two_month_text_buttom = (TextView) currentView.findViewById(R.id.two_month_text_buttom);
		three_month_text_buttom = (TextView) currentView.findViewById(R.id.three_month_text_buttom);
		four_month_text_buttom = (TextView) currentView.findViewById(R.id.four_month_text_buttom);
		five_month_text_buttom = (TextView) currentView.findViewById(R.id.five_month_text_buttom);
		six_month_text_buttom = (TextView) currentView.findViewById(R.id.six_month_text_buttom);
		// 六个月份控件集合
		bottomTexts = new ArrayList<>();
		bottomTexts.add(one_month_text_buttom);
		bottomTexts.add(two_month_text_buttom);
		bottomTexts.add(three_month_text_buttom);
		bottomTexts.add(four_month_text_buttom);
		bottomTexts.add(five_month_text_buttom);
		bottomTexts.add(six_month_text_buttom);
		// 优势listview
		good_horizont_list = (XueHorizontalListview) currentView.findViewById(R.id.good_horizont_list);
		// 待提升listview
		bad_horizont_list = (XueHorizontalListview) currentView.findViewById(R.id.bad_horizont_list);
		// 优势布局
		good_points_layout = (LinearLayout) findViewById(R.id.good_points_layout);
		// 待提升布局
		bad_points_layout = (RelativeLayout) findViewById(R.id.bad_points_layout);
	}

	/**
	 * 设置进度条高度动画
	 */
	protected Animation setAnimScale(int timeBi) {
		// Grows vertically from 1% to full height with the pivot at the bar's bottom edge (y = 1
		// relative to itself), so bars rise upward while width scale stays 1.
		ScaleAnimation animationScale = new ScaleAnimation(1, 1, 0.01f, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		// Duration is pr * 10 ms, so pr 80 animates over 800 ms and pr 0 has zero duration.
		animationScale.setDuration(timeBi * 10);// 设置动画持续时间
		animationScale.setRepeatMode(Animation.INFINITE);
		return animationScale;
	}

	private Animation setAlpha(int timeBi) {
		Animation animation = new AlphaAnimation(0.1f, 1.0f);
		// Same pr * 10 ms timing as the scale, so fade and growth end together inside the
		// AnimationSet.
		animation.setDuration(timeBi * 10);
		return animation;
	}

	private Animation setTranslate(int timeBi) {
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.01f);
		translateAnimation.setDuration(timeBi * 100);
		return translateAnimation;
	}

	/**
	 * Read by the runnable when it fires, not when it is posted, so if several calls are pending
	 * all of them draw from the list given last.
	 */
	private List<PrInfo> currentPrInfo;
	
	/**
	 * 设置绘图布局，填充柱状图
	 * 
	 * @Title: setPr_layoutShow
	 * @param @param prInfos
	 * @return void
	 */
	public void setPr_layoutShow(List<PrInfo> prInfos){
		// Copies the list so later changes by the caller do not change the bars drawn; prInfos
		// must be non-null for addAll.
		currentPrInfo = new ArrayList<>();
		currentPrInfo.addAll(prInfos);
		// The runnable reads pr_layout.getHeight(), which stays 0 until layout has run, so it is
		// posted 500 ms later; a Handler made here posts to the calling thread's looper, so the
		// caller must be on a looper thread such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(runnable, 500);
	}
	
	// 按正确率占绘图布局高度的比例设置每个矩形的高度
	Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	pr_layout.setVisibility(View.VISIBLE);
        	// Bar height is pr percent of this height, so pr 75 on a 600 px layout gives 75 * 600
        	// / 100 = 450 px. pr is expected in 0 to 100; the -1 placeholders get no bar.
        	int pr_layout_height = pr_layout.getHeight();
			for (int i = 0; i < currentPrInfo.size(); i++) {
				// Only six bar columns exist, so entries past index 5 are ignored.
				if(i > 5){
					break;
				}
				RelativeLayout relativePr = relativeLayouts.get(i);
				RelativeLayout relativeLayoutNei = relativeLayoutNeis.get(i);
				// A null entry leaves its column's bar as it was.
				if(currentPrInfo.get(i) != null){
					if (currentPrInfo != null && currentPrInfo.get(i) != null) {
						PrInfo prInfo = currentPrInfo.get(i);
						float f = prInfo.getPr() / 100;
						// The bar gets zhuWidth width and is bottom-aligned and centred in its
						// container; Math.max clamps a negative pr to a height of 0.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								zhuWidth, Math.max(prInfo.getPr(), 0)
										* pr_layout_height / 100);
						layoutParams
								.addRule(RelativeLayout.CENTER_HORIZONTAL);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						// Removing first lets the runnable run again for the same column without
						// adding the bar to its container twice.
						relativeLayoutNei.removeView(relativePr);
						relativeLayoutNei.addView(relativePr,layoutParams);
						// Only non-negative rates animate, so placeholder columns stay still.
						if (prInfo.getPr() >= 0
								) {
								// shareInterpolator false keeps each animation's own interpolator;
								// setAnimation on the container animates the bar along with it the
								// next time it is drawn.
								AnimationSet animationSet = new AnimationSet(false);
								animationSet.addAnimation(setAnimScale(prInfo.getPr()));
								animationSet.addAnimation(setAlpha(prInfo.getPr()));
								relativeLayoutNei.setAnimation(animationSet);
						}
					}
				}
			}
        }
    };

    /**
	 * 填充数据，防止少添数据
	 * 
	 * @Title: fillData
	 * @param @param prInfos
	 * @return void
	 */
	private void fillData(List<PrInfo> prInfos,String createTime){
		// For each of the six window months, scans the whole list for an entry with the same
		// yyyyMM key; the month is zero-padded, so year 2016 month 3 gives 201603.
		List<String> times = getListTime(createTime);
		for (String time : times) {
			boolean has = false;
			for (PrInfo p : prInfos) {
				String pTime = p.getYear() + ""
				+ (p.getMonth()>9?p.getMonth():"0"+p.getMonth());
				if (time.equals(pTime)) {
					has = true;
				}
			}
			// A missing month is appended with pr -1, year from the first four characters and
			// month from characters five and six, e.g. 201511 gives 2015 and 11; this adds to the
			// caller's list in place.
			if(!has){
				PrInfo info = new PrInfo();
				info.setPr(-1);
				info.setYear(Integer.parseInt(time.substring(0, 4)));
				String month = time.substring(4, 6);
				if(month.startsWith("0")){
					month = month.substring(1, 2);
				}
				info.setMonth(Integer.parseInt(month));
				prInfos.add(info);
			}
		}
	}
	
	/**
	 * 获取六个月的时间
	 * 
	 * @Title: getListTime
	 * @return
	 * @return List<String>
	 */
	private List<String> getListTime(String time){
		// Offsets 0 through -5 from the given time; fillData reads each result as a six-character
		// yyyyMM string.
		List<String> times = new ArrayList<>();
		String t1 = CoreTimeUtil.getCurrentYearMonth(time, 0);
		String t2 = CoreTimeUtil.getCurrentYearMonth(time, -1);
		String t3 = CoreTimeUtil.getCurrentYearMonth(time, -2);
		String t4 = CoreTimeUtil.getCurrentYearMonth(time, -3);
		String t5 = CoreTimeUtil.getCurrentYearMonth(time, -4);
		String t6 = CoreTimeUtil.getCurrentYearMonth(time, -5);
		times.add(t1);
		times.add(t2);
		times.add(t3);
		times.add(t4);
		times.add(t5);
		times.add(t6);
		return times;
	}

	/**
	 * 设置月报柱状图的正确率和月份文本
	 * 
	 * @Title: setSubjectPrListView
	 * @param @param subjectPr
	 * @param @param createTime
	 * @return void
	 */
	public void setSubjectPrListView(SubjectPR subjectPr, String createTime) {
		if (subjectPr != null) {
			// 月报xy轴数据
			List<PrInfo> prInfos = subjectPr.getPrInfo();
			// An empty or null list returns before padding, so no placeholder months are added and
			// the labels keep their previous text.
			if(prInfos == null || prInfos.size() <= 0){
				return;
			}
			//填充数据，防止少添数据
			fillData(prInfos,createTime);
			//排序
			Collections.sort(prInfos, new Comparator<PrInfo>() {
				@Override
				public int compare(PrInfo prInfo1, PrInfo prInfo2) {
					// Both sides become yyyy-MM-01 00:00:00 timestamps with zero-padded months
					// (month 3 gives 2016-03-01 00:00:00) and are ordered by
					// CoreTimeUtil.compareTime, so pr plays no part in the order.
					String ym1 = prInfo1.getYear() + "-"
							+ (prInfo1.getMonth() > 9?prInfo1.getMonth():"0"+prInfo1.getMonth()) + "-01 00:00:00";
					String ym2 = prInfo2.getYear() + "-"
							+ (prInfo2.getMonth() > 9?prInfo2.getMonth():"0"+prInfo2.getMonth()) + "-01 00:00:00";
					return CoreTimeUtil.compareTime(
							ym1, ym2);
				}
			});
			for (int i = 0; i < prInfos.size(); i++) {
				// Labels the first six entries after sorting; when the list holds months outside
				// the window, they can take columns ahead of window months.
				if(i > 5){
					break;
				}
				PrInfo prInfo = prInfos.get(i);
				TextView monthTextView = textViews.get(i);
				TextView bottomText = bottomTexts.get(i);
				if (prInfo != null) {
					// Rates above 50 use the highlight colour and 50 or below the line colour,
					// e.g. 51 is highlighted and 50 is not.
					if(prInfo.getPr() > 50){
						monthTextView.setTextColor(mContext.getResources().getColor(R.color.text_selected));
					}else{
						monthTextView.setTextColor(mContext.getResources().getColor(R.color.pr_line_text_color));
					}
					// Zero and the -1 placeholders show no number, but the month label below is
					// still written.
					if(prInfo.getPr() <= 0){
						monthTextView.setText("");
					}else{
						monthTextView.setText(prInfo.getPr()+"");
					}
					bottomText.setText(prInfo.getMonth() + "月");
				}	
			}
		}

	}

	/**
	 * 设置优势和待提升视图
	 * 
	 * @Title: setOutLinePrListView
	 * @param @param subjectPR
	 * @param @param viewPager
	 * @return void
	 */
	public void setOutLinePrListView(SubjectPR subjectPR, ViewPager viewPager) {
		// subjectPR is dereferenced with no null check, so callers must pass a non-null value.
		List<OutlinePRInfo> badOutlines = subjectPR.getBadOutlines();
		if (badOutlines != null && badOutlines.size() > 0) {
			// Each non-empty list shows its panel at viewHeight / 4 + 30 px; an empty or null list
			// leaves that panel's visibility and size as the layout sets them.
			ViewGroup.LayoutParams params = bad_points_layout.getLayoutParams();
			params.height = viewHeight / 4 + 30;
			bad_points_layout.setLayoutParams(params);
			bad_points_layout.setVisibility(View.VISIBLE);
			MonthReportAdapter monthReportAdapter = new MonthReportAdapter(mContext, badOutlines);
			bad_horizont_list.setViewPager(viewPager);
			bad_horizont_list.setAdapter(monthReportAdapter);
		}
		List<OutlinePRInfo> goodOutlines = subjectPR.getGoodOutlines();
		if (goodOutlines != null && goodOutlines.size() > 0) {
			ViewGroup.LayoutParams params = good_points_layout.getLayoutParams();
			params.height = viewHeight / 4 + 30;
			good_points_layout.setLayoutParams(params);
			good_points_layout.setVisibility(View.VISIBLE);
			MonthReportAdapter monthReportAdapter = new MonthReportAdapter(mContext, goodOutlines);
			// Good points follow the same steps as bad points, each list getting its own adapter
			// instance.
			good_horizont_list.setViewPager(viewPager);
			good_horizont_list.setAdapter(monthReportAdapter);
		}

	}

	private int CalculationMax(List<OutlinePRInfo> gOutlines) {
		int maxDevation = 0;
		try {
			int totalCount = gOutlines.size();
			if (totalCount < 1) {
				return maxDevation;
			} else {
				OutlinePRInfo outlinePRInfo = gOutlines.get(0);
				String firstText = outlinePRInfo.getOutlineName() + "("
						+ outlinePRInfo.getQuestionCount() + "题)";
				int max = firstText.length();
				for (int i = 0; i < totalCount; i++) {
					OutlinePRInfo outline = gOutlines.get(i);
					String text = outline.getOutlineName() + "("
							+ outline.getQuestionCount() + "题)";
					int temp = text.length();
					if (temp > max) {
						max = temp;
					}
				}
				return max;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return maxDevation;
	}
}
