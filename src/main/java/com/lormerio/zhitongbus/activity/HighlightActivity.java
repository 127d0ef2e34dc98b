/*
 * Shows one timeline message as a draggable card and closes itself after a timed slide-out or when
 * the card is dragged low enough. onCreate finds the container, reads the Message from the intent
 * extras, builds the card view for its object type and schedules a check five seconds later. The
 * isAnimation flag is the shared state: a drag or an unsupported type clears it, which cancels the
 * slide-out. onTouch moves the card by changing its top margin.
 */
package com.lormerio.zhitongbus.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.utils.MessageDataUtil;
import com.lormerio.zhitongbus.utils.MySystemParams;
import com.lormerio.zhitongbus.view.DianMingTypeItem;
import com.lormerio.zhitongbus.view.MonthTypeItemTemp;
import com.lormerio.zhitongbus.view.PaiKeTypeItem;
import com.lormerio.zhitongbus.view.TypeItemLayout;

/**
 * 高亮时间线 实现滑动和动画
 */
public class HighlightActivity extends Activity implements View.OnTouchListener {
	private Context mContext;
	private RelativeLayout add_layou;
	private Message timeLine;// 传递过来的时间线
	private MessageDataUtil messageDataUtil;// 解析

	/**
	 * Stays true until the card is dragged or no card is built; the delayed runnable in onCreate
	 * reads it.
	 */
	private boolean isAnimation = true;// 是否进行动画效果
	/**
	 * Null until showTypeTimeLine picks a card type, and stays null when the type is unsupported.
	 */
	private TypeItemLayout currentView = null;

	private TranslateAnimation translateAnimation;
	/**
	 * Raw screen coordinates of the previous touch event, so each move applies only the distance
	 * since that event.
	 */
	int lastX, lastY;
	RelativeLayout.LayoutParams layoutParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heightlight);

		mContext = this;
		// 1、查找控件
		findWeigts();
		// 2、获取数据
		getIntentData();
		// 3、数据展示
		showTypeTimeLine();
		// 5秒后未被拖动则向下移出并关闭
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isAnimation) {
					currentView.startAnimation(setDownTranslateAnimation());
				}
			}
		}, 5 * 1000);
	}

	private void findWeigts() {
		add_layou = (RelativeLayout) findViewById(R.id.add_layou);
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			timeLine = (Message) bundle.getSerializable("timeline");
			messageDataUtil = new MessageDataUtil(timeLine.getExpandInfo());
		}
	}

	private void showTypeTimeLine() {
		// Type 1 uses PaiKeTypeItem, types 2 to 5 use DianMingTypeItem and type 6 uses
		// MonthTypeItemTemp; other types show nothing.
		int objectType = timeLine.getObjectType();
		switch (objectType) {
		case 1:
			currentView = new PaiKeTypeItem(mContext, timeLine);
			break;
		case 2:
			currentView = new DianMingTypeItem(mContext, timeLine);
			break;
		case 3:
			currentView = new DianMingTypeItem(mContext, timeLine);
			break;
		case 4:
			currentView = new DianMingTypeItem(mContext, timeLine);
			break;
		// 作业内容需先解析
		case 5:
			String msgContent = timeLine.getMsgContent();
			// The homework text is rewritten by MessageDataUtil and stored back in the Message
			// before DianMingTypeItem reads it.
			msgContent = messageDataUtil.parseHomeworkText(msgContent);
			timeLine.setMsgContent(msgContent);
			currentView = new DianMingTypeItem(mContext, timeLine);
			break;
		case 6:
			currentView = new MonthTypeItemTemp(mContext, timeLine);
			break;

		default:
			// No card for other types: the overlay closes at once.
			isAnimation = false;
			finish();
			return;
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Being clickable lets the view's own touch handling claim the gesture, so MOVE events
		// keep arriving even though onTouch returns false.
		currentView.setClickable(true);
		currentView.setOnTouchListener(this);
		add_layou.addView(currentView, lp);
	}

	/**
	 * 向下移动
	 */
	protected Animation setDownTranslateAnimation() {

		// Slides the card down by the second value of getScreenWH over one second, then finishes
		// the activity; fill-after is off, so the card is not held at the end position.
		translateAnimation = new TranslateAnimation(0, 0, 0,
				MySystemParams.getScreenWH(this)[1]);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(false);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				finish();
			}
		});
		return translateAnimation;
	}

	private Animation setBackTranslateAnimation() {

		// Starts offset by the card's current top and slides back to its laid-out place; the
		// listener clears the animation when it ends.
		translateAnimation = new TranslateAnimation(0, 0, currentView.getTop(),
				0);
		translateAnimation.setDuration(1000);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				currentView.clearAnimation();
			}
		});
		return translateAnimation;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			// Any drag cancels the timed slide-out.
			isAnimation = false;
			int nowX = (int) event.getRawX();
			int nowY = (int) event.getRawY();
			int movedX = nowX - lastX;
			int movedY = nowY - lastY;
			int top = v.getTop() + movedY;
			int bottom = v.getBottom() + movedY;
			int left = v.getLeft() + movedX;
			int right = v.getRight() + movedX;
			// The multiply comes first in integer math: if getScreenWH gives 1920 as its second
			// value, the limit is 7680 / 5 = 1536.
			if (bottom > MySystemParams.getScreenWH(this)[1] * 4 / 5) {
				finish();
			}
			// Only the vertical distance is applied. The cast holds because the RelativeLayout
			// container converts the LinearLayout params to its own type when the card is added.
			layoutParams = (RelativeLayout.LayoutParams) currentView
					.getLayoutParams();
			layoutParams.topMargin += movedY;
			currentView.setLayoutParams(layoutParams);
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		}

		return false;
	}

}
