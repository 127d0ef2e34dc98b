/*
 * Loads a user's monthly per-subject report and shows one page per subject in a ViewPager, under a
 * scrolling strip of radio-button tabs with a sliding cursor. The user and time come from the
 * intent, and a subject task runs first. Its success builds the sorted subject list, the pages and
 * the tabs, and only then starts the outline task, which merges outline data into the same list.
 * currentSpr, listViews and rb_pages share one index: entry i, page i and tab i (whose view ID is
 * i) describe the same subject. Tab checks and page changes drive each other, which keeps the two
 * in step.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.adapters.GuideAdapter;
import com.lormerio.zhitongbus.entity.OutlinePR;
import com.lormerio.zhitongbus.entity.SubjectPR;
import com.lormerio.zhitongbus.listener.OnOutlinePrLoadListener;
import com.lormerio.zhitongbus.listener.OnSubjectPrLoadListener;
import com.lormerio.zhitongbus.task.OutlinePrTask;
import com.lormerio.zhitongbus.task.SubjectPrTask;
import com.lormerio.core.library.http.NetworkConnectUtil;
import com.lormerio.zhitongbus.utils.PrUtil;
import com.lormerio.zhitongbus.view.CustomMonthLayout;
import com.lormerio.zhitongbus.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MonthlyReportActivity extends BaseActivity {

	private Context mContext;
	private LayoutInflater mInflater;

	private String[] rb_pageStr;
	private List<View> listViews = null;
	private GuideAdapter monthViewPageAdapter;
	private int mCurrentCheckedRadioLeft;
	private int cursorWidth;
	private String toUser;
	private String createTime;
	private List<SubjectPR> currentSpr;
	private List<RadioButton> rb_pages = new ArrayList<RadioButton>();
	private int yuebao_subjectID = 0;

	private SyncHorizontalScrollView mhsv;
	private RadioGroup tab_content;
	private ImageView cursor;
	private RelativeLayout rl_scroll;
	private ViewPager vPager;

	private ViewFlipper VF_month;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_activity);
		mContext = MonthlyReportActivity.this;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Tabs and cursor are a quarter of the screen width; on a 1080 px screen that is 270 px,
		// so four tabs fill the view and any more scroll.
		cursorWidth = dm.widthPixels / 4;
		findViews(mContext);
		findWidgets();
		getIntentData();
		setListener();
		getSubjectTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findWidgets() {
		VF_month = (ViewFlipper) findViewById(R.id.VF_month);
		VF_month.setDisplayedChild(0);
		// Child 1 is shown whenever the network is reported available; child 0 is also what an
		// empty subject result falls back to.
		if (!havenet()) {
			VF_month.setDisplayedChild(0);
		} else {
			VF_month.setDisplayedChild(1);
		}
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		cursor = (ImageView) findViewById(R.id.cursor);
		vPager = (ViewPager) findViewById(R.id.month_Pager);
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		cursor_Params.width = cursorWidth;
		cursor.setLayoutParams(cursor_Params);

		mhsv.setSomeParam(rl_scroll, MonthlyReportActivity.this);
		tile_bar.setText("月报告");
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		// toUser and createTime are read only as a pair, so if either key is absent both stay
		// null; yuebao_subjectID is read on its own and stays 0 without its key.
		if (bundle != null && bundle.containsKey("toUser") && bundle.containsKey("createTime")) {
			toUser = bundle.getString("toUser");
			createTime = bundle.getString("createTime");
		}
		if (bundle.containsKey("yuebao_subjectID")) {
			yuebao_subjectID = bundle.getInt("yuebao_subjectID");
		}
	}

	private void getSubjectTask() {
		// The outline task is started from inside this success callback, so currentSpr and
		// listViews already exist when outline data is merged. Failures are ignored and leave the
		// flipper as findWidgets set it.
		new SubjectPrTask(mContext, new OnSubjectPrLoadListener() {

			@Override
			public void onSuccess(List<SubjectPR> spr) {

				if (spr == null || spr.size() == 0) {
					VF_month.setDisplayedChild(0);
				} else {
					currentSpr = spr;
					// Sorting comes before naming and building, so list order, tab order and page
					// order all follow ascending subject ID.
					sortSubject();
					getSubJectNameArray();
					prepareViewPagerViews();
					initTabContent();
					initTabValue();
					// Page 0 is filled here directly; other pages are filled by setCurrentView
					// when they are selected.
					CustomMonthLayout view = (CustomMonthLayout) listViews.get(0);
					view.setSubjectPrListView(currentSpr.get(0), createTime);
					view.setPr_layoutShow(currentSpr.get(0).getPrInfo());
					if (rb_pages != null && rb_pages.size() > 0) {
						// Clicking the first tab checks it, which runs the tab listener and moves
						// the cursor and the pager to index 0.
						rb_pages.get(0).performClick();
					}

					getOutLineTask();
				}
			}

			@Override
			public void onFailure(String failure) {

			}
		}).start(Integer.parseInt(toUser), createTime);

	}

	private void getOutLineTask() {
		new OutlinePrTask(mContext, new OnOutlinePrLoadListener() {

			@Override
			public void onSuccess(List<OutlinePR> spr) {

				if (spr != null && spr.size() != 0) {
					// The merged list replaces currentSpr and is sorted again, so index i still
					// matches tab i and page i. Only page 0's outline is filled now.
					currentSpr = new PrUtil().parseOutlinePrToSubjectPr(currentSpr, spr);
					sortSubject();
					CustomMonthLayout view = (CustomMonthLayout) listViews.get(0);
					view.setOutLinePrListView(currentSpr.get(0), vPager);
				}
			}

			@Override
			public void onFailure(String failure) {

			}
		}).start(Integer.parseInt(toUser), createTime);

	}

	private void prepareViewPagerViews() {
		listViews = new ArrayList<View>();
		for (int i = 0; i < currentSpr.size(); i++) {
			CustomMonthLayout customMonthLayout = new CustomMonthLayout(mContext);
			listViews.add(customMonthLayout);
		}
		monthViewPageAdapter = new GuideAdapter(listViews);
		vPager.setAdapter(monthViewPageAdapter);
		// 等待pagerAdapter加载完成，然后将点击的view显示到当前界面上
		Handler mHandler = new Handler();
		// This runs after the tabs were added in the same onSuccess call, so getChildAt(position)
		// finds the target tab. The cursor slides from the last recorded left edge to that tab's
		// left edge.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int position = getSubjectId();
				vPager.setCurrentItem(position);
				TranslateAnimation animation = new TranslateAnimation(mCurrentCheckedRadioLeft,
						((RadioButton) tab_content.getChildAt(position)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setFillAfter(true);
				cursor.startAnimation(animation);
			}
		}, 500);
	}

	private void sortSubject() {
		if (currentSpr != null && currentSpr.size() > 0) {
			// Sorts ascending by subject ID: IDs 7, 2, 5 become 2, 5, 7. Equal IDs compare as 0
			// and keep their order, because Collections.sort is stable.
			Collections.sort(currentSpr, new Comparator<SubjectPR>() {

				@Override
				public int compare(SubjectPR one, SubjectPR two) {
					int oneid = one.getSubjectID();
					int twoid = two.getSubjectID();
					int status = 0;
					if (oneid < twoid) {
						status = -1;
					}
					else if (oneid == twoid) {
						status = 0;
					}
					else {
						status = 1;
					}
					return status;
				}
			});
		}
	}

	private void getSubJectNameArray() {
		if (currentSpr != null && currentSpr.size() > 0) {
			rb_pageStr = new String[currentSpr.size()];
			for (int i = 0; i < currentSpr.size(); i++) {
				String subjectName = currentSpr.get(i).getSubjectName();
				// Names longer than four characters are cut to their first four; shorter names are
				// kept whole.
				if (subjectName.length() > 4) {
					subjectName = subjectName.substring(0, 4);
				}
				rb_pageStr[i] = subjectName;
			}
		}
	}

	/**
	 * 选择相应的学科界面
	 */
	public int getSubjectId() {
		// Returns the index of the first subject whose ID equals yuebao_subjectID, or 0 if none
		// matches. With sorted IDs 2, 5, 7 and yuebao_subjectID 5 the result is 1.
		int position = 0;
		for (int i = 0; i < currentSpr.size(); i++) {
			int subjectID = currentSpr.get(i).getSubjectID();
			if (yuebao_subjectID == subjectID) {
				position = i;
				break;
			}
		}
		return position;
	}

	private void setListener() {

		// A tab check switches the page, and a page selection clicks the tab. The loop ends
		// because each side reports only an actual change.
		tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void setCurrentView(int position) {
		if (currentSpr != null && currentSpr.size() > 0) {
			// listViews was built from currentSpr, so both lists have the same length. Clicking
			// the matching tab makes the cursor follow a swipe.
			CustomMonthLayout view = (CustomMonthLayout) listViews.get(position);
			view.setSubjectPrListView(currentSpr.get(position), createTime);
			view.setOutLinePrListView(currentSpr.get(position), vPager);
			view.setPr_layoutShow(currentSpr.get(position).getPrInfo());
		}
		if (rb_pages != null && rb_pages.size() > position) {
			rb_pages.get(position).performClick();
		}
	}

	private void initTabContent() {
		for (int i = 0; i < rb_pageStr.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.homepage_tabgroup_item, null);
			// Because the view ID equals the index, the checked-change listener can use checkedId
			// directly as both child index and page index.
			rb.setId(i);
			rb.setText(rb_pageStr[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rb_pages.add(rb);
		}
	}

	private void initTabValue() {
		tab_content.removeAllViews();
		for (int i = 0; i < listViews.size(); i++) {
			rb_pages.get(i).setText(rb_pageStr[i]);
			tab_content.addView(rb_pages.get(i));
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			setCurrentView(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	int checkedId = 1;

	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				if (tab_content != null && tab_content.getChildCount() > 0
						&& tab_content.getChildAt(checkedId) != null) {
					TranslateAnimation animation = new TranslateAnimation(mCurrentCheckedRadioLeft,
							((RadioButton) tab_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					// Fill-after keeps the cursor drawn at the end position, since a
					// TranslateAnimation does not move the view's layout.
					animation.setFillAfter(true);
					cursor.startAnimation(animation);
					vPager.setCurrentItem(checkedId);
					System.out.println(checkedId + "checkedId============");
					// Recorded as the start point of the next cursor animation.
					mCurrentCheckedRadioLeft = ((RadioButton) tab_content.getChildAt(checkedId)).getLeft();
					// From the third tab on, scroll so the checked tab starts two tab widths in
					// from the left. With 270 px tabs, tab 5 scrolls to 1350 - 540 = 810. For tabs
					// 0 and 1 the target is zero or negative, so the strip scrolls back to its start.
					mhsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) tab_content.getChildAt(checkedId)).getLeft()
							: 0)
							- ((RadioButton) tab_content.getChildAt(Math.min(checkedId, 2))).getLeft(), 0);
				}
			} catch (Exception e) {
				// Exceptions are printed and swallowed, so any steps before the failing one stay
				// applied.
				e.printStackTrace();
			}
		}
	};

	private boolean havenet() {
		return NetworkConnectUtil.isNetworkAvailable(mContext);
	}
}
