/*
 * Draws a pie chart in a square one third of the screen wide: a full background circle, then a
 * correct wedge centred on 180 degrees (left) and an error wedge centred on 0 degrees (right) that
 * takes the rest of the circle. onDraw recomputes every angle from the percent fields before
 * drawing the wedges, so values passed to the setters show at the next draw. The view must be
 * built with an Activity context, because init casts it to read the screen size.
 */
package com.lormerio.zhitongbus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lormerio.zhitongbus.utils.MySystemParams;
import com.lormerio.zhitongbus.R;

public class ArcFillView extends View {
	/**
	 * These hold resource ids, not color values; each draw resolves them through
	 * getResources().getColor.
	 */
	private int circleBackGroundColor = R.color.self_circl_bg;
	private int correctArcColor = R.color.self_corrent_color;
	private int errorArcColor = R.color.self_error_color;

	private Paint arcPaint;

	private int viewWidth;
	private int viewHeight;

	private int BORDERWIDTH;// 边框宽度
	private int correctPercentNum = 0;
	private int errorPercentNum = 0;

	private static final float TOTALANGLE = 360;
	private static final float CORRECTSTARTANGLE = 180;// 正确率起始角度在饼图中的位置
	private static final float ERRORSTARTANGLE = 0;// 错误率起始角度在饼图中的位置

	/**
	 * 一份对应的角度
	 */
	private float percentItemCell = TOTALANGLE / 100;

	// value = percentItemCell * correctPercentNum
	private float correctTotalAngle;
	/**
	 * Derived only from correctPercentNum as 360 minus the correct angle; errorPercentNum only
	 * decides whether the error wedge is drawn.
	 */
	private float errorTotalAngle;

	private float correctArcStartAngle;
	private float errorArcStartAngel;

	public ArcFillView(Context context) {
		super(context);
		init(context);
	}

	public ArcFillView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ArcFillView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public int getCorrectPercentNum() {
		return correctPercentNum;
	}

	public void setCorrectPercentNum(int correctPercentNum) {
		this.correctPercentNum = correctPercentNum;
	}

	public int getErrorPercentNum() {
		return errorPercentNum;
	}

	public void setErrorPercentNum(int errorPercentNum) {
		this.errorPercentNum = errorPercentNum;
	}

	private void init(Context mContext) {
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);// 设置图片锯齿光滑
		arcPaint.setStyle(Paint.Style.FILL);// 填充
		// Width and height are both a third of the screen width, giving a square; a
		// 1080-pixel-wide screen gives 360 by 360 and a BORDERWIDTH of 14 (360 / 25 in integer
		// division).
		viewWidth = MySystemParams.getScreenWH((Activity) mContext)[0] / 3;
		viewHeight = MySystemParams.getScreenWH((Activity) mContext)[0] / 3;
		BORDERWIDTH = viewWidth / 25;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are ignored; the size is the one fixed in init.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackGroundCircle(canvas);
		// Must run before the two wedge draws, which read the angles it writes.
		drawUpParams();
		drawCorrectArcFill(canvas);
		drawErrorArcFill(canvas);
	}

	/**
	 * 一起绘制时，先调用此方法 设置好参数
	 */
	private void drawUpParams() {
		correctTotalAngle = correctPercentNum * percentItemCell;
		errorTotalAngle = TOTALANGLE - correctTotalAngle;
		// Each start angle is the wedge's centre minus half its sweep. For correctPercentNum 30
		// the correct wedge sweeps 108 degrees from 126, and the error wedge sweeps 252 degrees
		// from -126, ending at 126, so the two meet with no gap or overlap.
		correctArcStartAngle = CORRECTSTARTANGLE - correctTotalAngle / 2;
		errorArcStartAngel = ERRORSTARTANGLE - errorTotalAngle / 2;
	}

	/**
	 * 绘制正确率扇形内容
	 * 
	 * @param canvas
	 */
	private void drawCorrectArcFill(Canvas canvas) {
		// A zero percent skips the wedge. The rectangle is inset by BORDERWIDTH, so a ring of the
		// background circle stays visible around both wedges.
		if (correctPercentNum != 0) {
			// 正确率扇形的圆的参考圆
			RectF rectF = new RectF(BORDERWIDTH, BORDERWIDTH, viewWidth
					- BORDERWIDTH, viewHeight - BORDERWIDTH);
			arcPaint.setColor(getResources().getColor(correctArcColor));
			canvas.drawArc(rectF, correctArcStartAngle, correctTotalAngle,
					true, arcPaint);
		}
	}

	/**
	 * 绘制正确率扇形边框
	 * 
	 * @param canvas
	 */
	@SuppressWarnings("unused")
	private void drawCorrectBorder(Canvas canvas) {
		// 正确率扇形的圆的参考圆
		RectF rectF = new RectF(BORDERWIDTH, BORDERWIDTH, viewWidth
				- BORDERWIDTH, viewHeight - BORDERWIDTH);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(BORDERWIDTH);
		arcPaint.setColor(getResources().getColor(circleBackGroundColor));
		canvas.drawArc(rectF, correctArcStartAngle, correctTotalAngle, true,
				arcPaint);
	}

	/**
	 * 绘制错误率扇形内容
	 * 
	 * @param canvas
	 */
	private void drawErrorArcFill(Canvas canvas) {
		if (errorPercentNum != 0) {
			// 错误率扇形的圆的参考圆
			RectF rectF = new RectF(BORDERWIDTH, BORDERWIDTH, viewWidth
					- BORDERWIDTH, viewHeight - BORDERWIDTH);
			arcPaint.setColor(getResources().getColor(errorArcColor));
			canvas.drawArc(rectF, errorArcStartAngel, errorTotalAngle, true,
					arcPaint);
		}
	}

	private void drawErrorBorder(Canvas canvas) {
		// 错误率扇形的圆的参考圆
		RectF rectF = new RectF(BORDERWIDTH, BORDERWIDTH, viewWidth
				- BORDERWIDTH, viewHeight - BORDERWIDTH);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(BORDERWIDTH);
		arcPaint.setColor(getResources().getColor(circleBackGroundColor));
		canvas.drawArc(rectF, errorArcStartAngel, errorTotalAngle, true,
				arcPaint);
		invalidate();
	}

	/**
	 * 画背景圆
	 */
	private void drawBackGroundCircle(Canvas canvas) {
		arcPaint.setColor(getResources().getColor(circleBackGroundColor));
		// Drawn with the FILL style set in init at the full half-width radius, so it covers the
		// whole view behind the inset wedges.
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2,
				arcPaint);
	}
}
